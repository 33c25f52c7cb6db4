/* Stand-in for the NVR SDK's pedestrian detection config of one channel. */
package com.ellara.sdk.nvr;

public class NVRPedestrianDetectConfig implements java.io.Serializable {
    public int channel;
    public int enable;
    public int sensitivity;
    public int linkage;
    public long[] schedule;
}
