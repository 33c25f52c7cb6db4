/*
 * Callbacks for reporting an add-camera flow: start, cancel, step and toggle changes, progress and
 * percent, camera ready, added, saved, updated and removed events, error codes, results and the
 * loaded cloud server.
 */
package com.zendevo.zendevo.module.add.view;

import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CurrentCloudServcer;

public interface AddCameraView {
    void onResult(boolean isSuc , String msg);
    void onCameraSelected(Camera camera);
    void onStep(int res);
    void onStart();
    void onCancel();
    void onToggle(boolean active);
    void onProgress(int process, int total);
    void onPercent(int percent);
    void onCameraReady(Camera camera);
    void onCloudServerLoaded(CurrentCloudServcer currentCloudServcer);
    void onCameraAdded(Camera cameras , int position);
    void onCameraSaved(Camera camera);
    void onErrorCode(int code);
    void onCameraUpdated(Camera camera);
    void onCameraRemoved(Camera camera);
}
