package com.ellara.sdk.ipc;

/**
 * Night vision schedule: three periods, each with its start and end hour and minute.
 */
public class ScheduleInfraledConfig implements java.io.Serializable {
    public int[] startHour = new int[3];
    public int[] startMin = new int[3];
    public int[] endHour = new int[3];
    public int[] endMin = new int[3];
}
