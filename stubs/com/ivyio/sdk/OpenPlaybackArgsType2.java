/* Stand-in for the IvyIo device SDK data class of the same name (see IvyIoSdkJni). */
package com.ivyio.sdk;

public class OpenPlaybackArgsType2 extends OpenPlaybackArgs {
    public int sTime;
    public int eTime;
    public int videoMode;
    public int offsetTime;
}
