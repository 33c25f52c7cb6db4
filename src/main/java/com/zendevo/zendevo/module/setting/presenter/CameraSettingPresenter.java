/*
 * Turns each settings-screen request into one background device call and sends its outcome back to
 * the screen. Most public methods wrap their SDK or CGI work in a Task and pass it to call, which
 * logs the camera in first, or to callOnHandle, which uses a handle as given. Both run the Task on
 * AppConfig.executor and hand its result to deliver. The FAILED sentinel carries failure down that
 * path: okOr and cgiFlag return it directly, while json, cgiGet and cgiSet give null or false,
 * which the Tasks turn into FAILED. deliver then picks the success or failure callback by
 * comparing against FAILED, and reads the view field on the main thread at delivery time.
 */
package com.zendevo.zendevo.module.setting.presenter;

import android.text.TextUtils;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.module.setting.view.CameraSettingView;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.util.AppUtils;
import com.ellara.sdk.ipc.DevInfo;
import com.ellara.sdk.ipc.DevSystemTime;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.LeaveMsgInfo;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.MusicPlayStateInfo;
import com.ellara.sdk.ipc.OSDSetting;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ellara.sdk.ipc.Response;
import com.ellara.sdk.ipc.ScheduleSleepConfig;
import com.ellara.sdk.ipc.WifiConfig;
import com.google.gson.Gson;

import json.core.JsonResult;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the device commands of the camera settings screens. Each command logs the camera in if
 * needed and runs on AppConfig.executor; its result reaches the attached CameraSettingView on the
 * main thread, and nothing reaches a detached one. A setting the device SDK has no call for is
 * read and written as a CGI command (cmd=getX / cmd=setX&key=value).
 */
public class CameraSettingPresenter {
    private static final String TAG = "CameraSettingPresenter";
    /**
     * Timeout argument given to every SDK call here that takes one, and to the JSON command call.
     */
    private static final int TIMEOUT = 30000;
    /** JSON command ids: sleep mode (set, get), mirror/flip state, day/night mode. */
    private static final int MSG_SET_SLEEP = 26131;
    private static final int MSG_GET_SLEEP = 26133;
    private static final int MSG_GET_MIRROR_FLIP = 24037;
    private static final int MSG_GET_DAY_NIGHT_MODE = 24055;
    /** PTZ command: back to the start position. */
    private static final int PTZ_RESET = 1;
    /** A device call's answer when it failed. */
    private static final Object FAILED = new Object();

    /**
     * deliver reads this on the main thread just before each callback, so a null view drops the
     * result.
     */
    private CameraSettingView view;
    private int handlerNo;

    /** A device call on the camera's handle: its result, or FAILED. */
    private interface Task {
        /**
         * Runs on an executor thread with the camera's handle. Returning FAILED or throwing leads
         * to the failure callback; any other value, null included, leads to the success callback.
         */
        Object run(int handle) throws Exception;
    }

    private interface Done {
        /**
         * Called on the main thread with the Task's result, only when that result is not FAILED
         * and a view is attached.
         */
        void on(Object result);
    }

    public void attachView(CameraSettingView view) {
        this.view = view;
    }

    /**
     * Commands already submitted still run on the device; only their delivery to the screen is
     * skipped.
     */
    public void detachView() {
        this.view = null;
    }

    public void setHandlerNo(int handlerNo) {
        this.handlerNo = handlerNo;
    }

    // ---- running commands ----

    private void call(final Camera camera, final Task task, final Done ok, final Runnable fail) {
        // A null camera runs nothing and calls neither callback, so the screen gets no answer at
        // all.
        if (camera == null) {
            return;
        }
        // The caller returns at once; both the login and the device call happen on the executor
        // thread.
        AppConfig.executor.submit(() -> {
            // Starts as FAILED, so a refused login or an exception falls through to the failure
            // path.
            Object result = FAILED;
            try {
                // The task runs only when login returns 0; any other code leaves the result as
                // FAILED.
                if (camera.login() == 0) {
                    result = task.run(camera.getHandlerNO());
                }
            } catch (Exception e) {
                Logger.error(TAG, "device call failed: " + e.getMessage());
            }
            // Sits outside the try, so it runs after success, refusal and exception alike.
            deliver(result, ok, fail);
        });
    }

