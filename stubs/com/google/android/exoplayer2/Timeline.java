// Stand-in for ExoPlayer 2's Timeline (com.google.android.exoplayer2, not served by Maven
// Central); the app only names it in a listener method.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
