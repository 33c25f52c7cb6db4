// Stand-in for ExoPlayer 2's ExoPlayer interface (com.google.android.exoplayer2, not served by
// Maven Central); the app reads its playback states from it.
package com.google.android.exoplayer2;

public interface ExoPlayer extends Player {
}
