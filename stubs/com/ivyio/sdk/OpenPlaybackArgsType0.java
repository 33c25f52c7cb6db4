/* Stand-in for the IvyIo device SDK data class of the same name (see IvyIoSdkJni). */
package com.ivyio.sdk;

public class OpenPlaybackArgsType0 extends OpenPlaybackArgs {
    public int argsType;
    public long sTime;
    public long eTime;
    public int streamType;
}
