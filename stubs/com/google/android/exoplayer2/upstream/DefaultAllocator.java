// Stand-in for ExoPlayer 2's DefaultAllocator (com.google.android.exoplayer2.upstream, not served
// by Maven Central); the stand-in player buffers nothing.
package com.google.android.exoplayer2.upstream;

public final class DefaultAllocator {
    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
    }
}
