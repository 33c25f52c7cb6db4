/* Stand-in for the IvyIo device SDK data class of the same name (see IvyIoSdkJni). */
package com.ivyio.sdk;

public class GetPlaybackListArgsType3 extends GetPlaybackListArgs {
    public int startNo;
    public long startTime;
    public long endTime;
    public int recordType;
}
