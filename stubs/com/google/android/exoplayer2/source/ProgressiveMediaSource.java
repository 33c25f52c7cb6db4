// Stand-in for ExoPlayer 2's ProgressiveMediaSource (com.google.android.exoplayer2.source, not
// served by Maven Central): a single media file. The duration is read from an MP4's movie header
// box (mvhd); other files play with an unknown duration.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * Only an MP4's mvhd duration is read here, and no samples are extracted. The real source reads
 * the media through the extractors and plays any format they support.
 */
public final class ProgressiveMediaSource extends MediaSource {
    private static final int BOX_MOOV = 0x6d6f6f76;
    private static final int BOX_MVHD = 0x6d766864;

    private ProgressiveMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory) {
        super(uri, dataSourceFactory);
    }

    public static final class Factory {
        private final DefaultDataSourceFactory dataSourceFactory;

        /**
         * The extractors factory is ignored here; the real factory uses it to parse the media.
         */
        public Factory(DefaultDataSourceFactory dataSourceFactory, DefaultExtractorsFactory extractorsFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ProgressiveMediaSource createMediaSource(Uri uri) {
            return new ProgressiveMediaSource(uri, dataSourceFactory);
        }
    }

    @Override
    public long load() throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(dataSourceFactory.open(uri)));
        try {
            return findDuration(in, -1);
        } catch (EOFException e) {
            return C.TIME_UNSET;
        } finally {
            in.close();
        }
    }

    /** Walks the boxes within limit bytes (-1: to the end) down to moov/mvhd. */
    private static long findDuration(DataInputStream in, long limit) throws IOException {
        long read = 0;
        while (limit < 0 || read + 8 <= limit) {
            long size = in.readInt() & 0xffffffffL;
            int type = in.readInt();
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            }
            if (size != 0 && size < header) {
                return C.TIME_UNSET;
            }
            if (type == BOX_MOOV) {
                return findDuration(in, size == 0 ? -1 : size - header);
            }
            if (type == BOX_MVHD) {
                int version = in.readInt() >>> 24;
                in.skipBytes(version == 1 ? 16 : 8);
                long timescale = in.readInt() & 0xffffffffL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                return timescale == 0 ? C.TIME_UNSET : duration * 1000 / timescale;
            }
            if (size == 0) {
                return C.TIME_UNSET;
            }
            for (long left = size - header; left > 0; ) {
                long skipped = in.skip(left);
                if (skipped <= 0) {
                    throw new EOFException();
                }
                left -= skipped;
            }
            read += size;
        }
        return C.TIME_UNSET;
    }
}
