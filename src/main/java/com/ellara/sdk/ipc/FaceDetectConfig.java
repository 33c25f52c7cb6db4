/*
 * Plain, Java-serializable holder for face detection settings: eight int fields and a long array
 * schedule, null until it is set.
 */
package com.ellara.sdk.ipc;

/**
 * Face detection settings.
 */
public class FaceDetectConfig implements java.io.Serializable {
    public int isEnable;
    public int activeState;
    public int isTrackEnable;
    public int linkage;
    public int sensitivity;
    public int snapInterval;
    public int triggerInterval;
    public int reserve;
    public long[] schedule;
}
