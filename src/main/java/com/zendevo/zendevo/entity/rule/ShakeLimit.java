/*
 * Serializable debounce settings for a device trigger, held by a TriggerDevice. Fields default to
 * false and zero until set.
 */
package com.zendevo.zendevo.entity.rule;

import java.io.Serializable;

/** A trigger's debounce: fire once threshold events came within time seconds. */
public class ShakeLimit implements Serializable {
    /**
     * Reached through isEnable and setEnable, whose names differ from the field name enabled.
     */
    private boolean enabled;
    private int time;
    /**
     * A count of events. With time, it forms the pair of the debounce rule, for example 3 events
     * within 10 seconds.
     */
    private int threshold;
    private boolean alarmFirst;

    public boolean isEnable() {
        return enabled;
    }

    public void setEnable(boolean enabled) {
        this.enabled = enabled;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public boolean isAlarmFirst() {
        return alarmFirst;
    }

    public void setAlarmFirst(boolean alarmFirst) {
        this.alarmFirst = alarmFirst;
    }
}
