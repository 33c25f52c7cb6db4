/*
 * Turns the app's camera operations into EllaRaJNI calls. Each public method packs one device
 * action into a Command (the SDK call, 0 when done) and a Result (the value handed on), then
 * passes them to onHandle, onCamera or onCameraFromUi. onHandle uses a handle that is already
 * logged in, onCamera logs the camera in first, and the stream calls go through the single-thread
 * STREAM_CALLS queue so opens and closes keep their order. Settings without an SDK method go as
 * JSON commands through json, and Gson turns the replies into the SDK's config classes. Several
 * read results are also stored on the Camera, so later set calls can send them back.
 */
package com.zendevo.zendevo.device.command;

import android.text.TextUtils;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.common.DeviceOpenException;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.DiscoveryNodeList;
import com.zendevo.zendevo.entity.EInfraLedMode;
import com.zendevo.zendevo.module.setting.model.SettingConfig;
import com.ellara.sdk.ipc.AudioDetectConfig;
import com.ellara.sdk.ipc.CameraDetectConfig;
import com.ellara.sdk.ipc.DevInfo;
import com.ellara.sdk.ipc.DevState;
import com.ellara.sdk.ipc.DevSystemTime;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.HumanDetectConfig;
import com.ellara.sdk.ipc.HumidityAlarmConfig;
import com.ellara.sdk.ipc.IOAlarmConfig;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.MusicPlayStateInfo;
import com.ellara.sdk.ipc.OSDSetting;
import com.ellara.sdk.ipc.PedestrianDetectConfig;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ellara.sdk.ipc.ResetPointList;
import com.ellara.sdk.ipc.Response;
import com.ellara.sdk.ipc.ScheduleInfraledConfig;
import com.ellara.sdk.ipc.ScheduleRecordConfig;
import com.ellara.sdk.ipc.ScheduleSleepConfig;
import com.ellara.sdk.ipc.TempAlarmConfig;
import com.ellara.sdk.ipc.VideoStreamParam;
import com.ellara.sdk.ipc.WifiConfig;
import com.ellara.sdk.ipc.WifiDetail;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.ivyio.sdk.ClosePlaybackArgsType0;
import com.ivyio.sdk.DiscoveryNode;
import com.ivyio.sdk.GetPlaybackListArgsType1;
import com.ivyio.sdk.IvyIoInteger;
import com.ivyio.sdk.OpenPlaybackArgs;
import com.ivyio.sdk.OpenPlaybackArgsType0;
import com.ivyio.sdk.OpenVideoArgsType0;
import com.ivyio.sdk.PlaybackRecordListArgsType3;

import java.util.HashMap;
import java.util.concurrent.Future;

import json.core.JsonResult;

/**
 * CameraOperations through EllaRaJNI. Each call runs on AppConfig.executor and reports on the main
 * thread: onSuccess with the result, onProgress(camera, code) when the camera login fails (code is
 * the login result), onComplete() when the device refuses or the command fails. A null callback is
 * allowed: the command is still sent. Several interface names do not say what their callers use
 * them for; each method's comment says what it does.
 */
public class EllaRaCommandImpl implements CameraOperations {

    /** JSON command ids of the settings that EllaRaJNI has no method for (set, then get). */
    static final int MSG_SET_RECORD_SCHEDULE = 28031;
    /**
     * Set and get ids come in pairs; the get ids feed json with a null param, which sends an empty
     * map.
     */
    static final int MSG_GET_RECORD_SCHEDULE = 28033;
    static final int MSG_SET_ALARM_RECORD_AUDIO = 28041;
    static final int MSG_GET_ALARM_RECORD_AUDIO = 28043;
    static final int MSG_SET_SLEEP_SCHEDULE = 26131;
    static final int MSG_GET_SLEEP_SCHEDULE = 26133;
    static final int MSG_SET_PEDESTRIAN_DETECT = 32041;
    static final int MSG_GET_PEDESTRIAN_DETECT = 32043;
    static final int MSG_SET_HUMAN_DETECT = 32045;
    static final int MSG_GET_HUMAN_DETECT = 32047;
    static final int MSG_SET_AUDIO_DETECT = 32049;
    static final int MSG_GET_AUDIO_DETECT = 32051;
    /**
     * Read-only ids: no matching set id is declared, and the reply is handed on as a raw
     * JsonResult.
     */
    static final int MSG_GET_MIRROR_FLIP = 24037;
    static final int MSG_GET_WIFI_QUALITY = 30029;
    static final int MSG_SET_WIFI = 30023;
    /**
     * The migrate state pair is read by getDdnsStatus and written by refreshCameraState; its set
     * id is the lower number of the two.
     */
    static final int MSG_GET_MIGRATE_STATE = 34061;
    static final int MSG_SET_MIGRATE_STATE = 34059;
    static final int MSG_SET_CLOUD_CONFIG = 34023;
    static final int MSG_SET_PUSH_CONFIG = 34019;
    /**
     * Carries a "cmd" number plus that command's arguments; setSmtpConfig is its only user here.
     */
    static final int MSG_PTZ = 26029;
    /** PTZ command: start the cruise named in "name". */
    static final int PTZ_START_CRUISE = 27;

    /**
     * Passed as the timeout argument of every SDK call below that takes one, and of TS2MP4 and the
     * raw JSON commands.
     */
    private static final int TIMEOUT = 30000;

    /** A device call: returns the SDK result, 0 when done. */
    private interface Command {
        /**
         * Any result other than 0, and any exception thrown, makes the caller post onComplete
         * instead of onSuccess.
         */
        int run(int handle) throws Exception;
    }

    /** Gives the value onSuccess hands on once the command is done. */
    private interface Result {
        /**
         * Evaluated on the worker thread and only after the Command returned 0, so it may read
         * holder arrays the Command filled and may store values on the camera; a null Result gives
         * onSuccess(null).
         */
        Object get();
    }

    // ---- helpers ----

    private static void post(Runnable r) {
        // Every callback in this class reaches the app through this post, so listeners run on the
        // main thread even though the SDK work runs on the executor.
        AppConfig.mainHandler.post(r);
    }

    private static void success(final OperationCallback cb, final Object result) {
        // A null callback is skipped here, which lets fire-and-forget calls such as setMirrorMode
        // pass null.
        if (cb != null) {
            post(() -> cb.onSuccess(result));
        }
    }

    private static void failed(final OperationCallback cb) {
        if (cb != null) {
            // onComplete carries no code, so a refused command, an SDK error and an unsupported
            // operation look the same to the caller.
            post(cb::onComplete);
        }
    }

    private static void loginFailed(final OperationCallback cb, final Object device, final int code) {
        if (cb != null) {
            // The device object and the non-zero login result go out through onProgress, which
            // callers read as a login failure, not as progress.
            post(() -> cb.onProgress(device, code));
        }
    }

    /** Runs a command on a handle that is already logged in. */
    private static void onHandle(final int handle, final OperationCallback cb, final Command command, final Result result) {
        // Runs on the shared executor, so calls issued one after another may finish in any order;
        // only STREAM_CALLS keeps an order.
        AppConfig.executor.submit(() -> {
            int ret;
            try {
                // The handle is used as given: no login is tried, so a handle that has been logged
                // out makes the SDK call fail and the callback gets onComplete.
                ret = command.run(handle);
            } catch (Exception e) {
                // An exception counts as result 1; json relies on this when a reply cannot be
                // parsed.
                ret = 1;
            }
            if (ret == 0) {
                // The Result is read here, still on the worker thread, before posting; a lazy
                // Result therefore sees what the Command just wrote.
                success(cb, result == null ? null : result.get());
            } else {
                failed(cb);
            }
        });
    }

