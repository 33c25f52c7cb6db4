package com.zendevo.zendevo.entity;

import java.io.Serializable;

/**
 * The face recognition setting a device reports: whether it is on and its sensitivity (60 low,
 * 65 medium, 70 high).
 */
public class DeviceFaceSetting implements Serializable {
    private int enable;
    private int sensitivity;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }
}
