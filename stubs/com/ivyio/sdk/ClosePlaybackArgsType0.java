package com.ivyio.sdk;

public class ClosePlaybackArgsType0 {
}
