package com.zendevo.zendevo.entity.basestation;

import java.io.Serializable;

/**
 * A camera's record mode: mode 0, or mode 1 with an alarm recording duration in seconds
 * (duration is 0 in mode 0).
 */
public class RecordMode implements Serializable {
    private int mode;
    private int duration;

    public RecordMode(int mode, int duration) {
        this.mode = mode;
        this.duration = duration;
    }

    public int getMode() {
        return mode;
    }

    public int getDuration() {
        return duration;
    }
}
