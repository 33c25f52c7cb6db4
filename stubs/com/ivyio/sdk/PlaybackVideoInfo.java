package com.ivyio.sdk;

public class PlaybackVideoInfo {
}
