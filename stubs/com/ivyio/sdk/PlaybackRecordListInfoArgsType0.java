package com.ivyio.sdk;

public class PlaybackRecordListInfoArgsType0 {
}
