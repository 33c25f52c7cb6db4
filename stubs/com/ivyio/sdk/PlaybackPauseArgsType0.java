/* Stand-in for the IvyIo device SDK data class of the same name (see IvyIoSdkJni). */
package com.ivyio.sdk;

public class PlaybackPauseArgsType0 {
}
