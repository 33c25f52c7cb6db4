/*
 * Declares the NVR-side operations: discovery, login and logout, live and playback video, record
 * lists, storage and disk, mirror and flip, motion detection and push settings. Most methods take
 * an NVR, while the device lifecycle methods take a Device and some take only a channel. The order
 * of calls, such as login before playback, is left to the implementation and callers.
 */
package com.zendevo.zendevo.device.command;

import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.common.DeviceOpenException;
import com.ivyio.sdk.PlaybackSeekArgsType0;

/**
 * Every operation here returns void and reports back through the NvrCallback argument.
 * releaseDevice and logoutDevice take no callback, so they give the caller no result.
 */
public interface NvrOperations {
    /**
     * Unlike releaseDevice, this variant takes a callback, so the caller can learn the outcome of
     * the release.
     */
    void releaseDeviceAndNotify(Device device, NvrCallback nvrCallback);

    void discoverDevices(NvrCallback nvrCallback);

    /**
     * Takes a trailing timeRange after the start and end times; reopenDiskPlaybackVideo has the
     * same shape, with a value called period instead.
     */
    void openDiskPlaybackVideo(NVR nvr, int channel, long startTime, long endTime, long timeRange, NvrCallback nvrCallback);

    /**
     * Only openPlaybackVideo, closeLiveVideo, openLiveVideo and closePlaybackVideo declare
     * DeviceOpenException. Callers of these must handle it even though a callback is also passed.
     */
    void openPlaybackVideo(NVR nvr, int channel, long startTime, long endTime, NvrCallback nvrCallback) throws DeviceOpenException;

    void resetDiskPlaybackVideo(NVR nvr, int channel, NvrCallback nvrCallback);

    void formatDisk(NVR nvr, int channel, NvrCallback nvrCallback);

    void getMotionDetectConfig(NVR nvr, NvrCallback nvrCallback);

    void setMirror(NVR nvr, int channel, int value, NvrCallback nvrCallback);

    void reopenDiskPlaybackVideo(NVR nvr, int channel, long startTime, long endTime, long period, NvrCallback nvrCallback);

    void getProductAllInfo(NVR nvr, NvrCallback nvrCallback);

    /**
     * closeLiveVideo, getStorageInfo, getRecordInfo, getRecordPath, startRecord,
     * stopRecord and setStorageInfo pick their target by the SDK handle alone, with no NVR
     * argument.
     */
    void closeLiveVideo(int channel, Device device, NvrCallback nvrCallback) throws DeviceOpenException;

    void getStorageInfo(int channel, NvrCallback nvrCallback);

    /**
     * type and password are both Strings and positional, so swapping them compiles without error.
     */
    void changeUserAndPassword(NVR nvr, String type , String password, NvrCallback nvrCallback);

    void setMotionDetectConfig(NVR nvr, NvrCallback nvrCallback);

    void pausePlaybackVideo(NVR nvr, NvrCallback nvrCallback);

    void getRecordInfo(int channel, NvrCallback nvrCallback);

    void releaseDevice(Device device);

    /**
     * Filters by eventType across the NVR with no channel, while getPlaybackRecordListByType takes
     * a channel and a recordType.
     */
    void getPlaybackRecordList(NVR nvr, long startTime, long endTime, int eventType, NvrCallback nvrCallback);

    void seekPlaybackVideo(NVR nvr, int channel,  PlaybackSeekArgsType0 option, NvrCallback nvrCallback);

    /**
     * timeOffset sits between channel and device; both are ints, so swapping the first two
     * arguments also compiles.
     */
    void openLiveVideo(int channel, int timeOffset, Device device, NvrCallback nvrCallback) throws DeviceOpenException;

    void closePlaybackVideo(NVR nvr, int channel, NvrCallback nvrCallback) throws DeviceOpenException;

    void loginDevice(Device device, NvrCallback nvrCallback);

    void getMirrorFlipSetting(NVR nvr, int channel, NvrCallback nvrCallback);

    void getPlaybackRecordListByType(NVR nvr, int channel, long startTime, long endTime, int recordType, NvrCallback nvrCallback);

    void setRecordPath(NVR nvr, int channel, String name, NvrCallback nvrCallback);

    void getRecordPath(int channel, NvrCallback nvrCallback);

    void resumePlaybackVideo(NVR nvr, NvrCallback nvrCallback);

    void getChannelDevInfo(NVR nvr, int channel, NvrCallback nvrCallback);

    void logoutDevice(Device device);

    void setFlip(NVR nvr, int channel, int value, NvrCallback nvrCallback);

    void setPushConfig(NVR nvr, NvrCallback nvrCallback);

    void startRecord(int channel, int command, String value, NvrCallback nvrCallback);

    void getDevInfo(Device device, NvrCallback nvrCallback);

    void stopRecord(int channel, int settingId, NvrCallback nvrCallback);

    /**
     * Four positional ints follow one another here, so the argument order must match this
     * declaration exactly.
     */
    void setStorageInfo(int channel, int settingId, int value, int flags, NvrCallback nvrCallback);
}
