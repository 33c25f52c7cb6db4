/*
 * Receives status codes, playback position with duration, and start and stop events.
 */
package com.zendevo.zendevo.module.add.view;

public interface CameraStatusListener {
    void onStatus(int status);
    void onProgress(int position, int duration);
    void onStart();
    void onStop();
}
