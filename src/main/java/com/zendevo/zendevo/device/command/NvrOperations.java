package com.zendevo.zendevo.device.command;

import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.common.DeviceOpenException;
import com.ivyio.sdk.PlaybackSeekArgsType0;

/**
 * Every operation here returns void and reports back through the NvrCallback argument.
 * releaseDevice and cancelDevice take no callback, so they give the caller no result.
 */
public interface NvrOperations {
    void fetchDeviceState(Device device, NvrCallback nvrCallback);

    void loadNvrList(NvrCallback nvrCallback);

    void searchRecordings(NVR nvr, int channel, long startTime, long endTime, long timeRange, NvrCallback nvrCallback);

    /**
     * Only downloadRecordingRange, connectDevice, addDevice and removeChannel declare
     * DeviceOpenException. Callers of these must handle it even though a callback is also passed.
     */
    void downloadRecordingRange(NVR nvr, int channel, long startTime, long endTime, NvrCallback nvrCallback) throws DeviceOpenException;

    void stopPlayback(NVR nvr, int channel, NvrCallback nvrCallback);

    void startPlayback(NVR nvr, int channel, NvrCallback nvrCallback);

    void getChannelList(NVR nvr, NvrCallback nvrCallback);

    void setChannelOption(NVR nvr, int channel, int value, NvrCallback nvrCallback);

    void exportRecording(NVR nvr, int channel, long startTime, long endTime, long period, NvrCallback nvrCallback);

    void getNvrInfo(NVR nvr, NvrCallback nvrCallback);

    /**
     * connectDevice, disconnectDevice, getChannelStatus, getNvrStatus, sendNvrCommand,
     * getSettingValue and setDeviceParams pick their target by channel alone, with no NVR
     * argument.
     */
    void connectDevice(int channel, Device device, NvrCallback nvrCallback) throws DeviceOpenException;

    void disconnectDevice(int channel, NvrCallback nvrCallback);

    void updateNvrPassword(NVR nvr, String type , String password, NvrCallback nvrCallback);

    void rebootNvr(NVR nvr, NvrCallback nvrCallback);

    void getNvrTime(NVR nvr, NvrCallback nvrCallback);

    void getChannelStatus(int channel, NvrCallback nvrCallback);

    void releaseDevice(Device device);

    void searchEvents(NVR nvr, long startTime, long endTime, int eventType, NvrCallback nvrCallback);

    void seekPlayback(NVR nvr, int channel,  PlaybackSeekArgsType0 option, NvrCallback nvrCallback);

    void addDevice(int channel, int timeOffset, Device device, NvrCallback nvrCallback) throws DeviceOpenException;

    void removeChannel(NVR nvr, int channel, NvrCallback nvrCallback) throws DeviceOpenException;

    void getDeviceConfig(Device device, NvrCallback nvrCallback);

    void getPlaybackStatus(NVR nvr, int channel, NvrCallback nvrCallback);

    void startRecordingSearch(NVR nvr, int channel, long startTime, long endTime, int recordType, NvrCallback nvrCallback);

    void renameChannel(NVR nvr, int channel, String name, NvrCallback nvrCallback);

    void getNvrStatus(int channel, NvrCallback nvrCallback);

    void resetNvr(NVR nvr, NvrCallback nvrCallback);

    void getChannelInfo(NVR nvr, int channel, NvrCallback nvrCallback);

    void cancelDevice(Device device);

    void setChannelSetting(NVR nvr, int channel, int value, NvrCallback nvrCallback);

    void getNvrConfig(NVR nvr, NvrCallback nvrCallback);

    void sendNvrCommand(int channel, int command, String value, NvrCallback nvrCallback);

    void getDeviceSettings(Device device, NvrCallback nvrCallback);

    void getSettingValue(int channel, int settingId, NvrCallback nvrCallback);

    void setDeviceParams(int channel, int settingId, int value, int flags, NvrCallback nvrCallback);
}
