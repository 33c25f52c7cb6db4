/*
 * Declares the camera commands a backend offers: device identity, network, PTZ, alarms, recording,
 * playback, audio and Wi-Fi. Nearly all methods are void and hand back any outcome through an
 * OperationCallback argument, so callers act inside the callback, not on return. A target is named
 * either by a Camera entity or by an int handle, and the caller must hold whichever form the
 * method asks for. Seven methods also declare the checked DeviceOpenException, so their callers
 * need a try/catch as well as a callback.
 */
package com.zendevo.zendevo.device.command;

import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EInfraLedMode;
import com.zendevo.zendevo.common.DeviceOpenException;
import com.zendevo.zendevo.module.setting.model.SettingConfig;
import com.ellara.sdk.ipc.HumanDetectConfig;
import com.ellara.sdk.ipc.MusicPlayStateInfo;
import com.ellara.sdk.ipc.OSDSetting;
import com.ellara.sdk.ipc.PedestrianDetectConfig;
import com.ellara.sdk.ipc.ScheduleInfraledConfig;
import com.ellara.sdk.ipc.ScheduleSleepConfig;
import com.ellara.sdk.ipc.WifiDetail;
import com.ivyio.sdk.DiscoveryNode;
import com.ivyio.sdk.GetPlaybackListArgsType1;
import com.ivyio.sdk.IvyIoInteger;
import com.ivyio.sdk.OpenPlaybackArgs;
import com.ivyio.sdk.OpenPlaybackArgsType0;

import java.util.concurrent.Future;

/**
 * Only findDiscoveryNode and queryPlaybackList return a value; every other method is void and
 * yields data, if any, through its callback or not at all.
 */
public interface CameraOperations {
    /**
     * Camera-based methods like this one take the entity itself; they cannot be called with only a
     * handle, and handle-based ones cannot be called with only a Camera.
     */
    void getCameraInfo(Camera camera, OperationCallback callback);

    void setSoundDetectEnabled(int handle, boolean enabled, OperationCallback callback);

    void getDeviceVersion(int handle, OperationCallback callback);

    void getDeviceName(int handle, OperationCallback callback);

    /**
     * Same parameter list as setCameraName; the two are told apart only by name here.
     */
    void setDeviceName(int handle, String name, OperationCallback callback);

    void setDeviceAlias(int handle, String alias, OperationCallback callback);

    void getWifiStatus(Camera camera, OperationCallback callback);

    /**
     * Shares the OpenPlaybackArgs type with startPlaybackStream, while openPlaybackSession takes
     * the OpenPlaybackArgsType0 variant instead.
     */
    void openPlayback(Camera camera, OpenPlaybackArgs args, OperationCallback callback);

    void setTimeZone(Camera camera, String param, OperationCallback callback);

    void getPtzPresets(Camera camera, OperationCallback callback);

    /**
     * Handle-based, with just an area and a left value; setMotionRegion is the Camera-based form
     * that takes all four edges.
     */
    void setMotionArea(int handle, int area, int left, OperationCallback callback);

    void getPtzStatus(Camera camera, OperationCallback callback);

    void getLedState(int handle, OperationCallback callback);

    /**
     * One of four void methods with no callback, alongside setMirrorMode, setDisplayMode and
     * disconnectCamera, so the caller gets no result or completion signal.
     */
    void setLedMode(int handle, int value);

    void getOsdSetting(int handle, OperationCallback callback);

    void getAlarmConfig(int handle, OperationCallback callback);

    void getMotionConfig(Camera camera, OperationCallback callback);

    void getSnapshot(Camera camera, OperationCallback callback);

    /**
     * The callback sits before the trailing int flag here, not last as in most methods, so
     * argument order must follow this declaration.
     */
    void setVideoQuality(int handle, OperationCallback callback, int flag);

    void getVideoQuality(Camera camera, OperationCallback callback);

    void getUpgradeStatus(int handle, OperationCallback callback);

    void rebootCamera(int handle, OperationCallback callback);

    void setPassword(int handle, String password, OperationCallback callback);

    void startPlaybackStream(Camera camera, OpenPlaybackArgs args, OperationCallback callback);

    void getFirmwareVersion(Camera camera, OperationCallback callback);

    void setIrMode(int handle, int value, OperationCallback callback);

    void getCameraTime(Camera camera, OperationCallback callback);

    void getPresetList(int handle, OperationCallback callback);

    void setSleepSchedule(Camera camera, ScheduleSleepConfig config, OperationCallback callback);

    void getStreamInfo(Camera camera, OperationCallback callback);

    void stopRecording(int handle, OperationCallback callback);

    void startRecording(int handle, OperationCallback callback);

    void getRecordingStatus(Camera camera, OperationCallback callback);

    /**
     * Edges run top, left, right, bottom, the same order as setPtzRegion; passing them as left,
     * top compiles but swaps the edges.
     */
    void setMotionRegion(Camera camera, int top, int left, int right, int bottom, OperationCallback callback);

