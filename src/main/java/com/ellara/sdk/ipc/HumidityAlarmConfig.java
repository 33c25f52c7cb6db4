package com.ellara.sdk.ipc;

/**
 * Humidity alarm settings; Gson writes the field names as the request keys.
 */
public class HumidityAlarmConfig implements java.io.Serializable {
    public int enable;
    public int linkage;
    public int topLimit;
    public int lowerLimit;
    public int snapInterval;
    public int triggerInterval;
    public long[] schedule;
}
