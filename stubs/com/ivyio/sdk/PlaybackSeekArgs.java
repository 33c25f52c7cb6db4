package com.ivyio.sdk;

public class PlaybackSeekArgs {
}