    void setPedestrianDetect(int handle, PedestrianDetectConfig config, OperationCallback callback);

    void getAudioStatus(Camera camera, OperationCallback callback);

    void getNetworkInfo(Camera camera, OperationCallback callback);

    void getDeviceStatus(int handle, OperationCallback callback);

    void getDdnsConfig(Camera camera, OperationCallback callback);

    void setMirrorMode(int handle, int value);

    void setDeviceMail(Camera camera, String email, OperationCallback callback);

    void getTimeConfig(int handle, OperationCallback callback);

    void getSdCardStatus(Camera camera, OperationCallback callback);

    void setInfraredSchedule(Camera camera, ScheduleInfraledConfig config, OperationCallback callback);

    void setAlarmLevel(Camera camera, int level, OperationCallback callback);

    /**
     * Declares DeviceOpenException while also taking a callback, so a failure can arrive as a
     * thrown exception that callers must catch.
     */
    void setPtzSpeed(Camera camera, int speed, OperationCallback callback) throws DeviceOpenException;

    void getUserList(Camera camera, OperationCallback callback);

    void getWifiList(Camera camera, OperationCallback callback);

    void setFlipMode(int handle, int value, OperationCallback callback);

    void getFlipMode(Camera camera, OperationCallback callback);

    /**
     * saveFlag comes after the callback, as flag does in setVideoQuality, so the two booleans are
     * split by the callback argument.
     */
    void setAudioAlarm(Camera camera, boolean enabled, OperationCallback callback, boolean saveFlag);

    void getAudioAlarm(Camera camera, OperationCallback callback);

    void reconnectCamera(Camera camera, OperationCallback callback);

    void getPortConfig(int handle, OperationCallback callback);

    void setPortConfig(int handle, int port, OperationCallback callback);

    void setRecordMode(Camera camera, int recordMode, OperationCallback callback);

    void setSmtpConfig(int handle, String payload, OperationCallback callback);

    void setVideoFormat(Camera camera, int formatValue, OperationCallback callback);

    void setFtpEnabled(Camera camera, boolean enabled, OperationCallback callback);

    /**
     * metadata is a long while cruiseMode is an int and pauseEnabled a boolean; there are no
     * overloads, so the values must be given in exactly this order.
     */
    void setCruiseSchedule(Camera camera, long metadata, int cruiseMode, boolean pauseEnabled, OperationCallback callback);

    void getFtpConfig(Camera camera, OperationCallback callback) throws DeviceOpenException;

    /**
     * Takes the SDK's IvyIoInteger type rather than a plain int, so callers must pass that
     * wrapper.
     */
    void setDiscoveryPort(int handle, IvyIoInteger integer, OperationCallback callback);

    void setWifiCredentials(Camera camera, String ssid, String param, OperationCallback callback);

    void setUpnpEnabled(Camera camera, boolean enabled, OperationCallback callback);

    void setDeviceHostname(Camera camera, String hostname, OperationCallback callback);

    void setDnsServer(int handle, String dns, OperationCallback callback);

    void getDiscoveryStatus(int handle, OperationCallback callback);

    void getLoginStatus(int handle, OperationCallback callback);

    void getCameraStatus(Camera camera, OperationCallback callback);

    void getAlarmSchedule(Camera camera, OperationCallback callback) throws DeviceOpenException;

    void getNtpConfig(Camera camera, OperationCallback callback);

    void setUserPassword(int handle, String username, OperationCallback callback);

    void getDeviceTime(Camera camera, OperationCallback callback);

    void getEmailConfig(Camera camera, OperationCallback callback) throws DeviceOpenException;

    void setAudioVolume(int handle, int vol, OperationCallback callback);

    void getVideoStatus(int handle, OperationCallback callback);

    /**
     * The only method taking the app's own SettingConfig model rather than an SDK config type or
     * primitives.
     */
    void applyRecordSetting(Camera camera, SettingConfig settingConfig, OperationCallback callback);

    void setDisplayMode(int handle, int mode);

    void getDisplayMode(Camera camera, OperationCallback callback);

    void getVideoStream(Camera camera, OperationCallback callback);

    void getPtzConfig(Camera camera, OperationCallback callback);

    void getRecordSchedule(Camera camera, OperationCallback callback);

    void getMotionStatus(Camera camera, OperationCallback callback);

    /**
     * Takes both an EInfraLedMode value and an extra int, whereas setIrMode and setLedMode take a
     * single plain int value.
     */
    void setInfraLedMode(int handle, EInfraLedMode mode, int i, OperationCallback callback);

    void setPtzPreset(Camera camera, String presetId, OperationCallback callback);

    void getDevicePort(int handle, OperationCallback callback);

    void getSoundStatus(int handle, OperationCallback callback);

    void getUpnpStatus(Camera camera, OperationCallback callback);

    void getInfraredStatus(int handle, OperationCallback callback);

    void setPtzRegion(Camera camera, int top, int left, int right, int bottom, OperationCallback callback);

