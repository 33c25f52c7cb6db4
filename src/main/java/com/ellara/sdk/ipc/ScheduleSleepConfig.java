package com.ellara.sdk.ipc;

/**
 * Sleep mode: mode 1 = sleep on, 2 = sleep off, 3 = by schedule; state 0 = asleep, 1 = awake.
 */
public class ScheduleSleepConfig implements java.io.Serializable {
    public int mode;
    public int state;
    public long[] schedule;
}
