/*
 * Plain, Java-serializable holder for human detection settings: five int fields and a schedule
 * array.
 */
package com.ellara.sdk.ipc;

/**
 * Human detection settings.
 */
public class HumanDetectConfig implements java.io.Serializable {
    public int enable;
    public int linkage;
    public int sensitivity;
    public int snapInterval;
    public int triggerInterval;
    public long[] schedule;
}
