/* Stand-in for the IvyIo device SDK data class of the same name (see IvyIoSdkJni). */
package com.ivyio.sdk;

/** Asks for the SD card recordings between sTime and eTime (seconds); type 0 is every type. */
public class GetPlaybackListArgsType1 extends GetPlaybackListArgs {
    public long sTime;
    public long eTime;
    public int type;
}
