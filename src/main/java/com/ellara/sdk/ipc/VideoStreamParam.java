package com.ellara.sdk.ipc;

/**
 * Parameters of one video stream.
 */
public class VideoStreamParam implements java.io.Serializable {
    public int streamType;
    public int resolution;
    public int bitRate;
    public int frameRate;
    public int GOP;
}
