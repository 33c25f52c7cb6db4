package com.ivyio.sdk;

public class GetPlaybackListArgsType3 {
}
