/*
 * Plain, Java-serializable holder for sound detection settings: five int fields and a schedule
 * array.
 */
package com.ellara.sdk.ipc;

/**
 * Sound detection settings.
 */
public class AudioDetectConfig implements java.io.Serializable {
    public int enable;
    public int linkage;
    public int sensitivity;
    public int snapInterval;
    public int triggerInterval;
    public long[] schedule;
}
