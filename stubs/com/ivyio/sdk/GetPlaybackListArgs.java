package com.ivyio.sdk;

public class GetPlaybackListArgs {
}