    /**
     * Unlike call, there is no null check and no login: the handle the caller passes is used as it
     * is.
     */
    private void callOnHandle(final int handle, final Task task, final Done ok, final Runnable fail) {
        AppConfig.executor.submit(() -> {
            Object result = FAILED;
            try {
                result = task.run(handle);
            } catch (Exception e) {
                Logger.error(TAG, "device call failed: " + e.getMessage());
            }
            deliver(result, ok, fail);
        });
    }

    private void deliver(final Object result, final Done ok, final Runnable fail) {
        // Callbacks run on the main thread, and the view is read there after the device call, so
        // detaching while a call is in flight discards its outcome.
        AppConfig.mainHandler.post(() -> {
            if (view == null) {
                return;
            }
            // This is an identity comparison against the sentinel, so any other value, null
            // included, counts as success.
            if (result != FAILED) {
                if (ok != null) {
                    ok.on(result);
                }
            } else if (fail != null) {
                fail.run();
            }
        });
    }

    /**
     * An SDK return code of 0 means success. For example, okOr(0, info) gives info, while okOr(-1,
     * info) gives FAILED.
     */
    private static Object okOr(int ret, Object value) {
        return ret == 0 ? value : FAILED;
    }

    /** Sends a JSON command; its reply, or null when the device refused it. */
    private static JsonResult json(int handle, int msgId, HashMap<String, Object> param) throws Exception {
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        // A null param becomes an empty map, so commands without arguments can pass null.
        int re = EllaRaJNI.CallCGIRawAndEncode(handle, msgId, param == null ? new HashMap<String, Object>() : param, rsp, 0, TIMEOUT);
        // A nonzero return code and an empty reply both count as a refusal.
        if (re != 0 || TextUtils.isEmpty(rsp.resp)) {
            return null;
        }
        JsonResult reply = new JsonResult(rsp.resp);
        // A reply that arrives but carries a nonzero ret is also a refusal; callers turn the null
        // into FAILED.
        return reply.getInt("ret") == 0 ? reply : null;
    }

    /** The values of a CGI get command (cmd=getName), or null when it failed. */
    private static Map<String, String> cgiGet(int handle, String name) {
        // The reply is raw text; null means the device gave no reply.
        String reply = EllaRaJNI.doCGI(handle, "cmd=get" + name);
        if (reply == null) {
            return null;
        }
        Map<String, String> values = new LinkedHashMap<>();
        // Matches each innermost <tag>text</tag> pair whose opening and closing names agree. For
        // <result>0</result><isEnable>1</isEnable>, the map holds result=0 and isEnable=1. Tags
        // that wrap other tags are not captured, because the text may not contain '<', and a
        // repeated tag keeps its last value.
        Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(reply);
        while (m.find()) {
            values.put(m.group(1), m.group(2));
        }
        // Only a result of exactly "0" is success; a missing result tag also gives null.
        return "0".equals(values.get("result")) ? values : null;
    }

    /** Sends a CGI set command (cmd=setName&key=value); true when the device took it. */
    private static boolean cgiSet(int handle, String name, String key, int value) {
        // The value is written in decimal. For example, name HdrMode, key mode and value 1 send
        // cmd=setHdrMode&mode=1.
        String reply = EllaRaJNI.doCGI(handle, "cmd=set" + name + "&" + key + "=" + value);
        // Success is judged by a substring test on the reply text, not by parsing it.
        return reply != null && reply.contains("<result>0</result>");
    }

    /** One value of a CGI get command as 0 / 1 (a missing value counts as 0), or FAILED. */
    private static Object cgiFlag(int handle, String name, String key) {
        Map<String, String> values = cgiGet(handle, name);
        if (values == null) {
            return FAILED;
        }
        // Only the exact text "1" gives 1; "0", "2", empty text or a missing key all give 0.
        return "1".equals(values.get(key)) ? 1 : 0;
    }

    // ---- session and device state ----

