package com.ivyio.sdk;

public class ClosePlaybackArgs {
}
