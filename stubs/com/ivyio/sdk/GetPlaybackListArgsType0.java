/* Stand-in for the IvyIo device SDK data class of the same name (see IvyIoSdkJni). */
package com.ivyio.sdk;

public class GetPlaybackListArgsType0 extends GetPlaybackListArgs {
    public int startNo;
    public long sTime;
    public long eTime;
    public int cnt;
    public int type;
}
