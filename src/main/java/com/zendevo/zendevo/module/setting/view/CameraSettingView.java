/*
 * Callback contract between CameraSettingPresenter and the screens that show camera settings.
 * Every method has an empty default body, so a screen overrides only the ones it shows and any
 * other call does nothing. Adding a method with a default body breaks no implementer, while
 * renaming or removing one breaks each screen that overrides it with @Override. Every method
 * returns void, so nothing flows back through this interface.
 */
package com.zendevo.zendevo.module.setting.view;

import com.ellara.sdk.ipc.LeaveMsgInfo;
import com.ellara.sdk.ipc.MusicPlayStateInfo;
import com.ellara.sdk.ipc.OSDSetting;
import com.ellara.sdk.ipc.WifiConfig;

import json.core.JsonResult;

/**
 * What CameraSettingPresenter reports to the camera settings screens (the settings menu and the
 * advanced settings). Each screen overrides the results it shows; the others do nothing.
 */
public interface CameraSettingView {
    // ---- camera settings menu: session, sleep mode, reboot, sync time, rows ----
    default void onSleepModeChanged(boolean isSleep) {
    }

    /**
     * The sleep switch has three separate entry points (revert, update to a given state, uncheck),
     * each with its own empty default, so overriding one does not cover the others.
     */
    default void revertSleepSwitch() {
    }

    default void updateSleepSwitch(boolean isSleep) {
    }

    default void uncheckSleepSwitch() {
    }

    default void showSleepOnlyMenu() {
    }

    /**
     * updateFaceStatus and onFaceDetectChanged both carry the face flag but have separate empty
     * defaults, so a screen that handles one does not see calls to the other.
     */
    default void updateFaceStatus(boolean isOpen) {
    }

    default void onRestartSuccess() {
    }

    default void onRestartFailed() {
    }

    default void onSyncTimeSuccess(String syncTime) {
    }

    default void onSyncTimeFailed() {
    }

    default void onCameraReady() {
    }

    default void onCameraNotReady() {
    }

    default void onCameraStatusChanged() {
    }

    default void onCameraRefresh() {
    }

    default void onMusicStateUpdate(MusicPlayStateInfo musicPlayStateInfo) {
    }

    default void onAlarmCleared() {
    }

    default void updateWifiSsid(WifiConfig config) {
    }

    default void refreshSleepViews() {
    }

    default void showSmartSwitches() {
    }

    default void onOsdSettingLoaded(OSDSetting osd) {
    }

    default void onStorageFull() {
    }

    default void onWifiSettingsChanged() {
    }

    default void onAlarmStatusChanged(int status) {
    }

    default void onSdCardChanged() {
    }

    /**
     * Hands over a JsonResult rather than parsed fields, so the screen does its own parsing;
     * onCloudInfoLoaded, onNightVisionLoaded and onFlipLoaded work the same way.
     */
    default void onSmartDetectResult(JsonResult jsonResult) {
    }

    default void onFaceDetectChanged(boolean isOpen) {
    }

    default void onFirmwareChecked() {
    }

    default void onAlarmSoundChanged() {
    }

    default void onMotionLevelChanged(int level) {
    }

    default void onCloudServiceChanged() {
    }

    default void onCloudLoaded() {
    }

    default void onPresetChanged() {
    }

    default void onLightStatusChanged(int status) {
    }

    default void onLedChanged(boolean isOpen) {
    }

    default void onTimeZoneChanged() {
    }

    default void onNightVisionChanged(boolean isOpen) {
    }

    default void onResolutionChanged(int resolution) {
    }

    default void onSpeakerChanged() {
    }

    default void onMicChanged() {
    }

    default void onMotionDetectChanged(boolean isOpen) {
    }

    default void onHumanDetectChanged(boolean isOpen) {
    }

    default void onPetDetectChanged(boolean isOpen) {
    }

    default void onRebootNeeded() {
    }

    default void onSmartServiceChanged() {
    }

    default void onBatteryChanged(boolean isOpen) {
    }

    default void onFlipChanged(boolean isOpen) {
    }

    default void onPtzChanged() {
    }

    default void onVolumeChanged(int value) {
    }

    default void onFrequencyChanged(int value) {
    }

    default void onNameChanged(String name) {
    }

    default void onPasswordChanged() {
    }

    default void onUpgradeNotice() {
    }

