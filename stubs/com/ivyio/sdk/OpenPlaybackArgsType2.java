package com.ivyio.sdk;

public class OpenPlaybackArgsType2 {
}
