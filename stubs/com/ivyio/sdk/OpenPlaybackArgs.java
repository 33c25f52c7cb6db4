package com.ivyio.sdk;

public class OpenPlaybackArgs {
}
