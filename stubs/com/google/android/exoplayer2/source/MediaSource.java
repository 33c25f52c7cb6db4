// Stand-in for ExoPlayer 2's MediaSource (com.google.android.exoplayer2.source, not served by
// Maven Central): media at a URI that the stand-in player opens to learn its duration.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.IOException;

public abstract class MediaSource {
    protected final Uri uri;
    protected final DefaultDataSourceFactory dataSourceFactory;

    protected MediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    /**
     * Opens the media, on the player's loader thread.
     *
     * @return the duration in milliseconds, or C.TIME_UNSET when the media does not state it
     * @throws IOException when the media cannot be read
     */
    public abstract long load() throws IOException;
}
