package com.ivyio.sdk;

public class PlaybackPauseArgsType0 {
}
