package com.zendevo.zendevo.entity.basestation;

/**
 * Kind of a device in the device list.
 */
public enum EDeviceType {
    CAMERA, NVR, BASE_STATION, BPI, RINGBELL, GATEWAY, SMOKESENSOR, Free
}
