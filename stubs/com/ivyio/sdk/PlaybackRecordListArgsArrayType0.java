package com.ivyio.sdk;

public class PlaybackRecordListArgsArrayType0 {
}
