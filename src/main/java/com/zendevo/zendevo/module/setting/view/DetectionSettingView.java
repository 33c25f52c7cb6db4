/*
 * Callback contract that the detection settings screen implements for AlertSettingPresenter.
 * Unlike CameraSettingView, none of its methods has a default body, so every implementer must
 * define all of them.
 */
package com.zendevo.zendevo.module.setting.view;

import com.zendevo.zendevo.entity.DeviceFaceSetting;
import com.ellara.sdk.ipc.FaceDetectConfig;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.PedestrianDetectConfig;

/** What AlertSettingPresenter reports to the intelligent detection settings. */
public interface DetectionSettingView {
    void onFaceSettingLoaded(DeviceFaceSetting deviceFaceSetting);

    void onDeviceInfoFailed();

    void onCloudInfoFailed();

    void onConfigSaved();

    void onMotionConfigLoaded(MotionDetectConfig config);

    void onPedestrianConfigUpdated(PedestrianDetectConfig config);

    void onMotionConfigUpdated(MotionDetectConfig config);

    void onFaceConfigSaved(FaceDetectConfig config);

    void onFaceConfigLoaded(FaceDetectConfig config);

    /**
     * Separate from onDetectionToggleFailed, onDeviceInfoFailed and onCloudInfoFailed; each
     * failure arrives on its own method.
     */
    void onSettingFailed();

    void onEmptyEvent();

    void onRecordingDurationText(String text);

    void onDetectAreaTextSet(int res);

    /** config: the human detection service status (3 = active). */
    void onHumanDetectConfigLoaded(int config, PedestrianDetectConfig pedestrianDetectConfig);

    void onRequestDone();

    void onDetectionToggleFailed();
}
