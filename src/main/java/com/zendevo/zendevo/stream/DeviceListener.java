package com.zendevo.zendevo.stream;

/**
 * Results of DeviceManager's stream calls, each with the SDK's return code (0 = done). Called on
 * the background thread that ran the call; override the ones needed.
 */
public class DeviceListener {

    public void onLiveVideoOpened(Integer ret) {
    }

    public void onLiveVideoClosed(Integer ret) {
    }

    public void onPlaybackOpened(Integer ret) {
    }

    public void onPlaybackClosed(Integer ret) {
    }
}
