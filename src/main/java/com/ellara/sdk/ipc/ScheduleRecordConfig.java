/*
 * Plain, Java-serializable holder for recording settings: four int fields and a schedule array.
 */
package com.ellara.sdk.ipc;

/**
 * Scheduled recording settings.
 */
public class ScheduleRecordConfig implements java.io.Serializable {
    public int isEnable;
    public int isEnableAudio;
    public int recordLevel;
    public int spaceFullMode;
    public long[] schedule;
}
