package com.ellara.sdk.ipc;

/**
 * IO alarm settings; Gson writes the field names as the request keys.
 */
public class IOAlarmConfig implements java.io.Serializable {
    public int enable;
    public int linkage;
    public int alarmLevel;
    public int snapInterval;
    public int triggerInterval;
    public long[] schedule;
}
