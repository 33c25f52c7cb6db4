package com.ivyio.sdk;

public class FrameData {
}
