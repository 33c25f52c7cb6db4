package com.zendevo.zendevo.entity.basestation;

/**
 * Kind of a device in the device list.
 */
public enum EDeviceType {
    CAMERA, NVR, BASE_STATION, BPI, RINGBELL, GATEWAY, SMOKESENSOR, Free;

    /** The value screens pass in extras: the position in this list. */
    public int getValue() {
        return ordinal();
    }
}
