/*
 * Java-serializable holder for pedestrian detection settings: six int fields and a long array
 * schedule, null until it is set.
 */
package com.ellara.sdk.ipc;

/**
 * Pedestrian detection settings.
 */
public class PedestrianDetectConfig implements java.io.Serializable {
    public int isEnable;
    public int isTrackEnable;
    public int linkage;
    public int sensitivity;
    public int snapInterval;
    public int triggerInterval;
    public long[] schedule;
}
