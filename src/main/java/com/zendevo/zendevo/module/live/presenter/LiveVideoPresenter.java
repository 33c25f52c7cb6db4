/*
 * Drives the live-video screen for one network camera. It logs in and opens the video through
 * cameraApi callbacks, runs the listening audio streamer and the talk task, records, and takes
 * snapshots. It also runs firmware, promotion, cloud-service and detection-licence lookups whose
 * results go to the bound LiveVideoView. Nearly every action is a cameraApi call or RequestManager
 * request, and each callback re-checks liveView because attachView and detachView may change it
 * while a call is pending. loginCamera leads to openLiveVideo, a sleep or Alexa state check, and
 * onCameraLoaded, which starts the firmware, product-info, permission, detection-config and Wi-Fi
 * queries. Audio state lives in shared flags (streaming, secondaryActive, refreshing, firstOpen),
 * and comparing aecMode with streamMode decides whether listening and talk run together or talk
 * pauses listening.
 */
package com.zendevo.zendevo.module.live.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import audio.AudioHandle;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.userwidget.DiskUtil;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.device.command.CameraOperations;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.db.sql.AlarmRepository;
import com.zendevo.zendevo.net.log.DeviceLog;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.entity.CloudServiceExpiredInfo;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.entity.ECameraPermission;
import com.zendevo.zendevo.entity.ECloudServiceStatus;
import com.zendevo.zendevo.entity.EDefinitionMode;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.entity.EIPCType;
import com.zendevo.zendevo.entity.EPedestrianDetectType;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.entity.IOTFirmwareUpgradeInfo;
import com.zendevo.zendevo.entity.IOTFirmwareUpgradeLink;
import com.zendevo.zendevo.entity.tsl.IvyTSLMode;
import com.zendevo.zendevo.common.DeviceOpenException;
import com.zendevo.zendevo.module.live.LiveVideoActivity;
import com.zendevo.zendevo.module.live.view.LiveVideoView;
import com.zendevo.zendevo.module.setting.upgrade.FirmwareUpgradeInfo;
import com.zendevo.zendevo.request.ActivePermissionRequest;
import com.zendevo.zendevo.request.CloudRecordRequest;
import com.zendevo.zendevo.request.FirmwareLatestRequest4;
import com.zendevo.zendevo.request.GetCurrentCloudServerRequest;
import com.zendevo.zendevo.request.GetLicenseStatusRequest;
import com.zendevo.zendevo.request.IotQueryFirmwareUpgradeRequest;
import com.zendevo.zendevo.request.IotUpgradeInfoRequest;
import com.zendevo.zendevo.request.PopupPurchaseRequest;
import com.zendevo.zendevo.request.QueryCloudServiceExpire;
import com.zendevo.zendevo.request.SwitchRichMediaRequest;
import com.zendevo.zendevo.request.UpdateCameraEntity;
import com.zendevo.zendevo.request.UpdateLicenseStatusRequest;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.FileUtil;
import com.zendevo.zendevo.util.ImageUtils;
import com.zendevo.zendevo.util.StringUtil;
import com.ellara.sdk.ipc.DevInfo;
import com.ellara.sdk.ipc.FaceDetectConfig;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.PedestrianDetectConfig;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ellara.sdk.ipc.ScheduleSleepConfig;
import com.generalcomp.pixelshome.R;
import com.google.gson.Gson;
import com.ivyio.crypto.IvyCryptoJni;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;
import com.ivyio.sdk.IvyIoSdkJni;
import com.si.audio.media.javaimpl.VqeWrapper;

import json.core.JsonArray;
import json.core.JsonException;
import json.core.JsonResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Presenter for the live video screen: stream and talk audio, recording, snapshots
 * and device / cloud state lookups.
 */
public class LiveVideoPresenter {
    /**
     * Passed unchanged to every LiveAudioStreamer and TalkSendPresenter built here; the
     * constructor sets it to false and no method in this class changes it.
     */
    private boolean aecEnabled;

    /** Camera SDK command executor */
    CameraOperations cameraApi;

    /** Current primary audio streamer */
    private LiveAudioStreamer streamTask = null;

    /** Secondary (talk) audio task */
    private TalkSendPresenter secondaryTask = null;


    /** Audio mode compared against aecMode */
    private int streamMode = 1;

    /** Whether the primary stream is running */
    private boolean streaming = false;

    /** Flag indicating that the player should reopen after stop */
    private boolean reopenAfterSwitch = false;

    /** Whether live view is currently active (primary) */
    private boolean liveActive = false;

    /** Whether the secondary stream is needed/active */
    private boolean secondaryActive = false;

    /** Set while the secondary stream is closing; a pending open result is then dropped */
    private boolean firstOpen = true;

    /** Camera permission flag from device status */
    private boolean permissionGranted;

    /** A secondary stream open/close request is in progress */
    private boolean refreshing = false;

    /** Active definition/quality profile for this device */
    private EDefinitionMode definitionMode;

    /** In-flight download tasks keyed by name */
    private Map<String, AsyncTask> downloadTasks;

    /** UI handler for periodic updates */
    private Handler handler = new Handler(Looper.getMainLooper());

    /** Whether recording is currently active */
    private boolean recording = false;


    /** Bound view for callbacks (may be null if detached) */
    LiveVideoView liveView;

    /** Periodically checks network + recording state and refreshes the UI */
    private Runnable flowRunnable = new Runnable() {
        @Override
        public void run() {
            // While recording, the view's recording indicator is toggled once per tick, and the
            // current network speed is asked for on every tick whether or not recording is on.
            if (recording) {
                if (liveView != null) {
                    liveView.toggleRecordingStatus();
                }
            }
            // Re-posting before the view work keeps the one-second chain alive even when no view
            // is bound. stopPolling removes the pending post, and startPolling calls stopPolling
            // first, so only one chain is queued at a time.
            handler.postDelayed(flowRunnable, 1000);
            if (liveView != null) {
                liveView.getCurrNetFlowSpeed();
            }
        }
    };

    /** Prevent concurrent snapshots */
    private boolean snapping = false;

    /** Transitional flag used while switching streams/definition */
    private boolean switchingStream = false;

    public LiveVideoPresenter() {
        PresenterState presenterState = PresenterState.INITING;

        // cameraApi carries most device commands in this class; checkAlexaStateAndConnect is the
        // one place that builds its own separate EllaRaCommandImpl.
        cameraApi = new EllaRaCommandImpl();
        aecEnabled = false;
    }

    /* -------------------------------------------------------------------------
     * Utilities
     * ------------------------------------------------------------------------- */

    /** Check if product info indicates series 7000 */
    private boolean isSeries7000(ProductAllInfo allInfo) {
        // Null product info counts as outside the range. The lower bound is exclusive and the
        // upper bound inclusive: model 7001 and 8000 return true, while 7000 and 8001 return
        // false.
        if (allInfo == null) {
            return false;
        }
        return allInfo.model > 7000 && allInfo.model <= 8000;
    }

