/*
 * Adds an IoT camera given by an Intent, then binds it to the user's account on the server. The
 * constructor builds a Camera with the admin user and, for some UIDs, a password generated from
 * the UID. startAdd picks LanCameraLogin when the UID is found on the LAN or, for device type 2,
 * after discovery finds it; other device types use RemoteCameraLogin. loginCamera passes the
 * loaded camera to the view; onCameraSelected then starts the binding request, which is retried
 * every 5 seconds for up to 100 seconds on code 110002. Progress, results and errors all go to the
 * CameraView.
 */
package com.zendevo.zendevo.module.add.iot;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.ECameraPermission;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.module.add.AddCameraControl;
import com.zendevo.zendevo.module.add.AddIOTDeviceActivity2;
import com.zendevo.zendevo.module.add.LanCameraLogin;
import com.zendevo.zendevo.module.add.RemoteCameraLogin;
import com.zendevo.zendevo.module.add.service.EZLinkService;
import com.zendevo.zendevo.module.add.view.CameraConfigLoader;
import com.zendevo.zendevo.module.add.view.CameraView;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.device.command.CameraOperations;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.request.AddCameraEntity;
import com.zendevo.zendevo.request.BindIotDeviceRequest;
import com.zendevo.zendevo.request.DeviceListQuery;
import com.zendevo.zendevo.request.RenameCameraRequest;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;
import com.ivyio.crypto.IvyCryptoJni;
import com.ivyio.sdk.DiscoveryNode;

/**
 * startAdd must run before loginCamera, because loginHelper is only set there and a null helper
 * fails the add with -103.
 */
public class AddIOTDevicePresenter {
    /**
     * Static, so every presenter shares one value; each constructor first resets it to empty.
     */
    private static String devicePassword = "";
    private CameraView addView;
    private CameraOperations deviceManager;
    /**
     * Highest percentage sent to the view so far; each step only raises it, so calling a step
     * twice never moves the bar back.
     */
    private int progress;
    private int deviceType;
    private Camera intentCamera;
    /**
     * Set to true only on the device type 2 discovery path, and passed to onToggle whenever an add
     * fails.
     */
    private boolean scanning = false;
    /**
     * Set by onCameraSelected; fetchCameraId and renameCamera both read it.
     */
    private Camera camera;
    private boolean manualMode = false;

