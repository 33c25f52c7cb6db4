package com.zendevo.zendevo.entity.basestation;

import java.io.Serializable;

/**
 * Battery of a base station channel: level in percent and charge status, -1 when unknown.
 */
public class BatteryInfo implements Serializable {
    private int level = -1;
    private int status = -1;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
