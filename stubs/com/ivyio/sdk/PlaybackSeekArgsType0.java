/* Stand-in for the IvyIo device SDK data class of the same name (see IvyIoSdkJni). */
package com.ivyio.sdk;

/** Where the SD card playback goes (seconds, the same clock as the record times). */
public class PlaybackSeekArgsType0 extends PlaybackSeekArgs {
    public long seekTime;
}
