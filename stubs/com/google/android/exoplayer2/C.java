// Stand-in for ExoPlayer 2's constants class C (com.google.android.exoplayer2, not served by
// Maven Central).
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioManager;

public final class C {
    /** A duration or position that is not known. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private C() {
    }

    public static int generateAudioSessionIdV21(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager == null ? 0 : audioManager.generateAudioSessionId();
    }
}
