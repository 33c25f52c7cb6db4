/*
 * Drives the settings screen for one camera. It reads the current Camera from the application's
 * global store, shows or hides menu rows by what that camera supports, and routes each row's click
 * to another screen, a dialog or a presenter call. create sets the layout, binds the views,
 * registers the activity in AppConfig.activityList and calls initControl. initControl attaches the
 * presenter and starts a background delete-check query and the voice-assistant support fetch.
 * onResume refreshes the camera through the presenter, which reports back through the
 * CameraSettingView callbacks, many of them empty here. Deletion goes through deleteCamera and
 * ends in responseListener, which releases the camera, finishes every registered activity and
 * returns to MainActivity.
 */
package com.zendevo.zendevo.module.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Request.Priority;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.db.sql.AlarmRepository;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.entity.ECameraPermission;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.entity.SmartSwitch;
import com.zendevo.zendevo.entity.SmokeSensor;
import com.zendevo.zendevo.module.setting.adapter.SmartSwitchHorizontalAdapter;
import com.zendevo.zendevo.module.setting.alert.AlarmDetectionActivity;
import com.zendevo.zendevo.module.setting.presenter.CameraSettingPresenter;
import com.zendevo.zendevo.module.setting.view.CameraSettingView;
import com.zendevo.zendevo.request.CloudRecordRequest;
import com.zendevo.zendevo.request.ComparedDeviceRequest;
import com.zendevo.zendevo.request.DeleteCameraRequest;
import com.zendevo.zendevo.request.DeleteCheckRequest;
import com.zendevo.zendevo.request.DeleteIotCamera;
import com.zendevo.zendevo.request.DeleteSharedCameraRequest;
import com.zendevo.zendevo.module.doorbell.DoorBellFirmwareUpgradeActivity;
import com.zendevo.zendevo.module.doorbell.TraditionalRingBellActivity;
import com.zendevo.zendevo.module.pay.CloudServiceProductH5Activity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AnalyticsHelper;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.FileUtil;
import com.ellara.sdk.ipc.LeaveMsgInfo;
import com.ellara.sdk.ipc.MusicPlayStateInfo;
import com.ellara.sdk.ipc.OSDSetting;
import com.ellara.sdk.ipc.WifiConfig;
import com.generalcomp.pixelshome.R;
import json.core.JsonArray;
import json.core.JsonException;
import json.core.JsonResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both the presenter's view interface and OnClickListener. This one onClick serves
 * every bound row, while each dialog installs its own anonymous listeners.
 */
public class CameraSettingActivity extends BaseActivity implements CameraSettingView, OnClickListener {

    private static final String TAG = "CameraSettingActivity";

    /**
     * The view binder fills the annotated fields during create and nulls them on unbind. They are
     * package-private because the binder, in the same package, writes them directly.
     */
    @BindView(R.id.tv_myplan)
    View tv_myplan;
    @BindView(R.id.ly_myplan)
    View ly_myplan;
    @BindView(R.id.ll_sleep_mode)
    View ll_sleep_mode;

    @BindView(R.id.ly_network)
    View ly_network;
    @BindView(R.id.tv_wifi_ssid)
    TextView tv_wifi_ssid;
    @BindView(R.id.imgv_firmware_new)
    ImageView imgv_firmware_new;
    @BindView(R.id.imgv_wlan)
    ImageView imgv_wlan;
    @BindView(R.id.tv_sd_playback)
    View tv_sd_playback;
    @BindView(R.id.tv_alarm)
    View tv_alarm;
    @BindView(R.id.ly_sync_time)
    View ly_sync_time;
    @BindView(R.id.ly_firmwareUpgrade)
    View ly_firmwareUpgrade;
    @BindView(R.id.ly_shareCamera)
    View ly_shareCamera;
    @BindView(R.id.ly_face_setting)
    View ly_face_setting;
    @BindView(R.id.ly_advanced_setting)
    View ly_advanced_setting;
    @BindView(R.id.ll_favor_setting)
    View ll_favor_setting;
    @BindView(R.id.rl_camera_sleep_mode)
    View rl_camera_sleep_mode;
    @BindView(R.id.tb_sleep_switch)
    ToggleButton tb_sleep_switch;
    @BindView(R.id.iv_sleep_right_arrow)
    ImageView iv_sleep_right_arrow;
    @BindView(R.id.tv_share_status)
    TextView tv_share_status;
    @BindView(R.id.tv_face_status)
    TextView tv_face_status;
    /**
     * Bound from ly_sensors even though the field is named sensor. The loop variable in
     * checkSmokeSensorDelete shadows this field inside that method.
     */
    @BindView(R.id.ly_sensors)
    LinearLayout sensor;
    @BindView(R.id.ly_ringbell)
    LinearLayout ly_ringbell;
    @BindView(R.id.ly_privacy_mask)
    LinearLayout ly_privacy_mask;
    /**
     * Only ever set to GONE, in updateMenuVisibility for certain UIDs. No code in this class makes
     * it visible again.
     */
    @BindView(R.id.ly_secutity_setting)
    LinearLayout ly_secutity_setting;
    @BindView(R.id.tv_privacy_mask)
    TextView tv_privacy_mask;
    @BindView(R.id.ly_motion_zone_for_light)
    LinearLayout ly_motion_zone_for_light;
    @BindView(R.id.ly_leave_message)
    View ly_leave_message;
    @BindView(R.id.tv_leave_message_status)
    TextView tv_leave_message_status;
    @BindView(R.id.ly_intelligent_recognition)
    View ly_intelligent_recognition;
    @BindView(R.id.gridView_smart_switch)
    GridView gridView_smart_switch;

    /**
     * Read once in initControl from the global entry "global_current_camera". It may stay null,
     * which is why most paths check it first. Before navigating, many click cases store this same
     * object back under that key for the next screen.
     */
    private Camera currentCamera;
    /**
     * Created and attached in initControl, detached in onDestroy. Any use before create has run
     * would hit a null reference.
     */
    private CameraSettingPresenter presenter;
    // -1 未知；0 先显示删除检查提示；1 直接进入删除确认
    private int deleteCheckResult = -1;
    /**
     * True only between onResume and onPause. The delete dialogs check it so that no dialog opens
     * on a screen that is not in front.
     */
    private boolean resumed = false;
    /**
     * Holds the delete-camera dialog so its OK and cancel handlers can dismiss it. It is replaced
     * each time showDeleteCameraDialog runs.
     */
    private Dialog dialog = null;

    /**
     * 初始化界面
     */
    private void initControl() {
        // The presenter is attached before anything else, because setHandlerNo and the loads
        // started from the menu logic below use it.
        presenter = new CameraSettingPresenter();
        presenter.attachView(this);
        // If this returns null, all camera-specific setup inside the null check below is skipped
        // and the layout keeps its default visibility.
        currentCamera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        // Starts the delete check early, so that by the time the user taps delete,
        // deleteCheckResult may already be 0 or 1 and no new request is needed.
        queryDeleteCheckState();
        Logger.debug(TAG, "CameraSetting--------initControl-------currCam is null---->" + (currentCamera == null));
        TextView title = (TextView) findViewById(R.id.navigate_title);
        title.setText(getResources().getString(R.string.setting));
        if(currentCamera != null){
            presenter.setHandlerNo(currentCamera.getHandlerNO());
            updateMenuVisibility();
            // The support request is built from the camera's MAC address, so it is sent only when
            // the camera has one.
            if (!TextUtils.isEmpty("6468") && !TextUtils.isEmpty(currentCamera.getMacAddr())) {
                fetchGoogleAlexaSupport();
            }
        }

        // Every tile leads to the same handler, which ignores position and id.
        gridView_smart_switch.setOnItemClickListener(
                (adapterView, view, position, id) -> onSmartSwitchItemClick(adapterView, view, position, id));
    }

