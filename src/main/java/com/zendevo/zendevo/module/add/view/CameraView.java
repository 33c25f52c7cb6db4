/*
 * Callbacks for camera setup: start, cancel, step, toggle, progress and percent, ready, added and
 * saved cameras, and error codes; every method is also declared in AddCameraView.
 */
package com.zendevo.zendevo.module.add.view;

import com.zendevo.zendevo.entity.Camera;

public interface CameraView {
    void onStep(int res);
    void onStart();
    void onCancel();
    void onToggle(boolean active);
    void onProgress(int process, int total);
    void onPercent(int percent);
    void onCameraReady(Camera camera);
    void onCameraAdded(Camera cameras , int position);
    void onCameraSaved(Camera camera);
    void onErrorCode(int code);
}