    /** Logs the camera in (if it is not yet) and runs a command on its handle. */
    private static void onCamera(final Camera camera, final OperationCallback cb, final Command command, final Result result) {
        // Login and command run in the same task, so the handle read by runOnCamera is the one the
        // login just produced.
        AppConfig.executor.submit(() -> runOnCamera(camera, cb, command, result));
    }

    /**
     * The stream calls (live and SD card playback) run one after another in the order they were
     * issued, so a close followed by an open (a camera or recording switch) leaves the stream open.
     */
    private static final java.util.concurrent.ExecutorService STREAM_CALLS = java.util.concurrent.Executors.newSingleThreadExecutor();

    /**
     * Shared by onCamera (executor) and the stream paths (STREAM_CALLS): the thread is chosen by
     * the caller, the logic is the same.
     */
    private static void runOnCamera(final Camera camera, final OperationCallback cb, final Command command, final Result result) {
        int login = camera.login();
        // camera.login() returns 0 when the camera is logged in (getCameraStatus relies on it
        // returning 0 for a live session); any other value stops here and the Command is never
        // run.
        if (login != 0) {
            loginFailed(cb, camera, login);
            return;
        }
        int ret;
        try {
            // getHandlerNO() is read after login, so a handle created by this login is the one
            // used.
            ret = command.run(camera.getHandlerNO());
        } catch (Exception e) {
            ret = 1;
        }
        if (ret == 0) {
            success(cb, result == null ? null : result.get());
        } else {
            failed(cb);
        }
    }

