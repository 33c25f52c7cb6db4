// Stand-in for ExoPlayer 2's DefaultHlsExtractorFactory (com.google.android.exoplayer2.source.hls,
// not served by Maven Central). The stand-in player extracts no samples, so the flags are taken
// only.
package com.google.android.exoplayer2.source.hls;

public final class DefaultHlsExtractorFactory {

    public DefaultHlsExtractorFactory() {
        this(0, true);
    }

    public DefaultHlsExtractorFactory(int payloadReaderFactoryFlags, boolean exposeCea608WhenMissingDeclarations) {
    }
}