    /**
     * Takes an int, unlike the boolean isOpen of the neighbouring callbacks, so an override must
     * interpret the number itself.
     */
    default void onSnapshotChanged(int isOpen) {
    }

    default void onRingBellChanged(boolean isOpen) {
    }

    default void onRecordChanged(boolean isOpen) {
    }

    default void onCloudInfoLoaded(JsonResult jsonResult) {
    }

    default void onCameraOffline() {
    }

    default void onStreamChanged() {
    }

    default void updatePrivacyMaskStatus(boolean isOpen) {
    }

    default void onIdChanged(String id) {
    }

    default void onRotationChanged(int rotationValue) {
    }

    default void onWatermarkChanged() {
    }

    default void updateLeaveMessageStatus(LeaveMsgInfo leaveMsgInfo) {
    }

    default void onTalkbackChanged() {
    }


    // ---- advanced settings: volume, picture, OSD, lights, music ----
    default void onDataLoaded() {
    }

    default void onPowerOff() {
    }

    default void onPauseMusic() {
    }

    default void onPlayMusic() {
    }

    default void onResumeMusic() {
    }

    default void onStartMusic() {
    }

    default void onStorageChanged() {
    }

    default void onCameraDisconnected() {
    }

    default void onReconnected() {
    }

    /**
     * setVolume, setVolumeLevel, restoreVolume and resetVolume all take the same int and do
     * nothing by default. None forwards to another, so a screen must override each one it expects
     * to receive.
     */
    default void setVolume(int volume) {
    }

    default void setVolumeLevel(int volume) {
    }

    default void restoreVolume(int volume) {
    }

    default void resetVolume(int volume) {
    }

    /**
     * The toggle and enable variants (show time, humiture, camera name, network autoadapt, night
     * lamp, LED, tip voice) are separate methods with separate empty defaults, so overriding one
     * of a pair does not cover the other.
     */
    default void toggleShowTime() {
    }

    default void enableShowTime() {
    }

    default void toggleShowHumiture() {
    }

    default void enableShowHumiture() {
    }

    default void toggleShowCameraName() {
    }

    default void enableShowCameraName() {
    }

    default void resetOsdSettings() {
    }

    default void toggleNetworkAutoadapt() {
    }

    default void enableNetworkAutoadapt() {
    }

    default void hideNetworkAutoadapt() {
    }

    default void setHorizontalFlip(boolean isChecked) {
    }

    default void setVerticalFlip(boolean isChecked) {
    }

    default void setTipVoice(boolean isChecked) {
    }

    default void disableTipVoice() {
    }

    default void setNightLamp(boolean isChecked) {
    }

    default void enableNightLamp() {
    }

    default void toggleNightLamp() {
    }

    default void setLedChecked(boolean isChecked) {
    }

    default void enableLed() {
    }

    default void toggleLed() {
    }

    default void enableTipVoice() {
    }

    default void toggleTipVoice() {
    }

    default void setLedUnchecked() {
    }

    /**
     * Speak volume has the same four independent int variants as the main volume.
     */
    default void setSpeakVolume(int speakVolume) {
    }

    default void restoreSpeakVolume(int speakVolume) {
    }

    default void setSpeakVolumeLevel(int speakVolume) {
    }

    default void resetSpeakVolume(int speakVolume) {
    }

    default void setWdr(boolean enabled) {
    }

    default void setRotationFlip(boolean enabled) {
    }

    default void setHdr(boolean enabled) {
    }

    default void setOnvif(boolean enabled) {
    }

    default void onNightVisionLoaded(JsonResult jsonResult) {
    }

    /**
     * setSystemTime and setNetworkAutoadapt pass a String, unlike the boolean setters around them.
     */
    default void setSystemTime(String result) {
    }

    default void setNetworkAutoadapt(String result) {
    }

    default void onFlipLoaded(JsonResult jsonResult) {
    }

    /**
     * Carries a sleeping flag, as onSleepModeChanged and updateSleepSwitch do; each of the three
     * has its own empty default.
     */
    default void onDeviceStateChanged(boolean isSleeping) {
    }

    default void hideVolumeViews() {
    }

    default void setMusicName(String musicName) {
    }

    default void enableMusicStatus() {
    }

    default void onRecordStatus(boolean recordOn) {
    }

    default void onDropboxStatus(boolean is_enable) {
    }

    default void onAlarmStatus(boolean alarmOn) {
    }

    default void onIrcutStatus(boolean irCutOn) {
    }

    default void onMusicPaused() {
    }

}