    /** Logs the camera in and loads its abilities if they are not known yet. */
    public void loginCamera(final Camera camera) {
        call(camera, h -> {
            // Abilities are fetched only once per camera object; later logins reuse the stored
            // ones.
            if (camera.getProductAllInfo() == null) {
                ProductAllInfo info = new ProductAllInfo();
                if (EllaRaJNI.GetProductAllInfo(h, TIMEOUT, info, false, TAG) != 0) {
                    // A failed fetch stores nothing and reports onCameraNotReady, so the next
                    // loginCamera tries again.
                    return FAILED;
                }
                camera.setProductAllInfo(info);
            }
            // The camera only serves as a result that is not FAILED; onCameraReady ignores it.
            return camera;
        }, r -> view.onCameraReady(), () -> view.onCameraNotReady());
    }

    /** Reads the camera's device info afresh. */
    public void refreshCamera(final Camera camera) {
        // There is no failure callback: a failed read keeps the old device info and tells the view
        // nothing.
        call(camera, h -> {
            DevInfo info = new DevInfo();
            return okOr(EllaRaJNI.GetDevInfo(h, TIMEOUT, info), info);
        }, r -> {
            camera.setDeviceInfo((DevInfo) r);
            view.onCameraRefresh();
        }, null);
    }

    /** Reads the abilities the menu is built from. */
    public void loadCapabilities(final Camera camera) {
        // Unlike loginCamera, this always fetches afresh and replaces the stored abilities before
        // the sleep rows are redrawn.
        call(camera, h -> {
            ProductAllInfo info = new ProductAllInfo();
            return okOr(EllaRaJNI.GetProductAllInfo(h, TIMEOUT, info, false, TAG), info);
        }, r -> {
            camera.setProductAllInfo((ProductAllInfo) r);
            view.refreshSleepViews();
        }, () -> view.onCameraNotReady());
    }

    /** The device info (versions) shown by the advanced settings, and the network auto-adapt. */
    public void loadCameraInfo(final Camera camera) {
        // The two calls here are independent, each with its own login, so onDataLoaded and the
        // auto-adapt row may update in either order.
        call(camera, h -> {
            DevInfo info = new DevInfo();
            return okOr(EllaRaJNI.GetDevInfo(h, TIMEOUT, info), info);
        }, r -> {
            camera.setDeviceInfo((DevInfo) r);
            view.onDataLoaded();
        }, null);
        // A failed read hides the auto-adapt row; a successful one passes "1" or "0" as text.
        call(camera, h -> cgiFlag(h, "NetworkAutoAdapt", "isEnable"),
                r -> view.setNetworkAutoadapt(String.valueOf(r)), () -> view.hideNetworkAutoadapt());
    }

    /** Reads the abilities; the advanced settings then lay out and load the features. */
    public void loadDeviceFeatures(final Camera camera) {
        // Same fetch as loadCapabilities; success reports onReconnected and failure reports
        // onCameraDisconnected.
        call(camera, h -> {
            ProductAllInfo info = new ProductAllInfo();
            return okOr(EllaRaJNI.GetProductAllInfo(h, TIMEOUT, info, false, TAG), info);
        }, r -> {
            camera.setProductAllInfo((ProductAllInfo) r);
            view.onReconnected();
        }, () -> view.onCameraDisconnected());
    }

    /** Whether the camera sleeps: onDeviceStateChanged(true) while it does. */
    public void loadDeviceStatus(final Camera camera) {
        // A camera without sleep support gets no device call and no callback.
        if (!AppUtils.isSupportSleepMode(camera)) {
            return;
        }
        call(camera, h -> sleepState(h), r -> view.onDeviceStateChanged((Boolean) r), null);
    }

    // ---- sleep mode ----

    /** true when the camera sleeps (state 0 of its sleep config), or FAILED. */
    private static Object sleepState(int h) throws Exception {
        JsonResult reply = json(h, MSG_GET_SLEEP, null);
        if (reply == null) {
            return FAILED;
        }
        // A missing state counts as awake. For example, state 0 gives true and state 1 gives
        // false.
        return !reply.isNull("state") && reply.getInt("state") == 0;
    }