    /** Like onCamera, for the stream calls that must start on the main thread. */
    private static void onCameraFromUi(Camera camera, OperationCallback cb, Command command, Result result) throws DeviceOpenException {
        // The check runs on the calling thread before anything is queued; from any other thread
        // the method throws DeviceOpenException and nothing is sent.
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            throw new DeviceOpenException("stream calls must start on the UI thread");
        }
        // Queued on STREAM_CALLS rather than the executor, so a close queued before an open is
        // carried out before it.
        STREAM_CALLS.submit(() -> runOnCamera(camera, cb, command, result));
    }

    /** Sends a JSON command; the reply is kept in reply[0]. Returns the device's "ret". */
    private static int json(int handle, int msgId, HashMap<String, Object> param, JsonResult[] reply) throws Exception {
        // The SDK fills rsp.resp with the reply text; the call's own result only says whether the
        // transport worked.
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        // A null param becomes an empty map, so get commands send "{}"-like empty arguments
        // instead of passing null to the SDK.
        int re = EllaRaJNI.CallCGIRawAndEncode(handle, msgId, param == null ? new HashMap<String, Object>() : param, rsp, 0, TIMEOUT);
        // Both a transport error and an empty reply count as result 1, without parsing.
        if (re != 0 || TextUtils.isEmpty(rsp.resp)) {
            return 1;
        }
        JsonResult r = new JsonResult(rsp.resp);
        if (reply != null) {
            // The parsed reply is stored before "ret" is read, so callers can keep the reply even
            // when the device's ret is non-zero; onHandle still reports onComplete then.
            reply[0] = r;
        }
        // The device's own "ret" becomes the Command result; any exception from reading it reaches
        // the catch in onHandle or runOnCamera and counts as 1.
        return r.getInt("ret");
    }

    /** Sends an object as a JSON command, its fields as the keys. */
    private static int jsonOf(int handle, int msgId, Object config) throws Exception {
        // No reply holder: set commands only need the device's ret.
        return json(handle, msgId, fields(config), null);
    }

    /** An object's fields as a map (whole numbers stay whole). */
    private static HashMap<String, Object> fields(Object config) {
        // LONG_OR_DOUBLE keeps whole numbers whole in the map: a field enable = 1 comes back as
        // 1L, where Gson's default object mapping would give 1.0, which the device might not
        // accept as an integer.
        Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
        // A round trip through JSON text: the object's serialized fields become the map's keys,
        // and null fields are left out because Gson skips them by default.
        return gson.fromJson(gson.toJson(config), new TypeToken<HashMap<String, Object>>() { }.getType());
    }

    private static <T> T fromJson(JsonResult reply, Class<T> type) {
        // Parses the whole reply, "ret" included; Gson fills matching fields of the type and
        // ignores the other keys.
        return new Gson().fromJson(reply.toString(), type);
    }

    private static CameraDetectConfig detectConfig(Camera camera) {
        // Created lazily so the store calls in the detection Results never meet a null detect
        // config.
        if (camera.getDetectConfig() == null) {
            camera.setDetectConfig(new CameraDetectConfig());
        }
        return camera.getDetectConfig();
    }

    /**
     * A one-entry argument map; callers may add more keys to it, as connectWifi does.
     */
    private static HashMap<String, Object> param(String key, Object value) {
        HashMap<String, Object> p = new HashMap<>();
        p.put(key, value);
        return p;
    }

    /**
     * The device is not contacted; the callback gets onComplete just as for a refused command.
     */
    private static void notSupported(OperationCallback cb) {
        failed(cb);
    }

    // ---- login, discovery, session ----

    /** Logs the camera in; onSuccess(camera), or onProgress(camera, login result). */
    @Override
    public void getCameraStatus(final Camera camera, final OperationCallback callback) {
        // The Command does nothing, so this only runs the login: onSuccess(camera) when it gives
        // 0, onProgress(camera, code) otherwise.
        onCamera(camera, callback, h -> 0, () -> camera);
    }

    /** Logs the camera in again on a new handle, made with its current user name and password. */
    @Override
    public void reconnectCamera(final Camera camera, final OperationCallback callback) {
        // Logout and release come before login so the old handle is freed first; login then builds
        // a new handle from the camera's current credentials.
        AppConfig.executor.submit(() -> {
            camera.logout();
            camera.release();
            int login = camera.login();
            if (login != 0) {
                loginFailed(callback, camera, login);
            } else {
                // Result is the camera itself, now carrying its new handle.
                success(callback, camera);
            }
        });
    }

    /** Ends the camera's session: the handle is logged out and released. */
    @Override
    public void disconnectCamera(final Camera camera) {
        // A null camera is ignored, so callers may disconnect without checking.
        if (camera == null) {
            return;
        }
        // No callback: the caller is not told when the release has finished.
        AppConfig.executor.submit(() -> {
            camera.logout();
            camera.release();
        });
    }

    /** Releases the camera's session (a camera checked while adding is not kept logged in). */
    @Override
    public void getRegionConfig(final Camera camera, final OperationCallback callback) {
        AppConfig.executor.submit(() -> {
            camera.logout();
            camera.release();
            // onSuccess is posted whether or not logout and release worked; their results are not
            // read.
            success(callback, camera);
        });
    }

    /** The SDK state of the handle (2 when logged in). */
    @Override
    public void getLoginStatus(int handle, OperationCallback callback) {
        final int[] state = new int[1];
        onHandle(handle, callback, h -> {
            // The raw CheckHandle state is handed on unchanged; getDeviceStatus is the mapped
            // form.
            state[0] = EllaRaJNI.CheckHandle(h);
            return 0;
        }, () -> state[0]);
    }

    /** 0 when the session on the handle is allowed to use the device (logged in). */
    @Override
    public void getDeviceStatus(int handle, OperationCallback callback) {
        final int[] state = new int[1];
        onHandle(handle, callback, h -> {
            // Maps the handle state to a yes/no code: 2 becomes 0, every other state becomes 1,
            // and the Command itself reports success either way.
            state[0] = EllaRaJNI.CheckHandle(h) == 2 ? 0 : 1;
            return 0;
        }, () -> state[0]);
    }

    /** Searches the LAN; onSuccess(DiscoveryNodeList). */
    @Override
    public void registerCallback(final OperationCallback callback) {
        AppConfig.executor.submit(() -> {
            // At most 50 devices are read per search; a larger LAN is cut at the array size.
            DiscoveryNode[] nodes = new DiscoveryNode[50];
            int count = EllaRaJNI.Discovery2(nodes, nodes.length);
            // A negative count is the SDK's error; zero devices is still a success with an empty
            // list.
            if (count < 0) {
                failed(callback);
                return;
            }
            DiscoveryNodeList list = new DiscoveryNodeList();
            // The whole 50-slot array is handed on; nodeCount says how many slots the search
            // reported, and readers must not go past it.
            list.nodeList = nodes;
            list.nodeCount = count;
            success(callback, list);
        });
    }

    @Override
    public void getDiscoveryStatus(int handle, OperationCallback callback) {
        // Runs on the caller's thread, not the executor; the handle is not used and only the
        // delivery to the callback is posted.
        success(callback, EllaRaJNI.GetDiscoveryState());
    }

    /** The device on the LAN with this uid (or MAC), or null; searches synchronously. */
    @Override
    public DiscoveryNode findDiscoveryNode(String uid) {
        // A null or empty uid returns null without searching.
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        DiscoveryNode[] nodes = new DiscoveryNode[50];
        // Blocks the calling thread for the whole search, so it must not be called on the main
        // thread.
        int count = EllaRaJNI.Discovery2(nodes, nodes.length);
        // Bounded by both count and the array length, so a count above 50 cannot index past the
        // array.
        for (int i = 0; i < count && i < nodes.length; i++) {
            DiscoveryNode n = nodes[i];
            // Compared ignoring case against both the uid and the MAC, so either form finds the
            // device.
            if (n != null && (uid.equalsIgnoreCase(n.uid) || uid.equalsIgnoreCase(n.mac))) {
                return n;
            }
        }
        return null;
    }

    /** Changes the camera's password (user name kept); onSuccess(camera) with the new password. */
    @Override
    public void setWifiCredentials(final Camera camera, final String user, final String password, OperationCallback callback) {
        // The old password is read before the task is queued, so the change authenticates with the
        // password in use when the call was made.
        final String oldPassword = camera.getPassword();
        // Arguments are handle, current user name, new user name, old password, new password; the
        // device changes both in one call.
        onCamera(camera, callback, h -> EllaRaJNI.ChangeUserNameAndPwdTogether(h, camera.getUsername(), user, oldPassword, password), () -> {
            // The camera keeps the new credentials only after the device accepted them, so a
            // refused change leaves the stored login working.
            camera.setUsername(user);
            camera.setPassword(password);
            return camera;
        });
    }

    @Override
    public void setAccountCredentials(final Camera camera, final String account, final String pwd, OperationCallback callback) {
        // Same device call and result as setWifiCredentials.
        setWifiCredentials(camera, account, pwd, callback);
    }

    @Override
    public void setPassword(int handle, String password, OperationCallback callback) {
        notSupported(callback);
    }

    @Override
    public void setUserPassword(int handle, String username, OperationCallback callback) {
        notSupported(callback);
    }

    @Override
    public void rebootCamera(int handle, OperationCallback callback) {
        // The handle is the only argument, so the method reference fits Command directly; no
        // Result, so onSuccess(null).
        onHandle(handle, callback, EllaRaJNI::RebootSystem, null);
    }

    // ---- live stream, audio, talk, recording, snapshot ----

    /**
     * Logs in and opens the live video; onSuccess(1), or onSuccess(0) when the camera has no
     * password yet (the user must set one).
     */
    @Override
    public void getAlarmSchedule(final Camera camera, OperationCallback callback) throws DeviceOpenException {
        // The Result checks the password after the video opened: an empty password gives 0, which
        // callers take as "ask the user to set one"; otherwise 1.
        onCameraFromUi(camera, callback, h -> EllaRaJNI.OpenVideo(h, new OpenVideoArgsType0(), TIMEOUT),
                () -> TextUtils.isEmpty(camera.getPassword()) ? 0 : 1);
    }

    /** Opens the live video of the camera. */
    public void prepareCamera(final Camera camera, OperationCallback callback) throws DeviceOpenException {
        // Same open as getAlarmSchedule, but the result is the camera, with no password check.
        onCameraFromUi(camera, callback, h -> EllaRaJNI.OpenVideo(h, new OpenVideoArgsType0(), TIMEOUT), () -> camera);
    }

    /** Closes the live video. */
    @Override
    public void getEmailConfig(final Camera camera, OperationCallback callback) throws DeviceOpenException {
        // Like every onCameraFromUi call, this must be issued on the main thread or it throws
        // before anything is queued.
        onCameraFromUi(camera, callback, h -> EllaRaJNI.CloseVideo(h, 0), () -> camera);
    }

    /** Opens the live audio with the given stream type. */
    @Override
    public void setPtzSpeed(final Camera camera, final int streamType, OperationCallback callback) throws DeviceOpenException {
        // The second argument is fixed at 0; only the stream type comes from the caller.
        onCameraFromUi(camera, callback, h -> EllaRaJNI.OpenAudio(h, 0, streamType), () -> camera);
    }

    /** Closes the live audio. */
    @Override
    public void getCloudStatus(final Camera camera, OperationCallback callback) throws DeviceOpenException {
        onCameraFromUi(camera, callback, h -> EllaRaJNI.CloseAudio(h, 0), () -> camera);
    }

    /** Opens the talk (the app's audio to the camera). */
    @Override
    public void getSystemInfo(final Camera camera, OperationCallback callback) throws DeviceOpenException {
        // Opening the talk only starts the session; the app's audio is sent by other code.
        onCameraFromUi(camera, callback, h -> EllaRaJNI.OpenTalk(h, 0), () -> camera);
    }

    /** Closes the talk. */
    @Override
    public void getFtpConfig(final Camera camera, OperationCallback callback) throws DeviceOpenException {
        onCameraFromUi(camera, callback, h -> EllaRaJNI.CloseTalk(h, 0), () -> camera);
    }

    @Override
    public void setAutoReboot(Camera camera, boolean enabled, OperationCallback callback) throws DeviceOpenException {
        notSupported(callback);
    }

    /** Closes the SD card playback (on the stream queue, so it comes before the next open). */
    @Override
    public void getTalkConfig(int handle, OperationCallback callback) {
        STREAM_CALLS.submit(() -> {
            // Runs directly on STREAM_CALLS with the given handle: no login and no main-thread
            // check, and it still comes after any stream call queued earlier.
            if (EllaRaJNI.ClosePBVideo(handle, 0, new ClosePlaybackArgsType0()) == 0) {
                success(callback, null);
            } else {
                failed(callback);
            }
        });
    }

    @Override
    public void openPlayback(Camera camera, final OpenPlaybackArgs args, OperationCallback callback) {
        // Queued on STREAM_CALLS with a login, so a playback open waits behind an earlier close;
        // unlike onCameraFromUi it may be called from any thread.
        STREAM_CALLS.submit(() -> runOnCamera(camera, callback, h -> EllaRaJNI.OpenPBVideo(h, args, 0), () -> camera));
    }

    @Override
    public void startPlaybackStream(Camera camera, OpenPlaybackArgs args, OperationCallback callback) {
        // Same open as openPlayback; only the argument name differs.
        openPlayback(camera, args, callback);
    }

    @Override
    public void openPlaybackSession(Camera camera, OpenPlaybackArgsType0 option, OperationCallback callback) {
        openPlayback(camera, option, callback);
    }

    /** Lists the SD card recordings; onSuccess(PlaybackRecordListArgsType3). */
    @Override
    public Future queryPlaybackList(final int handle, final GetPlaybackListArgsType1 option, final OperationCallback callback) {
        // The Future lets the caller cancel or wait for the listing; the callable returns the list
        // as well as reporting it through the callback.
        return AppConfig.executor.submit(() -> {
            PlaybackRecordListArgsType3 list = new PlaybackRecordListArgsType3();
            // Fills list in place; it is handed on only when the call returned 0.
            int ret = EllaRaJNI.getPlaybakVideoList(handle, option, list, 0);
            if (ret == 0) {
                success(callback, list);
            } else {
                failed(callback);
            }
            return list;
        });
    }

    @Override
    public void getPlaybackStatus(Camera camera, OperationCallback callback) {
        notSupported(callback);
    }

    /** Takes a snapshot into the file. */
    @Override
    public void setCameraName(int handle, final String path, OperationCallback callback) {
        // The path is echoed as the result, so the caller can show the file it asked for.
        onHandle(handle, callback, h -> EllaRaJNI.NetSnapPicture(h, 0, path), () -> path);
    }

    @Override
    public void getSnapshot(Camera camera, OperationCallback callback) {
        notSupported(callback);
    }

    /** Starts recording the live video into the file. */
    @Override
    public void setDeviceAlias(int handle, final String path, OperationCallback callback) {
        // Recording runs until stopRecording is called on the same handle.
        onHandle(handle, callback, h -> EllaRaJNI.StartRecord(h, 0, path), () -> path);
    }

    @Override
    public void startRecording(int handle, OperationCallback callback) {
        notSupported(callback);
    }

    /** Stops recording the live video. */
    @Override
    public void stopRecording(int handle, OperationCallback callback) {
        onHandle(handle, callback, EllaRaJNI::StopRecord, null);
    }

    /** Converts a downloaded TS file into MP4; onSuccess(the TS file, which may be deleted). */
    public void sendRequest(final String tsFile, final String mp4File, int type, final OperationCallback callback) {
        AppConfig.executor.submit(() -> {
            // A missing or empty input path fails before the SDK is called.
            if (TextUtils.isEmpty(tsFile) || !new java.io.File(tsFile).exists()) {
                failed(callback);
                return;
            }
            if (EllaRaJNI.TS2MP4(tsFile, mp4File, TIMEOUT) != 0) {
                failed(callback);
                return;
            }
            // The TS path, not the MP4 path, is handed on, so the caller can delete the source
            // once the MP4 exists.
            success(callback, tsFile);
        });
    }

    // ---- image and stream settings ----

    /** Zooms: the value is the zoom command (in / out / stop). */
    @Override
    public void setMirrorMode(int handle, final int value) {
        // Null callback: the command is sent and its result is dropped, so a failed zoom is not
        // reported.
        onHandle(handle, null, h -> EllaRaJNI.PTZZoom(h, value), null);
    }

    /** Pans: the value is the PTZ move command. */
    @Override
    public void setDisplayMode(int handle, final int mode) {
        // Same fire-and-forget pattern as setMirrorMode: no callback, no result.
        onHandle(handle, null, h -> EllaRaJNI.PtzCmd(h, mode), null);
    }

    @Override
    public void getDisplayMode(Camera camera, OperationCallback callback) {
        notSupported(callback);
    }

    /** Flips the picture (1) or not (0). */
    @Override
    public void setFlipMode(int handle, final int value, OperationCallback callback) {
        // The value is echoed back so the view can show the state it asked for.
        onHandle(handle, callback, h -> EllaRaJNI.FlipVideo(h, value, TIMEOUT), () -> value);
    }

    @Override
    public void getFlipMode(Camera camera, OperationCallback callback) {
        // Reads the handle from the camera without logging in; on a camera that is not logged in
        // the read fails and onComplete follows.
        getLogList(camera.getHandlerNO(), callback);
    }

    /** The mirror and flip state; onSuccess(JsonResult with "mirror" and "flip"). */
    @Override
    public void getLogList(int handle, OperationCallback callback) {
        final JsonResult[] reply = new JsonResult[1];
        // The JSON reply, not a parsed object, is handed on; readers take "mirror" and "flip" from
        // it.
        onHandle(handle, callback, h -> json(h, MSG_GET_MIRROR_FLIP, null, reply), () -> reply[0]);
    }

    @Override
    public void getMirrorMode(int handle, OperationCallback callback) {
        getLogList(handle, callback);
    }

    /** Sets the stream mode (the picture mode the live view shows). */
    @Override
    public void setAudioVolume(int handle, final int mode, OperationCallback callback) {
        // The value is sent through setVideoDefinition and echoed back as the result.
        onHandle(handle, callback, h -> EllaRaJNI.setVideoDefinition(h, mode), () -> mode);
    }

    /** Switches the main stream to the given definition. */
    @Override
    public void setPortConfig(int handle, final int definition, OperationCallback callback) {
        onHandle(handle, callback, h -> {
            // Only streamType is set on a fresh VideoStreamParam, so every other field goes with
            // its default value.
            VideoStreamParam param = new VideoStreamParam();
            param.streamType = definition;
            return EllaRaJNI.SetVideoStreamParam(h, param, TIMEOUT);
        }, () -> definition);
    }

    /**
     * Turns the picture by 180 degrees (1: mirrored and flipped) or back (0); the live view's
     * rotation button sends it.
     */
    @Override
    public void setIrMode(int handle, final int mode, OperationCallback callback) {
        onHandle(handle, callback, h -> {
            // Mirror first: when it fails its code is returned and the flip is not sent; mode 1
            // sent to both turns the picture by 180 degrees.
            int ret = EllaRaJNI.MirrorVideo(h, mode, TIMEOUT);
            return ret != 0 ? ret : EllaRaJNI.FlipVideo(h, mode, TIMEOUT);
        }, () -> mode);
    }

    @Override
    public void setInfraLedMode(int handle, final EInfraLedMode mode, final int light, OperationCallback callback) {
        // The enum's ordinal is what the device receives, so reordering EInfraLedMode's constants
        // changes the mode sent.
        onHandle(handle, callback, h -> EllaRaJNI.SetInfraLedConfig(h, mode.ordinal(), light), () -> mode);
    }

    @Override
    public void setInfraredSchedule(Camera camera, final ScheduleInfraledConfig config, OperationCallback callback) {
        onCamera(camera, callback, h -> EllaRaJNI.SetScheduleInfraLedConfig(h, config), () -> config);
    }

    @Override
    public void getNightVision(int handle, OperationCallback callback) {
        final ScheduleInfraledConfig config = new ScheduleInfraledConfig();
        // The config is created before the task and filled by the SDK; it is handed on only after
        // a 0 result.
        onHandle(handle, callback, h -> EllaRaJNI.GetScheduleInfraLedConfig(h, config), () -> config);
    }

    @Override
    public void getInfraredStatus(int handle, OperationCallback callback) {
        getNightVision(handle, callback);
    }

    /** Live view parameters: onSuccess(the chosen resolution) for the view to show. */
    @Override
    public void setTalkVolume(int isDefault, final int resolution, int playSpeed, OperationCallback callback) {
        // No device call: the resolution is posted straight back to the caller.
        success(callback, resolution);
    }

    @Override
    public void setVideoQuality(int handle, OperationCallback callback, int flag) {
        notSupported(callback);
    }

    @Override
    public void getVideoQuality(Camera camera, OperationCallback callback) {
        notSupported(callback);
    }

    @Override
    public void getStreamInfo(Camera camera, OperationCallback callback) {
        notSupported(callback);
    }

    @Override
    public void getVideoStream(Camera camera, OperationCallback callback) {
        notSupported(callback);
    }

    @Override
    public void setStreamType(Camera camera, final int streamType, OperationCallback callback) {
        // The same SDK call as setAudioVolume, but through onCamera, so the camera is logged in
        // first.
        onCamera(camera, callback, h -> EllaRaJNI.setVideoDefinition(h, streamType), () -> streamType);
    }

    @Override
    public void setVideoFormat(Camera camera, int formatValue, OperationCallback callback) {
        notSupported(callback);
    }

    @Override
    public void getVideoMode(int handle, OperationCallback callback) {
        notSupported(callback);
    }

    @Override
    public void setStreamUrl(int handle, String url, String accessKey, String secretKey, int flag, OperationCallback callback) {
        notSupported(callback);
    }

    /** The Wi-Fi signal quality; onSuccess(JsonResult with "quality"). */
    @Override
    public void getOsdSetting(int handle, OperationCallback callback) {
        final JsonResult[] reply = new JsonResult[1];
        // Same JSON pattern as getLogList; readers take "quality" from the reply.
        onHandle(handle, callback, h -> json(h, MSG_GET_WIFI_QUALITY, null, reply), () -> reply[0]);
    }

    @Override
    public void setOsdSetting(Camera camera, final OSDSetting osdSetting, OperationCallback callback) {
        // The setting is echoed back after the device accepted it.
        onCamera(camera, callback, h -> EllaRaJNI.SetOSDSetting(h, osdSetting, TIMEOUT), () -> osdSetting);
    }

    @Override
    public void getOsdStatus(Camera camera, OperationCallback callback) {
        final OSDSetting setting = new OSDSetting();
        onCamera(camera, callback, h -> EllaRaJNI.GetOSDSetting(h, TIMEOUT, setting), () -> setting);
    }

    /** Sends a CGI command ("cmd=..."); onSuccess(the device's reply text). */
    @Override
    public void setDeviceMail(Camera camera, final String cgi, OperationCallback callback) {
        final String[] reply = new String[1];
        onCamera(camera, callback, h -> {
            // doCGI gives the reply text; null counts as failure 1 and any text, even an error
            // page, counts as success.
            reply[0] = EllaRaJNI.doCGI(h, cgi);
            return reply[0] == null ? 1 : 0;
        }, () -> reply[0]);
    }

    // ---- detection configs (each also kept on the camera) ----

    /** The motion detection config; onSuccess(MotionDetectConfig). */
    @Override
    public void getHttpsStatus(final Camera camera, OperationCallback callback) {
        final MotionDetectConfig config = new MotionDetectConfig();
        // The config is stored on the camera only after a 0 result, so a failed read keeps the
        // earlier stored config.
        onCamera(camera, callback, h -> EllaRaJNI.GetMotionDetectConfig(h, config), () -> {
            detectConfig(camera).setMotionDetectConfig(config);
            return config;
        });
    }

    @Override
    public void getMotionConfig(final Camera camera, OperationCallback callback) {
        final IOAlarmConfig config = new IOAlarmConfig();
        onCamera(camera, callback, h -> EllaRaJNI.GetIOAlarmConfig(h, config), () -> {
            // Stores the I/O alarm config on the camera next to the other detection configs.
            detectConfig(camera).setIoAlarmConfig(config);
            return config;
        });
    }

    /** Sends the motion detection config kept on the camera. */
    @Override
    public void getNtpConfig(final Camera camera, OperationCallback callback) {
        // Read on the caller's thread before queueing; when nothing has been read into the camera
        // yet, onComplete is posted and the device is not contacted.
        final MotionDetectConfig config = detectConfig(camera).getMotionDetectConfig();
        if (config == null) {
            failed(callback);
            return;
        }
        onCamera(camera, callback, h -> EllaRaJNI.SetMotionDetectConfig(h, config), () -> config);
    }

    /** The human detection config; onSuccess(HumanDetectConfig). */
    @Override
    public void getSdCardStatus(final Camera camera, OperationCallback callback) {
        final JsonResult[] reply = new JsonResult[1];
        onCamera(camera, callback, h -> json(h, MSG_GET_HUMAN_DETECT, null, reply), () -> {
            // The whole reply (with "ret") is parsed; keys the class lacks are ignored.
            HumanDetectConfig config = fromJson(reply[0], HumanDetectConfig.class);
            detectConfig(camera).setHumanDetectConfig(config);
            return config;
        });
    }

    @Override
    public void setHumanDetect(final Camera camera, final HumanDetectConfig detectConfig, OperationCallback callback) {
        // The config goes out field by field through jsonOf and is stored on the camera only after
        // the device accepted it.
        onCamera(camera, callback, h -> jsonOf(h, MSG_SET_HUMAN_DETECT, detectConfig), () -> {
            detectConfig(camera).setHumanDetectConfig(detectConfig);
            return detectConfig;
        });
    }

    /** The humidity alarm config; onSuccess(HumidityAlarmConfig). */
    @Override
    public void getAudioAlarm(final Camera camera, OperationCallback callback) {
        final HumidityAlarmConfig config = new HumidityAlarmConfig();
        // Read through the SDK method, then kept as the camera's humidity detection config.
        onCamera(camera, callback, h -> EllaRaJNI.GetHumidityAlarmConfig(h, config), () -> {
            detectConfig(camera).setHumidityDetectConfig(config);
            return config;
        });
    }

    /** The temperature alarm config; onSuccess(TempAlarmConfig). */
    @Override
    public void getCameraInfo(final Camera camera, OperationCallback callback) {
        final TempAlarmConfig config = new TempAlarmConfig();
        onCamera(camera, callback, h -> EllaRaJNI.GetTemperatureAlarmConfig(h, config), () -> {
            detectConfig(camera).setTempDetectConfig(config);
            return config;
        });
    }

    /** The sound detection config; onSuccess(AudioDetectConfig). */
    @Override
    public void getCameraTime(final Camera camera, OperationCallback callback) {
        final JsonResult[] reply = new JsonResult[1];
        onCamera(camera, callback, h -> json(h, MSG_GET_AUDIO_DETECT, null, reply), () -> {
            AudioDetectConfig config = fromJson(reply[0], AudioDetectConfig.class);
            detectConfig(camera).setAudioDetectConfig(config);
            return config;
        });
    }

    @Override
    public void setAudioAlarm(final Camera camera, final boolean enabled, OperationCallback callback, boolean saveFlag) {
        onCamera(camera, callback, h -> {
            // The kept config (or a new one when none is kept) gets only its enable flag changed
            // and is sent whole, so its other fields come from the last read.
            AudioDetectConfig config = detectConfig(camera).getAudioDetectConfig();
            if (config == null) {
                config = new AudioDetectConfig();
            }
            config.enable = enabled ? 1 : 0;
            // Stored before sending, so the kept config carries the new flag whatever the device
            // replies.
            detectConfig(camera).setAudioDetectConfig(config);
            return jsonOf(h, MSG_SET_AUDIO_DETECT, config);
        }, () -> detectConfig(camera).getAudioDetectConfig());
    }

    @Override
    public void setSoundDetectEnabled(int handle, final boolean enabled, OperationCallback callback) {
        // Sends only the "enable" key; the result is the boolean the caller passed in.
        onHandle(handle, callback, h -> json(h, MSG_SET_AUDIO_DETECT, param("enable", enabled ? 1 : 0), null), () -> enabled);
    }

    /** The pedestrian detection config; onSuccess(PedestrianDetectConfig). */
    @Override
    public void getDevicePort(int handle, OperationCallback callback) {
        final JsonResult[] reply = new JsonResult[1];
        // Parsed but not stored: this handle-based read has no camera to keep it on.
        onHandle(handle, callback, h -> json(h, MSG_GET_PEDESTRIAN_DETECT, null, reply),
                () -> fromJson(reply[0], PedestrianDetectConfig.class));
    }

    @Override
    public void setPedestrianDetect(int handle, final PedestrianDetectConfig config, OperationCallback callback) {
        onHandle(handle, callback, h -> jsonOf(h, MSG_SET_PEDESTRIAN_DETECT, config), () -> config);
    }

    @Override
    public void setMotionArea(int handle, int area, int left, OperationCallback callback) {
        notSupported(callback);
    }

    @Override
    public void setMotionRegion(Camera camera, int top, int left, int right, int bottom, OperationCallback callback) {
        notSupported(callback);
    }

    @Override
    public void setPtzRegion(Camera camera, int top, int left, int right, int bottom, OperationCallback callback) {
        notSupported(callback);
    }

    @Override
    public void setAlarmLevel(Camera camera, int level, OperationCallback callback) {
        notSupported(callback);
    }

    @Override
    public void setSoundThreshold(int handle, int threshold, OperationCallback callback) {
        notSupported(callback);
    }

    @Override
    public void getAlarmConfig(int handle, OperationCallback callback) {
        notSupported(callback);
    }

    @Override
    public void getMotionStatus(Camera camera, OperationCallback callback) {
        // Same motion detection read as getHttpsStatus, with the config also kept on the camera.
        getHttpsStatus(camera, callback);
    }

    // ---- recording settings ----

    /** The scheduled recording config, kept on the camera. */
    @Override
    public void getSoundConfig(final Camera camera, OperationCallback callback) {
        final JsonResult[] reply = new JsonResult[1];
        // The parsed schedule is stored on the camera so getWifiList can send it back after edits.
        onCamera(camera, callback, h -> json(h, MSG_GET_RECORD_SCHEDULE, null, reply), () -> {
            ScheduleRecordConfig config = fromJson(reply[0], ScheduleRecordConfig.class);
            camera.setScheduleRecordConfig(config);
            return config;
        });
    }

    /** Sends the scheduled recording config kept on the camera. */
    @Override
    public void getWifiList(final Camera camera, OperationCallback callback) {
        // Needs a schedule read earlier into the camera; without one onComplete is posted and
        // nothing is sent.
        final ScheduleRecordConfig config = camera.getScheduleRecordConfig();
        if (config == null) {
            failed(callback);
            return;
        }
        onCamera(camera, callback, h -> jsonOf(h, MSG_SET_RECORD_SCHEDULE, config), () -> config);
    }

    /** Whether an alarm recording keeps sound; onSuccess(JsonResult with "enable"). */
    @Override
    public void getAudioStatus(Camera camera, OperationCallback callback) {
        final json.core.JsonResult[] reply = new json.core.JsonResult[1];
        onCamera(camera, callback, h -> {
            // Unlike json, this path goes through NativeJsonCall, which takes the arguments as a
            // string; an empty string is sent.
            reply[0] = sdk.ivy.command.NativeJsonCall.execute(h, MSG_GET_ALARM_RECORD_AUDIO, "");
            // A null reply or a reply without "ret" counts as failure 1; otherwise the device's
            // ret decides.
            return reply[0] == null || reply[0].isNull("ret") ? 1 : reply[0].getInt("ret");
        }, () -> reply[0]);
    }

    /** Sets whether an alarm recording keeps sound (1) or not (0). */
    @Override
    public void setRecordDuration(Camera camera, final int enable, OperationCallback callback) {
        // The same enable value is sent and echoed back, 1 to keep sound, 0 to drop it.
        onCamera(camera, callback, h -> json(h, MSG_SET_ALARM_RECORD_AUDIO, param("enable", enable), null), () -> enable);
    }

    @Override
    public void setRecordMode(Camera camera, int recordMode, OperationCallback callback) {
        notSupported(callback);
    }

    @Override
    public void applyRecordSetting(Camera camera, SettingConfig settingConfig, OperationCallback callback) {
        notSupported(callback);
    }

    @Override
    public void getRecordSchedule(Camera camera, OperationCallback callback) {
        // Same read as getSoundConfig, so the schedule is also kept on the camera.
        getSoundConfig(camera, callback);
    }

    @Override
    public void getRecordingStatus(Camera camera, OperationCallback callback) {
        notSupported(callback);
    }

    // ---- sleep mode ----

    /** The sleep mode config; onSuccess(JsonResult of a ScheduleSleepConfig). */
    @Override
    public void getPtzPresets(Camera camera, OperationCallback callback) {
        final JsonResult[] reply = new JsonResult[1];
        // The raw JSON reply is handed on; callers parse the ScheduleSleepConfig themselves.
        onCamera(camera, callback, h -> json(h, MSG_GET_SLEEP_SCHEDULE, null, reply), () -> reply[0]);
    }

    /** Sets the sleep mode; onSuccess(the device's JsonResult reply). */
    @Override
    public void setSleepSchedule(final Camera camera, final ScheduleSleepConfig config, OperationCallback callback) {
        final JsonResult[] reply = new JsonResult[1];
        onCamera(camera, callback, h -> {
            // The config's fields go as the command's arguments, and the reply is kept for the
            // caller.
            return json(h, MSG_SET_SLEEP_SCHEDULE, fields(config), reply);
        }, () -> {
            // Stored on the camera only after the device accepted it, and the reply rather than
            // the config is handed on.
            camera.setScheduleSleepConfig(config);
            return reply[0];
        });
    }

    /** The sleep state; onSuccess(0 asleep, 1 awake). */
    @Override
    public void getVideoStatus(int handle, OperationCallback callback) {
        final JsonResult[] reply = new JsonResult[1];
        onHandle(handle, callback, h -> json(h, MSG_GET_SLEEP_SCHEDULE, null, reply), () -> {
            try {
                // A missing "state" reads as 1 (awake), and a parse error gives 1 too, so the view
                // falls back to awake.
                return reply[0].isNull("state") ? 1 : reply[0].getInt("state");
            } catch (Exception e) {
                return 1;
            }
        });
    }

    /** Puts the camera to sleep now. */
    public void setAlexaSleep(int handle, OperationCallback callback) {
        // Mode 1 with state 0; the result is the state, 0, matching getVideoStatus's "asleep".
        setSleep(handle, 1, 0, callback);
    }

    /** Wakes the camera now. */
    public void setAlexaWake(int handle, OperationCallback callback) {
        // Mode 2 with state 1; the result is the state, 1, matching getVideoStatus's "awake".
        setSleep(handle, 2, 1, callback);
    }

    private void setSleep(int handle, final int mode, final int state, OperationCallback callback) {
        onHandle(handle, callback, h -> {
            HashMap<String, Object> p = new HashMap<>();
            p.put("mode", mode);
            p.put("state", state);
            // Only the two keys are sent, not a full schedule; the device's ret decides success.
            return json(h, MSG_SET_SLEEP_SCHEDULE, p, null);
        }, () -> state);
    }

    @Override
    public void getScheduleList(Camera camera, OperationCallback callback) {
        getPtzPresets(camera, callback);
    }

    // ---- device info ----

    /** The device info, kept on the camera; onSuccess(DevInfo). */
    @Override
    public void getStorageStatus(final Camera camera, OperationCallback callback) {
        final DevInfo info = new DevInfo();
        // The info is kept on the camera as well as handed on, so getDeviceDetail and
        // getVersionInfo refresh it too.
        onCamera(camera, callback, h -> EllaRaJNI.GetDevInfo(h, TIMEOUT, info), () -> {
            camera.setDeviceInfo(info);
            return info;
        });
    }

    @Override
    public void getDeviceDetail(Camera camera, OperationCallback callback) {
        getStorageStatus(camera, callback);
    }

    @Override
    public void getVersionInfo(Camera camera, OperationCallback callback) {
        getStorageStatus(camera, callback);
    }

    /** The product info and abilities, kept on the camera; onSuccess(ProductAllInfo). */
    @Override
    public void getDeviceOptions(final Camera camera, OperationCallback callback) {
        final ProductAllInfo info = new ProductAllInfo();
        // The last two arguments are passed as given to the SDK; the filled info is kept on the
        // camera after a 0 result.
        onCamera(camera, callback, h -> EllaRaJNI.GetProductAllInfo(h, TIMEOUT, info, false, "EllaRaCommandImpl"), () -> {
            camera.setProductAllInfo(info);
            return info;
        });
    }

    @Override
    public void getCameraConfig(Camera camera, OperationCallback callback) {
        getDeviceOptions(camera, callback);
    }

    @Override
    public void getDeviceVersion(int handle, OperationCallback callback) {
        final DevInfo info = new DevInfo();
        // A plain read: nothing is stored, since only a handle is known here.
        onHandle(handle, callback, h -> EllaRaJNI.GetDevInfo(h, TIMEOUT, info), () -> info);
    }

    @Override
    public void getDeviceName(int handle, OperationCallback callback) {
        final DevInfo info = new DevInfo();
        // Reads the whole device info and hands on only devName.
        onHandle(handle, callback, h -> EllaRaJNI.GetDevInfo(h, TIMEOUT, info), () -> info.devName);
    }

    @Override
    public void getCameraName(Camera camera, OperationCallback callback) {
        getDeviceName(camera.getHandlerNO(), callback);
    }

    /** Renames the device (a plain name). */
    @Override
    public void setDeviceName(int handle, final String name, OperationCallback callback) {
        // Sends the plain name under "devName"; setDeviceHostname sends the same command id with
        // the name Base64-encoded.
        onHandle(handle, callback, h -> json(h, 22021, param("devName", name), null), () -> name);
    }

    /** Renames the device; the name is sent Base64-encoded, as the device reports it. */
    @Override
    public void setDeviceHostname(Camera camera, final String name, OperationCallback callback) {
        // NO_WRAP keeps the Base64 text on one line; getBytes uses the platform charset, which is
        // UTF-8 on Android.
        onCamera(camera, callback, h -> json(h, 22021, param("devName",
                android.util.Base64.encodeToString(name.getBytes(), android.util.Base64.NO_WRAP)), null), () -> name);
    }

    @Override
    public void getLanguage(Camera camera, OperationCallback callback) {
        final DevInfo info = new DevInfo();
        // Reads the whole device info and hands on only its language field.
        onCamera(camera, callback, h -> EllaRaJNI.GetDevInfo(h, TIMEOUT, info), () -> info.language);
    }

    /**
     * The network the device uses, for the live view's network icon (its periodic "device state"
     * poll); onSuccess(1 for Wi-Fi, 0 for a wired network).
     */
    @Override
    public void getSoundStatus(int handle, OperationCallback callback) {
        final DevState state = new DevState();
        // The isWiiConnected field is handed on as the result: 1 for Wi-Fi, 0 for wired.
        onHandle(handle, callback, h -> EllaRaJNI.GetDevState(h, state), () -> state.isWiiConnected);
    }

    @Override
    public void getSdCardInfo(int handle, OperationCallback callback) {
        final DevState state = new DevState();
        // The whole state object is handed on; getNetworkStatus and getNetworkInfo reach this same
        // read.
        onHandle(handle, callback, h -> EllaRaJNI.GetDevState(h, state), () -> state);
    }

    @Override
    public void getNetworkStatus(int handle, OperationCallback callback) {
        getSdCardInfo(handle, callback);
    }

    @Override
    public void getNetworkInfo(Camera camera, OperationCallback callback) {
        getSdCardInfo(camera.getHandlerNO(), callback);
    }

    @Override
    public void getWifiStatus(Camera camera, OperationCallback callback) {
        final WifiConfig config = new WifiConfig();
        onCamera(camera, callback, h -> EllaRaJNI.GetWifiConfig(h, TIMEOUT, config), () -> config);
    }

    @Override
    public void setWifiDetail(Camera camera, WifiDetail wifiDetail, String param, OperationCallback callback) {
        notSupported(callback);
    }

    /** Joins a Wi-Fi network (its SSID in Base64, as the device reports it) with the password; onSuccess(the network). */
    @Override
    public void connectWifi(Camera camera, final WifiDetail wifiDetail, final String param, OperationCallback callback) {
        // The map is built on the caller's thread; the SSID goes Base64-encoded without line
        // breaks.
        final HashMap<String, Object> wifi = param("ssid", android.util.Base64.encodeToString(wifiDetail.ssid.getBytes(), android.util.Base64.NO_WRAP));
        wifi.put("encType", wifiDetail.encryptType);
        // The password goes as given under "psk"; the result is the network detail the caller
        // passed.
        wifi.put("psk", param);
        onCamera(camera, callback, h -> json(h, MSG_SET_WIFI, wifi, null), () -> wifiDetail);
    }

    @Override
    public void getTimeConfig(int handle, OperationCallback callback) {
        final DevSystemTime time = new DevSystemTime();
        // getDeviceTime and getTimeZone both read this same system time through the camera's
        // handle.
        onHandle(handle, callback, h -> EllaRaJNI.GetSystemTime(h, TIMEOUT, time), () -> time);
    }

    @Override
    public void getDeviceTime(Camera camera, OperationCallback callback) {
        getTimeConfig(camera.getHandlerNO(), callback);
    }

    @Override
    public void getTimeZone(Camera camera, OperationCallback callback) {
        getTimeConfig(camera.getHandlerNO(), callback);
    }

    @Override
    public void setTimeZone(Camera camera, String param, OperationCallback callback) {
        notSupported(callback);
    }

    @Override
    public void getLedState(int handle, OperationCallback callback) {
        final Response state = new Response();
        // The SDK writes the state into the Response; only its result field is handed on.
        onHandle(handle, callback, h -> EllaRaJNI.GetLedEnableState(h, state), () -> state.result);
    }

    @Override
    public void setLedMode(int handle, final int value) {
        // Fire and forget: no callback, so the caller cannot tell whether the LED changed.
        onHandle(handle, null, h -> EllaRaJNI.SetLedEnableState(h, value), null);
    }

    @Override
    public void setPowerLed(Camera camera, final boolean enabled, OperationCallback callback) {
        // Same SDK call as setLedMode, but with a login first and the boolean mapped to 1 or 0.
        onCamera(camera, callback, h -> EllaRaJNI.SetLedEnableState(h, enabled ? 1 : 0), () -> enabled);
    }

    @Override
    public void getDdnsConfig(Camera camera, OperationCallback callback) {
        final com.ellara.sdk.ipc.DDNSConfig config = new com.ellara.sdk.ipc.DDNSConfig();
        onCamera(camera, callback, h -> EllaRaJNI.GetDDNSConfig(h, config), () -> config);
    }

    /** Whether the device has moved to the new cloud; onSuccess(1 when it has). */
    @Override
    public void getDdnsStatus(int handle, OperationCallback callback) {
        final JsonResult[] reply = new JsonResult[1];
        onHandle(handle, callback, h -> json(h, MSG_GET_MIGRATE_STATE, null, reply), () -> {
            try {
                // A missing "status" reads as 0 (not moved), and a parse error gives 0 too.
                return reply[0].isNull("status") ? 0 : reply[0].getInt("status");
            } catch (Exception e) {
                return 0;
            }
        });
    }

    /** Tells the device that its account has moved to the new cloud. */
    public void refreshCameraState(int handle, OperationCallback callback) {
        // Sends status 1 and hands on onSuccess(null); the caller learns only that the device
        // accepted it.
        onHandle(handle, callback, h -> json(h, MSG_SET_MIGRATE_STATE, param("status", 1), null), null);
    }

    @Override
    public void getUpnpStatus(Camera camera, OperationCallback callback) {
        final Response state = new Response();
        // Only the Response's result field is handed on.
        onCamera(camera, callback, h -> EllaRaJNI.GetUPnPConfig(h, state), () -> state.result);
    }

    @Override
    public void setUpnpEnabled(Camera camera, boolean enabled, OperationCallback callback) {
        notSupported(callback);
    }

    @Override
    public void setDiscoveryPort(int handle, IvyIoInteger integer, OperationCallback callback) {
        notSupported(callback);
    }

    @Override
    public void getPortConfig(int handle, OperationCallback callback) {
        final com.ellara.sdk.ipc.PortInfo info = new com.ellara.sdk.ipc.PortInfo();
        // Reads the whole port info and hands on only webPort.
        onHandle(handle, callback, h -> EllaRaJNI.GetPortInfo(h, info), () -> info.webPort);
    }

    @Override
    public void setHttpsPort(int handle, int port, OperationCallback callback) {
        notSupported(callback);
    }

    @Override
    public void setDnsServer(int handle, String dns, OperationCallback callback) {
        notSupported(callback);
    }

    @Override
    public void setGatewayAddress(int handle, String gateway, OperationCallback callback) {
        notSupported(callback);
    }

    @Override
    public void setSmtpPort(int handle, String param, OperationCallback callback) {
        notSupported(callback);
    }

    @Override
    public void setFtpPort(int handle, String param, OperationCallback callback) {
        notSupported(callback);
    }

    @Override
    public void setFtpEnabled(Camera camera, boolean enabled, OperationCallback callback) {
        notSupported(callback);
    }

    @Override
    public void getUserList(Camera camera, OperationCallback callback) {
        notSupported(callback);
    }

    @Override
    public void getCameraLog(Camera camera, OperationCallback callback) {
        notSupported(callback);
    }

    @Override
    public void getUpgradeStatus(int handle, OperationCallback callback) {
        // Stops the PTZ cruise on the handle; onSuccess(null) when the device accepts.
        onHandle(handle, callback, EllaRaJNI::PTZStopCruise, null);
    }

    @Override
    public void getFirmwareVersion(Camera camera, OperationCallback callback) {
        // Sends the cloud config set command with isEnable 1; the camera is handed on after the
        // device accepts.
        onCamera(camera, callback, h -> json(h, MSG_SET_CLOUD_CONFIG, param("isEnable", 1), null), () -> camera);
    }

    /** Turns on the device's rich media push (pictures with alarm messages). */
    @Override
    public void getSensorStatus(Camera camera, OperationCallback callback) {
        onCamera(camera, callback, h -> {
            HashMap<String, Object> p = new HashMap<>();
            p.put("isEnable", 1);
            p.put("richMediaEnable", 1);
            p.put("richMediaType", 1);
            // All three flags are sent as 1 in one command; the device's ret decides success.
            return json(h, MSG_SET_PUSH_CONFIG, p, null);
        }, () -> camera);
    }

    // ---- PTZ ----

    @Override
    public void getPresetList(int handle, OperationCallback callback) {
        final ResetPointList list = new ResetPointList();
        // The preset list is filled by the SDK and handed on whole; getPtzStatus and getPtzConfig
        // read it too.
        onHandle(handle, callback, h -> EllaRaJNI.PTZGetPresetPointList(h, list), () -> list);
    }

    @Override
    public void setPtzPreset(Camera camera, final String presetId, OperationCallback callback) {
        // The preset id is echoed back once the camera has moved.
        onCamera(camera, callback, h -> EllaRaJNI.PTZGoToPresetPoint(h, presetId), () -> presetId);
    }

    @Override
    public void getPtzStatus(Camera camera, OperationCallback callback) {
        getPresetList(camera.getHandlerNO(), callback);
    }

    @Override
    public void getPtzConfig(Camera camera, OperationCallback callback) {
        getPresetList(camera.getHandlerNO(), callback);
    }

    /**
     * Starts the cruise of the given mode; onSuccess(the device's result, 20 when smart tracking
     * is on and the cruise cannot run).
     */
    @Override
    public void setSmtpConfig(int handle, final String mode, OperationCallback callback) {
        final int[] ret = new int[1];
        onHandle(handle, callback, h -> {
            HashMap<String, Object> p = new HashMap<>();
            p.put("cmd", PTZ_START_CRUISE);
            p.put("name", mode);
            ret[0] = json(h, MSG_PTZ, p, null);
            // Result 20 is turned into a success so the caller gets onSuccess(20) and can tell
            // smart tracking is on; e.g. ret 0 gives onSuccess(0), while ret 5 gives onComplete.
            return ret[0] == 20 ? 0 : ret[0];
        }, () -> ret[0]);
    }

    @Override
    public void setCruiseSchedule(Camera camera, long metadata, int cruiseMode, boolean pauseEnabled, OperationCallback callback) {
        notSupported(callback);
    }

    // ---- music ----

    @Override
    public void getMusicPlayState(Camera camera, OperationCallback callback) {
        final MusicPlayStateInfo info = new MusicPlayStateInfo();
        // The play state is filled by the SDK; getMusicStatus reads it too.
        onCamera(camera, callback, h -> EllaRaJNI.GetMusicPlayState(h, info), () -> info);
    }

    @Override
    public void getMusicStatus(Camera camera, OperationCallback callback) {
        getMusicPlayState(camera, callback);
    }

    @Override
    public void setMusicPlayState(Camera camera, final MusicPlayStateInfo playState, OperationCallback callback) {
        // isPlaying 1 starts playback with the given state; any other value stops it, and the
        // state object is echoed either way.
        onCamera(camera, callback, h -> playState.isPlaying == 1 ? EllaRaJNI.SetMusicPlayStart(h, playState) : EllaRaJNI.SetMusicPlayStop(h), () -> playState);
    }

    @Override
    public void playMusic(Camera camera, final MusicPlayStateInfo playState, OperationCallback callback) {
        // Always starts playback, whatever isPlaying holds.
        onCamera(camera, callback, h -> EllaRaJNI.SetMusicPlayStart(h, playState), () -> playState);
    }

    @Override
    public void setMusicVolume(Camera camera, final int vol, OperationCallback callback) {
        // The volume is sent as given and echoed back once accepted.
        onCamera(camera, callback, h -> EllaRaJNI.SetAudioVolume(h, vol), () -> vol);
    }

    @Override
    public void getTalkStatus(Camera camera, OperationCallback callback) {
        notSupported(callback);
    }

    @Override
    public void setTalkMode(Camera camera, int isDuplex, OperationCallback callback) {
        notSupported(callback);
    }

    @Override
    public void getAudioConfig(Camera camera, OperationCallback callback) {
        final Response volume = new Response();
        // The SDK writes the volume into the Response; only its result field is handed on.
        onCamera(camera, callback, h -> EllaRaJNI.GetAudioVolume(h, TIMEOUT, volume), () -> volume.result);
    }
}
