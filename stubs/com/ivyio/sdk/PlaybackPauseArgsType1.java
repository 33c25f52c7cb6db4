package com.ivyio.sdk;

public class PlaybackPauseArgsType1 {
}
