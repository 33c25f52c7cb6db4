/*
 * Receives playback status codes, position with duration, and a start signal.
 */
package com.zendevo.zendevo.module.add.view;

public interface PlaybackListener {
    void onStatus(int status);
    void onProgress(int position, int duration);
    void onStart();
}
