package com.ivyio.sdk;

public class OpenPlaybackArgsType0 {
}