    /**
     * Final step of deleting an owned camera. It shows a dialog with a delete-local-history
     * checkbox. Its OK handler removes history if checked, clears notifications when this camera
     * is the current device, and sends the server delete request. The result arrives in
     * responseListener.
     */
    private void showDeleteCameraDialog() {
        // Skipped while paused. The delete-check reply can arrive and reach this method after the
        // user has left the screen.
        if (!resumed)
            return;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CameraSettingActivity.this, R.style.myDialog);
        //创建对话框
        dialog = dialogBuilder.create();
        // The dialog is shown first and its window content is replaced afterwards, so the
        // delete_camera layout takes the place of the default alert layout.
        dialog.show();

        Window window = dialog.getWindow();
        if (window != null) {
            //设置主界面布
            window.setContentView(R.layout.delete_camera);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Converts 320 density-independent pixels to pixels, e.g. 320 × 2.0 = 640 px on a
            // density-2.0 screen. The int cast drops any fraction.
            lp.width = (int) (320 * getDensity(CameraSettingActivity.this));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            TextView deleteOk = (TextView) window.findViewById(R.id.delete_ok);
            TextView deleteCancel = (TextView) window.findViewById(R.id.delete_cancel);
            final CheckedTextView deleteFileCheck = (CheckedTextView) window.findViewById(R.id.checkBox_delete_file);

            // The checkbox starts from the app-wide flag AppConfig.deleteHistoryFile, so the last
            // choice carries over to the next delete.
            deleteFileCheck.setChecked(AppConfig.deleteHistoryFile);
            deleteFileCheck.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CheckedTextView does not toggle itself on click, so the state is flipped by
                    // hand. The new state is then written to both preferences and the in-memory
                    // flag to keep them in step.
                    deleteFileCheck.setChecked(!deleteFileCheck.isChecked());
                    AppPreferences appPreferences = new AppPreferences(CameraSettingActivity.this);
                    appPreferences.setDelHisFile(deleteFileCheck.isChecked());
                    AppConfig.deleteHistoryFile = deleteFileCheck.isChecked();
                }
            });

            //点OK按钮
            deleteOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.cancel();
                    //关闭窗口
                    dialog.dismiss();
                    if (currentCamera != null) {
                        // Local history is deleted before the server request is sent, so it is
                        // gone even if that request later fails.
                        if (deleteFileCheck.isChecked()) {
                            FileUtil.deleteCameraHistory(currentCamera);
                        }

                        // Notifications are cancelled only when the camera being deleted is
                        // AppConfig.currentDevice, compared by MAC address.
                        if (AppConfig.currentDevice != null) {
                            if (AppConfig.currentDevice.getMacAddr().equals(currentCamera.getMacAddr())) {
                                if (AppUtils.notificationManager != null) {
                                    AppUtils.notificationManager.cancelAll();
                                }
                            }
                        }

                        showProgress();
                        // Cameras with an IVID use the IoT delete request. All others are deleted
                        // by id. Both requests share responseListener, which tells them apart by
                        // entity name.
                        if (!TextUtils.isEmpty(currentCamera.getIvid())) {
                            deleteIvidCamera();
                        } else {
                            DeleteCameraRequest deleteCameraRequest = new DeleteCameraRequest(currentCamera.getId());
                            RequestManager.Builder builder = RequestManager.createRequest(responseListener, deleteCameraRequest);
                            builder.setPriority(Priority.HIGH);
                            RequestManager.getInstance().execute(builder.build());
                        }
                    }
                }
            });

            deleteCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.cancel();
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Expects currentCamera to be non-null with a non-empty IVID, as its caller has already
     * checked.
     */
    private void deleteIvidCamera() {
        DeleteIotCamera request = new DeleteIotCamera(currentCamera.getIvid());
        RequestManager.Builder builder = RequestManager.createRequest(responseListener, request);
        builder.setPriority(Priority.HIGH);
        RequestManager.getInstance().execute(builder.build());
    }

    /**
     * Warning for cameras this account shares with others (ESharedType.SHARE). Continuing runs the
     * normal deleteCamera flow, including the delete check and the smoke-sensor step.
     */
    private void showShareDeleteConfirm(final Camera camera) {
        final Dialog confirmDialog = new Dialog(CameraSettingActivity.this, R.style.myDialog);
        confirmDialog.setContentView(R.layout.common_confirm_dialog);
        confirmDialog.show();
        TextView cancel = (TextView) confirmDialog.findViewById(R.id.delete_cancel);
        TextView confirm = (TextView) confirmDialog.findViewById(R.id.delete_ok);
        TextView title = (TextView) confirmDialog.findViewById(R.id.tv_delete_title);

        confirm.setText(R.string.s_continue);
        cancel.setText(R.string.s_cancel);
        title.setText(R.string.share_device_delete_tip);

        confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                deleteCamera(camera);
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * Removes a camera that is shared to this account, keyed by MAC, using its own listener
     * instead of responseListener. On success it repeats the owner-delete cleanup but does not set
     * AppConstants.cameraListChanged.
     */
    private void deleteSharedCamera(final Camera camera) {
        // Returns with no request and no message when the camera or its MAC is missing, since the
        // request is built from the MAC.
        if (camera == null || TextUtils.isEmpty(camera.getMacAddr())) {
            return;
        }

        DeleteSharedCameraRequest request = new DeleteSharedCameraRequest(camera.getMacAddr());
        RequestManager.Builder builder = RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object data) {
                hideProgress("");
                // release runs on a new thread. The camera is removed from the list and the alarm
                // store right away, without waiting for release to finish.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        camera.release();
                    }
                }).start();
                AppConfig.cameraList.remove(camera);
                AlarmRepository.deleteCamera(camera);
                // Finishes every registered activity, this one included since create added it,
                // before opening MainActivity. This leaves no screen open for the removed camera.
                for (Activity activity : AppConfig.activityList) {
                    activity.finish();
                }

                ActivityNavigator.navigate(CameraSettingActivity.this, MainActivity.class, true);
            }

            @Override
            public void onResponseFailed(Request request, int code, String message) {
                hideProgress("");
                // Shows the remove-device error in the page's message area. Nothing is shown if
                // popwindow is null.
                if (popwindow != null) {
                    popwindow.showMessage(ly_include, R.string.s_err_remove_device);
                }
            }
        }, request);
        builder.setPriority(Priority.HIGH);
        RequestManager.getInstance().execute(builder.build());
    }

    /**
     * Confirmation for cameras shared to this account (ESharedType.SHARED). Continuing calls
     * deleteSharedCamera directly, skipping the delete check and the smoke-sensor step.
     */
    private void showSharedDeleteConfirm(final Camera camera) {
        final Dialog confirmDialog = new Dialog(CameraSettingActivity.this, R.style.myDialog);
        confirmDialog.setContentView(R.layout.common_confirm_dialog);
        confirmDialog.show();
        TextView cancel = (TextView) confirmDialog.findViewById(R.id.delete_cancel);
        TextView confirm = (TextView) confirmDialog.findViewById(R.id.delete_ok);
        TextView title = (TextView) confirmDialog.findViewById(R.id.tv_delete_title);

        confirm.setText(R.string.s_continue);
        cancel.setText(R.string.s_cancel);
        title.setText(R.string.shared_device_delete_tip);

        confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                deleteSharedCamera(camera);
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * Looks for any smoke sensor whose parent MAC equals this camera's MAC. If one exists, the
     * user must confirm an extra warning before the delete dialog; otherwise the delete dialog
     * opens directly.
     */
    private void checkSmokeSensorDelete() {
        // Shows nothing while paused. The user has to tap delete again to restart the flow.
        if (!resumed)
            return;

        boolean hasSmoke = false;
        List<SmokeSensor> sensors = AppConfig.smokeSensors;
        // Needs AppConfig.smokeSensors and the camera's MAC to be non-null. A sensor with a null
        // parent MAC simply does not match.
        for (SmokeSensor sensor : sensors) {
            if (currentCamera.getMacAddr().equals(sensor.getParentDeviceMac())) {
                hasSmoke = true;
            }
        }

        if (hasSmoke) {
            final Dialog confirmDialog = new Dialog(CameraSettingActivity.this, R.style.myDialog);
            confirmDialog.setContentView(R.layout.common_confirm_dialog);
            confirmDialog.show();
            TextView cancel = (TextView) confirmDialog.findViewById(R.id.delete_cancel);
            TextView confirm = (TextView) confirmDialog.findViewById(R.id.delete_ok);
            TextView title = (TextView) confirmDialog.findViewById(R.id.tv_delete_title);

            confirm.setText(R.string.s_confirm);
            cancel.setText(R.string.s_cancel);
            title.setText(R.string.delete_tip_smoke_dialog);

            confirm.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    showDeleteCameraDialog();
                }
            });
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
        } else {
            showDeleteCameraDialog();
        }
    }

    /**
     * Asks the server for the camera's voice-assistant flags and copies googleSupport,
     * alexaSupport and enable onto currentCamera. A failed request is ignored and the camera's
     * existing values stay in place.
     */
    private void fetchGoogleAlexaSupport() {
        ComparedDeviceRequest deviceRequest = new ComparedDeviceRequest(currentCamera.getMacAddr());
        RequestManager.Builder builder = RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object data) {
                // currentCamera is checked again because this reply arrives some time after the
                // request was sent.
                if (data != null && currentCamera != null) {
                    JsonResult dataResult = (JsonResult) data;
                    try {
                        if (!dataResult.isNull("data")) {
                            JsonArray jsonArray = dataResult.getArray("data");
                            if (jsonArray.length() > 0) {
                                // Only the first element of the data array is read. An empty array
                                // changes nothing.
                                JsonResult jsonObject = (JsonResult) jsonArray.get(0);
                                // Missing fields default to 0. For example, a record with only mac
                                // and alexaSupport=1 sets googleSupport 0, alexaSupport 1 and
                                // enable 0.
                                int googleSupport = jsonObject.isNull("googleSupport") ? 0 :  jsonObject.getInt("googleSupport");
                                int alexaSupport = jsonObject.isNull("alexaSupport") ? 0 : jsonObject.getInt("alexaSupport");
                                String mac = jsonObject.isNull("mac") ? null : jsonObject.getString("mac");
                                int enable = jsonObject.isNull("enable") ? 0 : jsonObject.getInt("enable");
                                // Values are applied only when the returned MAC matches the
                                // current camera. A record for another device, or one without a
                                // MAC, changes nothing.
                                if (!TextUtils.isEmpty(mac) && mac.equals(currentCamera.getMacAddr())) {
                                    currentCamera.setGoogleSupport(googleSupport);
                                    currentCamera.setAlexaSupport(alexaSupport);
                                    currentCamera.setGoogleoralexaenable(enable);
                                }
                            }
                        }

                    } catch (JsonException e) {
                        // A malformed JSON reply is printed and the camera keeps its previous
                        // flags.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponseFailed(Request request, int code, String message) {
            }
        }, deviceRequest);
        RequestManager.getInstance().execute(builder.build());
    }

    /**
     * Restores the full, non-sleep layout and starts a presenter load for each feature the camera
     * supports. Runs together with updateMenuVisibility when sleep mode turns off and when the
     * sleep views are refreshed.
     */
    private void updateSettingVisibility() {
        ll_sleep_mode.setVisibility(View.GONE);
        ly_advanced_setting.setVisibility(View.VISIBLE);
        // Same sleep-row rules as updateMenuVisibility. With a sleep plan the toggle is hidden and
        // the arrow is shown, so the row opens SleepModeSettingActivity instead of switching
        // directly.
        if (AppUtils.isSupportSleepMode(currentCamera)) {
            rl_camera_sleep_mode.setVisibility(View.VISIBLE);
        } else {
            rl_camera_sleep_mode.setVisibility(View.GONE);
        }
        if(AppUtils.isSupportSleepPlan(currentCamera)) {
            tb_sleep_switch.setVisibility(View.GONE);
            iv_sleep_right_arrow.setVisibility(View.VISIBLE);
        } else {
            tb_sleep_switch.setVisibility(View.VISIBLE);
            iv_sleep_right_arrow.setVisibility(View.GONE);
        }

        ll_favor_setting.setVisibility(View.VISIBLE);
        if (currentCamera == null) {
            return;
        }
        AppPreferences appPreferences = new AppPreferences(this);
        // The WLAN badge shows when the boolean stored under the camera's MAC is true. Tapping the
        // network row writes false for that key, which hides the badge on the next refresh.
        if (appPreferences.readBoolean(currentCamera.getMacAddr())) {
            imgv_wlan.setVisibility(View.VISIBLE);
        } else {
            imgv_wlan.setVisibility(View.GONE);
        }

        if(AppUtils.isSupportWifiSetting(currentCamera)) {
            presenter.loadWifiSsid(currentCamera);
        }

        if(AppUtils.isSupportSoundSetting(currentCamera)) {
            presenter.loadSoundSettings(currentCamera);
        }
        AppUtils.isSupportStatusLight(currentCamera);

        presenter.loadStatusLight(currentCamera);
        presenter.loadOsdSettings(currentCamera);
        if(AppUtils.isSupportPrivacyMaskStatus(currentCamera)) {
            presenter.loadPrivacyMask(currentCamera);
        }
        if(AppUtils.isSupportRingBellStatus(currentCamera)) {
            presenter.loadRingBell(currentCamera);
        }
        if(AppUtils.isSupportMotionZone(currentCamera)) {
            presenter.loadMotionZone(currentCamera);
        }
        tv_alarm.setVisibility(View.VISIBLE);
        // Leave-message support is decided from the IPC UID alone, the same test
        // updateMenuVisibility uses for the row.
        if (AppUtils.isSupportLeaveMessage(currentCamera.getIpcUid())) {
            presenter.loadLeaveMessage(currentCamera);
        }
    }

    /**
     * Fills deleteCheckResult in the background without showing any dialog. A server value of 0
     * stores 1 (go straight to the smoke/delete step). Any other integer stores 0 (show the check
     * warning first). A non-integer reply or a failure stores -1, so deleteCamera sends the check
     * again.
     */
    private void queryDeleteCheckState() {
        if (currentCamera == null) {
            return;
        }

        DeleteCheckRequest request = new DeleteCheckRequest(currentCamera);
        RequestManager.Builder builder = RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object data) {
                if (data instanceof Integer) {
                    if (((Integer) data).intValue() == 0) {
                        deleteCheckResult = 1;
                    } else {
                        deleteCheckResult = 0;
                    }
                } else {
                    deleteCheckResult = -1;
                }

            }

            @Override
            public void onResponseFailed(Request request, int code, String message) {
                deleteCheckResult = -1;
            }
        }, request);

        builder.setPriority(Priority.HIGH);
        RequestManager.getInstance().execute(builder.build());
    }

    /**
     * Sets the top-level rows from the camera's capabilities. Returns early when there is no
     * camera or the bound views are gone, e.g. after unbind.
     */
    private void updateMenuVisibility() {
        if (currentCamera == null || ly_network == null || tv_sd_playback == null) {
            return;
        }

        if(AppUtils.isSupportWifiSetting(currentCamera)) {
            ly_network.setVisibility(View.VISIBLE);
        } else {
            ly_network.setVisibility(View.GONE);
        }

        if (AppUtils.isSupportSdPlayback(currentCamera)) {
            tv_sd_playback.setVisibility(View.VISIBLE);
        } else {
            tv_sd_playback.setVisibility(View.GONE);
        }

        Logger.debug(TAG, "CommonUtils.isSupportSleepMode:" + AppUtils.isSupportSleepMode(currentCamera));
        Logger.debug(TAG, "CommonUtils.isSupportSleepPlan:" + AppUtils.isSupportSleepPlan(currentCamera));
        if(AppUtils.isSupportSleepMode(currentCamera)) {
            rl_camera_sleep_mode.setVisibility(View.VISIBLE);
        } else {
            rl_camera_sleep_mode.setVisibility(View.GONE);
        }

        if(AppUtils.isSupportSleepPlan(currentCamera)) {
            tb_sleep_switch.setVisibility(View.GONE);
            iv_sleep_right_arrow.setVisibility(View.VISIBLE);
        } else {
            tb_sleep_switch.setVisibility(View.VISIBLE);
            iv_sleep_right_arrow.setVisibility(View.GONE);
        }

        // A getSupportStore() of exactly 1 shows the plan text row; any other value hides it. The
        // ly_myplan row is always hidden here and appears only in the sleep-only menu.
        if (1 == currentCamera.getSupportStore()) {
            tv_myplan.setVisibility(View.VISIBLE);
        } else {
            tv_myplan.setVisibility(View.GONE);
        }
        ly_myplan.setVisibility(View.GONE);

        // Sharing is offered only when the Alexa state is not SLEEP and cloud service is enabled.
        if (currentCamera != null && currentCamera.getAlexaState() != EAlexaState.SLEEP && AppUtils.isCloudServiceEnabled()) {
            ly_shareCamera.setVisibility(View.VISIBLE);
        } else {
            ly_shareCamera.setVisibility(View.GONE);
        }
        String ipcUid = currentCamera.getIpcUid();
        // Only a 24-character UID is examined. When the character at index 22 is C, D, E or F, the
        // security block is hidden; otherwise its visibility is left untouched.
        if (!TextUtils.isEmpty(ipcUid)) {
            char[] uidChars = ipcUid.toCharArray();
            // Example: a 24-character UID with 'D' at index 22 hides the block, while a
            // 23-character UID, or one with 'A' at index 22, leaves it as it was.
            if (uidChars.length == 24 && (uidChars[22] == 'C' || uidChars[22] == 'D'
                    || uidChars[22] == 'E' || uidChars[22] == 'F')) {
                ly_secutity_setting.setVisibility(View.GONE);
            }
        }

        if(AppUtils.isSupportRingBell(currentCamera)) {
            ly_ringbell.setVisibility(View.VISIBLE);
        } else {
            ly_ringbell.setVisibility(View.GONE);
        }

        if(AppUtils.isSupportPrivacyMask(currentCamera)) {
            ly_privacy_mask.setVisibility(View.VISIBLE);
        } else {
            ly_privacy_mask.setVisibility(View.GONE);
        }

        // Shown for either light motion-zone support or a floodlight.
        if(AppUtils.isSupportLightMotionZone(currentCamera) || AppUtils.hasFloodlight(currentCamera)) {
            ly_motion_zone_for_light.setVisibility(View.VISIBLE);
        } else {
            ly_motion_zone_for_light.setVisibility(View.GONE);
        }

        if (AppUtils.isSupportLeaveMessage(currentCamera.getIpcUid())) {
            ly_leave_message.setVisibility(View.VISIBLE);
        } else {
            ly_leave_message.setVisibility(View.GONE);
        }

        // Needs both store support equal to 1 and cloud service enabled. Either one alone hides
        // the row.
        if (1 == currentCamera.getSupportStore() && AppUtils.isCloudServiceEnabled()) {
            ly_intelligent_recognition.setVisibility(View.VISIBLE);
        } else {
            ly_intelligent_recognition.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing beyond super. The layout, bindings and camera setup happen in create.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Takes this activity out of the global list, so later delete flows do not try to finish it.
     */
    @Override
    protected void onRelease() {
        AppConfig.activityList.remove(this);
    }

    /**
     * The null check covers the case where initControl never ran and no presenter exists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Returns the display density factor, e.g. 3.0 on a density-3 screen. Used to size the delete
     * dialog.
     */
    @Override
    protected float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so dialogs triggered by late async replies are suppressed while the screen is
        // paused.
        resumed = false;
    }

    /**
     * Each resume refreshes and logs into the camera and reloads capabilities and alarm settings,
     * so changes made on child screens appear on return. The firmware badge follows the camera's
     * firmware state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // curr is used only for the null check; the rest of the method reads currentCamera
        // directly.
        Camera curr = currentCamera;
        if(curr != null) {
            presenter.refreshCamera(curr);
            presenter.loginCamera(currentCamera);
            if (currentCamera.getFirmwareState() == EFirmwareVersion.HASNEWVERSION) {
                imgv_firmware_new.setVisibility(View.VISIBLE);
            } else {
                imgv_firmware_new.setVisibility(View.GONE);
            }
            presenter.loadCapabilities(currentCamera);
            presenter.loadAlarmSettings(currentCamera.getHandlerNO());
            if(AppUtils.isCloudServiceEnabled()) {
                // If the camera is already marked as having intelligent service, that service is
                // loaded directly. Otherwise the smart switches are shown now and a cloud-record
                // query decides whether to load it.
                if (currentCamera.isIntelligentCloudService()) {
                    presenter.loadIntelligentService(currentCamera);
                } else {
                    showSmartSwitches();
                    CloudRecordRequest request = new CloudRecordRequest(currentCamera);
                    RequestManager.Builder builder = RequestManager.createRequest(new ResponseListener() {
                        @Override
                        public void onResponseSucceed(Request request, Object data) {
                            // Finds the first intelligent-recognition service in the active grant;
                            // isGeted becomes true only if its grant status equals
                            // GRANT_STATUS_ACTIVE. With no such service, isGeted stays false and
                            // the camera's flag is set to false.
                            boolean isGeted = false;
                            // The reply data is not read. The service list comes from the camera's
                            // active grant.
                            Iterable<CloudRecordService> serviceList = currentCamera.getActiveGrant().getRichMediaServiceList();
                            for (CloudRecordService cloudRecordService : serviceList) {
                                if (cloudRecordService.isIntelligentRecognition()) {
                                    isGeted = AppConstants.GRANT_STATUS_ACTIVE.equals(cloudRecordService.get_grantStatus());
                                    break;
                                }
                            }

                            currentCamera.setIntelligentCloudService(isGeted);
                            if (isGeted) {
                                presenter.loadIntelligentService(currentCamera);
                            }
                        }

                        @Override
                        public void onResponseFailed(Request request, int code, String message) {
                        }
                    }, request);
                    RequestManager.getInstance().execute(builder.build());
                }
            }
        }
    }

    /**
     * Order matters here. The layout must be set before binding, and binding must happen before
     * initControl, which uses the bound grid and rows. ly_include, the anchor for popup messages,
     * is looked up last.
     */
    @Override
    public void create() {
        setContentView(R.layout.camera_setting);
        ButterKnife.bind(this);
        AppConfig.activityList.add(this);
        initControl();
        ly_include = (View) findViewById(R.id.ly_include);
    }

    /**
     * Sleep collapses the page to the sleep-only menu; waking restores both menus. The toggle is
     * re-enabled here because onClick disables it while a sleep-mode change is pending.
     */
    @Override
    public void onSleepModeChanged(boolean isSleep) {
        if (isSleep) {
            showSleepOnlyMenu();
        } else {
            updateMenuVisibility();
            updateSettingVisibility();
        }
        if(tb_sleep_switch != null) {
            tb_sleep_switch.setEnabled(true);
            tb_sleep_switch.setChecked(isSleep);
        }
    }

    /**
     * Flips the toggle back to undo the user's tap after a failed change, and re-enables it.
     */
    @Override
    public void revertSleepSwitch() {
        if(tb_sleep_switch != null) {
            tb_sleep_switch.setEnabled(true);
            tb_sleep_switch.setChecked(!tb_sleep_switch.isChecked());
        }
    }

    @Override
    public void updateSleepSwitch(boolean isSleep) {
        if(tb_sleep_switch != null) {
            tb_sleep_switch.setChecked(isSleep);
        }
    }

    @Override
    public void uncheckSleepSwitch() {
        if(tb_sleep_switch != null) {
            tb_sleep_switch.setChecked(false);
        }
    }

    /**
     * Hides every row except the sleep block, plus the plan row when store support is 1. Needs
     * currentCamera to be non-null.
     */
    @Override
    public void showSleepOnlyMenu() {
        ly_firmwareUpgrade.setVisibility(View.GONE);
        ly_network.setVisibility(View.GONE);
        tv_sd_playback.setVisibility(View.GONE);
        tv_alarm.setVisibility(View.GONE);
        ly_sync_time.setVisibility(View.GONE);
        ly_shareCamera.setVisibility(View.GONE);

        ll_sleep_mode.setVisibility(View.VISIBLE);
        ly_advanced_setting.setVisibility(View.GONE);
        rl_camera_sleep_mode.setVisibility(View.GONE);
        ly_myplan.setVisibility(1 == currentCamera.getSupportStore() ? View.VISIBLE : View.GONE);

        ll_favor_setting.setVisibility(View.GONE);
        ly_ringbell.setVisibility(View.GONE);
        ly_privacy_mask.setVisibility(View.GONE);
        ly_face_setting.setVisibility(View.GONE);
        ly_motion_zone_for_light.setVisibility(View.GONE);
        ly_face_setting.setVisibility(View.GONE);
        ly_intelligent_recognition.setVisibility(View.GONE);
        ly_leave_message.setVisibility(View.GONE);
    }

    @Override
    public void updateFaceStatus(boolean isOpen) {
        if(tv_face_status != null) {
            if (isOpen) {
                tv_face_status.setText(R.string.settings_on);
            } else {
                tv_face_status.setText(R.string.settings_off);
            }
        }
    }

    @Override
    public void onRestartSuccess() {
        // Hides the progress shown when the reboot was confirmed in showRebootConfirm.
        hideProgress(0);
        ToastUtils.show(this, getResources().getString(R.string.setting_restart_camera_success));
    }

    @Override
    public void onRestartFailed() {
        hideProgress(0);
        ToastUtils.show(this, getResources().getString(R.string.setting_restart_camera_fail));
    }

    @Override
    public void onSyncTimeSuccess(String syncTime) {
        // Hides the progress shown by the sync-time click.
        hideProgress(0);
        ToastUtils.show(this, getResources().getString(R.string.fs_sync_time_to_cam_succ));
    }

    @Override
    public void onSyncTimeFailed() {
        hideProgress(0);
        ToastUtils.show(this, getResources().getString(R.string.fs_sync_time_to_cam_fail));
    }

    /**
     * These camera callbacks return early when there is no camera and take no other action.
     */
    @Override
    public void onCameraReady() {
        if(currentCamera == null) {
            return;
        }
    }

    @Override
    public void onCameraNotReady() {
        if(currentCamera == null) {
            return;
        }
    }

    @Override
    public void onCameraStatusChanged() {
        if(currentCamera == null) {
            return;

        }
    }

    @Override
    public void onCameraRefresh() {
        if(currentCamera == null) {
            return;
        }
    }

    @Override
    public void onMusicStateUpdate(MusicPlayStateInfo musicPlayStateInfo) {
        if(currentCamera == null) {
            return;
        }
    }

    @Override
    public void onAlarmCleared() {
    }


    @Override
    public void updateWifiSsid(WifiConfig config) {
        // Leaves the text unchanged when the SSID equals "-1". Needs config and its ssid to be
        // non-null.
        if(tv_wifi_ssid != null) {
            if(!config.ssid.equals("-1")) {
                Logger.debug(TAG, "wifissid----------------->" + config.ssid);
                tv_wifi_ssid.setText(config.ssid);
            }
        }
    }

    /**
     * Rebuilds both menus, then tells the presenter to enable or disable the sleep plan, depending
     * on plan support.
     */
    @Override
    public void refreshSleepViews() {
        updateMenuVisibility();
        updateSettingVisibility();
        if(AppUtils.isSupportSleepPlan(currentCamera)) {
            presenter.enableSleepPlan(currentCamera);
        } else {
            presenter.disableSleepPlan(currentCamera);
        }
    }

    /**
     * Sets one grid column per switch, so all switches sit in a single row; e.g. 3 switches give 3
     * columns. A null list leaves any earlier adapter in place.
     */
    @Override
    public void showSmartSwitches() {
        if(currentCamera != null) {
            List<SmartSwitch> switchList = currentCamera.getSupportSmartSwitches();
            if(switchList != null) {
                SmartSwitchHorizontalAdapter smartSwitchHorizontalAdapter = new SmartSwitchHorizontalAdapter(this, switchList);
                gridView_smart_switch.setAdapter(smartSwitchHorizontalAdapter);
                gridView_smart_switch.setNumColumns(switchList.size());
            }
        }
    }

    /**
     * Only logs the three OSD flags; nothing on this screen changes.
     */
    @Override
    public void onOsdSettingLoaded(OSDSetting osd) {
        Logger.debug(TAG, "osd.isEnableTimeStamp----------: " + osd.isEnableTimeStamp);
        Logger.debug(TAG, "osd.isEnableDevName-------------: " + osd.isEnableDevName);
        Logger.debug(TAG, "osd.isEnableTempAndHumid-------------: " + osd.isEnableTempAndHumid);
    }

    /**
     * The empty callbacks in this block exist to satisfy CameraSettingView and take no action on
     * this screen.
     */
    @Override
    public void onStorageFull() {
    }

    @Override
    public void onWifiSettingsChanged() {
    }

    @Override
    public void onAlarmStatusChanged(int status) {
    }

    @Override
    public void onSdCardChanged() {
    }

    @Override
    public void onSmartDetectResult(JsonResult jsonResult) {
    }

    @Override
    public void onFaceDetectChanged(boolean isOpen) {
    }

    @Override
    public void onFirmwareChecked() {
    }

    @Override
    public void onAlarmSoundChanged() {
    }

    @Override
    public void onMotionLevelChanged(int level) {
    }

    @Override
    public void onCloudServiceChanged() {
    }

    @Override
    public void onCloudLoaded() {
    }

    @Override
    public void onPresetChanged() {
    }

    @Override
    public void onLightStatusChanged(int status) {
    }

    @Override
    public void onLedChanged(boolean isOpen) {
    }

    @Override
    public void onTimeZoneChanged() {
    }

    @Override
    public void onNightVisionChanged(boolean isOpen) {
    }

    @Override
    public void onResolutionChanged(int resolution) {
    }

    @Override
    public void onSpeakerChanged() {
    }

    @Override
    public void onMicChanged() {
    }

    @Override
    public void onMotionDetectChanged(boolean isOpen) {
    }

    @Override
    public void onHumanDetectChanged(boolean isOpen) {
    }

    @Override
    public void onPetDetectChanged(boolean isOpen) {
    }

    @Override
    public void  onRebootNeeded() {
    }

    @Override
    public void onSmartServiceChanged() {
    }

    @Override
    public void onBatteryChanged(boolean isOpen) {
    }

    @Override
    public void onFlipChanged(boolean isOpen) {
    }

    @Override
    public void onPtzChanged() {
    }

    @Override
    public void onVolumeChanged(int value) {
    }

    @Override
    public void onFrequencyChanged(int value) {
    }

    @Override
    public void onNameChanged(String name) {
    }

    @Override
    public void onPasswordChanged() {
    }

    @Override
    public void onUpgradeNotice() {
    }

    @Override
    public void onSnapshotChanged(int isOpen) {
    }

    @Override
    public void onRingBellChanged(boolean isOpen) {
    }

    @Override
    public void onRecordChanged(boolean isOpen) {
    }

    @Override
    public void onCloudInfoLoaded(JsonResult jsonResult) {
    }

    @Override
    public void onCameraOffline() {
    }

    @Override
    public void onStreamChanged() {
    }

    /**
     * Shows on or off text for the privacy mask row.
     */
    @Override
    public void updatePrivacyMaskStatus(boolean isOpen) {
        if (isOpen) {
            tv_privacy_mask.setText(R.string.settings_on);
        } else {
            tv_privacy_mask.setText(R.string.settings_off);
        }
    }

    @Override
    public void onIdChanged(String id) {
    }

    @Override
    public void onRotationChanged(int rotationValue) {
    }

    @Override
    public void onWatermarkChanged() {
    }
    /**
     * An isEnable of 1 shows on; any other value, e.g. 0 or 2, shows off. A null info leaves the
     * text as it is.
     */
    @Override
    public void updateLeaveMessageStatus(LeaveMsgInfo leaveMsgInfo) {
        if (leaveMsgInfo != null) {
            tv_leave_message_status.setText(1 == leaveMsgInfo.isEnable ? R.string.settings_on : R.string.settings_off);
        }
    }

    @Override
    public void onTalkbackChanged() {
    }

    /**
     * On OK, shows progress and asks the presenter to reboot. onRestartSuccess or onRestartFailed
     * later hides the progress and shows the result.
     */
    private void showRebootConfirm() {
        final Dialog confirmDialog = new Dialog(CameraSettingActivity.this, R.style.myDialog);
        confirmDialog.setContentView(R.layout.common_confirm_dialog);
        confirmDialog.show();
        TextView cancel = (TextView) confirmDialog.findViewById(R.id.delete_cancel);
        TextView confirm = (TextView) confirmDialog.findViewById(R.id.delete_ok);
        TextView title = (TextView) confirmDialog.findViewById(R.id.tv_delete_title);

        confirm.setText(R.string.s_ok);
        cancel.setText(R.string.s_cancel);
        title.setText(R.string.setting_restart_camera_confirm_tip);

        confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                showProgress();
                presenter.rebootCamera(currentCamera);
            }
        });
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

    }

    /**
     * Warning shown when the delete check returned a nonzero value. Continuing goes to the
     * smoke-sensor check and then the delete dialog. Nothing is shown while paused.
     */
    private void showDeleteCheckConfirm() {
        if (!resumed) {
            return;
        }

        final Dialog confirmDialog = new Dialog(CameraSettingActivity.this, R.style.myDialog);
        confirmDialog.setContentView(R.layout.common_confirm_dialog);
        confirmDialog.show();
        TextView cancel = (TextView) confirmDialog.findViewById(R.id.delete_cancel);
        TextView confirm = (TextView) confirmDialog.findViewById(R.id.delete_ok);
        TextView title = (TextView) confirmDialog.findViewById(R.id.tv_delete_title);

        confirm.setText(R.string.s_continue);
        cancel.setText(R.string.s_cancel);
        title.setText(R.string.delete_camera_check_tip);

        confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                checkSmokeSensorDelete();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * The camera counts as ready only when getcheckHandle() returns 2 and product info is present.
     * Otherwise this shows a logging-in message, starts a login and returns true, and callers
     * abandon the action so the user must tap again.
     */
    private boolean checkCameraBusy() {
        if(2 != currentCamera.getcheckHandle() || currentCamera.getProductAllInfo() == null) {
            popwindow.showMessage(ly_include, R.string.setting_logining_device);
            presenter.loginCamera(currentCamera);
            return true;
        }
        return false;
    }

    /**
     * Single handler for every bound row. Most cases need a camera, and actions that talk to the
     * device also need checkCameraBusy to pass. Before opening most child screens, the camera is
     * stored under "global_current_camera" for those screens to read.
     */
    @Override
    @OnClick({R.id.btn_navigate_left, R.id.ly_cameraInfo, R.id.ly_myplan, R.id.tv_myplan,
            R.id.ly_network, R.id.ly_face_setting, R.id.ly_shareCamera, R.id.ly_sync_time, R.id.ly_firmwareUpgrade,
            R.id.ly_advanced_setting, R.id.tv_alarm, R.id.ly_reboot_camera, R.id.tv_sd_playback,
            R.id.ly_delete_camera, R.id.ly_camera_power_frequency, R.id.ly_record_duration_setting,
            R.id.rl_camera_sleep_mode, R.id.ly_ringbell, R.id.ly_privacy_mask, R.id.tb_sleep_switch, R.id.ly_sensors,
            R.id.ly_motion_zone_for_light, R.id.ly_intelligent_recognition, R.id.ly_leave_message,
            R.id.btn_alexa_wake_up})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_alexa_wake_up:
                if (currentCamera == null) {
                    Logger.debug(TAG, "sleep camera is null");
                    return;
                }
                if(checkCameraBusy()) {
                    return;
                }
                // With a sleep plan, the saved schedule is turned on (state 1), mode 1 becomes 2,
                // and the schedule is saved; a null schedule does nothing. Without a plan, sleep
                // mode is simply switched off.
                if(AppUtils.isSupportSleepPlan(currentCamera)) {
                    if(currentCamera.getScheduleSleepConfig() != null) {
                        currentCamera.getScheduleSleepConfig().state = 1;
                        if(currentCamera.getScheduleSleepConfig().mode == 1) {
                            currentCamera.getScheduleSleepConfig().mode = 2;
                        }
                        presenter.saveSleepConfig(currentCamera, currentCamera.getScheduleSleepConfig());
                    }
                } else {
                    presenter.setSleepMode(currentCamera, false);
                }
                break;
            case R.id.rl_camera_sleep_mode:
                if (currentCamera == null) {
                    Logger.debug(TAG, "重启 camera is null");
                    return;
                }
                if(checkCameraBusy()) {
                    return;
                }

                // Without plan support, tapping this row does nothing and the toggle handles sleep
                // instead. The toggle's current state is passed to the plan screen.
                if(AppUtils.isSupportSleepPlan(currentCamera)) {
                    Map<String, Serializable> params = new HashMap<String, Serializable>();
                    params.put("tb_sleep_switch", tb_sleep_switch.isChecked());
                    ActivityNavigator.navigateWithExtras(this, SleepModeSettingActivity.class, false, params);
                }
                break;
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.tb_sleep_switch:
                if (currentCamera == null) {
                    Logger.debug(TAG, "sleep camera is null");
                    return;
                }
                if(checkCameraBusy()) {
                    // A ToggleButton has already flipped its state by the time the click arrives,
                    // so it is flipped back when the camera is not ready.
                    tb_sleep_switch.setChecked(!tb_sleep_switch.isChecked());
                    return;
                }
                if(!this.tb_sleep_switch.isEnabled()) {
                    return;
                }
                // Stays disabled until the presenter answers through onSleepModeChanged or
                // revertSleepSwitch, so a second tap cannot send an overlapping request.
                tb_sleep_switch.setEnabled(false);
                presenter.setSleepMode(currentCamera, tb_sleep_switch.isChecked());
                break;
            case R.id.ly_myplan:
            case R.id.tv_myplan:
                if (currentCamera == null) {
                    Logger.debug(TAG, "订单 camera is null");
                    return;
                }
                // No login check is made here, and the camera is stored under
                // AppConstants.CAMERA_KEY instead of the usual key, after the activity start.
                AnalyticsHelper.getInstance().logCameraEvent("ReviewOrder_Result", null, currentCamera);
                Intent openCloudService = new Intent(this, CloudServiceProductH5Activity.class);
                openCloudService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                openCloudService.putExtra("h5_return_level", true);
                startActivity(openCloudService);
                ZendevoApplication.getInstance().putGlobal(AppConstants.CAMERA_KEY, currentCamera);
                break;
            case R.id.ly_cameraInfo:
                if (currentCamera == null) {
                    Logger.debug(TAG, "摄像机信息 camera is null");
                    return;
                }
                ZendevoApplication.getInstance().putGlobal("global_current_camera", currentCamera);
                ActivityNavigator.navigate(CameraSettingActivity.this, CameraInfoActivity.class, false, true);
                break;
            case R.id.ly_network:
                if (currentCamera == null) {
                    Logger.debug(TAG, "wifi设置 camera is null");
                    return;
                }

                if(checkCameraBusy()) {
                    return;
                }

                // Only admins may change the network; other users see a permission message.
                // Opening the network screen also clears the WLAN badge flag for this MAC.
                if (currentCamera.getPermission() != ECameraPermission.ADMIN) {
                    popwindow.showMessage(ly_include, R.string.fs_setup_permission_err);
                } else {
                    if (!TextUtils.isEmpty(currentCamera.getMacAddr())) {
                        AppPreferences appPreferences = new AppPreferences(CameraSettingActivity.this);
                        appPreferences.writeBoolean(currentCamera.getMacAddr(), false);
                    }
                    ZendevoApplication.getInstance().putGlobal("global_current_camera", currentCamera);
                    ActivityNavigator.navigate(CameraSettingActivity.this, NetworkActivity.class, false, true);
                }
                break;
            case R.id.ly_sync_time:
                if (currentCamera == null) {
                    Logger.debug(TAG, "同步时间 camera is null");
                    return;
                }
                if(checkCameraBusy()) {
                    return;
                }
                showProgress();
                presenter.syncTime(currentCamera);
                break;
            case R.id.ly_firmwareUpgrade:
                if (currentCamera == null) {
                    Logger.debug(TAG, "固件升级 camera is null");
                    return;
                }

                if(checkCameraBusy()) {
                    return;
                }
                ZendevoApplication.getInstance().putGlobal("global_current_camera", currentCamera);
                // The upgrade screen is chosen in this order: the new IoT platform first, then
                // cameras with an IVID, otherwise the general firmware screen.
                if(currentCamera.isNewIOTPlatform()) {
                    ActivityNavigator.navigate(CameraSettingActivity.this, IOTDoorbellFirmwareUpgradeActivity.class,
                            false, true);
                } else if(!TextUtils.isEmpty(currentCamera.getIvid())) {
                    ActivityNavigator.navigate(CameraSettingActivity.this, DoorBellFirmwareUpgradeActivity.class,
                            false, true);
                } else {
                    ActivityNavigator.navigate(CameraSettingActivity.this, FirmwareUpgradeActivity.class, false,
                            true);
                }
                break;
            case R.id.ly_shareCamera:
                if (currentCamera == null) {
                    return;
                }
                Map<String, Serializable> params = new HashMap<String, Serializable>();
                params.put("share_camera_mac", currentCamera.getMacAddr());
                ActivityNavigator.navigateWithExtras(CameraSettingActivity.this, ShareIpcActivity.class, false,
                        params);
                break;
            case R.id.ly_face_setting:
                if (currentCamera == null) {
                    return;
                }

                if(checkCameraBusy()) {
                    return;
                }
                // After the camera and login checks, this case takes no further action.
                break;
            case R.id.ly_sensors:
                // No camera or login check is made, so a null camera is stored as it is.
                ZendevoApplication.getInstance().putGlobal("global_current_camera", currentCamera);
                ActivityNavigator.navigate(CameraSettingActivity.this, SensorsActivity.class, false, true);
                break;
            case R.id.ly_advanced_setting:
                if (currentCamera == null) {
                    Logger.debug(TAG, " camera is null");
                    return;
                }

                if(checkCameraBusy()) {
                    return;
                }
                // Unlike most rows, this does not refresh the global camera entry before
                // navigating.
                ActivityNavigator.navigate(CameraSettingActivity.this, CameraAdvancedSettingActivity.class,
                            false, true);


                break;
            case R.id.tv_alarm:
                if (currentCamera == null) {
                    Logger.debug(TAG, "告警设置 camera is null");
                    return;
                }
                if(checkCameraBusy()) {
                    return;
                }
                ZendevoApplication.getInstance().putGlobal("global_current_camera", currentCamera);
                ActivityNavigator.navigate(CameraSettingActivity.this, AlarmDetectionActivity.class, false, true);
                break;
            case R.id.tv_sd_playback:
                if (currentCamera == null) {
                    Logger.debug(TAG, "sd_playback camera is null");
                    return;
                }

                if(checkCameraBusy()) {
                    return;
                }

                ZendevoApplication.getInstance().putGlobal("global_current_camera", currentCamera);
                // The plain SD settings screen is used when timeline is unsupported or the camera
                // uses legacy playback; otherwise the timeline screen opens.
                if (!AppUtils.isSupportSdTimeline(currentCamera) || AppUtils.isLegacySdPlayback(currentCamera)) {
                    ActivityNavigator.navigate(CameraSettingActivity.this, SDPlayBackSetting.class, false, true);
                } else {
                    ActivityNavigator.navigate(CameraSettingActivity.this, SDPlayBackTimeLineActivity.class, false,
                            true);
                }
                AnalyticsHelper.getInstance().logCameraEvent("Home_Live_SetupSD", null, currentCamera);
                break;
            case R.id.ly_delete_camera:
                if (currentCamera == null) {
                    Logger.debug(TAG, "delete camera is null");
                    return;
                }
                if (!resumed)
                    return;

                // Routing by share type: SHARED goes to the shared-delete confirm, SHARE to the
                // share warning and then deleteCamera, and any other type straight to
                // deleteCamera.
                if (currentCamera.getShareType() == ESharedType.SHARED) {
                    showSharedDeleteConfirm(currentCamera);
                } else if (currentCamera.getShareType() == ESharedType.SHARE) {
                    showShareDeleteConfirm(currentCamera);
                } else {
                    deleteCamera(currentCamera);
                }
                break;
            case R.id.ly_reboot_camera:
                if (currentCamera == null) {
                    Logger.debug(TAG, "重启 camera is null");
                    return;
                }

                if(checkCameraBusy()) {
                    return;
                }

                showRebootConfirm();
                break;

            case R.id.ly_camera_power_frequency:
                // This case and the record-duration case skip the camera and login checks.
                ZendevoApplication.getInstance().putGlobal("global_current_camera", currentCamera);
                ActivityNavigator.navigate(CameraSettingActivity.this, CameraPowerFrequencyActivity.class, false,
                        true);
                break;

            case R.id.ly_record_duration_setting:
                ZendevoApplication.getInstance().putGlobal("global_current_camera", currentCamera);
                ActivityNavigator.navigate(CameraSettingActivity.this, IPCRecordModeSettingActivity.class, false,
                        true);
                break;
            case R.id.ly_ringbell:
                if (currentCamera == null) {
                    return;
                }

                if(checkCameraBusy()) {
                    return;
                }
                ZendevoApplication.getInstance().putGlobal("global_current_camera", currentCamera);
                ActivityNavigator.navigate(CameraSettingActivity.this, TraditionalRingBellActivity.class, false,
                        true);
                break;
            case R.id.ly_privacy_mask:
                if (currentCamera == null) {
                    return;
                }

                if(checkCameraBusy()) {
                    return;
                }
                ZendevoApplication.getInstance().putGlobal("global_current_camera", currentCamera);
                ActivityNavigator.navigate(CameraSettingActivity.this, PrivacyOcclusionSettingActivity.class, false,
                        true);
                break;
            case R.id.ly_motion_zone_for_light:
                if (currentCamera == null) {
                    return;
                }

                if(checkCameraBusy()) {
                    return;
                }

                ZendevoApplication.getInstance().putGlobal("global_current_camera", currentCamera);
                // Uses the three-argument navigate, unlike the other rows.
                ActivityNavigator.navigate(this, MotionZonesLightActivity.class, false);
                break;
            case R.id.ly_intelligent_recognition:
                {
                    if (currentCamera == null) {
                        Logger.debug(TAG, " camera is null");
                        return;
                    }

                    ZendevoApplication.getInstance().putGlobal("global_current_camera", currentCamera);
                    ActivityNavigator.navigate(CameraSettingActivity.this,
                            IntelligentRecognitionActivity.class, false, true);
                }
                break;
            case R.id.ly_leave_message :
                if (currentCamera == null) {
                    Logger.debug(TAG, " camera is null");
                    return;
                }

                if (checkCameraBusy()) {
                    return;
                }

                // Does not refresh the global camera entry before navigating.
                ActivityNavigator.navigate(CameraSettingActivity.this, VoiceLeaveMessageActivity.class, false, true);
                AnalyticsHelper.getInstance().logCameraEvent("Setting_VoiceMessage", null, currentCamera);
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the delete-check, owner delete and IoT delete requests, which it tells apart by
     * request entity name. Every reply hides the progress first.
     */
    ResponseListener responseListener = new ResponseListener() {

        @Override
        public void onResponseFailed(Request request, int code, String message) {
            hideProgress(0);
            if (request.getEntityName().equals("DeleteCameraCheckEntity")) {
                // A failed delete check does not stop deletion; the flow goes on to the
                // smoke-sensor step.
                checkSmokeSensorDelete();
            } else if (request.getEntityName().equals("DeleteCameraEntity")) {
                // Code 30041 shows the login-expired message; 1244 and every other code show the
                // remove-device error.
                switch (code) {
                    case 30041:
                        if (popwindow != null) {
                            popwindow.showMessage(ly_include, R.string.s_login_expired);
                        }
                        break;
                    case 1244:
                        if (popwindow != null) {
                            popwindow.showMessage(ly_include, R.string.s_err_remove_device);
                        }
                        break;
                    default:
                        if (popwindow != null) {
                            popwindow.showMessage(ly_include, R.string.s_err_remove_device);
                        }
                        break;
                }
            }
        }

        @Override
        public void onResponseSucceed(Request request, Object data) {
            hideProgress(0);
            if (request.getEntityName().equals("DeleteCameraCheckEntity")) {
                // Same mapping as queryDeleteCheckState, but this path also acts on it: 0
                // continues to the smoke-sensor step, other integers show the check warning. A
                // non-integer reply only resets the cache and shows nothing.
                if (data instanceof Integer) {
                    if (((Integer) data).intValue() == 0) {
                        checkSmokeSensorDelete();
                        deleteCheckResult = 1;
                    } else {
                        showDeleteCheckConfirm();
                        deleteCheckResult = 0;
                    }
                } else {
                    deleteCheckResult = -1;
                }
            } else if (request.getEntityName().equals("DeleteCameraEntity")) {
                if (currentCamera != null) {
                    // release runs on a new thread, while the list removal and navigation go ahead
                    // on this one.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            currentCamera.release();
                        }
                    }).start();
                    AppConfig.cameraList.remove(currentCamera);
                }
                // Sets the list-changed flag before returning to MainActivity.
                // AlarmRepository.deleteCamera receives currentCamera even when it is null.
                AppConstants.cameraListChanged = true;
                AlarmRepository.deleteCamera(currentCamera);
                for (Activity activity : AppConfig.activityList) {
                    activity.finish();
                }
                ActivityNavigator.navigate(CameraSettingActivity.this, MainActivity.class, true);
            } else if (request.getEntityName().equals("DeleteIotCameraEntity")) {
                // Same cleanup as the owner delete above, used for IoT cameras deleted by IVID.
                if (currentCamera != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            currentCamera.release();
                        }
                    }).start();
                    AppConfig.cameraList.remove(currentCamera);
                }
                AppConstants.cameraListChanged = true;
                AlarmRepository.deleteCamera(currentCamera);
                for (Activity activity : AppConfig.activityList) {
                    activity.finish();
                }
                ActivityNavigator.navigate(CameraSettingActivity.this, MainActivity.class, true);
            }
        }
    };

    /**
     * Uses the cached check result: 0 shows the check warning, 1 goes to the smoke-sensor step,
     * and -1 sends a fresh check with progress shown. That reply, in responseListener, then picks
     * the same branch. The camera argument is used only for the fresh request; later steps act on
     * currentCamera.
     */
    private void  deleteCamera(Camera camera) {
        if (camera == null) {
            Logger.debug(TAG, "delete camera is null");
            return;
        }

        if (deleteCheckResult == 0) {
            showDeleteCheckConfirm();
        } else if (deleteCheckResult == 1) {
            checkSmokeSensorDelete();
        } else {
            showProgress();
            DeleteCheckRequest request = new DeleteCheckRequest(camera);
            RequestManager.Builder builder = RequestManager.createRequest(responseListener, request);
            builder.setPriority(Priority.HIGH);
            RequestManager.getInstance().execute(builder.build());
        }
    }

    /**
     * Opens intelligent recognition for the current camera whichever tile was tapped. Nothing
     * happens without a camera.
     */
    private void onSmartSwitchItemClick(AdapterView adapterView, View view, int position, long id) {
        if(currentCamera != null) {
            ZendevoApplication.getInstance().putGlobal("global_current_camera", currentCamera);
            ActivityNavigator.navigate(this, IntelligentRecognitionActivity.class, false, true);
        }
    }
}