    /**
     * Null until startAdd picks a login strategy.
     */
    private CameraConfigLoader loginHelper;

    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that built the
     * presenter, which must have one.
     */
    private Handler handler = new Handler();
    /**
     * Start of the 100 second window in which code 110002 is retried; scheduleRetry resets it.
     */
    private long retryStartTime;
    /**
     * Kept as one instance so that removeCallbacks in scheduleRetry can cancel an attempt that is
     * still pending.
     */
    private Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            fetchCameraId();
        }
    };
    private AddIOTDeviceActivity2 activity;

    /**
     * deviceType defaults to 0 when the Intent has no "add_device_type" extra, which leads to
     * remote login in startAdd.
     */
    public AddIOTDevicePresenter(CameraView view, Intent intent) {
        this.addView = view;
        this.deviceManager = new EllaRaCommandImpl();
        this.progress = 0;
        this.deviceType = intent.getIntExtra("add_device_type", 0);

        intentCamera = new Camera();
        String uid = intent.getStringExtra("add_device_uid");
        intentCamera.setUsername("admin");
        devicePassword = "";
        intentCamera.setPassword(devicePassword);
        // With no UID the camera keeps no UID, and startAdd later returns at once.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        intentCamera.setIpcUid(uid);
        // Only UIDs whose 23rd character is 8, 9, A or B, or C to F in either case, get a password
        // generated from the UID. Other UIDs keep the empty password.
        if (uid.matches("^[0-9A-Za-z]{22}[89AaBb][0-9A-Za-z]+$")
                || uid.matches("^[0-9A-Za-z]{22}[CcDdEeFf][0-9A-Za-z]+$")) {
            devicePassword = IvyCryptoJni.generatePassword(uid);
            Logger.log("", "有感无感设备");
            intentCamera.setPassword(devicePassword);
        }
    }

    /**
     * Both callbacks are empty, so the result of this query never reaches the view.
     */
    private void requestDeviceInfo() {
        DeviceListQuery query = new DeviceListQuery();
        RequestManager.getInstance()
                .execute(RequestManager.createRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(Request request, Object object) {

                    }

                    @Override
                    public void onResponseFailed(Request request, int code, String err) {

                    }
                }, query).build());
    }

    private void fetchCameraId() {
        if (this.camera == null) {
            return;
        }
        // If activity is null, instanceof is false, so a BindIotDeviceRequest carrying only the
        // UID is sent.
        Request deviceRequest = activity instanceof AddCameraControl ? new AddCameraEntity(camera, false) : new BindIotDeviceRequest(camera.getIpcUid());
        RequestManager.getInstance()
                .execute(RequestManager.createRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(Request request, Object object) {
                        // The response is cast to a String id; an empty id leaves the view without
                        // any callback.
                        String id = (String) object;
                        if (!TextUtils.isEmpty(id)) {
                            camera.setId(id);
                            addView.onStep(100);
                            addView.onCameraSaved(camera);
                        }
                    }

                    @Override
                    public void onResponseFailed(Request request, int code, String err) {
                        // Cleared on every failure code, before the code is handled.
                        if (activity != null) {
                            activity.isAdding = false;
                        }
                        switch (code) {
                            case 1401:
                            case 20042:
                                showErrorTip(camera, R.string.add_camera_setup_add_repeat_tip, code);
                                break;
                            case 30041:
                                onAddFailed(camera, code);
                                addView.onStart();
                                break;
                            case 110002:
                                // 100 * 1000 ms is 100 s. Example: a failure 40 s after
                                // scheduleRetry posts another attempt 5 s later, while a failure
                                // after 101 s ends in onAddFailed.
                                if (System.currentTimeMillis() - retryStartTime < 100 * 1000) {
                                    // 继续尝试
                                    handler.postDelayed(retryTask, 5000);
                                } else {
                                    onAddFailed(camera, code);
                                }
                                break;
                            case 20040:
                                // Treated as saved, although no id is set on the camera first.
                                addView.onStep(100);
                                addView.onCameraSaved(camera);
                                break;
                            default:
                                onAddFailed(camera, code);
                                break;
                        }
                    }
                }, deviceRequest).build());
    }

    /**
     * Calls getRegionConfig on the camera with no callback, then toggles the view with the
     * scanning flag.
     */
    private void onAddFailed(Camera c, int errorCode) {
        if (c != null) {
            deviceManager.getRegionConfig(c, null);
        }
        addView.onToggle(scanning);
    }

    /**
     * Same device call as onAddFailed, then the view shows the message resource msgId.
     */
    private void showErrorTip(Camera c, int msgId, int errorCode) {
        if (c != null) {
            deviceManager.getRegionConfig(c, null);
        }
        addView.onPercent(msgId);
    }

    /**
     * A null or empty UID gives null, which startAdd treats as a device not found on the LAN.
     */
    private DiscoveryNode findDiscoveryNode(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            return deviceManager.findDiscoveryNode(uid);
        }
        return null;
    }

    private void failNonAdmin(Camera c) {
        onAddFailed(c, -101);
    }

    /**
     * 查app服务器
     */
    private void scheduleRetry() {
        // Resets the window, removes any attempt already queued, then posts a new one, so only one
        // chain of retries runs.
        retryStartTime = System.currentTimeMillis();
        handler.removeCallbacks(retryTask);
        handler.post(retryTask);
    }

    public void renameCamera(final String name) {
        // Without a server id from binding, nothing is sent and no view callback happens.
        if (this.camera != null && !TextUtils.isEmpty(this.camera.getId())) {
            RenameCameraRequest renameCameraRequest = new RenameCameraRequest(this.camera.getId(), name, this.camera.getIvid());
            RequestManager.getInstance()
                    .execute(RequestManager.createRequest(new ResponseListener() {
                        @Override
                        public void onResponseSucceed(Request request, Object object) {

                            // The server rename uses camera, while the device commands below use
                            // intentCamera.
                            if (AppUtils.supportsDeviceName(intentCamera)) {
                                // The name must be 1 to 20 letters, digits, spaces, underscores,
                                // hyphens or whitespace. "Front Door" matches and goes to
                                // setDeviceName; "Porch#1" does not, so it goes to
                                // setDeviceHostname here, and to no device command in the branch
                                // below.
                                if (name.matches("[ 0-9a-zA-Z_\\-\\s]{1,20}")) {
                                    new EllaRaCommandImpl().setDeviceName(intentCamera.getHandlerNO(), name, null);
                                } else {
                                    new EllaRaCommandImpl().setDeviceHostname(intentCamera, name, null);
                                }
                            } else {
                                if (name.matches("[ 0-9a-zA-Z_\\-\\s]{1,20}")) {
                                    new EllaRaCommandImpl().setDeviceName(intentCamera.getHandlerNO(), name, null);
                                }
                            }

                            // The device info query and onCancel run whichever device command
                            // branch was taken.
                            requestDeviceInfo();
                            addView.onCancel();
                        }

                        @Override
                        public void onResponseFailed(Request request, int code, String err) {
                            addView.onErrorCode(code);
                        }
                    }, renameCameraRequest).build());
        }

    }

    public void onCameraSelected(Camera camera) {
        if (camera == null) {
            return;
        }
        // Any permission other than ADMIN fails with -101 before progress or retries start.
        if (camera.getPermission() != ECameraPermission.ADMIN) {
            failNonAdmin(camera);
            return;
        }
        if (progress < 60) {
            addView.onProgress(60, R.string.s_add_device);
            progress = 60;
        }
        // Stored before scheduleRetry, because fetchCameraId returns at once while camera is null.
        this.camera = camera;
        scheduleRetry();
    }

    public void loginCamera(final Camera camera) {
        // Progress reaches 20 here and 40 on success, each raise guarded so it happens at most
        // once.
        if (progress < 20) {
            addView.onProgress(20, R.string.add_camera_ipc_logining);
            progress = 20;
        }
        if (loginHelper == null) {
            onAddFailed(camera, -103);
            return;
        }
        loginHelper.loadConfig(camera, new OperationCallback() {
            @Override
            public void onSuccess(Object object) {
                Camera cam = (Camera) object;
                if (cam != null) {
                    if (progress < 40) {
                        addView.onProgress(40, R.string.add_camera_ipc_logining);
                        progress = 40;
                    }
                    // The device type is passed with the camera, so the view can decide how to go
                    // on.
                    addView.onCameraAdded(cam, deviceType);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onProgress(Object object, int code) {
                Camera cam = (Camera) object;
                switch (code) {
                    // Code 3 with a UID whose 23rd character is C to F shows the repeat tip; any
                    // other non-null camera reads its region config and is reported ready on
                    // success.
                    case 3:
                        if (cam != null && !TextUtils.isEmpty(cam.getIpcUid())
                                && cam.getIpcUid().matches("^[0-9A-Za-z]{22}[CcDdEeFf][0-9A-Za-z]+$")) {
                            showErrorTip(cam, R.string.add_camera_setup_add_repeat_tip, code);
                        } else if (cam != null) {
                            deviceManager.getRegionConfig(cam, new OperationCallback() {

                                @Override
                                public void onSuccess(Object object) {
                                    addView.onCameraReady(cam);
                                }

                                @Override
                                public void onProgress(Object object, int code) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                        }
                        break;
                    // Codes 6, 8, 16 and 14 each show a fixed message resource; any other code is
                    // ignored.
                    case 6:
                        showErrorTip(cam, R.string.access_deny, code);
                        break;
                    case 8:
                        showErrorTip(cam, R.string.s_exceed_max_user, code);
                        break;
                    case 16:
                        showErrorTip(cam, R.string.no_permisson, code);
                        break;
                    case 14:
                        showErrorTip(cam, R.string.s_camera_outline, code);
                        break;
                    default:
                }
            }
        });
    }

    public void startAdd(AddIOTDeviceActivity2 activity, long startTime) {
        this.activity = activity;
        manualMode = false;
        if (TextUtils.isEmpty(intentCamera.getIpcUid())){
            return;
        }
        // A UID already found on the LAN skips discovery and goes straight to LAN login.
        if (findDiscoveryNode(intentCamera.getIpcUid())!=null){
            loginHelper = new LanCameraLogin();
            startLogin(intentCamera);
        }else {
            // Device type 2 waits for the UID to show up on the LAN before login.
            if (2== deviceType){
                scanning = true;
                this.addView.onProgress(5, R.string.add_camera_ipc_logining);
                if (this.activity != null && activity.getIntent() != null) {
                    this.activity.isAdding = false;
                    // If the "scanTimeOut" extra is true, the add fails with -100 on the UI thread
                    // and discovery never starts.
                    if (this.activity.getIntent().getBooleanExtra("scanTimeOut", false)) {
                        this.activity.runOnUiThread(new Runnable() {
                            public void run() {
                                onAddFailed(intentCamera, -100);
                            }
                        });
                        return;
                    }
                }

                IpcDiscoverer ipcDiscoverer = new IpcDiscoverer();
                ipcDiscoverer.setUid(intentCamera.getIpcUid());
                // On success the scan success broadcast is sent before login starts; login runs
                // only for a non-null node.
                ipcDiscoverer.start(new OperationCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        DiscoveryNode node = (DiscoveryNode) object;
                        if (AddIOTDevicePresenter.this.activity!=null&& 2== deviceType){
                            AddIOTDevicePresenter.this.activity.sendBroadcast(new Intent(EZLinkService.ACTION_SCAN_RESULT_SUCCESS));
                        }
                        if (node != null) {
                            loginHelper = new LanCameraLogin();
                            startLogin(intentCamera);
                        }
                    }

                    @Override
                    public void onProgress(Object object, int code) {

                    }

                    @Override
                    public void onComplete() {
                        // Reports failure with -102 whenever the discoverer calls onComplete.
                        onAddFailed(intentCamera, -102);
                    }
                });
            }else {
                // Any device type other than 2 that is not found on the LAN is logged in remotely.
                manualMode = true;
                loginHelper = new RemoteCameraLogin();
                startLogin(intentCamera);
            }
        }
    }

    /**
     * A null camera is ignored; otherwise login runs through loginCamera.
     */
    public void startLogin(final Camera camera) {

        if (camera == null) {
            return;
        }

        loginCamera(camera);
    }
}