    private void applySleepState(Camera camera, boolean isSleep) {
        // Keeps the camera's stored state and the view in step; only success callbacks call it, on
        // the main thread.
        camera.setAlexaState(isSleep ? EAlexaState.SLEEP : EAlexaState.WAKE);
        view.onSleepModeChanged(isSleep);
    }

    /** Puts the camera to sleep (sleep on, state 0) or wakes it (sleep off, state 1). */
    public void setSleepMode(final Camera camera, final boolean isSleep) {
        call(camera, h -> {
            HashMap<String, Object> p = new HashMap<>();
            // Mode 1 with state 0 puts the camera to sleep, and mode 2 with state 1 wakes it; only
            // these two pairs are ever sent.
            p.put("mode", isSleep ? 1 : 2);
            p.put("state", isSleep ? 0 : 1);
            // The camera's state changes only after the device accepts; a refusal calls
            // revertSleepSwitch so the switch goes back.
            return json(h, MSG_SET_SLEEP, p) == null ? FAILED : isSleep;
        }, r -> applySleepState(camera, isSleep), () -> view.revertSleepSwitch());
    }

    /** Sends a sleep plan config; state 0 means asleep. */
    public void saveSleepConfig(final Camera camera, final ScheduleSleepConfig config) {
        call(camera, h -> {
            Gson gson = new Gson();
            @SuppressWarnings("unchecked")
            HashMap<String, Object> p = gson.fromJson(gson.toJson(config), HashMap.class);
            return json(h, MSG_SET_SLEEP, p) == null ? FAILED : config;
        }, r -> {
            // The config is stored only after the device accepts it, and its state field alone
            // decides between sleep and wake.
            camera.setScheduleSleepConfig(config);
            applySleepState(camera, config.state == 0);
        }, () -> view.revertSleepSwitch());
    }

    /** For a camera with a sleep plan: reads the plan onto the camera and shows its state. */
    public void enableSleepPlan(final Camera camera) {
        if (!AppUtils.isSupportSleepMode(camera)) {
            return;
        }
        call(camera, h -> {
            JsonResult reply = json(h, MSG_GET_SLEEP, null);
            // Gson parses the reply's text into the config and fills only the fields whose names
            // match reply keys.
            return reply == null ? FAILED : new Gson().fromJson(reply.toString(), ScheduleSleepConfig.class);
        }, r -> {
            ScheduleSleepConfig config = (ScheduleSleepConfig) r;
            camera.setScheduleSleepConfig(config);
            applySleepState(camera, config.state == 0);
        }, null);
    }

    /** For a camera with a plain sleep switch: shows whether it sleeps. */
    public void disableSleepPlan(final Camera camera) {
        if (!AppUtils.isSupportSleepMode(camera)) {
            return;
        }
        call(camera, h -> sleepState(h), r -> {
            // Asleep is shown the same way as any sleep change. Awake only sets WAKE and unchecks
            // the switch, without calling onSleepModeChanged(false).
            if ((Boolean) r) {
                applySleepState(camera, true);
            } else {
                camera.setAlexaState(EAlexaState.WAKE);
                view.uncheckSleepSwitch();
            }
        }, null);
    }

    // ---- menu rows ----

    public void rebootCamera(final Camera camera) {
        // The camera only serves as a result that is not FAILED; success means the device took the
        // reboot command.
        call(camera, h -> okOr(EllaRaJNI.RebootSystem(h), camera), r -> view.onRestartSuccess(), () -> view.onRestartFailed());
    }

    /** Sets the camera's clock to the phone's time and time zone. */
    public void syncTime(final Camera camera) {
        call(camera, h -> {
            Calendar now = Calendar.getInstance();
            DevSystemTime time = new DevSystemTime();
            // The device's current time is read first, so any field not set below keeps the
            // device's value; this read's return code does not stop the sync.
            EllaRaJNI.GetSystemTime(h, TIMEOUT, time);
            time.timeSource = 1;
            time.year = now.get(Calendar.YEAR);
            // Calendar months run from 0 to 11; the device's run from 1 to 12.
            time.mon = now.get(Calendar.MONTH) + 1;
            time.day = now.get(Calendar.DAY_OF_MONTH);
            time.hour = now.get(Calendar.HOUR_OF_DAY);
            time.minute = now.get(Calendar.MINUTE);
            time.sec = now.get(Calendar.SECOND);
            // The device counts the zone in seconds west of UTC.
            time.timeZone = -TimeZone.getDefault().getOffset(now.getTimeInMillis()) / 1000;
            // The success value is the phone time that was just sent, formatted for the view.
            return okOr(EllaRaJNI.SetSystemTime(h, TIMEOUT, time), format(time));
        }, r -> view.onSyncTimeSuccess((String) r), () -> view.onSyncTimeFailed());
    }

