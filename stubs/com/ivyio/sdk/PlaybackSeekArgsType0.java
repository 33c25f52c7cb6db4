package com.ivyio.sdk;

public class PlaybackSeekArgsType0 {
}
