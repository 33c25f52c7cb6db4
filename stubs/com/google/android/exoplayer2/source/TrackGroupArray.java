// Stand-in for ExoPlayer 2's TrackGroupArray (com.google.android.exoplayer2.source, not served by
// Maven Central); the app reads its length in a listener.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    public final int length;

    public TrackGroupArray(int length) {
        this.length = length;
    }
}
