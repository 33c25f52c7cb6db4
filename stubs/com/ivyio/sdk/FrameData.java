/* Stand-in for the IvyIo device SDK data class of the same name (see IvyIoSdkJni). */
package com.ivyio.sdk;

public class FrameData {
    public byte[] data;
    public int dataLen;
    public int len;
    public int fmt;
    public int key;
    public int video_w;
    public int video_h;
    public long pts;
    public int type;
    public int channel;
    public int frameTag;
    public int video_frameRate;
    public int video_bitRate;
    public int audio_samples;
}
