package com.zendevo.zendevo.entity;

/**
 * A device's link to a voice assistant ("alexa" or "google"): who linked it and its state.
 */
public class SmartDeviceConfig {
    public final String userNickName;
    public final String type;
    public final String region;
    public final String userId;
    public final String macAddr;
    public final int status;

    public SmartDeviceConfig(String userNickName, String type, String region, String userId, String macAddr, int status) {
        this.userNickName = userNickName;
        this.type = type;
        this.region = region;
        this.userId = userId;
        this.macAddr = macAddr;
        this.status = status;
    }
}