    void setStreamType(Camera camera, int streamType, OperationCallback callback);

    void getCameraConfig(Camera camera, OperationCallback callback);

    void getSdCardInfo(int handle, OperationCallback callback);

    void getAudioConfig(Camera camera, OperationCallback callback);

    /**
     * A lookup by uid that returns the DiscoveryNode directly, with no callback, so the result is
     * ready on return.
     */
    DiscoveryNode findDiscoveryNode(String uid);

    void getSystemInfo(Camera camera, OperationCallback callback) throws DeviceOpenException;

    void getLogList(int handle, OperationCallback callback);

    void getMusicStatus(Camera camera, OperationCallback callback);

    void getTalkStatus(Camera camera, OperationCallback callback);

    void setTalkVolume(int handle, int vol, int gain, OperationCallback callback);

    void getRegionConfig(Camera camera, OperationCallback callback);

    /**
     * Same parameter list as playMusic; both take a MusicPlayStateInfo for a Camera.
     */
    void setMusicPlayState(Camera camera, MusicPlayStateInfo playState, OperationCallback callback);

    void setMusicVolume(Camera camera, int vol, OperationCallback callback);

    void setHumanDetect(Camera camera, HumanDetectConfig detectConfig, OperationCallback callback);

    void setRecordDuration(Camera camera, int durationValue, OperationCallback callback);

    void disconnectCamera(Camera camera);

    void getMusicPlayState(Camera camera, OperationCallback callback);

    /**
     * Same parameter list as connectWifi, a WifiDetail plus one String; setWifiCredentials instead
     * takes the ssid and that String separately.
     */
    void setWifiDetail(Camera camera, WifiDetail wifiDetail, String param, OperationCallback callback);

    /**
     * The only method taking a callback with no target or command alongside it.
     */
    void registerCallback(OperationCallback callback);

    void getVersionInfo(Camera camera, OperationCallback callback);

    void getLanguage(Camera camera, OperationCallback callback);

    void setAutoReboot(Camera camera, boolean enabled, OperationCallback callback) throws DeviceOpenException;

    void getStorageStatus(Camera camera, OperationCallback callback);

    void setSoundThreshold(int handle, int threshold, OperationCallback callback);

    void setSmtpPort(int handle, String param, OperationCallback callback);

    void setFtpPort(int handle, String param, OperationCallback callback);

    void getTimeZone(Camera camera, OperationCallback callback);

    void getMirrorMode(int handle, OperationCallback callback);

    void setOsdSetting(Camera camera, OSDSetting osdSetting, OperationCallback callback);

    void getNetworkStatus(int handle, OperationCallback callback);

    /**
     * Returns a raw Future alongside the callback, so the caller can wait on or cancel the pending
     * query through the Future contract while the result also goes to the callback.
     */
    Future queryPlaybackList(int handle, GetPlaybackListArgsType1 option, OperationCallback callback);

    /**
     * url, accessKey and secretKey are all positional Strings, so swapping the two keys still
     * compiles; the int flag follows them.
     */
    void setStreamUrl(int handle, String url, String accessKey, String secretKey, int flag, OperationCallback callback);

    void getCameraName(Camera camera, OperationCallback callback);

    void setCameraName(int handle, String name, OperationCallback callback);

    void playMusic(Camera camera, MusicPlayStateInfo playState, OperationCallback callback);

    void getDeviceDetail(Camera camera, OperationCallback callback);

    void getScheduleList(Camera camera, OperationCallback callback);

    void getDdnsStatus(int handle, OperationCallback callback);

    void getSensorStatus(Camera camera, OperationCallback callback);

    void setAccountCredentials(Camera camera, String account, String pwd, OperationCallback callback);

    void getOsdStatus(Camera camera, OperationCallback callback);

    void getCameraLog(Camera camera, OperationCallback callback);

    void connectWifi(Camera camera, WifiDetail wifiDetail, String param, OperationCallback callback);

    void setPowerLed(Camera camera, boolean enabled, OperationCallback callback);

    void getNightVision(int handle, OperationCallback callback);

    void openPlaybackSession(Camera camera, OpenPlaybackArgsType0 option, OperationCallback callback);

    void getSoundConfig(Camera camera, OperationCallback callback);

    void getDeviceOptions(Camera camera, OperationCallback callback);

    void setGatewayAddress(int handle, String gateway, OperationCallback callback);

    void getVideoMode(int handle, OperationCallback callback);

    void getHttpsStatus(Camera camera, OperationCallback callback);

    void setHttpsPort(int handle, int port, OperationCallback callback);

    void getCloudStatus(Camera camera, OperationCallback callback) throws DeviceOpenException;

    void getTalkConfig(int handle, OperationCallback callback);

    /**
     * isDuplex is an int, not a boolean; this signature does not limit which values are passed.
     */
    void setTalkMode(Camera camera, int isDuplex, OperationCallback callback);

    void getPlaybackStatus(Camera camera, OperationCallback callback);
}
