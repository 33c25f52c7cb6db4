// Stand-in for ExoPlayer 2's DrmSessionManager (com.google.android.exoplayer2.drm, not served by
// Maven Central); the app only asks for the one that handles no DRM.
package com.google.android.exoplayer2.drm;

public interface DrmSessionManager {

    static DrmSessionManager getDummyDrmSessionManager() {
        return Dummy.INSTANCE;
    }

    final class Dummy implements DrmSessionManager {
        static final Dummy INSTANCE = new Dummy();

        private Dummy() {
        }
    }
}
