package com.ivyio.sdk;

public class PlaybackRecordListArgsType3 {
}
