/* Stand-in for the IvyIo device SDK data class of the same name (see IvyIoSdkJni). */
package com.ivyio.sdk;

/** One recording: its channel, start and end time and record type. */
public class PlaybackRecordListInfoArgsType0 implements java.io.Serializable {
    public int channel;
    public long sTime;
    public long eTime;
    public int recordType;
}