    /** Print detection configuration and append to device logs */
    private void collectDetectConfig(Camera camera, StringBuilder detection) {
        // Runs on AppConfig.executor via queueDetectConfigFetch. A motion config already cached on
        // the camera ends the method here, so the device-log, face and pedestrian entries below
        // are written only when no config was cached yet.
        if (camera.getDetectConfig().getMotionDetectConfig() != null) {
            return;
        }
        Logger.info("LiveVideoPresentor", "getMotionDetectConfig start.");
        MotionDetectConfig config = new MotionDetectConfig();
        // The JNI call fills the config in place and returns 0 on success. Only then is the config
        // cached on the camera and described in the log string.
        int result = EllaRaJNI.GetMotionDetectConfig(camera.getHandlerNO(), config);
        Logger.info("LiveVideoPresentor", "getMotionDetectConfig end. result=" + result);

        if (result == 0) {
            camera.getDetectConfig().setMotionDetectConfig(config);
            // The log string is a run of pipe-separated key:value pairs appended in this fixed
            // order, such as |enable:<value>|isMoveAlarmEnable:<value> and so on, so readers of
            // the device log can split on the pipes.
            detection.append("|enable:");
            detection.append(config.enable);
            detection.append("|isMoveAlarmEnable:");
            detection.append(config.moveAlarmEnable);
            detection.append("|isPirAlarmEnable:");
            detection.append(config.pirAlarmEnable);
            detection.append("|linkage:");
            detection.append(config.linkage);
            detection.append("|snapInterval:");
            detection.append(config.snapInterval);
            detection.append("|triggerInterval:");
            detection.append(config.triggerInterval);

            int i;
            detection.append("|schedules:");

            // Schedule entries are joined with underscores, so a schedule of {10, 20, 30} logs as
            // schedules:10_20_30. A null schedule array leaves the key with nothing after it.
            if (config.schedule != null) {
                for (i = 0; i < config.schedule.length; i++) {
                    if (i == 0) {
                        detection.append(config.schedule[i]);
                    } else {
                        detection.append("_");
                        detection.append(config.schedule[i]);
                    }
                }
            }
            detection.append("|areas:");
            // Two area layouts are handled. A flat area_array takes precedence, and the per-area
            // object list is read only when area_array is null; with both null, no area,
            // sensitivity or valid keys follow.
            if (config.area_array != null) {
                for (i = 0; i < config.area_array.length; i++) {
                    if (i == 0) {
                        detection.append(config.area_array[i]);
                    } else {
                        detection.append("_");
                        detection.append(config.area_array[i]);
                    }
                }
                detection.append("|sensitivity:");
                detection.append(config.sensitivity);
                detection.append("|valid:");
            } else if (config.area_object != null) {
                // Each area object is written as x+y+width+height, and areas are separated by
                // underscores, so two areas give something like 0+0+10+10_10+0+10+10.
                // Sensitivities and enable flags then follow as separate underscore lists in the
                // same area order.
                for (i = 0; i < config.area_object.length; i++) {
                    if (i == 0) {
                        detection.append(config.area_object[i].x);
                        detection.append("+");
                        detection.append(config.area_object[i].y);
                        detection.append("+");
                        detection.append(config.area_object[i].width);
                        detection.append("+");
                        detection.append(config.area_object[i].height);
                    } else {
                        detection.append("_");
                        detection.append(config.area_object[i].x);
                        detection.append("+");
                        detection.append(config.area_object[i].y);
                        detection.append("+");
                        detection.append(config.area_object[i].width);
                        detection.append("+");
                        detection.append(config.area_object[i].height);
                    }
                }
                detection.append("|sensitivity:");
                for (i = 0; i < config.area_object.length; i++) {
                    if (i == 0) {
                        detection.append(config.area_object[i].sensitivity);
                    } else {
                        detection.append("_");
                        detection.append(config.area_object[i].sensitivity);
                    }
                }
                detection.append("|valid:");

                for (i = 0; i < config.area_object.length; i++) {
                    if (i == 0) {
                        detection.append(config.area_object[i].enable);
                    } else {
                        detection.append("_");
                        detection.append(config.area_object[i].enable);
                    }
                }
            }
        }

        // The record is written even when the JNI call failed. In that case detection holds only
        // what the caller passed in, which is an empty builder from queueDetectConfigFetch.
        DeviceLog.record(camera.getMacAddr(), "cloudService", detection.toString());
        if (AppUtils.isFaceDetectSupported(camera)) {
            // The face config comes back as tagged text from this CGI command. The result value is
            // cut between <result> and </result>, skipping 8 characters (the length of <result>),
            // so <result>0</result> yields "0", and only that value goes on to parsing.
            String cgi = "cmd=getFaceDetectConfig";
            Logger.debug("LiveVideoPresentor", "setDevNameUnicode " + cgi);
            String ret = EllaRaJNI.doCGI(camera.getHandlerNO(), cgi);
            Logger.debug("LiveVideoPresentor", "setDevNameUnicode" + ret);
            if (!TextUtils.isEmpty(ret)) {
                String res = "";
                if (ret.contains("<result>") && ret.contains("</result>")) {
                    res = ret.substring(ret.indexOf("<result>") + 8, ret.indexOf("</result>"));
                }
                if ("0".equals(res)) {
                    FaceDetectConfig faceDetectConfig = new FaceDetectConfig();

                    try {
                        // Each field is cut out between its opening and closing tag, skipping a
                        // count equal to the opening tag's length (10 for <isEnable>, 15 for
                        // <isTrackEnable>, and so on). A missing tag leaves the field at its
                        // default. A non-numeric value throws and ends parsing of the remaining
                        // tags, but the fields read so far are still logged below.
                        if (ret.contains("<isEnable>") && ret.contains("</isEnable>")) {
                            faceDetectConfig.isEnable = Integer
                                    .parseInt(ret.substring(ret.indexOf("<isEnable>") + 10, ret.indexOf("</isEnable>")));
                        }
                        if (ret.contains("<isTrackEnable>") && ret.contains("</isTrackEnable>")) {
                            faceDetectConfig.isTrackEnable = Integer.parseInt(
                                    ret.substring(ret.indexOf("<isTrackEnable>") + 15, ret.indexOf("</isTrackEnable>")));
                        }
                        if (ret.contains("<sensitivity>") && ret.contains("</sensitivity>")) {
                            faceDetectConfig.sensitivity = Integer.parseInt(
                                    ret.substring(ret.indexOf("<sensitivity>") + 13, ret.indexOf("</sensitivity>")));
                        }
                        if (ret.contains("<linkage>") && ret.contains("</linkage>")) {
                            faceDetectConfig.linkage = Integer
                                    .parseInt(ret.substring(ret.indexOf("<linkage>") + 9, ret.indexOf("</linkage>")));
                        }
                        if (ret.contains("<snapInterval>") && ret.contains("</snapInterval>")) {
                            faceDetectConfig.snapInterval = Integer.parseInt(
                                    ret.substring(ret.indexOf("<snapInterval>") + 14, ret.indexOf("</snapInterval>")));
                        }
                        if (ret.contains("<triggerInterval>") && ret.contains("</triggerInterval>")) {
                            faceDetectConfig.triggerInterval = Integer.parseInt(
                                    ret.substring(ret.indexOf("<triggerInterval>") + 17, ret.indexOf("</triggerInterval>")));
                        }
                        if (ret.contains("<reserve>") && ret.contains("</reserve>")) {
                            faceDetectConfig.reserve = Integer
                                    .parseInt(ret.substring(ret.indexOf("<reserve>") + 9, ret.indexOf("</reserve>")));
                        }
                        if (ret.contains("<activeState>") && ret.contains("</activeState>")) {
                            faceDetectConfig.activeState = Integer.parseInt(
                                    ret.substring(ret.indexOf("<activeState>") + 13, ret.indexOf("</activeState>")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    StringBuilder expression = new StringBuilder();
                    expression.append("activeState:");
                    expression.append(faceDetectConfig.activeState);
                    expression.append("|isEnable:");
                    expression.append(faceDetectConfig.isEnable);
                    expression.append("|isTrackEnable:");
                    expression.append(faceDetectConfig.isTrackEnable);
                    expression.append("|linkage:");
                    expression.append(faceDetectConfig.linkage);
                    expression.append("|sensitivity:");
                    expression.append(faceDetectConfig.sensitivity);
                    expression.append("|snapInterval:");
                    expression.append(faceDetectConfig.snapInterval);
                    expression.append("|triggerInterval:");
                    expression.append(faceDetectConfig.triggerInterval);

                    // Written under its own key, separate from the motion-detection entry recorded
                    // above.
                    DeviceLog.record(camera.getMacAddr(), "getFaceDetectConfig", expression.toString());
                }
            }
        }
        if (AppUtils.isPedestrianDetectSupported(camera)) {
            // The pedestrian config is read through cameraApi.getDevicePort, whose success value
            // is a PedestrianDetectConfig. The log entry is written from that callback, and a null
            // config writes nothing.
            cameraApi.getDevicePort(camera.getHandlerNO(), new OperationCallback() {
                @Override
                public void onSuccess(Object data) {
                    PedestrianDetectConfig config = (PedestrianDetectConfig) data;
                    if (config == null) {
                        return;
                    }


                    StringBuilder content = new StringBuilder();
                    content.append("isEnable:");
                    content.append(config.isEnable);
                    content.append("|isTrackEnable:");
                    content.append(config.isTrackEnable);
                    content.append("|linkage:");
                    content.append(config.linkage);
                    content.append("|sensitivity:");
                    content.append(config.sensitivity);
                    content.append("|snapInterval:");
                    content.append(config.snapInterval);
                    content.append("|triggerInterval:");
                    content.append(config.triggerInterval);

                    DeviceLog.record(camera.getMacAddr(), "getPedestrianDetectConfig", content.toString());
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onProgress(Object data, int code) {
                }
            });
        }
    }

    /* -------------------------------------------------------------------------
     * Setup & open/close flows
     * ------------------------------------------------------------------------- */

    private void reloginAfterPasswordChange(Camera camera) {
        // disconnectCamera runs first: it stops audio, recording and talk and marks the camera
        // disconnected, so the credential change below runs on a stopped session.
        disconnectCamera(camera);
        // A fresh 8-character random password is sent with the existing username through
        // setWifiCredentials. The success callback hands back the updated Camera, which is then
        // used for the rest of the flow.
        String password = StringUtil.randomString(8);
        cameraApi.setWifiCredentials(camera, camera.getUsername(), password, new OperationCallback() {
            @Override
            public void onSuccess(Object data) {
                Camera target = (Camera) data;
                if (target == null) {
                    return;
                }

                // A support flag is copied onto the camera only when its helper reports 1; any
                // other value leaves the stored flag as it was.
                if (1 == AppUtils.getRichMediaSupport(target)) {
                    target.setSupportRichMedia(AppUtils.getRichMediaSupport(target));
                }
                if (1 == AppUtils.getCloudStoreSupport(target)) {
                    target.setSupportStore(AppUtils.getCloudStoreSupport(target));
                }
                Logger.debug("", "modifyPwdSucc");
                // The updated camera is uploaded with a null listener, so its outcome is not
                // observed, and login restarts with the new credentials without waiting for it.
                UpdateCameraEntity updateCameraEntity = new UpdateCameraEntity(target);
                RequestManager.getInstance().execute(RequestManager.createRequest(null, updateCameraEntity).build());
                loginCamera(target);
            }

            @Override
            public void onComplete() {
                // Both failure paths show the same login-failed message, and the camera stays
                // disconnected from the step above.
                if (liveView != null) {
                    liveView.showLoginFailed(camera, R.string.s_login_fail);
                }
            }

            @Override
            public void onProgress(Object data, int code) {
                if (liveView != null) {
                    liveView.showLoginFailed(camera, R.string.s_login_fail);
                }
            }
        });
    }

    private void checkPedestrianDetect(Camera camera) {
        // Gate for the pedestrian-licence chain. It needs product info, which is why
        // loadProductInfo calls it only after that info is known.
        if (camera == null) {
            return;
        }
        if (camera.getProductAllInfo() == null) {
            return;
        }

        if (AppUtils.isPedestrianDetectSupported(camera)) {
            checkPedestrianMode(camera);
        }
    }

    private void openStream(Camera camera, int streamType) {

        try {
            // The stream type is handed to cameraApi.setPtzSpeed. Only its success starts the
            // listening audio; failure shows an open-failed toast when a view is bound. A
            // DeviceOpenException is only printed, and streaming stays false.
            cameraApi.setPtzSpeed(camera, streamType, new OperationCallback() {
                @Override
                public void onSuccess(Object data) {
                    startVideoStream(camera);

                }

                @Override
                public void onComplete() {
                    if (liveView != null) {
                        ToastUtils.show(R.string.s_open_fail);
                    }
                }

                @Override
                public void onProgress(Object data, int code) {

                }
            });
        } catch (DeviceOpenException e) {
            e.printStackTrace();
        }
    }

    private void onCameraLoaded(Camera camera) {
        if (camera == null) {
            return;
        }

        // Operator precedence makes this (handle check != 11) OR (UID present AND UID matches). A
        // UID of 22 alphanumerics, then one of C, D, E or F in either case, then at least one more
        // alphanumeric, triggers the cloud checks even when the handle check returns 11.
        if (11 != EllaRaJNI.CheckHandle(camera.getHandlerNO())
                || !TextUtils.isEmpty(camera.getIpcUid())
                && camera.getIpcUid().matches("^[0-9A-Za-z]{22}[CcDdEeFf][0-9A-Za-z]+$")) {
            checkCloudExpire(camera, AppUtils.getServiceType());
            checkFreeCloudPopup(camera);
        }

        // After the optional cloud checks, the remaining lookups are started in turn. Each reports
        // through its own callback rather than a return value, so no later step here depends on an
        // earlier one's result.
        camera.checkHandle();

        checkFirmwareUpgrade(camera);
        loadProductInfo(camera);
        fetchPermission(camera.getHandlerNO());
        queueDetectConfigFetch(camera);
        // Only Wi-Fi cameras also get fetchWifiInfo, whose result sets the view's mirror and flip
        // state.
        if (AppUtils.isWifiCamera(camera)) {
            fetchWifiInfo(camera);
        }

    }

    private void syncAlexaState(Camera camera) {
        if (camera == null) {
            return;
        }
        // Only Alexa-capable cameras take part. An unknown state is fetched from the device and
        // cached on the camera; a cached SLEEP state tells the view the camera is disconnected
        // without any device call.
        if (AppUtils.isAlexaSupported(camera)) {
            if (camera.getAlexaState() == null) {
                cameraApi.getVideoStatus(camera.getHandlerNO(), new OperationCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // The device code is mapped through EAlexaState.getElexaState. Only SLEEP
                        // changes the view here; other states just update the cached value.
                        int code = (int) data;
                        camera.setAlexaState(EAlexaState.getElexaState(code));
                        if (camera.getAlexaState() == EAlexaState.SLEEP) {
                            if (liveView != null) {
                                liveView.onDisconnected(camera);
                            }

                        }
                    }

                    @Override
                    public void onComplete() {
                        if (liveView != null) {
                            liveView.showSetupPermissionError(camera, R.string.fs_setup_permission_err);
                        }
                    }

                    @Override
                    public void onProgress(Object data, int code) {

                    }
                });
            } else  if (camera.getAlexaState() == EAlexaState.SLEEP) {
                if (liveView != null) {
                    liveView.onDisconnected(camera);
                }
            }

        }
    }

    /**
     * Request the secondary stream and start its audio when the request succeeds.
     */
    private void refreshLiveStream(Camera camera) {
        try {
            // Clearing firstOpen marks this open request as the latest. closeStream sets it back
            // to true, which makes a success arriving after that drop its result.
            firstOpen = false;
            // Duplicate requests are blocked only when aecMode equals streamMode (listen and talk
            // together). In the other mode, including aecMode -1 before product info has been
            // loaded, a new request is sent even while one is still pending.
            if (refreshing && aecMode == streamMode) {
                return;
            }
            refreshing = true;

            cameraApi.getSystemInfo(camera, new OperationCallback() {
                @Override
                public void onSuccess(Object data) {

                    // True means closeStream ran after this request was sent. The result is
                    // dropped and refreshing is cleared so later open or close requests can run.
                    if (firstOpen) {
                        refreshing = false;
                        return;
                    }
                    secondaryActive = true;
                    refreshing = false;
                    // Talk-pauses-listening mode. If listening audio is playing, it is stopped and
                    // reopenAfterSwitch is set so closeStream restarts that streamer. Otherwise
                    // the flag is cleared, so closeStream opens a fresh stream instead.
                    if (streamMode != aecMode) {
                        if (streaming) {
                            reopenAfterSwitch = true;
                            stopVideoStream();
                        } else {
                            reopenAfterSwitch = false;
                        }
                    } else {
                        // Listen-and-talk mode: listening is started alongside talk if it was not
                        // already running.
                        if (!streaming) {
                            startStream(camera);
                        }
                    }

                    // secondaryActive was set above, so startSecondaryStream always begins the
                    // talk task here whenever a view is bound.
                    startSecondaryStream(camera);
                }

                @Override
                public void onComplete() {
                    // Every failure path clears refreshing; otherwise the duplicate guard above
                    // would keep blocking later requests in listen-and-talk mode.
                    refreshing = false;
                    if (liveView != null) {
                        ToastUtils.show(R.string.s_open_fail);
                    }
                }

                @Override
                public void onProgress(Object data, int code) {
                    refreshing = false;
                }
            });

        } catch (DeviceOpenException e) {
            refreshing = false;
            e.printStackTrace();
        }


    }

    /**
     * Parse firmware upgrade details from JSON result into model.
     */
    private FirmwareUpgradeInfo parseFirmwareInfo(JsonResult jsonTmp) {
        // Fields are filled as they are read. A JsonException stops parsing and returns the partly
        // filled object, so callers see defaults for every key after the failing one.
        FirmwareUpgradeInfo mUpgradeInfo = new FirmwareUpgradeInfo();
        String description = "";
        try {
            JsonArray firmwareListTmp = jsonTmp.getArray("firmwareList");
            if (!jsonTmp.isNull("remind")) {
                int remind = jsonTmp.getInt("remind");
                mUpgradeInfo.remind = remind;
            }
            // Only the first firmware entry is used. The callers here call this only after
            // checking that firmwareList has at least one element.
            JsonResult firmwareLinkTmp = (JsonResult) firmwareListTmp.get(0);
            if (!firmwareLinkTmp.isNull("type")) {
                int type = firmwareLinkTmp.getInt("type");
                mUpgradeInfo.type = type;
            }

            if (!firmwareLinkTmp.isNull("downloadUri")) {
                String downLoadUri = firmwareLinkTmp.getString("downloadUri");
                // The URI is stored as Base64 of its default-charset bytes with no line wrapping,
                // not as plain text.
                mUpgradeInfo.downloadUri = Base64.encodeToString(downLoadUri.getBytes(), Base64.NO_WRAP);
            }

            String version1 = "";
            if (!firmwareLinkTmp.isNull("version1")) {
                version1 = firmwareLinkTmp.getString("version1");
            }

            String version2 = "";
            if (!firmwareLinkTmp.isNull("version2")) {
                version2 = firmwareLinkTmp.getString("version2");
            }

            String version3 = "";
            if (!firmwareLinkTmp.isNull("version3")) {
                version3 = firmwareLinkTmp.getString("version3");
            }

            String version4 = "";
            if (!firmwareLinkTmp.isNull("version4")) {
                version4 = firmwareLinkTmp.getString("version4");
            }

            String patchVersion = "";
            if (!firmwareLinkTmp.isNull("patchVersion")) {
                patchVersion = firmwareLinkTmp.getString("patchVersion");
            }

            if (mUpgradeInfo.type == 3 && !TextUtils.isEmpty(patchVersion)) {
                mUpgradeInfo.version = version1 + "." + version2 + "." + version3 + "." + version4 + "_p" + patchVersion;
            } else {
                mUpgradeInfo.version = version1 + "." + version2 + "." + version3 + "." + version4;
            }

            String name = "";
            if (!firmwareLinkTmp.isNull("name")) {
                name = firmwareLinkTmp.getString("name");
            }

            // desc is itself a JSON object keyed by language. With a CN locale country, zh is
            // preferred and en is the fallback. Every other country reads en only, leaving
            // description unset when en is absent.
            if (!firmwareLinkTmp.isNull("desc")) {
                description = firmwareLinkTmp.getString("desc");
                JsonResult jsonFirmware = new JsonResult(description);
                Resources resources = ZendevoApplication.getInstance().getResources();
                Locale locale = resources.getConfiguration().locale;
                String country = locale.getCountry();
                if (country.equals("CN")) {
                    if (!jsonFirmware.isNull("zh")) {
                        String zh = jsonFirmware.getString("zh");
                        mUpgradeInfo.description = zh;
                    } else if (!jsonFirmware.isNull("en")) {
                        String en = jsonFirmware.getString("en");
                        mUpgradeInfo.description = en;
                    }
                } else {
                    if (!jsonFirmware.isNull("en")) {
                        String en = jsonFirmware.getString("en");
                        mUpgradeInfo.description = en;
                    }
                }
            }
        } catch (JsonException ex) {
            Logger.warn("LiveVideoPresentor", "analyseUpgradeLink: JSONException=" + ex.getMessage());
        }
        return mUpgradeInfo;
    }

    /**
     * Static, so a running download holds only its callback, url and name and no reference to the
     * presenter. As with any AsyncTask, onPreExecute and onPostExecute run on the main thread,
     * giving onStart before the work and onComplete or onError after it.
     */
    private static class ImageDownloadTask extends AsyncTask<Void, Void, Boolean> {


        private LiveVideoActivity.DownloadCallback callback;
        private String url;
        private String name;

        ImageDownloadTask(LiveVideoActivity.DownloadCallback callback, String url, String name) {
            this.callback = callback;
            this.url = url;
            this.name = name;
        }

        private boolean downloadFile(String mUrl, String name) {
            // An empty url or name, or no promotion directory for the name, fails without touching
            // the network.
            if (TextUtils.isEmpty(mUrl)) {
                return false;
            }
            if (TextUtils.isEmpty(name)) {
                return false;
            }
            File dir = FileUtil.getPromotionSubDir(name);
            if (dir == null) {
                return false;
            }

            // The file is <name>.jpg inside the directory FileUtil.getPromotionSubDir returns for
            // that name. FileOutputStream replaces any existing file with that name.
            File file = new File(dir, name + ".jpg");

            Logger.info("LiveVideoPresentor", "download-start------------------------------------>>" + file.getName());
            InputStream is = null;
            OutputStream os = null;
            try {

                URL url = new URL(mUrl);
                URLConnection con = url.openConnection();
                // Connect and read each time out after 10 seconds (10 * 1000 ms); a timeout lands
                // in the catch below and the method returns false.
                con.setConnectTimeout(10 * 1000);
                con.setReadTimeout(10 * 1000);


                is = con.getInputStream();
                Logger.info("LiveVideoPresentor", "file.length----------------->>" + con.getContentLength());
                byte[] bs = new byte[1024];
                int len;
                os = new FileOutputStream(file);

                // Copies in 1024-byte chunks until read returns -1 at end of stream. Only a
                // complete copy reaches return true.
                while ((len = is.read(bs)) != -1) {
                    os.write(bs, 0, len);

                }


                Logger.info("LiveVideoPresentor", "download-finish------------------------------------>>" + file.getName());

                os.close();
                is.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block closes whichever streams were opened, on every path, including
                // after the explicit closes on success.
                try {
                    if (os != null) os.close();
                    if (is != null) is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            return false;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A task cancelled before it starts skips the download and returns false.
            if (isCancelled()) {
                return false;
            }
            return downloadFile(url, name);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // After cancellation neither callback method is called, so callers using
            // cancelDownload or cancelDownloads get no onComplete or onError.
            if (isCancelled()) {
                return;
            }
            if (callback != null) {
                if (aBoolean) {
                    callback.onComplete();
                } else {
                    callback.onError(new Exception("download fail"));
                }

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (callback != null) {
                callback.onStart();
            }
        }
    }

    /** Cancel any running background downloads */
    private void cancelDownloads() {
        // Cancels every tracked task with interruption allowed and empties the map. onDestroy
        // calls this.
        if (downloadTasks != null && downloadTasks.size() > 0) {

            for (String key : downloadTasks.keySet()) {
                AsyncTask task = downloadTasks.get(key);
                task.cancel(true);
            }
            downloadTasks.clear();
        }

    }

    private void enablePedestrianDetect(PedestrianDetectConfig config, final Camera camera) {
        if (camera == null) {
            return;
        }

        // The caller's config object is changed in place to enabled before it is sent back to the
        // device.
        config.isEnable = 1;
        cameraApi.setPedestrianDetect(camera.getHandlerNO(), config, new OperationCallback() {
            @Override
            public void onSuccess(Object data) {

                // Success reports licence status "3" for this MAC, and the response is ignored.
                // checkPedestrianMode ends its chain when the server reports 3, so a later check
                // stops there instead of enabling again.
                UpdateLicenseStatusRequest updateLicenseStatusRequest = new UpdateLicenseStatusRequest(camera.getMacAddr(), "3");
                RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(Request request, Object data) {

                    }

                    @Override
                    public void onResponseFailed(Request request, int error, String msg) {

                    }
                }, updateLicenseStatusRequest).build());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onProgress(Object data, int code) {

            }
        });
    }

    private void reopenStream(Camera camera) {
        try {
            // Whatever getCloudStatus reports, success or failure, the listening audio is stopped.
            // This is how startStream turns audio off when it is already streaming;
            // switchDefinition and disconnectCamera call it after their own stop.
            cameraApi.getCloudStatus(camera, new OperationCallback() {
                @Override
                public void onSuccess(Object data) {
                    stopVideoStream();
                }

                @Override
                public void onComplete() {
                    stopVideoStream();
                }

                @Override
                public void onProgress(Object data, int code) {

                }
            });
        } catch (DeviceOpenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Close secondary stream and restore previous stream behavior.
     *
     * @param shouldReopen whether a successful close reopens the primary stream
     */
    private void closeStream(Camera camera, boolean shouldReopen) {
        if (camera == null) {
            return;
        }

        // Setting firstOpen makes a refreshLiveStream success that is still pending drop its
        // result. The talk task is stopped right away, before the device confirms anything.
        firstOpen = true;
        stopSecondaryStream();

        try {

            // Same guard as refreshLiveStream: only listen-and-talk mode drops a close while a
            // request is pending. A dropped close has still stopped the local talk task above.
            if (refreshing && aecMode == streamMode) {
                return;
            }

            refreshing = true;

            cameraApi.getFtpConfig(camera, new OperationCallback() {
                @Override
                public void onSuccess(Object data) {
                    refreshing = false;
                    secondaryActive = false;
                    // Talk-pauses-listening mode only: listening comes back once talk closes. It
                    // restarts the audio streamer if one was playing before talk, and otherwise
                    // opens a stream. shouldReopen false (from disconnectCamera) skips this on
                    // success.
                    if (streamMode != aecMode && shouldReopen) {
                        if (reopenAfterSwitch) {
                            startVideoStream(camera);
                        } else {
                            startStream(camera);
                        }
                    }
                }

                @Override
                public void onComplete() {
                    refreshing = false;
                    secondaryActive = false;
                    // The failure path restores listening without checking shouldReopen, so a
                    // close started by disconnectCamera can still restart audio if the device call
                    // fails.
                    if (streamMode != aecMode) {
                        if (reopenAfterSwitch) {
                            startVideoStream(camera);
                        } else {
                            startStream(camera);
                        }
                    }
                }

                @Override
                public void onProgress(Object data, int code) {
                    refreshing = false;
                }
            });

        } catch (DeviceOpenException e) {
            refreshing = false;
            e.printStackTrace();
        }


    }

    private IOTFirmwareUpgradeLink parseUpgradeLink(JsonArray array) {
        IOTFirmwareUpgradeLink link = new IOTFirmwareUpgradeLink();
        // An empty array returns a link with default fields. Otherwise only the first element is
        // read, and a JsonException returns the fields set so far.
        if (array.length() <= 0) {
            return link;
        }
        JsonResult tmp = (JsonResult) array.get(0);
        try {
            if (!tmp.isNull("status")) {
                link.status = tmp.getInt("status");
            }
            if (!tmp.isNull("desEnglish")) {
                link.desEnglish = tmp.getString("desEnglish");
            }
            if (!tmp.isNull("firmwareName")) {
                link.firmwareName = tmp.getString("firmwareName");
            }
            if (!tmp.isNull("downloadUri")) {
                link.downloadUri = tmp.getString("downloadUri");
            }
            if (!tmp.isNull("desChinese")) {
                link.desChinese = tmp.getString("desChinese");
            }
            if (!tmp.isNull("desfirmware")) {
                link.desfirmware = tmp.getString("desfirmware");
            }
            if (!tmp.isNull("id")) {
                link.id = tmp.getInt("id");
            }
            if (!tmp.isNull("detailsId")) {
                link.detailsId = tmp.getInt("detailsId");
            }
            if (!tmp.isNull("backupUri")) {
                link.backupUri = tmp.getString("backupUri");
            }
            if (!tmp.isNull("iotPrdTypeId")) {
                link.iotPrdTypeId = tmp.getInt("iotPrdTypeId");
            }
            if (!tmp.isNull("firmwareVersion")) {
                link.firmwareVersion = tmp.getString("firmwareVersion");
            }
            if (!tmp.isNull("path")) {
                link.path = tmp.getString("path");
            }
            if (!tmp.isNull("upgradeModel")) {
                link.upgradeModel = tmp.getInt("upgradeModel");
            }
            if (!tmp.isNull("firmwareType")) {
                link.firmwareType = tmp.getInt("firmwareType");
            }
        } catch (JsonException ex) {
            Logger.warn("LiveVideoPresentor", "analyseUpgradeLink: JSONException=" + ex.getMessage());
        }
        return link;
    }

    /**
     * Start the primary audio streamer if not started yet.
     */
    private void startVideoStream(Camera camera) {
        // Without a bound view nothing starts, and streaming keeps its previous value.
        if (liveView == null) {
            return;
        }

        // streaming is set before the check on streamTask, so a second call only refreshes the UI.
        // A single LiveAudioStreamer exists until stopVideoStream clears it.
        streaming = true;
        liveView.setAudioOn();

        if (streamTask == null) {
            // The audio-processing objects are created lazily and kept in fields, so the listening
            // and talk tasks share the same VqeWrapper or AecProcessor instance.
            // AppUtils.usesVqeWrapper picks which one is used for each camera.
            if (AppUtils.usesVqeWrapper(camera)) {
                if (vqeWrapper == null) {
                    vqeWrapper = new VqeWrapper(8000);
                }
                streamTask = new LiveAudioStreamer(camera.getHandlerNO(), audioHandle, aecEnabled, vqeWrapper);
            } else {
                if (audioPlayer == null) {
                    audioPlayer = new AecProcessor();
                }
                streamTask = new LiveAudioStreamer(camera.getHandlerNO(), audioHandle, aecEnabled, audioPlayer);
            }
            streamTask.start();
        }
    }

    final void openLiveVideo(Camera camera) {
        if (camera == null) {
            return;
        }
        // The view is told about the camera before any device call is made.
        if (liveView != null) {
            liveView.onCameraChanged(camera);
        }

        try {
            // The integer delivered on success drives the follow-up below. Progress codes are
            // errors from the device call.
            cameraApi.getAlarmSchedule(camera, new OperationCallback() {
                @Override
                public void onSuccess(Object data) {
                    // The video is open: the view starts drawing its frames.
                    if (liveView != null) {
                        liveView.onCameraLoaded(camera);
                    }
                    if (liveView != null && camera.getPermission() == ECameraPermission.ADMIN) {
                        // For admin users the success value selects a follow-up. 0 asks for login,
                        // or for a new password when the stored one is empty. 15 reruns the
                        // credential change for UIDs that match the C-to-F pattern, and otherwise
                        // asks for a password. Any other value needs nothing more.
                        int i = (int) data;
                        if (i == 0) {
                            if (camera.getPassword().equals("")) {
                                liveView.onNeedSetPassword(camera.getMacAddr());
                            } else {
                                liveView.onNeedLogin(camera.getHandlerNO());
                            }

                        } else if (15 == i) {
                            if (!TextUtils.isEmpty(camera.getIpcUid())
                                    && camera.getIpcUid().matches("^[0-9A-Za-z]{22}[CcDdEeFf][0-9A-Za-z]+$")) {
                                reloginAfterPasswordChange(camera);
                            } else {
                                liveView.onNeedSetPassword(camera.getMacAddr());
                            }
                        }
                    }
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onProgress(Object data, int code) {
                    // Codes 13, 11 and 14 also drop the device connection first. Every progress
                    // code shows the setup-permission error when a view is bound.
                    if (code == 13
                            || code == 11
                            || code == 14) {
                        cameraApi.disconnectCamera(camera);
                    }
                    if (liveView == null) {
                        return;
                    }

                    liveView.showSetupPermissionError(camera, R.string.fs_setup_permission_err);
                }
            });

        } catch (DeviceOpenException e) {
            Logger.error("LiveVideoPresentor",  "openLiveVideo: NotInUIException", e);
        }
    }

    private void queueDetectConfigFetch(final Camera camera) {
        // The builder is created here and filled on the executor thread; collectDetectConfig
        // writes it to the device log when it finishes.
        final StringBuilder detection = new StringBuilder();
        if (camera == null) {
            return;
        }

        AppConfig.executor.submit(() -> {
            collectDetectConfig(camera, detection);
        });
    }

    /**
     * Start secondary stream playback if activated.
     */
    private void startSecondaryStream(Camera camera) {
        if (liveView == null) {
            return;
        }

        // Talk begins only after refreshLiveStream has set secondaryActive. The view shows its
        // talk state even when the task already exists, and start(false) is called on the existing
        // task again.
        if (secondaryActive) {
            liveView.onTalkStarted();
            if (secondaryTask == null) {
                if (AppUtils.usesVqeWrapper(camera)) {
                    if (vqeWrapper == null) {
                        vqeWrapper = new VqeWrapper(8000);
                    }
                    secondaryTask = new TalkSendPresenter(camera.getHandlerNO(), audioHandle, aecEnabled, vqeWrapper);
                } else {
                    if (audioPlayer == null) {
                        audioPlayer = new AecProcessor();
                    }
                    secondaryTask = new TalkSendPresenter(camera.getHandlerNO(), audioHandle, aecEnabled, audioPlayer);
                }
                // Level callbacks reach the view only while one is bound.
                secondaryTask.setLevelListener(new TalkSendPresenter.VolumeListener() {
                    @Override
                    public void onLevel(int level) {
                        if (liveView != null)
                            liveView.setTalkVolume(level);
                    }
                });
            }
            secondaryTask.start(false);
        }
    }

    /** Stop primary audio streamer */
    private void stopVideoStream() {
        // streaming is cleared first, so onConnected will not restart audio after this stop.
        streaming = false;

        if (liveView != null) {
            liveView.setAudioOff();
        }

        if (streamTask != null) {
            streamTask.stop();
            streamTask = null;
        }
    }




    private void checkFirmwareUpgrade(Camera camera) {
        if (camera == null) {
            return;
        }


        // The firmware requests need device info. If it is missing and no upgrade is in progress,
        // it is fetched first and the promotion lookup starts with it. Otherwise routing proceeds
        // with whatever is cached.
        if (camera.getDeviceInfo() == null || camera.getDeviceInfo().productName == null) {

            if (!camera.getIsFirmwareUpgrading()) {
                cameraApi.getStorageStatus(camera, new OperationCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        DevInfo info = (DevInfo) data;
                        if (info == null) {
                            return;
                        }
                        fetchPromotion(camera);
                        // Routing: new IoT platform cameras use checkIotFirmware, cameras without
                        // an ivid use checkLatestFirmware, and the rest use
                        // checkLatestIotFirmware. The two branches below apply the same routing
                        // without fetching device info.
                        if (camera.isNewIOTPlatform()) {
                            Logger.info("LiveVideoPresentor", "getNewIOTLastFirmware");
                            checkIotFirmware(camera);
                        } else {
                            if (TextUtils.isEmpty(camera.getIvid())) {
                                Logger.info("LiveVideoPresentor", "getLastestFirmware");
                                checkLatestFirmware(camera);
                            } else {
                                Logger.info("LiveVideoPresentor", "getIOTLastestFirmware");
                                checkLatestIotFirmware(camera);
                            }
                        }

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onProgress(Object data, int code) {

                    }
                });

            } else {
                if (camera.isNewIOTPlatform()) {
                    checkIotFirmware(camera);
                } else {
                    if (TextUtils.isEmpty(camera.getIvid())) {
                        checkLatestFirmware(camera);
                    } else {
                        checkLatestIotFirmware(camera);
                    }
                }
            }

        } else {
            if (camera.isNewIOTPlatform()) {
                checkIotFirmware(camera);
            } else {
                if (TextUtils.isEmpty(camera.getIvid())) {
                    checkLatestFirmware(camera);
                } else {
                    checkLatestIotFirmware(camera);
                }
            }
        }
    }

    /** Stop secondary stream playback */
    private void stopSecondaryStream() {
        // Hides the talk indicator and stops the talk task. secondaryActive is left for
        // closeStream's callbacks to clear.
        if (liveView != null) {
            liveView.hideTalkIndicator();
        }

        if (secondaryTask != null) {
            secondaryTask.stop();
            secondaryTask = null;
        }
    }

    private void checkPedestrianMode(final Camera camera) {
        if (TextUtils.isEmpty(camera.getMacAddr())) {
            return;
        }

        GetLicenseStatusRequest licenseStatusRequest = new GetLicenseStatusRequest(camera.getMacAddr(), "1");
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object data) {
                Integer result = (Integer) data;
                // Any licence status other than 3 continues. OML-type detection checks for an
                // active human-search grant, and every other type just shows the tip. A status of
                // 3 ends the chain.
                if (3 != result.intValue()) {

                    int type = AppUtils.getPedestrianDetectType(camera);
                    if (type == EPedestrianDetectType.OML.ordinal()) {
                        checkCloudHumanSearch(camera);
                    } else {
                        if (liveView != null) {
                            liveView.showHumanDetectTip();
                        }
                    }
                }


            }

            @Override
            public void onResponseFailed(Request request, int error, String msg) {

            }
        }, licenseStatusRequest).build());
    }

    /**
     * -1 until updateAecSupport runs. It becomes 0 when the camera has neither AEC hardware nor a
     * VQE path, and otherwise copies streamMode. Equal to streamMode means listening and talk run
     * together; any other value, -1 included, makes talk pause listening.
     */
    private int aecMode = -1;

    private void checkLatestIotFirmware(final Camera camera) {
        // Only devices whose firmware state is unknown or already outdated query the server. All
        // others, and those without device info, go straight to the migration check.
        if (camera.getFirmwareState() == EFirmwareVersion.UNKNOW || camera.getFirmwareState() == EFirmwareVersion.HASNEWVERSION) {
            if (camera.getDeviceInfo() != null) {
                IotQueryFirmwareUpgradeRequest upgradeRequest = new IotQueryFirmwareUpgradeRequest(camera.getIvid(), camera.getDeviceInfo().firmwareVer, camera.getDeviceInfo().hardwareVer);
                // Queued under the tag get_latest_firmware, so cancelRequests can drop it.
                RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(Request request, Object data) {
                        // The upgrading flag is cleared on both outcomes. After that, a later
                        // checkFirmwareUpgrade with missing device info fetches the info again
                        // instead of skipping the fetch.
                        camera.setIsFirmwareUpgrading(false);
                        // With no view, the result is dropped and the migration check does not run
                        // on this path.
                        if (liveView == null) {
                            return;
                        }
                        JsonResult tmp = (JsonResult) data;
                        Logger.info("LiveVideoPresentor", tmp.toString());
                        if (tmp.isNull("data")) {
                            liveView.showFirmwareRedDot(EFirmwareVersion.LATESTVERSION);
                            checkMigration(camera);
                        } else {
                            JsonArray firmwareList;
                            try {
                                firmwareList = tmp.getArray("data");
                                Logger.warn("LiveVideoPresentor", "data length =" + firmwareList.length()
                                        + "\uff08\u5982\u679c\u5c0f\u4e8e\u7b49\u4e8e0 \uff0c\u5219\u4e0d\u4f1a\u8fdb\u5165\u51c6\u5907\u5347\u7ea7\u56fa\u4ef6\uff09\u3002");


                                if (firmwareList.length() > 0) {
                                    liveView.showFirmwareRedDot(EFirmwareVersion.HASNEWVERSION);
                                    IOTFirmwareUpgradeLink link = parseUpgradeLink(firmwareList);
                                    // A non-zero upgradeModel shows the upgrade reminder instead
                                    // of running the migration check; zero falls through to the
                                    // migration check.
                                    if (link.upgradeModel != 0) {
                                        liveView.onUpgradeRemind(link, camera);
                                    } else {
                                        checkMigration(camera);
                                    }
                                } else {
                                    Logger.info("LiveVideoPresentor", "\u5347\u7ea7\u8def\u5f84\u6709\u8bef\u3002");
                                    liveView.showFirmwareRedDot(EFirmwareVersion.LATESTVERSION);
                                    checkMigration(camera);
                                }
                            } catch (JsonException ex) {
                                // A malformed list marks the firmware as latest, with no migration
                                // check.
                                ex.printStackTrace();
                                Logger.debug("LiveVideoPresentor", "getFirmwareVersionFromCloud JSONException err:" + ex.getMessage());
                                liveView.showFirmwareRedDot(EFirmwareVersion.LATESTVERSION);
                            }
                        }


                    }

                    @Override
                    public void onResponseFailed(Request request, int error, String msg) {
                        camera.setIsFirmwareUpgrading(false);
                        // On failure, the migration check runs before the view null check, so it
                        // runs even with no view. Error 10120 maps to latest, 10121 and 10122 to
                        // not supported, and anything else to unknown.
                        checkMigration(camera);
                        if (liveView == null) {
                            return;
                        }
                        switch (error) {
                            case 10120:

                                liveView.showFirmwareRedDot(EFirmwareVersion.LATESTVERSION);
                                break;
                            case 10121:
                            case 10122:
                                liveView.showFirmwareRedDot(EFirmwareVersion.NOSUPPORT);
                                break;
                            default:

                                liveView.showFirmwareRedDot(EFirmwareVersion.UNKNOW);
                                break;
                        }
                    }
                }, upgradeRequest).build(), "get_latest_firmware");
            } else {
                checkMigration(camera);
            }

        } else {
            checkMigration(camera);
        }
    }

    private void updateAecSupport(Camera camera) {
        if (camera == null) {
            return;
        }
        if (camera.getProductAllInfo() == null) {
            return;
        }

        if (liveView == null) {
            return;
        }

        // aecMode stays fixed for a live session: it is only recomputed while liveActive is false.
        // startStream and startLiveVideo set liveActive true, and disconnectCamera sets it false.
        // For example, a camera with neither AEC hardware nor VQE gets 0, which differs from
        // streamMode 1, so talk pauses listening.
        if (!liveActive) {
            if (!AppUtils.hasAecHardware(camera) && !AppUtils.usesVqeWrapper(camera)) {
                aecMode = 0;
            } else {
                aecMode = streamMode;
            }
            Logger.info("LiveVideoPresentor", "isSupportAec-------------------------->>>>>>>>>" + aecMode);
        }
    }

    private void checkLatestFirmware(final Camera camera) {
        // New IoT platform cameras belong to checkIotFirmware, and checkFirmwareUpgrade already
        // routes them there.
        if (camera.isNewIOTPlatform()) {
            return;
        }

        if (camera.getFirmwareState() == EFirmwareVersion.UNKNOW || camera.getFirmwareState() == EFirmwareVersion.HASNEWVERSION) {
            if (camera.getDeviceInfo() != null) {
                // The older firmware query sends the device info and MAC. Its response lists
                // firmware under firmwareList rather than data, and parseFirmwareInfo reads the
                // first entry.
                FirmwareLatestRequest4 firmwareLatestRequest4 = new FirmwareLatestRequest4(camera.getDeviceInfo(), camera.getMacAddr());
                RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(Request request, Object data) {
                        camera.setIsFirmwareUpgrading(false);
                        if (liveView == null) {
                            return;
                        }
                        JsonResult tmp = (JsonResult) data;
                        Logger.info("LiveVideoPresentor", tmp.toString());
                        if (tmp.isNull("firmwareList")) {
                            liveView.showFirmwareRedDot(EFirmwareVersion.LATESTVERSION);
                            checkMigration(camera);
                        } else {
                            JsonArray firmwareList;
                            try {
                                firmwareList = tmp.getArray("firmwareList");
                                Logger.warn("LiveVideoPresentor", "data length =" + firmwareList.length()
                                        + "\uff08\u5982\u679c\u5c0f\u4e8e\u7b49\u4e8e0 \uff0c\u5219\u4e0d\u4f1a\u8fdb\u5165\u51c6\u5907\u5347\u7ea7\u56fa\u4ef6\uff09\u3002");


                                if (firmwareList.length() > 0) {
                                    liveView.showFirmwareRedDot(EFirmwareVersion.HASNEWVERSION);
                                    FirmwareUpgradeInfo upgradeInfo = parseFirmwareInfo(tmp);
                                    // remind comes from parseFirmwareInfo. 0, which is also the
                                    // result when the key is missing, goes to the migration check;
                                    // anything else shows the reminder.
                                    if (upgradeInfo.remind != 0) {
                                        liveView.onUpgradeRemind(upgradeInfo, camera);
                                    } else {
                                        checkMigration(camera);
                                    }
                                } else {
                                    Logger.info("LiveVideoPresentor", "\u5347\u7ea7\u8def\u5f84\u6709\u8bef\u3002");
                                    liveView.showFirmwareRedDot(EFirmwareVersion.LATESTVERSION);
                                    checkMigration(camera);
                                }
                            } catch (JsonException ex) {
                                ex.printStackTrace();
                                Logger.debug("LiveVideoPresentor", "getFirmwareVersionFromCloud JSONException err:" + ex.getMessage());
                                liveView.showFirmwareRedDot(EFirmwareVersion.LATESTVERSION);
                            }
                        }
                    }

                    @Override
                    public void onResponseFailed(Request request, int error, String msg) {
                        camera.setIsFirmwareUpgrading(false);
                        // Same failure mapping and migration ordering as checkLatestIotFirmware.
                        checkMigration(camera);
                        if (liveView == null) {
                            return;
                        }
                        switch (error) {
                            case 10120:
                                liveView.showFirmwareRedDot(EFirmwareVersion.LATESTVERSION);
                                break;
                            case 10121:
                            case 10122:
                                liveView.showFirmwareRedDot(EFirmwareVersion.NOSUPPORT);
                                break;
                            default:
                                liveView.showFirmwareRedDot(EFirmwareVersion.UNKNOW);
                                break;
                        }
                    }
                }, firmwareLatestRequest4).build(), "get_latest_firmware");
            } else {
                checkMigration(camera);
            }

        } else {
            checkMigration(camera);
        }

    }

    private void checkIotFirmware(final Camera camera) {
        // Needs a TSL model for its device id; without one, only the migration check at the end
        // runs.
        IvyTSLMode ivyTSLMode = camera.getIvyTSLMode();
        if (ivyTSLMode != null) {
            IotUpgradeInfoRequest iotUpgradeInfoRequest = new IotUpgradeInfoRequest(ivyTSLMode.getDeviceId());
            RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(Request request, Object data) {
                    IOTFirmwareUpgradeInfo tmp = (IOTFirmwareUpgradeInfo) data;
                    if (tmp != null) {
                        if (liveView != null) {
                            Logger.info("LiveVideoPresentor", "getNewIOTLastFirmware upgradeInfo=" + new Gson().toJson(tmp));
                            liveView.showFirmwareRedDot(EFirmwareVersion.HASNEWVERSION);
                            FirmwareUpgradeInfo upgradeInfo = new FirmwareUpgradeInfo();

                            upgradeInfo.description = tmp.getFirmwareDescription();
                            upgradeInfo.version = tmp.getVersion();

                            // The mode maps to remind: appRemind gives 1, appForced gives 2, and
                            // anything else 0. When auto-upgrade is supported and switched on by
                            // the user, a non-forced mode is reset to 0 and the red dot shows
                            // unknown. For example, appRemind with both auto flags true ends at 0
                            // and goes to the migration check.
                            if ("appRemind".equals(tmp.getMode())) {
                                upgradeInfo.remind = 1;
                            }
                            if ("appRemind".equals(tmp.getMode())) {
                                upgradeInfo.remind = 1;
                            }
                            if ("appForced".equals(tmp.getMode())) {
                                upgradeInfo.remind = 2;
                            }
                            if (tmp.isFirmwareSupportAutoUpgrade() && tmp.isUserAutoUpgradeSwitch() && !"appForced".equals(tmp.getMode())) {
                                upgradeInfo.remind = 0;

                                liveView.showFirmwareRedDot(EFirmwareVersion.UNKNOW);
                            }

                            if (upgradeInfo.remind != 0) {
                                liveView.onUpgradeRemind(upgradeInfo, camera);
                            } else {
                                checkMigration(camera);
                            }

                        }
                    } else if (liveView != null) {
                        liveView.showFirmwareRedDot(EFirmwareVersion.LATESTVERSION);
                    }
                }

                @Override
                public void onResponseFailed(Request request, int error, String msg) {
                    if (liveView != null) {
                        liveView.showFirmwareRedDot(EFirmwareVersion.LATESTVERSION);
                    }
                }
            }, iotUpgradeInfoRequest).build());

        }
        // Runs as soon as the request is queued, whatever its outcome, so the migration check may
        // run a second time from the response.
        checkMigration(camera);
    }

    final void loadProductInfo(final Camera camera) {
        if (camera == null) {
            return;
        }
        // Cached product info is used directly; otherwise it is fetched. Both paths set
        // definitionMode, which switchDefinition and updateStreamInfo need, and then run the
        // pedestrian and AEC checks.
        ProductAllInfo allInfo = camera.getProductAllInfo();
        if (allInfo == null) {

            cameraApi.getDeviceOptions(camera, new OperationCallback() {
                @Override
                public void onSuccess(Object data) {
                    ProductAllInfo allInfo = (ProductAllInfo) data;
                    if (allInfo == null) {
                        return;
                    }
                    definitionMode = AppUtils.getDefinitionMode(allInfo);
                    if (liveView != null) {
                        liveView.onProductInfo(allInfo);
                    }
                    checkPedestrianDetect(camera);
                    updateAecSupport(camera);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onProgress(Object data, int code) {

                }
            });

        } else {
            definitionMode = AppUtils.getDefinitionMode(camera.getProductAllInfo());
            if (liveView != null) {
                liveView.onProductInfo(camera.getProductAllInfo());
            }
            checkPedestrianDetect(camera);
            updateAecSupport(camera);
        }
    }

    public void checkCloudHumanSearch(final Camera camera) {
        if (camera == null) {
            return;
        }
        if (TextUtils.isEmpty(camera.getMacAddr())) {
            return;
        }

        CloudRecordRequest request = new CloudRecordRequest(camera);
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object data) {
                boolean isActiveRekognitionHuman = false;
                // The response itself is not read; the decision uses the grant list already on the
                // camera. Only an active REKOGNITION__HUMAN_SEARCH rich-media grant stops
                // device-side pedestrian detection from being enabled.
                for (CloudRecordService service : camera.getActiveGrant().getRichMediaServiceList()) {
                    if ("REKOGNITION__HUMAN_SEARCH".equals(service.getBelongServer())) {
                        if (AppConstants.GRANT_STATUS_ACTIVE.equals(service.get_grantStatus())) {
                            isActiveRekognitionHuman = true;
                            break;
                        }
                    }
                }
                if (!isActiveRekognitionHuman) {
                    fetchPedestrianConfig(camera);
                }
            }

            @Override
            public void onResponseFailed(Request request, int error, String msg) {

            }
        }, request).build());
    }
    public void checkMigration(final Camera camera){
        // Runs only while the camera's migrated status is 0. A device answer of 1 asks the view
        // for the migration dialog, and any other answer does nothing.
        if (camera.getMigratedStatus()==0){
            cameraApi.getDdnsStatus(camera.getHandlerNO(), new OperationCallback() {
                @Override
                public void onSuccess(Object data) {
                    int i = (int) data;

                    if (i==1&&liveView!=null){
                        liveView.showMigrateDialog();
                    }
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onProgress(Object data, int code) {

                }
            });
        }
    }

    public void setLiveParam(int bDefault, int bChgReslv, int nPlaySpeed) {
        // The three values go straight to cameraApi.setTalkVolume, and the int it returns on
        // success is shown as the stream type.
        cameraApi.setTalkVolume(bDefault, bChgReslv, nPlaySpeed, new OperationCallback() {
            @Override
            public void onSuccess(Object data) {
                int pos = (int) data;
                if (liveView != null)
                    liveView.showStreamType(pos);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onProgress(Object data, int code) {

            }
        });
    }

    public void onDisconnected(Camera camera) {
        if (camera == null) {
            return;
        }
        // Marks the camera offline, then stops audio, recording and polling. If fetchPermission
        // saw device status 0, the full disconnect and a setup-permission error follow.
        camera.setIsConnected(false);

        if (streaming) {
            stopVideoStream();
        }
        // stopRecord runs even when not recording; it resets the recording UI at once.
        stopRecord(camera.getHandlerNO());

        stopPolling();
        if (liveView != null) {
            liveView.onStreamClosed();
        }

        // permissionGranted comes from fetchPermission during onCameraLoaded and stays false until
        // that call succeeds with status 0.
        if (permissionGranted) {
            disconnectCamera(camera);
            cameraApi.disconnectCamera(camera);
            if (liveView != null) {
                liveView.showLoginFailed(camera, R.string.fs_setup_permission_err);
            }
        }
    }

    public void onConnected(Camera camera) {
        if (camera == null) {
            return;
        }
        camera.setIsConnected(true);
        camera.setOnline(true);
        // Audio restarts only if streaming is still true. onDisconnected and disconnectCamera both
        // clear it, so after either of them listening must be started again.
        if (streaming) {
            startVideoStream(camera);
        }
    }

    public void showPromotion(String macAddr) {
        AppPreferences preferences = new AppPreferences(ZendevoApplication.getInstance());
        long currentTime = System.currentTimeMillis();
        // Reads the product that fetchPromotion cached for this MAC. A missing entry parses to
        // null, and nothing is shown.
        String promotionProduct = preferences.readStringByKey("promotion_product_" + macAddr);
        Gson gson = new Gson();
        CloudProductInfo product = gson.fromJson(promotionProduct, CloudProductInfo.class);
        if (product != null) {
            long startTime = product.getStartTime();
            long endTime = product.getEndTime();
            Logger.info("LiveVideoPresentor", "promotion startTime--->>" + startTime + ",,promotion endTime----->>" + endTime + ",,currentTime--->>" + currentTime);
            // Both ends of the window are inclusive against System.currentTimeMillis. Inside it, a
            // NOT_SHOW status with an activity code pops the promotion, and otherwise the cached
            // one is only loaded. Outside it, the promotion's image directory is deleted.
            if (startTime <= currentTime && endTime >= currentTime) {
                if (LiveVideoActivity.PromotionStatus.NOT_SHOW.ordinal() == preferences.readInt("promotion_status_" + macAddr)
                        && product.getActivityCode() != null) {
                    if (liveView != null) {
                        liveView.showPromotion(product, true);
                    }
                } else {
                    if (liveView != null) {
                        liveView.loadPromotion(product);
                    }
                }
            } else {
                FileUtil.deleteRecursive(FileUtil.getPromotionSubDir(macAddr));
            }
        }

    }

    public void cancelCloudRecordGrants(Camera camera) {

        if (camera == null) {
            return;
        }
        // Nothing happens unless there is an active grant holding at least one cloud-record
        // service.
        if (camera.getActiveGrant() == null) {
            return;
        }
        if (camera.getActiveGrant().getCloudRecordServiceList().size() <= 0) {
            return;
        }
        cameraApi.getFirmwareVersion(camera, new OperationCallback() {
            @Override
            public void onSuccess(Object data) {
                boolean isFirst = false;
                // Each active record grant gets an ActivePermissionRequest. The first is sent with
                // an empty listener and the rest with null, and no response affects the result
                // shown.
                for (CloudRecordService recordService : camera.getActiveGrant().getCloudRecordServiceList()) {
                    if (AppConstants.GRANT_STATUS_ACTIVE.equals(recordService.get_grantStatus())) {
                        ActivePermissionRequest request = new ActivePermissionRequest(recordService.get_grantID(), camera.getMacAddr());
                        if (isFirst) {
                            RequestManager.getInstance().execute(RequestManager.createRequest(null, request).build());
                        } else {
                            isFirst = true;
                            RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
                                @Override
                                public void onResponseSucceed(Request request, Object data) {
                                }

                                @Override
                                public void onResponseFailed(Request request, int error, String msg) {
                                }
                            }, request).build());
                        }
                    }
                }
                // The view is told true as soon as the requests are queued, without waiting for
                // the server. Failure of the device call tells it false.
                if (liveView != null) {
                    liveView.onFreeCloudActivated(true);
                }
            }

            @Override
            public void onComplete() {
                if (liveView != null) {
                    liveView.onFreeCloudActivated(false);
                }
            }

            @Override
            public void onProgress(Object data, int code) {

            }
        });
    }

    public void cancelRichMediaGrants(final Camera camera) {

        if (camera == null) {
            return;
        }

        // Requires rich-media support both in the product (AppUtils) and in the camera flag (1),
        // plus at least one rich-media grant.
        if (!AppUtils.isRichMediaSupported(camera)) {
            return;
        }

        if (1 != camera.getSupportRichMedia()) {
            return;
        }
        if (camera.getActiveGrant() == null) {
            return;
        }
        if (camera.getActiveGrant().getRichMediaServiceList().size() <= 0) {
            return;
        }

        cameraApi.getSensorStatus(camera, new OperationCallback() {
            @Override
            public void onSuccess(Object data) {
                // After the device call succeeds, rich media is switched with value 2 and every
                // active rich-media grant gets an ActivePermissionRequest. All responses are
                // ignored.
                SwitchRichMediaRequest switchRichMediaRequest = new SwitchRichMediaRequest(camera, 2);
                RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(Request request, Object data) {
                    }

                    @Override
                    public void onResponseFailed(Request request, int error, String msg) {
                    }
                }, switchRichMediaRequest).build());

                for (CloudRecordService richMediaService : camera.getActiveGrant().getRichMediaServiceList()) {
                    if (AppConstants.GRANT_STATUS_ACTIVE.equals(richMediaService.get_grantStatus())) {
                        ActivePermissionRequest request = new ActivePermissionRequest(richMediaService.get_grantID(), camera.getMacAddr());
                        RequestManager.getInstance().execute(RequestManager.createRequest(null, request).build());
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onProgress(Object data, int code) {

            }
        });
    }

    public void loginCamera(final Camera camera) {
        if (camera == null) {
            return;
        }
        if (liveView == null) {
            return;
        }

        // The name is shown before the device answers.
        liveView.showDeviceName(camera.getDeviceName());

        cameraApi.getCameraStatus(camera, new OperationCallback() {
            @Override
            public void onSuccess(Object data) {
                Camera target = (Camera) data;
                if (target == null) {
                    return;
                }

                // The Camera returned by the callback is marked connected, but openLiveVideo
                // receives the original argument object.
                target.setIsConnected(true);
                if (liveView == null) {
                    return;
                }
                openLiveVideo(camera);

                // Cameras with a sleep plan read their schedule to learn whether they are asleep;
                // the others go through the Alexa state query.
                if (AppUtils.isSupportSleepPlan(target)) {

                    fetchSleepSchedule(target);
                } else {
                    syncAlexaState(target);
                }
                onCameraLoaded(target);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onProgress(Object data, int code) {
                Camera target = (Camera) data;
                if (target == null) {
                    return;
                }
                // Progress for a camera that is already connected is ignored. Otherwise the
                // connection is dropped before the error message is chosen.
                if (target.getIsConnected()) {
                    return;
                }

                if (liveView == null) {
                    return;
                }
                cameraApi.disconnectCamera(target);


                // Code 3 is handled according to the form of the UID. The other listed codes map
                // to fixed messages, and unlisted ones to the generic login failure.
                switch (code) {
                    case 2:
                        liveView.showLoginFailed(target, R.string.s_err_login_refused);
                        break;
                    case 3:
                        // This branch covers a UID whose 23rd character is C, D, E or F. If the
                        // stored password already equals the one IvyCryptoJni generates from the
                        // UID, the reset note is shown. Otherwise the generated password is
                        // stored, so the next attempt uses it.
                        if (!TextUtils.isEmpty(target.getIpcUid())
                                && target.getIpcUid().matches("^[0-9A-Za-z]{22}[CcDdEeFf][0-9A-Za-z]+$")) {
                            if (target.getPassword().equals(IvyCryptoJni
                                    .generatePassword(target.getIpcUid()))) {
                                liveView.showLoginFailed(target, R.string.connect_fail_reset_note);
                            } else {
                                target.setPassword(IvyCryptoJni
                                        .generatePassword(target.getIpcUid()));
                                liveView.showLoginFailed(target, R.string.s_login_fail);
                            }
                        } else if (!TextUtils.isEmpty(target.getIpcUid())
                                && target.getIpcUid().matches(
                                "^[0-9A-Za-z]{22}[89AaBb][0-9A-Za-z]+$")
                                && !target.getPassword()
                                .equals(IvyCryptoJni
                                        .generatePassword(target
                                                .getIpcUid()))) {
                            // For a UID with 8, 9, A or B at that position and a different stored
                            // password, the username becomes admin and the generated password is
                            // stored for the next attempt.
                            target.setUsername("admin");
                            target.setPassword(IvyCryptoJni
                                    .generatePassword(target.getIpcUid()));
                            liveView.showLoginFailed(target, R.string.s_login_fail);
                        } else {
                            // Every other code-3 case shows the user/password error and opens
                            // account editing for this MAC.
                            liveView.showLoginFailed(target, R.string.s_err_userorpwd);
                            liveView.openModifyAccount(target.getMacAddr());
                        }
                        break;
                    case 6:
                        liveView.showLoginFailed(target, R.string.s_err_login_refused);
                        break;
                    case 8:
                        liveView.showLoginFailed(target, R.string.s_exceed_max_user);
                        break;
                    case 11:
                        liveView.showLoginFailed(target, R.string.s_login_timeout);
                        break;
                    case 14:
                        liveView.showLoginFailed(target, R.string.s_camera_outline);
                        break;
                    case 16:
                        liveView.showLoginFailed(target, R.string.fs_setup_permission_err);
                        break;
                    default:
                        liveView.showLoginFailed(target, R.string.s_login_fail);
                        break;
                }
            }
        });

    }

    public void connectCamera(final Camera camera) {
        if (camera == null) {
            return;
        }

        if (liveView == null) {
            return;
        }

        liveView.showDeviceName(camera.getDeviceName());

        // Same status call as loginCamera, but the result goes to CameraLoginCallback instead of
        // an inline callback.
        cameraApi.getCameraStatus(camera, new CameraLoginCallback(this, camera));
    }

    /**
     * Toggle video recording after checking connection, sleep state and storage.
     */
    public void toggleRecording(Camera camera) {
        if (camera == null) {
            return;
        }
        // MJ-type cameras are never recorded here; the call returns without any message.
        if (camera.getDeviceType().equals(EIPCType.MJ.type())) {
            return;
        }
        if (!camera.getIsConnected()) {
            ToastUtils.show(R.string.live_video_conn_device);
            liveView.resetRecordCheckBoxes();
            return;
        }

        if (camera.getAlexaState() == EAlexaState.SLEEP) {
            ToastUtils.show(R.string.live_video_alexa_sleep_mode_des);
            liveView.resetRecordCheckBoxes();
            return;
        }

        // recording flips right after the start or stop call, before the device answers. The
        // startRecord and stopRecord callbacks set it again on success.
        if (recording) {
            stopRecord(camera.getHandlerNO());
        } else {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                ToastUtils.show(R.string.live_video_not_find_sdcard);
                return;
            }

            // Needs at least 50 * 5 * 1024 * 1024 = 262,144,000 in the units
            // DiskUtil.getAvailableSize returns. Below that the toast is shown and recording stays
            // off.
            if (DiskUtil.getAvailableSize() < 50 * 5 * 1024 * 1024) {
                ToastUtils.show(R.string.live_video_not_enough_sdsize);
                return;
            }
            startRecord(camera);
        }
        recording = !recording;
    }

    public void attachView(LiveVideoView view) {
        // Callbacks null-check liveView because detachView may clear it while device calls are
        // pending.
        this.liveView = view;
    }

    public void cancelDownload(String type) {
        // Removing the entry lets a later downloadImage with the same name run again.
        if (downloadTasks != null && downloadTasks.containsKey(type)) {
            AsyncTask task = downloadTasks.remove(type);
            task.cancel(true);
        }
    }

    /**
     * Open the primary stream, or reopen it when already streaming.
     */
    public void startStream(Camera camera) {
        if (camera == null) {
            ToastUtils.show(R.string.live_video_conn_device);
            return;
        }

        if (!camera.getIsConnected()) {
            ToastUtils.show(R.string.live_video_conn_device);
            return;
        }

        if (camera.getAlexaState() == EAlexaState.SLEEP) {
            ToastUtils.show(R.string.live_video_alexa_sleep_mode_des);
            return;
        }

        ProductAllInfo allInfo = camera.getProductAllInfo();
        boolean isSeries7000 = isSeries7000(allInfo);
        // Marks a live session, so updateAecSupport keeps the current aecMode. When not streaming,
        // the stream opens through openStream; when already streaming, it goes through
        // reopenStream, whose callbacks stop the listening audio.
        liveActive = true;
        if (!streaming) {
            openStream(camera, camera.getStreamType());
        } else {
            reopenStream(camera);
        }
    }

    public void stopCamera(Camera camera) {
        if (camera == null) {
            return;
        }
        try {
            // On success the camera is disconnected and logged in again, so the video reopens with
            // the current settings. switchStreamType relies on this after changing the stream
            // type.
            cameraApi.getEmailConfig(camera, new OperationCallback() {
                @Override
                public void onSuccess(Object data) {

                    disconnectCamera(camera);
                    loginCamera(camera);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onProgress(Object data, int code) {

                }
            });
        } catch (DeviceOpenException e) {
            e.printStackTrace();
        }
    }

    public void stopPlayback(final int handlerNo) {
        // Sent without a callback, so the result is not observed.
        cameraApi.getTalkConfig(handlerNo, null);
    }

    /**
     * Capture a snapshot via SDK and update UI if needed.
     */
    public void snapCapture(int handler, String fileName, boolean showSnapUI) {
        // A null or empty name does nothing. With showSnapUI, the callback clears snapping and
        // shows the picture. Without it, the call has no callback and leaves snapping untouched.
        if (fileName == null || "".equals(fileName)) {
            return;
        }
        if (showSnapUI) {
            cameraApi.setCameraName(handler, fileName, new OperationCallback() {
                @Override
                public void onSuccess(Object data) {

                    snapping = false;
                    if (liveView != null) {

                        Logger.info("LiveVideoPresentor", "snapAction sdkSnapCapture succ");
                        liveView.showSnapshot2(fileName);
                    }
                }

                @Override
                public void onComplete() {
                    snapping = false;
                    Logger.info("LiveVideoPresentor", "snapAction sdkSnapCapture fail");
                }

                @Override
                public void onProgress(Object data, int code) {
                    snapping = false;
                    Logger.info("LiveVideoPresentor", "snapAction sdkSnapCapture login error");
                }
            });

        } else {
            cameraApi.setCameraName(handler, fileName, null);
        }
    }

    public void setStreamMode(final Camera camera, final int mode) {
        if (camera == null) {
            return;
        }
        if (!camera.getIsConnected()) {
            ToastUtils.show(R.string.live_video_conn_device);
            return;
        }

        // The mode goes to cameraApi.setAudioVolume. Success shows it through showImageMode, and
        // failure through updateFlipRotationState.
        cameraApi.setAudioVolume(camera.getHandlerNO(), mode, new OperationCallback() {
            @Override
            public void onSuccess(Object data) {
                if (liveView != null) {
                    liveView.showImageMode(mode);
                }
            }

            @Override
            public void onComplete() {
                if (liveView != null) {
                    liveView.updateFlipRotationState(mode);
                }
            }

            @Override
            public void onProgress(Object data, int code) {

            }
        });
    }

    public void cancelRequests() {
        // Cancels the promotion and firmware requests by the tags they were queued with.
        RequestManager.getInstance().cancelByTag("fetch_promotion_tag");
        RequestManager.getInstance().cancelByTag("get_latest_firmware");
    }

    /**
     * Switch definition profile using SDK and reopen stream if playing.
     */
    public void switchDefinition(final Camera camera, final int nMode) {
        if (camera == null) {
            return;
        }
        // Requires definition rules from loadProductInfo and a video-parameter rule for the
        // requested mode; otherwise the switch is ignored.
        if (definitionMode == null) {
            return;

        }

        if (definitionMode.getVideoParamRule(nMode) == null) {
            return;
        }
        // isSwitchingStream reports true until the device answers, whether it succeeds or fails.
        switchingStream = true;
        cameraApi.setPortConfig(camera.getHandlerNO(), nMode, new OperationCallback() {
            @Override
            public void onSuccess(Object data) {
                if (liveView != null) {
                    liveView.showStreamType(nMode);
                }

                switchingStream = false;

                // If audio was playing, it is stopped, reopenStream stops it again after its
                // device call, and streaming is left false, so listening must be started again
                // afterwards.
                if (streaming) {
                    stopVideoStream();
                    reopenStream(camera);
                    streaming = false;
                }
            }

            @Override
            public void onComplete() {
                switchingStream = false;
            }

            @Override
            public void onProgress(Object data, int code) {

            }
        });
    }

    public void setPictureFlip(final Camera camera, final int picFlip) {
        if (camera == null) {
            return;
        }
        if (!camera.getIsConnected()) {
            ToastUtils.show(R.string.live_video_conn_device);
            return;
        }


        // Success shows the new flip state. Failure calls updateMirrorInverted with the value that
        // was requested.
        cameraApi.setFlipMode(camera.getHandlerNO(), picFlip, new OperationCallback() {
            @Override
            public void onSuccess(Object data) {
                if (liveView != null) {

                    liveView.updateFlipState(picFlip);
                }
            }

            @Override
            public void onComplete() {
                if (liveView != null) {

                    liveView.updateMirrorInverted(picFlip);
                }
            }

            @Override
            public void onProgress(Object data, int code) {

            }
        });
    }

    public void switchStreamType(final Camera camera, int type) {
        if (camera == null) {
            return;
        }

        switchingStream = true;

        // Only 0 is stored as 0; every other type is stored as 1 on the camera, while the
        // repository and the view get the raw value. For example, type 2 stores 1 but shows 2.
        if (type == 0) {
            camera.setStreamType(0);
        } else {
            camera.setStreamType(1);
        }

        // The alarm repository copy is updated only when IvyIoSdkJni.devSdkVer returns 0 for this
        // handle.
        if (IvyIoSdkJni.devSdkVer(camera.getHandlerNO()) == 0) {
            AlarmRepository.updateStreamType(camera, type);
        }

        // stopCamera's reconnection runs from its callback. switchingStream is set and cleared
        // within this call, so it reads true only while this method runs.
        stopCamera(camera);
        if (liveView != null) {
            liveView.showStreamType(type);
        }

        switchingStream = false;

    }

    public void setEptMode(Camera camera, int mode) {
        if (camera == null) {
            return;
        }
        if (!camera.getIsConnected()) {
            return;
        }
        final ProductAllInfo productInfo = camera.getProductAllInfo();
        if (productInfo == null) {
            return;
        }
        // Runs only when product info reports electronic PTZ or the camera's own flag is non-zero.
        // The mode goes to cameraApi.setDisplayMode without a callback.
        if (AppUtils.supportsElectronicPtz(productInfo) || camera.getIsSupportEpt() != 0) {
            cameraApi.setDisplayMode(camera.getHandlerNO(), mode);
        }
    }

    /**
     * Zoom the camera; an unsupported zoom shows a hint unless bShowResult is set.
     */
    public void zoomCamera(Camera camera, int nMode, boolean bShowResult) {
        if (camera == null) {
            return;
        }
        if (!camera.getIsConnected()) {
            ToastUtils.show(R.string.live_video_conn_device);
            return;
        }

        ProductAllInfo productInfo = camera.getProductAllInfo();
        if (productInfo == null) {
            return;
        }
        // With optical or digital zoom, the mode goes to cameraApi.setMirrorMode. Otherwise the
        // not-supported hint appears only when bShowResult is false.
        if (AppUtils.hasOpticalZoom(productInfo) || AppUtils.hasDigitalZoom(productInfo)) {
            cameraApi.setMirrorMode(camera.getHandlerNO(), nMode);
        } else {
            if (!bShowResult) {
                ToastUtils.show(R.string.live_video_not_support_zoom);
            }
        }
    }

    public void closeLiveVideo(Camera camera) {
        if (camera != null) {
            try {
                // Sent without a callback; only a DeviceOpenException is logged.
                cameraApi.getEmailConfig(camera, null);
            } catch (DeviceOpenException e) {
                Logger.error("LiveVideoPresentor",  "closeLiveVideo: NotInUIException", e);
            }
        }
    }

    public void setImageMode(Camera camera, final int mode) {
        if (camera == null) {
            return;
        }

        if (!camera.getIsConnected()) {
            ToastUtils.show(R.string.live_video_conn_device);
            return;
        }

        // Same success and failure UI handling as setStreamMode, sent through cameraApi.setIrMode.
        cameraApi.setIrMode(camera.getHandlerNO(), mode, new OperationCallback() {
            @Override
            public void onSuccess(Object data) {
                if (liveView != null) {
                    liveView.showImageMode(mode);
                }
            }

            @Override
            public void onComplete() {
                if (liveView != null) {
                    liveView.updateFlipRotationState(mode);
                }
            }

            @Override
            public void onProgress(Object data, int code) {

            }
        });
    }

    public void setSleepSchedule(final Camera camera, ScheduleSleepConfig sleepConfig) {
        if (camera == null) {
            return;
        }
        // The device name is shown before the support checks, so it updates even for cameras
        // without a sleep plan.
        liveView.showDeviceName(camera.getDeviceName());

        if (!AppUtils.isAlexaSupported(camera)) {
            return;
        }
        if (!AppUtils.isSupportSleepPlan(camera)) {
            return;
        }
        // Success marks the camera awake and reopens the live video. Failure tells the view the
        // camera is disconnected.
        cameraApi.setSleepSchedule(camera, sleepConfig, new OperationCallback() {
            @Override
            public void onSuccess(Object data) {
                JsonResult result = (JsonResult) data;
                camera.setAlexaState(EAlexaState.WAKE);

                openLiveVideo(camera);
            }

            @Override
            public void onComplete() {
                if (liveView != null) {
                    liveView.onDisconnected(camera);
                }
            }

            @Override
            public void onProgress(Object data, int code) {

            }
        });
    }

    public void snapPicture(Camera camera, VideoSurfaceView videoView, String fileName) {
        if (camera == null) {
            return;
        }

        if (!camera.getIsConnected()) {
            ToastUtils.show(R.string.live_video_conn_device);
            return;
        }
        if (camera.getAlexaState() == EAlexaState.SLEEP) {
            ToastUtils.show(R.string.live_video_alexa_sleep_mode_des);
            return;
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.show(R.string.live_video_not_find_sdcard);
            return;
        }

        if (snapping) {
            return;
        }

        snapping = true;

        // The target is <preset picture dir for the MAC>/<fileName>.jpg. The steps below try the
        // rendered bitmap first, then the raw frame, then an SDK snapshot.
        String picPath = FileUtil.getPresetPicDir(camera.getMacAddr()) + File.separator + fileName + ".jpg";
        if (TextUtils.isEmpty(picPath)) {
            return;
        }

        // captureBitmap(false) is tried first. A successful save clears snapping at once, and no
        // view update follows.
        final Bitmap bitmap = videoView.captureBitmap(false);
        if (bitmap != null) {
            ImageUtils.saveBitmap(bitmap, picPath);
            snapping = false;

        } else {
            FrameData frameData = videoView.captureFrame(false);
            if (frameData == null || frameData.data == null) {
                // With no raw frame, the SDK snapshot runs with its own callback, and that
                // callback clears snapping.
                snapCapture(camera.getHandlerNO(), picPath, true);

            } else {
                // The raw frame is converted into a 1 MiB (1024 * 1024 byte) buffer, the whole
                // buffer is handed to BitmapFactory, and the bitmap is saved only when the JNI
                // result is 0. snapping is cleared either way.
                byte[] buff = new byte[1024 * 1024];
                IvyIoInteger width = new IvyIoInteger(-1);
                int result = EllaRaJNI.SnapshotRawVideoData(camera.getHandlerNO(), frameData.data, buff, width, 0);
                if (result == 0) {
                    Bitmap mBitmap = BitmapFactory.decodeByteArray(buff, 0, buff.length);
                    ImageUtils.saveBitmap(mBitmap, picPath);
                }
                snapping = false;
            }
        }
    }

    public void snapPictureToGallery(Camera camera, VideoSurfaceView surfaceView) {
        if (camera == null) {
            return;
        }

        // Same checks as snapPicture, but the picture is saved to AppUtils.getSnapshotPath and
        // shown in the view afterwards.
        if (camera.getIsConnected()) {
            if (camera.getAlexaState() == EAlexaState.SLEEP) {
                ToastUtils.show(R.string.live_video_alexa_sleep_mode_des);
            } else if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                ToastUtils.show(R.string.live_video_not_find_sdcard);
            } else {
                if (snapping) {
                    return;
                }

                snapping = true;

                final String accessFilePath = AppUtils.getSnapshotPath(camera);
                Logger.info("LiveVideoPresentor", "snapAction path=" + accessFilePath);
                // An empty path clears snapping, so later snapshots are not blocked.
                if (TextUtils.isEmpty(accessFilePath)) {
                    snapping = false;
                    return;
                }

                final Bitmap bitmap = surfaceView.captureBitmap(true);
                Logger.info("LiveVideoPresentor", "snapAction snapBitmap:" + bitmap);
                if (bitmap != null) {
                    ImageUtils.saveBitmap(bitmap, accessFilePath);
                    snapping = false;
                    if (liveView != null) {

                        liveView.showSnapshot2(accessFilePath);
                    }
                } else {
                    // Raw-frame conversion is tried only when AppUtils.isRawVideoSupported;
                    // otherwise the SDK snapshot is used directly.
                    if (AppUtils.isRawVideoSupported(camera)) {

                        FrameData frameData = surfaceView.captureFrame(true);
                        Logger.info("LiveVideoPresentor", "snapAction FrameData=" +
                                frameData);
                        if (frameData == null || frameData.data == null) {
                            Logger.info("LiveVideoPresentor", "snapAction  sdkSnapCapture=" + frameData);
                            snapCapture(camera.getHandlerNO(), accessFilePath, true);
                        } else {
                            byte[] buff = new byte[1024 * 1024];
                            IvyIoInteger width = new IvyIoInteger(-1);
                            int result = EllaRaJNI.SnapshotRawVideoData(camera.getHandlerNO(), frameData.data, buff, width, 0);
                            if (result == 0) {
                                Bitmap mBitmap = BitmapFactory.decodeByteArray(buff, 0, buff.length);
                                ImageUtils.saveBitmap(mBitmap, accessFilePath);

                                if (liveView != null) {

                                    liveView.showSnapshot2(accessFilePath);
                                }
                            }
                            snapping = false;
                        }
                    } else {
                        snapCapture(camera.getHandlerNO(), accessFilePath, true);
                    }
                }
            }
        } else {
            ToastUtils.show(R.string.live_video_conn_device);
        }
    }

    public void onDestroy() {


        // Pending downloads are cancelled. The VqeWrapper reference is dropped after its c() call,
        // so a later stream builds a new one. The AecProcessor and audio handle are left alone
        // here.
        cancelDownloads();
        if (vqeWrapper != null) {
            vqeWrapper.c();
            vqeWrapper = null;
        }
    }

    public void detachView() {
        // After this, every pending callback skips its view updates, while device work already
        // started still runs.
        this.liveView = null;
    }

    public void downloadImage(String url, String name, LiveVideoActivity.DownloadCallback downloadCallback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            return;
        }


        // The map is created on first use, and a name already in it is refused. Only
        // cancelDownload and cancelDownloads remove entries, so a finished download's name stays
        // blocked until one of them runs.
        if (downloadTasks == null) {
            downloadTasks = new HashMap<>();
        }
        if (downloadTasks.containsKey(name)) {
            Logger.info("LiveVideoPresentor", "\u4e0b\u8f7d\u4efb\u52a1\u5df2\u5b58\u5728");
            return;
        }
        ImageDownloadTask task = new ImageDownloadTask(downloadCallback, url, name);
        // Runs on the shared AsyncTask thread pool, so several downloads can proceed at once.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        downloadTasks.put(name, task);
    }

    public void startPolling() {
        // Removing any pending post first keeps a single one-second chain.
        stopPolling();
        handler.post(flowRunnable);
    }

    public void fetchPromotion(final Camera camera) {
        Account account = Account.getInstance();
        // Accounts with promotions disabled (value 1) skip the request; a null account does not
        // stop it.
        if (account != null) {
            if (1 == account.getDisable_promotion_ad()) {
                return;
            }
        }


        if (camera == null || camera.getDeviceInfo() == null) {
            return;
        }

        PopupPurchaseRequest request = new PopupPurchaseRequest(camera, AppConstants.PromotionType.LIVE_BOTTOM);
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object data) {
                CloudProductInfo cloudProductInfo = (CloudProductInfo) data;
                if (cloudProductInfo == null) {
                    return;
                }
                cloudProductInfo.setIpcName(camera.getDeviceName());

                if (liveView != null) {
                    // A popup with an active activity replaces the cached promotion: old images
                    // are deleted, the status is reset to NOT_SHOW, the product is saved as JSON
                    // for showPromotion, and the popup is shown if it has an activity code.
                    // Otherwise, and also on failure, the promotion cached by an earlier run is
                    // used.
                    if ("1".equals(cloudProductInfo.getPopupFlag()) && "1".equals(cloudProductInfo.getActivityFlag())) {
                        FileUtil.deleteRecursive(FileUtil.getPromotionSubDir(camera.getMacAddr()));
                        // The view is cast to Context for preferences, so the bound LiveVideoView
                        // must be a Context. The status key uses the MAC from the server's
                        // product, while the product key and showPromotion use the camera's MAC.
                        AppPreferences preferences = new AppPreferences((Context) liveView);
                        preferences.writeInt("promotion_status_" + cloudProductInfo.getIpcMac(), LiveVideoActivity.PromotionStatus.NOT_SHOW.ordinal());
                        Gson gson = new Gson();
                        String productInfo = gson.toJson(cloudProductInfo);
                        preferences.writeStringValue("promotion_product_" + camera.getMacAddr(), productInfo);
                        if (cloudProductInfo.getActivityCode() != null) {
                            liveView.showPromotion(cloudProductInfo, true);
                        }

                    } else {
                        showPromotion(camera.getMacAddr());
                    }
                }
            }

            @Override
            public void onResponseFailed(Request request, int error, String msg) {
                showPromotion(camera.getMacAddr());
            }
        }, request).build(), "fetch_promotion_tag");
    }


    public void startRecord(Camera camera) {
        if (camera == null) {
            return;
        }
        // The path from AppUtils.getRecordPath goes to cameraApi.setDeviceAlias, and an empty path
        // skips the device call. Success sets recording and shows the recording UI.
        final String ivid = AppUtils.getRecordPath(camera);
        if (!TextUtils.isEmpty(ivid)) {
            cameraApi.setDeviceAlias(camera.getHandlerNO(), ivid, new OperationCallback() {
                @Override
                public void onSuccess(Object data) {
                    recording = true;
                    if (liveView != null) {
                        liveView.showRecordingUi();
                    }
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onProgress(Object data, int code) {

                }
            });
        }
    }

    public String[] getCameraNames() {
        ArrayList<String> names = new ArrayList<>();
        // Collects the names of cameras whose share type is not SHARED, in list order.
        for (Camera camera : AppConfig.cameraList) {
            if (camera.getShareType() != ESharedType.SHARED) {
                names.add(camera.getDeviceName());
            }
        }
        return names.toArray(new String[names.size()]);
    }

    public void checkCloudExpire(final Camera camera, String product) {
        if (camera == null) {
            return;
        }

        String macAddr = camera.getMacAddr();
        if (TextUtils.isEmpty(macAddr)) {
            return;
        }

        QueryCloudServiceExpire queryCloudServiceExpire = new QueryCloudServiceExpire(macAddr, product);
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object data) {
                if (liveView != null) {
                    CloudServiceExpiredInfo cloudServiceExpiredInfo = (CloudServiceExpiredInfo) data;
                    if (cloudServiceExpiredInfo != null) {
                        // Expiry info is shown only with a positive expire time. The cloud-video
                        // tip is shown after every response, and after every failure, while a view
                        // is bound.
                        if (0 < cloudServiceExpiredInfo.getExpireTime()) {
                            liveView.onCloudServiceInfo(cloudServiceExpiredInfo);
                        }

                    }
                    liveView.showCloudVideoTip();
                }
            }

            @Override
            public void onResponseFailed(Request request, int error, String msg) {
                if (liveView != null) {
                    liveView.showCloudVideoTip();
                }
            }
        }, queryCloudServiceExpire).build());
    }

    public void disconnectCamera(Camera camera) {
        if (camera == null) {
            return;
        }

        // Tear-down order is listening audio, then recording, then the talk stream, which closes
        // without reopening listening. liveActive goes false so updateAecSupport may recompute
        // aecMode next time, and the view is told last.
        if (streaming) {
            stopVideoStream();
            reopenStream(camera);
            streaming = false;
        }

        if (recording) {
            stopRecord(camera.getHandlerNO());
            recording = false;
        }


        if (secondaryActive) {
            closeStream(camera, false);
        }

        liveActive = false;

        camera.setIsConnected(false);
        if (liveView != null) {
            liveView.onCameraClosed(camera);
        }
    }

    public int indexOfCamera(Camera camera) {
        if (camera == null) {
            return -1;
        }

        if (AppConfig.cameraList != null && AppConfig.cameraList.size() > 0) {
            for (int i = 0; i < AppConfig.cameraList.size(); i++) {
                // Matches by reference, not equals. A null camera, an empty list or no match
                // returns -1.
                if (AppConfig.cameraList.get(i) == camera) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void stopPolling() {
        handler.removeCallbacks(flowRunnable);
    }

    public void fetchSignalQuality(Camera camera) {
        // Raw-video cameras report quality as JSON from getOsdSetting; other cameras answer the
        // CGI command with tagged text.
        if (AppUtils.isRawVideoSupported(camera)) {
            cameraApi.getOsdSetting(camera.getHandlerNO(), new OperationCallback() {
                @Override
                public void onSuccess(Object data) {
                    JsonResult jsonResponse = (JsonResult) data;
                    if (jsonResponse != null && !jsonResponse.isNull("quality")) {
                        try {
                            if (liveView != null) {
                                liveView.showSignalLevel(jsonResponse.getInt("quality"));
                            }
                        } catch (JsonException ex) {
                            ex.printStackTrace();
                        }


                    }
                }

                @Override
                public void onComplete() {
                    if (liveView != null) {
                        liveView.showSignalUnavailable();
                    }
                }

                @Override
                public void onProgress(Object data, int code) {
                    if (liveView != null) {
                        liveView.showSignalUnavailable();
                    }
                }
            });

        } else {
            cameraApi.setDeviceMail(camera, "cmd=getCurrentwifiLinkQuality", new OperationCallback() {
                @Override
                public void onSuccess(Object data) {
                    String ret = data.toString();
                    Logger.debug("", "getCurrentwifiLinkQuality" + ret);
                    try {
                        // The level is cut between the tags, skipping 13 characters for
                        // <SignalLevel>, so <SignalLevel>3</SignalLevel> yields 3. Missing tags, a
                        // bad number or no bound view all fall through to the unavailable state.
                        if (ret.contains("<SignalLevel>") && ret.contains("</SignalLevel>")) {
                            int signalLevel = Integer.parseInt(ret.substring(ret.indexOf("<SignalLevel>") + 13, ret
                                    .indexOf("</SignalLevel>")));
                            if (liveView != null) {
                                liveView.showSignalLevel(signalLevel);
                                return;
                            }
                        }
                    } catch (Exception e) {

                    }
                    if (liveView != null) {
                        liveView.showSignalUnavailable();
                    }
                }

                @Override
                public void onComplete() {
                    if (liveView != null) {
                        liveView.showSignalUnavailable();
                    }
                }

                @Override
                public void onProgress(Object data, int code) {
                    if (liveView != null) {
                        liveView.showSignalUnavailable();
                    }
                }
            });
        }
    }

    /**
     * Stop recording via SDK.
     */
    public void stopRecord(final int handlerNo) {
        // The recording UI resets before the device answers; the recording flag clears only on
        // success.
        if (liveView != null) {
            liveView.resetRecordingUi();
        }

        cameraApi.stopRecording(handlerNo, new OperationCallback() {
            @Override
            public void onSuccess(Object data) {
                recording = false;
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onProgress(Object data, int code) {

            }
        });
    }

    public void loadDevInfo(final Camera camera) {
        if (camera != null) {
            Log.e("getDevInfo", "getDevInfostart");

            // With device info already cached, the view checks the cloud service at once.
            // Otherwise it checks only after the info arrives, and a null result skips the check.
            if (camera.getDeviceInfo() == null) {
                cameraApi.getStorageStatus(camera, new OperationCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        DevInfo info = (DevInfo) data;
                        if (info == null) {
                            return;
                        }
                        Log.e("getDevInfo", "end2");
                        if (liveView != null) {
                            liveView.checkCloudService();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onProgress(Object data, int code) {

                    }
                });

            } else {
                Log.e("getDevInfo", "end1");
                if (liveView != null) {
                    liveView.checkCloudService();
                }
            }

        }
    }

    public void startLiveVideo(final Camera camera, boolean isSnapshot) {
        if (camera == null) {
            return;
        }
        if (!camera.getIsConnected()) {
            ToastUtils.show(R.string.live_video_conn_device);
            return;
        }

        if (camera.getAlexaState() == EAlexaState.SLEEP) {
            ToastUtils.show(R.string.live_video_alexa_sleep_mode_des);
            return;
        }

        ProductAllInfo allInfo = camera.getProductAllInfo();
        boolean isSeries7000 = isSeries7000(allInfo);
        liveActive = true;
        // True opens the talk (secondary) stream through refreshLiveStream. False closes it
        // through closeStream, which reopens listening in talk-pauses-listening mode.
        if (isSnapshot) {
            refreshLiveStream(camera);
        } else {
            closeStream(camera, true);
        }
    }

    public void checkCurrentCloudService(final Camera camera) {

        Account account = Account.getInstance();
        // Cameras in the COM zone, accounts with promotions disabled and cameras with face AI
        // (flag 1) skip the check. Only a FREE_SERVICE status reaches the view.
        if (account.getZone() != null) {
            if (account.getZone() == EFosCloudZone.COM) {
                return;
            }
        }

        if (camera == null) {
            return;
        }

        if (1 == Account.getInstance().getDisable_promotion_ad()) {
            return;
        }

        if (camera.getSupportFaceAi() == 1) {
            return;
        }
        GetCurrentCloudServerRequest getCurrentCloudServerRequest = new GetCurrentCloudServerRequest(camera.getMacAddr());
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object data) {
                CurrentCloudServcer servcer = (CurrentCloudServcer) data;
                if (servcer.getStatus() == ECloudServiceStatus.FREE_SERVICE && liveView != null) {
                    liveView.showFreeCloudService(servcer);
                }
            }

            @Override
            public void onResponseFailed(Request request, int error, String msg) {

            }
        }, getCurrentCloudServerRequest).build());
    }


    /**
     * The processors are created lazily by startVideoStream or startSecondaryStream and passed to
     * both audio tasks together with audioHandle.
     */
    private AudioHandle audioHandle;
    private AecProcessor audioPlayer;
    private VqeWrapper vqeWrapper;

    public void releaseProcessor() {
        // Pauses, stops and releases the audio handle in that order; the field still holds the
        // object afterwards.
        if (audioHandle != null) {

            audioHandle.pause();
            audioHandle.stop();
            audioHandle.release();
        }
    }

    public void checkFreeCloudPopup(final Camera camera) {
        if (camera != null) {

            if (AppUtils.isFreeCloudDisabled()) {
                return;
            }
            AppPreferences preferences = new AppPreferences(ZendevoApplication.getInstance());
            // Once the preference for this MAC is 1 (default 0), the popup check is skipped.
            boolean hasFreeCloudPop = preferences.readInt("freecloudservice_pop_tip_" + camera.getMacAddr(), 0) == 1;
            if (hasFreeCloudPop) {
                return;
            }

            GetCurrentCloudServerRequest getCurrentCloudServerRequest = new GetCurrentCloudServerRequest(camera.getMacAddr());
            RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(Request request, Object data) {
                    CurrentCloudServcer servcer = (CurrentCloudServcer) data;
                    // The SMARTCUSTOMIZESERVICE activity with free service gets the full popup.
                    // Other free services get the tip, and any other status shows nothing.
                    if ("SMARTCUSTOMIZESERVICE".equals(servcer.getActivityCode()) && servcer.getStatus() == ECloudServiceStatus.FREE_SERVICE) {
                        if (liveView != null) {
                            liveView.onCloudServicePopup(servcer);
                        }
                    } else {
                        if (servcer.getStatus() == ECloudServiceStatus.FREE_SERVICE) {
                            if (liveView != null) {
                                liveView.showFreeCloudPopTip(servcer);
                            }
                        }
                    }
                }

                @Override
                public void onResponseFailed(Request request, int error, String msg) {

                }
            }, getCurrentCloudServerRequest).build());
        }
    }

    public void checkAlexaStateAndConnect(final Camera camera) {
        if (camera == null) {
            return;
        }
        liveView.showDeviceName(camera.getDeviceName());
        // Uses a new EllaRaCommandImpl instead of cameraApi. Success records the Alexa state and
        // opens the live video whatever that state is; failure reports the camera as disconnected.
        EllaRaCommandImpl ellaRaCommand = new EllaRaCommandImpl();
        ellaRaCommand.getVideoStatus(camera.getHandlerNO(), new OperationCallback() {
            @Override
            public void onSuccess(Object data) {
                int code = (int) data;
                camera.setAlexaState(EAlexaState.getElexaState(code));
                openLiveVideo(camera);
            }

            @Override
            public void onComplete() {
                if (liveView != null) {
                    liveView.onDisconnected(camera);
                }
            }

            @Override
            public void onProgress(Object data, int code) {

            }
        });
    }

    public boolean isSwitchingStream() {
        // True only while switchStreamType runs, or between switchDefinition's request and the
        // device's answer.
        return switchingStream;
    }

    public void fetchPermission(int handlerNO) {
        cameraApi.getDeviceStatus(handlerNO, new OperationCallback() {
            @Override
            public void onSuccess(Object data) {
                int status = (int) data;

                // Status 0 sets the flag that makes onDisconnected run the full disconnect with a
                // setup-permission error; any other status clears it.
                permissionGranted = status == 0;
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onProgress(Object data, int code) {
            }
        });
    }

    public void fetchWifiInfo(Camera camera) {
        cameraApi.getLogList(camera.getHandlerNO(), new OperationCallback() {
            @Override
            public void onSuccess(Object data) {
                if (liveView != null) {
                    // The JsonResult from cameraApi.getLogList is passed to the view to set mirror
                    // and flip.
                    liveView.applyMirrorAndFlip((JsonResult) data);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onProgress(Object data, int code) {
            }
        });
    }

    public void fetchSdcardStatus(int handlerNo) {
        cameraApi.getSoundStatus(handlerNo, new OperationCallback() {
            @Override
            public void onSuccess(Object data) {
                // The int from cameraApi.getSoundStatus goes to onNetworkModeChanged.
                int code = (int) data;

                if (liveView != null) {
                    liveView.onNetworkModeChanged(code);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onProgress(Object data, int code) {
            }
        });
    }

    public void fetchPedestrianConfig(final Camera camera) {
        if (camera == null) {
            return;
        }

        // Reads the current pedestrian config and, when one is returned, enables it on the device.
        // This is the end of the licence chain started in checkPedestrianMode.
        cameraApi.getDevicePort(camera.getHandlerNO(), new OperationCallback() {
            @Override
            public void onSuccess(Object data) {
                PedestrianDetectConfig config = (PedestrianDetectConfig) data;
                if (config != null) {
                    enablePedestrianDetect(config, camera);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onProgress(Object data, int code) {
            }
        });
    }

    public void fetchSleepSchedule(final Camera camera) {
        if (camera == null) {
            return;
        }
        if (!AppUtils.isAlexaSupported(camera)) {
            return;
        }
        if (!AppUtils.isSupportSleepPlan(camera)) {
            return;
        }
        cameraApi.getPtzPresets(camera, new OperationCallback() {
            @Override
            public void onSuccess(Object data) {

                JsonResult result = (JsonResult) data;
                Gson gson = new Gson();
                // The JSON is reparsed into ScheduleSleepConfig with Gson. State 0 means SLEEP and
                // 1 means WAKE; any other value leaves the stored state unchanged. The config is
                // cached on the camera in every case.
                ScheduleSleepConfig schedule = gson.fromJson(result.toString(), ScheduleSleepConfig.class);
                int state = schedule.state;
                if (state == 0) {
                    camera.setAlexaState(EAlexaState.SLEEP);
                } else if (state == 1) {
                    camera.setAlexaState(EAlexaState.WAKE);
                }
                camera.setScheduleSleepConfig(schedule);
                if (camera.getAlexaState() == EAlexaState.SLEEP) {
                    if (liveView != null) {
                        liveView.onDisconnected(camera);
                    }
                }
            }

            @Override
            public void onComplete() {
                if (liveView != null) {
                    liveView.onDisconnected(camera);
                }
            }

            @Override
            public void onProgress(Object data, int code) {

            }
        });
    }

    /**
     * The device reported the parameters it now streams with; the definition they belong to is
     * shown. Ignored until product info has set the definition rules.
     */
    public void updateStreamInfo(int handlerNo, int bitRate, int resolution) {
        if (definitionMode == null || liveView == null) {
            return;
        }
        // indexOfResolution maps the reported resolution to a definition index, and a negative
        // index leaves the view unchanged.
        int mode = definitionMode.indexOfResolution(resolution);
        Logger.info("LiveVideoPresentor", "updateStreamInfo handler=" + handlerNo + " bitRate=" + bitRate
                + " resolution=" + resolution + " mode=" + mode);
        if (mode >= 0) {
            liveView.showStreamType(mode);
        }
    }

    /**
     * Called on the first frame of a doorbell call that was answered: two-way talk opens at once.
     */
    public void resumeCloudVideo(Camera camera) {
        // A null camera or talk that is already active does nothing. Otherwise talk opens through
        // startLiveVideo(camera, true), including its connection and sleep checks.
        if (camera == null || secondaryActive) {
            return;
        }
        startLiveVideo(camera, true);
    }

    /** Mirrors the picture (1) or not (0); the mirror button follows the device's answer. */
    public void setPictureMirror(final Camera camera, final int mirror) {
        if (camera == null) {
            return;
        }
        if (!camera.getIsConnected()) {
            ToastUtils.show(R.string.live_video_conn_device);
            return;
        }
        final int handlerNo = camera.getHandlerNO();
        // The JNI call runs on AppConfig.executor with 5000 as its last argument, and the result
        // is posted back to the main-looper handler. Result 0 confirms the requested state;
        // anything else calls updateMirrorInverted with it.
        AppConfig.executor.submit(() -> {
            final int result = EllaRaJNI.MirrorVideo(handlerNo, mirror, 5000);
            handler.post(() -> {
                if (liveView == null) {
                    return;
                }
                if (result == 0) {
                    liveView.updateMirrorState(mirror);
                } else {
                    liveView.updateMirrorInverted(mirror);
                }
            });
        });
    }

    /** State of presenter lifecycle */
    private enum PresenterState {
        INITING, OPENING, CLOSE_SUCCESS;
    }
}
