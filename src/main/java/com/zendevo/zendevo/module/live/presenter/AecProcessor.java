package com.zendevo.zendevo.module.live.presenter;

import android.media.audiofx.AcousticEchoCanceler;

/**
 * Echo cancellation for talk on devices without the VqeWrapper engine: the platform's acoustic
 * echo canceler is attached to the microphone session while the talk runs, so the camera's sound
 * played by the phone is not sent back to the camera.
 */
public class AecProcessor {
    private AcousticEchoCanceler canceler;

    /** Attaches the canceler to a recording session; false when the platform has none. */
    public synchronized boolean attach(int audioSessionId) {
        detach();
        if (!AcousticEchoCanceler.isAvailable()) {
            return false;
        }
        canceler = AcousticEchoCanceler.create(audioSessionId);
        if (canceler == null) {
            return false;
        }
        canceler.setEnabled(true);
        return true;
    }

    public synchronized void detach() {
        if (canceler != null) {
            canceler.release();
            canceler = null;
        }
    }
}
