// Stand-in for ExoPlayer 2's DefaultExtractorsFactory (com.google.android.exoplayer2.extractor,
// not served by Maven Central); the stand-in player extracts no samples.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