    private static String format(DevSystemTime t) {
        // Locale.US keeps the digits ASCII; every field is zero-padded, the year to four digits
        // and the rest to two.
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", t.year, t.mon, t.day, t.hour, t.minute, t.sec);
    }

    /** Whether motion alarms are on: onAlarmStatusChanged(1 / 0). */
    public void loadAlarmSettings(int handle) {
        // Uses the given handle without logging in, unlike the loaders that take a camera.
        callOnHandle(handle, h -> {
            MotionDetectConfig config = new MotionDetectConfig();
            // The enable value goes to the view as it is; loadMotionZone reads the same config for
            // a boolean row.
            return okOr(EllaRaJNI.GetMotionDetectConfig(h, config), config.enable);
        }, r -> view.onAlarmStatusChanged((Integer) r), null);
    }

    /** The camera has the smart recognition service: its switches are shown. */
    public void loadIntelligentService(final Camera camera) {
        // Makes no device call: it only posts to the main thread and shows the switches if a view
        // is attached.
        AppConfig.mainHandler.post(() -> {
            if (view != null) {
                view.showSmartSwitches();
            }
        });
    }

    public void loadWifiSsid(final Camera camera) {
        // Failure is silent; success hands the whole Wi-Fi config to the view.
        call(camera, h -> {
            WifiConfig config = new WifiConfig();
            return okOr(EllaRaJNI.GetWifiConfig(h, TIMEOUT, config), config);
        }, r -> view.updateWifiSsid((WifiConfig) r), null);
    }

    /** The camera's sound volume. */
    public void loadSoundSettings(final Camera camera) {
        call(camera, h -> {
            Response volume = new Response();
            // The volume comes back in the Response's result field and reaches the view unchanged.
            return okOr(EllaRaJNI.GetAudioVolume(h, TIMEOUT, volume), volume.result);
        }, r -> view.onVolumeChanged((Integer) r), null);
    }

    /** The status light (LED). */
    public void loadStatusLight(final Camera camera) {
        call(camera, h -> {
            Response state = new Response();
            // A result of 1 means on; any other value means off.
            return okOr(EllaRaJNI.GetLedEnableState(h, state), state.result);
        }, r -> view.onLedChanged((Integer) r == 1), null);
    }

    public void loadOsdSettings(final Camera camera) {
        call(camera, h -> {
            OSDSetting osd = new OSDSetting();
            return okOr(EllaRaJNI.GetOSDSetting(h, TIMEOUT, osd), osd);
        }, r -> view.onOsdSettingLoaded((OSDSetting) r), null);
    }

    public void loadPrivacyMask(final Camera camera) {
        // A missing isEnable shows as off, because cgiFlag maps it to 0.
        call(camera, h -> cgiFlag(h, "PrivacyMaskConfig", "isEnable"), r -> view.updatePrivacyMaskStatus((Integer) r == 1), null);
    }

    public void loadRingBell(final Camera camera) {
        call(camera, h -> cgiFlag(h, "RingBellConfig", "isEnable"), r -> view.onRingBellChanged((Integer) r == 1), null);
    }

    public void loadMotionZone(final Camera camera) {
        call(camera, h -> {
            MotionDetectConfig config = new MotionDetectConfig();
            return okOr(EllaRaJNI.GetMotionDetectConfig(h, config), config.enable);
        }, r -> view.onMotionDetectChanged((Integer) r == 1), null);
    }

    public void loadLeaveMessage(final Camera camera) {
        call(camera, h -> {
            // Only isEnable is read; every other field of the LeaveMsgInfo keeps its default
            // value.
            Object flag = cgiFlag(h, "LeaveMsgConfig", "isEnable");
            if (flag == FAILED) {
                return FAILED;
            }
            LeaveMsgInfo info = new LeaveMsgInfo();
            info.isEnable = (Integer) flag;
            return info;
        }, r -> view.updateLeaveMessageStatus((LeaveMsgInfo) r), null);
    }

