package com.ivyio.sdk;

public class PlaybackResumeArgsType1 {
}
