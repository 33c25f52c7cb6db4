// Stand-in for ExoPlayer 2's HlsMediaSource (com.google.android.exoplayer2.source.hls, not served
// by Maven Central): an HLS stream. It reads the playlist (following a master playlist to its
// first variant) and sums the segment durations (#EXTINF); a text that is no playlist is a source
// error.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class HlsMediaSource extends MediaSource {

    private HlsMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory) {
        super(uri, dataSourceFactory);
    }

    public static final class Factory {
        private final DefaultDataSourceFactory dataSourceFactory;

        public Factory(DefaultDataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /**
         * The DRM session manager, chunkless preparation and extractor factory set here are all
         * ignored; the real factory uses them.
         */
        public Factory setDrmSessionManager(DrmSessionManager drmSessionManager) {
            return this;
        }

        public Factory setAllowChunklessPreparation(boolean allowChunklessPreparation) {
            return this;
        }

        public Factory setExtractorFactory(DefaultHlsExtractorFactory extractorFactory) {
            return this;
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(uri, dataSourceFactory);
        }
    }

    @Override
    public long load() throws IOException {
        return loadPlaylist(uri, true);
    }

    private long loadPlaylist(Uri playlistUri, boolean followVariant) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(dataSourceFactory.open(playlistUri), "UTF-8"));
        try {
            String line = reader.readLine();
            if (line == null || !line.trim().startsWith("#EXTM3U")) {
                throw new IOException("Input does not start with the #EXTM3U header: " + playlistUri);
            }
            double seconds = 0;
            boolean segments = false;
            boolean variantNext = false;
            boolean endList = false;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("#EXT-X-STREAM-INF")) {
                    variantNext = true;
                } else if (line.startsWith("#EXTINF:")) {
                    String value = line.substring(8);
                    int comma = value.indexOf(',');
                    try {
                        seconds += Double.parseDouble(comma >= 0 ? value.substring(0, comma) : value);
                    } catch (NumberFormatException e) {
                        throw new IOException("Malformed #EXTINF: " + line);
                    }
                    segments = true;
                } else if (line.startsWith("#EXT-X-ENDLIST")) {
                    endList = true;
                } else if (variantNext && followVariant && !line.isEmpty() && !line.startsWith("#")) {
                    Uri variant = Uri.parse(line);
                    if (variant.getScheme() == null) {
                        String base = playlistUri.toString();
                        variant = Uri.parse(base.substring(0, base.lastIndexOf('/') + 1) + line);
                    }
                    return loadPlaylist(variant, false);
                }
            }
            // A live playlist (no end tag) has no duration.
            return segments && endList ? Math.round(seconds * 1000) : C.TIME_UNSET;
        } finally {
            reader.close();
        }
    }
}
