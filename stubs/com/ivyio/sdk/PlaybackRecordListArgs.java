package com.ivyio.sdk;

public class PlaybackRecordListArgs {
}
