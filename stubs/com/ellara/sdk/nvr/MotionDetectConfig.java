/* Stand-in for the NVR SDK's motion detection config of one channel (see FosNVRJNI). */
package com.ellara.sdk.nvr;

public class MotionDetectConfig implements java.io.Serializable {
    public int channel;
    public int enable;
    public int linkage;
    public int sensitivity;
    public int snapInterval;
    public int triggerInterval;
    public long[] schedule;
    public int[] area;
}