    // ---- advanced settings: volume ----

    public void loadVolume(final Camera camera) {
        call(camera, h -> {
            Response volume = new Response();
            return okOr(EllaRaJNI.GetAudioVolume(h, TIMEOUT, volume), volume.result);
        }, r -> view.setVolume((Integer) r), null);
    }

    public void setVolumeLevel(final Camera camera, final int level) {
        // On a refusal, restoreVolume receives the level that was requested.
        call(camera, h -> okOr(EllaRaJNI.SetAudioVolume(h, level), level),
                r -> view.setVolumeLevel(level), () -> view.restoreVolume(level));
    }

    private static Object speakVolume(int h) {
        Map<String, String> values = cgiGet(h, "SpeakVolume");
        if (values == null) {
            return FAILED;
        }
        try {
            // A missing or non-numeric volume falls back to 100, because parseInt throws
            // NumberFormatException for null as well.
            return Integer.parseInt(values.get("volume"));
        } catch (NumberFormatException e) {
            return 100;
        }
    }

    public void loadSpeakVolume(final Camera camera) {
        // Same read as loadSpeakerSettings; the two differ only in which view method receives the
        // value.
        call(camera, h -> speakVolume(h), r -> view.setSpeakVolume((Integer) r), null);
    }

    public void loadSpeakerSettings(final Camera camera) {
        call(camera, h -> speakVolume(h), r -> view.setSpeakVolumeLevel((Integer) r), null);
    }

    public void setSpeakVolumeLevel(final Camera camera, final int level) {
        call(camera, h -> cgiSet(h, "SpeakVolume", "volume", level) ? level : FAILED,
                r -> view.setSpeakVolumeLevel(level), () -> view.restoreSpeakVolume(level));
    }

    // ---- advanced settings: music ----

    private static Object musicState(int h) {
        // Shared by the load and by the next and previous commands, so the view receives the play
        // state read just now.
        MusicPlayStateInfo info = new MusicPlayStateInfo();
        return okOr(EllaRaJNI.GetMusicPlayState(h, info), info);
    }

    public void loadMusicStatus(final Camera camera) {
        call(camera, h -> musicState(h), r -> view.onMusicStateUpdate((MusicPlayStateInfo) r), null);
    }

    /** Shows the list name of the music state the screen shows. */
    public void syncMusicPlayState(Camera camera, MusicPlayStateInfo state) {
        // Runs on the caller's thread and makes no device call; a null state or a detached view
        // does nothing.
        if (view != null && state != null) {
            view.setMusicName(state.listName);
        }
    }

    public void playMusic(final Camera camera, final MusicPlayStateInfo state) {
        // The state object is passed to the device as given; failure re-enables the music
        // controls.
        call(camera, h -> okOr(EllaRaJNI.SetMusicPlayStart(h, state), state), r -> view.onPlayMusic(), () -> view.enableMusicStatus());
    }

    public void pauseMusic(final Camera camera) {
        call(camera, h -> okOr(EllaRaJNI.SetMusicPlayStop(h), camera), r -> view.onPauseMusic(), () -> view.enableMusicStatus());
    }

    public void nextMusic(final Camera camera) {
        // A successful skip is followed by a fresh state read, and if that read fails the whole
        // step counts as failed.
        call(camera, h -> EllaRaJNI.SetMusicPlayNext(h) == 0 ? musicState(h) : FAILED,
                r -> view.onMusicStateUpdate((MusicPlayStateInfo) r), () -> view.enableMusicStatus());
    }

    public void previousMusic(final Camera camera) {
        call(camera, h -> EllaRaJNI.SetMusicPlayPre(h) == 0 ? musicState(h) : FAILED,
                r -> view.onMusicStateUpdate((MusicPlayStateInfo) r), () -> view.enableMusicStatus());
    }

    // ---- advanced settings: time, night vision, lights, tip voice ----

