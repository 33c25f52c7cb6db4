// Stand-in for ExoPlayer 2's ExoPlaybackException (com.google.android.exoplayer2, not served by
// Maven Central): the error a player reports when its media cannot be loaded.
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {
    /** The media source failed to load; the cause is an IOException. */
    public static final int TYPE_SOURCE = 0;

    public final int type;

    private ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(TYPE_SOURCE, cause);
    }
}
