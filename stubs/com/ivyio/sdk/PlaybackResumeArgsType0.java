package com.ivyio.sdk;

public class PlaybackResumeArgsType0 {
}