    public void loadSystemTime(final Camera camera) {
        call(camera, h -> {
            DevSystemTime time = new DevSystemTime();
            // The string shows the device's own clock; a failed read shows nothing.
            return okOr(EllaRaJNI.GetSystemTime(h, TIMEOUT, time), format(time));
        }, r -> view.setSystemTime((String) r), null);
    }

    /** The day/night mode: onNightVisionLoaded with "mode" and "onoff". */
    public void loadNightVisionMode(final Camera camera) {
        call(camera, h -> {
            JsonResult reply = json(h, MSG_GET_DAY_NIGHT_MODE, null);
            // The raw reply is handed on, and the view reads mode and onoff from it.
            return reply == null ? FAILED : reply;
        }, r -> view.onNightVisionLoaded((JsonResult) r), null);
    }

    public void loadNightLamp(final Camera camera) {
        call(camera, h -> {
            Response state = new Response();
            // A result of 1 means lit; a failed read re-enables the row through enableNightLamp.
            return okOr(EllaRaJNI.GetNightLightState(h, state), state.result);
        }, r -> view.setNightLamp((Integer) r == 1), () -> view.enableNightLamp());
    }

    public void setNightLamp(final Camera camera, final int value) {
        // The value is sent as given, and the row is checked only for 1; a refusal toggles the row
        // back.
        call(camera, h -> okOr(EllaRaJNI.SetNightLightState(h, value), value),
                r -> view.setNightLamp(value == 1), () -> view.toggleNightLamp());
    }

    public void loadIndicatorLed(final Camera camera) {
        call(camera, h -> {
            Response state = new Response();
            return okOr(EllaRaJNI.GetLedEnableState(h, state), state.result);
        }, r -> {
            // 1 checks the row; any other value unchecks it through a separate view method.
            if ((Integer) r == 1) {
                view.setLedChecked(true);
            } else {
                view.setLedUnchecked();
            }
        }, () -> view.enableLed());
    }

    public void setIndicatorLed(final Camera camera, final int value) {
        call(camera, h -> okOr(EllaRaJNI.SetLedEnableState(h, value), value),
                r -> view.setLedChecked(value == 1), () -> view.toggleLed());
    }

    public void loadTipVoice(final Camera camera) {
        // 1 turns the row on, and 0 or a missing value disables it; a failed read enables the row
        // instead.
        call(camera, h -> cgiFlag(h, "VoiceTipConfig", "isEnable"), r -> {
            if ((Integer) r == 1) {
                view.setTipVoice(true);
            } else {
                view.disableTipVoice();
            }
        }, () -> view.enableTipVoice());
    }

    public void setTipVoice(final Camera camera, final boolean enabled) {
        // true is sent as isEnable=1 and false as isEnable=0; a refusal toggles the row back.
        call(camera, h -> cgiSet(h, "VoiceTipConfig", "isEnable", enabled ? 1 : 0) ? enabled : FAILED,
                r -> view.setTipVoice(enabled), () -> view.toggleTipVoice());
    }

    // ---- advanced settings: picture ----

    public void loadWdr(final Camera camera) {
        // Any mode other than 1 shows WDR as off.
        call(camera, h -> cgiFlag(h, "WdrMode", "mode"), r -> view.setWdr((Integer) r == 1), null);
    }

    public void setWdr(final Camera camera, final boolean enabled) {
        // A refusal sets the switch back to the opposite of what was asked; the HDR and ONVIF
        // setters below follow the same pattern.
        call(camera, h -> cgiSet(h, "WdrMode", "mode", enabled ? 1 : 0) ? enabled : FAILED,
                r -> view.setWdr(enabled), () -> view.setWdr(!enabled));
    }

    public void loadHdr(final Camera camera) {
        call(camera, h -> cgiFlag(h, "HdrMode", "mode"), r -> view.setHdr((Integer) r == 1), null);
    }

    public void setHdrEnabled(final Camera camera, final boolean enabled) {
        call(camera, h -> cgiSet(h, "HdrMode", "mode", enabled ? 1 : 0) ? enabled : FAILED,
                r -> view.setHdr(enabled), () -> view.setHdr(!enabled));
    }

    public void loadOnvif(final Camera camera) {
        call(camera, h -> cgiFlag(h, "OnvifConfig", "isEnable"), r -> view.setOnvif((Integer) r == 1), null);
    }

    public void setOnvifEnabled(final Camera camera, final boolean enabled) {
        call(camera, h -> cgiSet(h, "OnvifConfig", "isEnable", enabled ? 1 : 0) ? enabled : FAILED,
                r -> view.setOnvif(enabled), () -> view.setOnvif(!enabled));
    }

    /** The mirror and flip state: onFlipLoaded with "mirror" and "flip". */
    public void loadFlipMode(final Camera camera) {
        call(camera, h -> {
            // The raw reply is handed on, and the view reads mirror and flip from it.
            JsonResult reply = json(h, MSG_GET_MIRROR_FLIP, null);
            return reply == null ? FAILED : reply;
        }, r -> view.onFlipLoaded((JsonResult) r), null);
    }

    public void loadMirrorFlip(final Camera camera) {
        // Sends the same request as loadFlipMode.
        loadFlipMode(camera);
    }

    public void setHorizontalFlip(final Camera camera, final boolean enabled) {
        // 1 turns mirroring on and 0 turns it off; a refusal puts the switch back.
        call(camera, h -> okOr(EllaRaJNI.MirrorVideo(h, enabled ? 1 : 0, TIMEOUT), enabled),
                r -> view.setHorizontalFlip(enabled), () -> view.setHorizontalFlip(!enabled));
    }

    public void setVerticalFlip(final Camera camera, final boolean enabled) {
        call(camera, h -> okOr(EllaRaJNI.FlipVideo(h, enabled ? 1 : 0, TIMEOUT), enabled),
                r -> view.setVerticalFlip(enabled), () -> view.setVerticalFlip(!enabled));
    }

    /** Turns the picture by 180 degrees: mirrored and flipped together. */
    public void setRotationFlip(final Camera camera, final boolean enabled) {
        call(camera, h -> {
            int value = enabled ? 1 : 0;
            // Mirror goes first, and flip is sent only if mirror returned 0, so the first nonzero
            // code decides the outcome.
            int ret = EllaRaJNI.MirrorVideo(h, value, TIMEOUT);
            return okOr(ret != 0 ? ret : EllaRaJNI.FlipVideo(h, value, TIMEOUT), enabled);
        }, r -> view.setRotationFlip(enabled), () -> view.setRotationFlip(!enabled));
    }

    // ---- advanced settings: OSD, network, PTZ ----

    private void setOsd(Camera camera, final OSDSetting osd, Runnable ok, Runnable fail) {
        // The whole OSDSetting is sent, so the caller's object must already hold every OSD field
        // as wanted; the ok runnable ignores the result.
        call(camera, h -> okOr(EllaRaJNI.SetOSDSetting(h, osd, TIMEOUT), osd), r -> ok.run(), fail);
    }

    public void setOsdTime(final Camera camera, OSDSetting osd) {
        setOsd(camera, osd, () -> view.enableShowTime(), () -> view.toggleShowTime());
    }

    public void setOsdCameraName(final Camera camera, OSDSetting osd) {
        setOsd(camera, osd, () -> view.enableShowCameraName(), () -> view.toggleShowCameraName());
    }

    public void setOsdHumiture(final Camera camera, OSDSetting osd) {
        setOsd(camera, osd, () -> view.enableShowHumiture(), () -> view.toggleShowHumiture());
    }

    public void setNetworkAutoadapt(final Camera camera, final int value) {
        // The value goes out unchanged as isEnable, unlike the boolean setters that map true and
        // false to 1 and 0.
        call(camera, h -> cgiSet(h, "NetworkAutoAdapt", "isEnable", value) ? value : FAILED,
                r -> view.enableNetworkAutoadapt(), () -> view.toggleNetworkAutoadapt());
    }

    /** Turns the PTZ back to its start position. */
    public void resetPtz(final Camera camera) {
        // There is no failure callback; success only notifies onPtzChanged.
        call(camera, h -> okOr(EllaRaJNI.PtzCmd(h, PTZ_RESET), camera), r -> view.onPtzChanged(), null);
    }
}
