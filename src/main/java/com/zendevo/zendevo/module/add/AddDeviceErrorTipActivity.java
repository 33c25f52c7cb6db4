/*
 * Shown when a uid passed in as "uid_result" already matches a known device: it shows that
 * device's name and a tip, and hides the continue button for a shared camera. The back arrow
 * closes the screen, "back to device list" ends the add flow and opens the main screen, and
 * "continue" restarts the add flow for the same uid. For ring bells, continue first asks the
 * server for a product by device id and then, if needed, for a device config, before it picks a
 * setup screen. Every other uid goes through routeAddByUid, which sorts it by length and by the
 * characters from index 20 on. The activity puts itself into AppConfig.addDeviceActivities in
 * initView and takes itself out in releaseResources.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity2;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.common.userwidget.VariableButton02;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.entity.EIotDeviceType;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.IotDeviceConfigRequest;
import com.zendevo.zendevo.request.IotProductByDeviceIdRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AnalyticsHelper;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.module.iot.add.AddRingBellEndActivity;
import com.zendevo.zendevo.module.iot.add.AddRingBellStep1Activity;
import com.generalcomp.pixelshome.R;
import com.ivyio.sdk.DiscoveryNode;

import json.core.JsonException;
import json.core.JsonResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 设备已经添加，无法再重复添加
 */

public class AddDeviceErrorTipActivity extends BaseActivity2 {

    @BindView(R.id.navigate_title)
    TextView navigate_title;

    @BindView(R.id.add_device_error_tip)
    TextView add_device_error_tip;
    @BindView(R.id.add_device_name)
    TextView add_device_name;
    @BindView(R.id.continue_to_add)
    VariableButton02 continue_to_add;

    /**
     * Read from the "uid_result" extra in showDeviceInfo and can be null; it is passed unchanged
     * to the routing methods when continue is clicked.
     */
    String deviceUid;
    /**
     * Null when no known device matches deviceUid, and then the continue button does nothing.
     */
    Device device;

    @Override
    public void initView() {
        // The layout must be set before ButterKnife.bind, and binding must come before
        // showDeviceInfo, which writes to the bound TextViews.
        setContentView(R.layout.activity_add_device_error_tip);
        ButterKnife.bind(this);
        showDeviceInfo();
        // Shared list entry, removed again in releaseResources.
        AppConfig.addDeviceActivities.add(this);

    }

    /**
     * 展示设备信息
     */
    private void showDeviceInfo() {

        navigate_title.setText(R.string.add_device);
        // 已存在的设备显示名称，分享的摄像头隐藏继续添加按钮
        deviceUid = getIntent().getStringExtra("uid_result");
        // When no device matches, the name and tip keep whatever text the layout gives them.
        device = AppUtils.findDeviceByUid(deviceUid);
        if (device != null) {
            add_device_name.setText(device.getDeviceName());
            // Only cameras get tip text here; other device types keep the layout's tip and a
            // visible continue button.
            if (device.getType() == EDeviceType.CAMERA) {
                // The cast to Camera relies on the CAMERA type check just above.
                if (((Camera) device).getShareType() == ESharedType.SHARED) {
                    add_device_error_tip.setText(R.string.activity_add_device_error_tip_2);
                    // A shared camera gets tip 2 and no way to continue, so only the two back
                    // routes remain.
                    continue_to_add.setVisibility(View.GONE);
                } else {
                    add_device_error_tip.setText(R.string.activity_add_device_error_tip_1);
                }
            }
        }

    }

    @OnClick({R.id.back_to_device_list, R.id.continue_to_add, R.id.btn_navigate_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.back_to_device_list:
                // The add flow is ended before MainActivity is opened.
                AppUtils.finishAddDeviceFlow();
                ActivityNavigator.navigate(this, MainActivity.class, true);
                break;
            case R.id.continue_to_add:
                // With no matched device a continue click has no effect, even when deviceUid is
                // set.
                if (device != null) {
                    // Ring bells take the server lookup path; all other device types go through
                    // the uid routing chain.
                    if (device.getType() == EDeviceType.RINGBELL) {
                        checkRingBellBound(deviceUid);
                    } else {
                        routeAddByUid(deviceUid);
                    }
                }
                break;
        }
    }

    /**
     * Asks the server for the product of this uid. A non-empty string answer skips the config
     * request and picks a ring bell screen by whether findDiscoveryNode returns a node: a node
     * leads to AddRingBellEndActivity, no node leads to AddRingBellStep1Activity. An empty answer
     * or a failed request falls through to openRingBellSetup.
     */
    private void checkRingBellBound(final String uid) {
        IotProductByDeviceIdRequest productRequest = new IotProductByDeviceIdRequest(uid);
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object response) {
                // The success path casts the response to String, so the request is expected to
                // give a String.
                if (!TextUtils.isEmpty((String) response)) {
                    Map<String, Serializable> params = new HashMap<String, Serializable>();
                    params.put("iot_device_ivid", uid);
                    EllaRaCommandImpl ellaRaCommand = new EllaRaCommandImpl();
                    DiscoveryNode discoveryNode = ellaRaCommand.findDiscoveryNode(uid);
                    if (discoveryNode != null) {
                        ActivityNavigator.navigateWithExtras(AddDeviceErrorTipActivity.this, AddRingBellEndActivity.class, false, params);
                    } else {
                        ActivityNavigator.navigateWithExtras(AddDeviceErrorTipActivity.this, AddRingBellStep1Activity.class, false, params);
                    }
                } else {
                    openRingBellSetup(uid);
                }
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {
                openRingBellSetup(uid);
            }
        }, productRequest).build());
    }

    /**
     * Requests the "mqtt" config for the uid and reads "ivid", "devServerInfo.ipOrHost" and
     * "devServerInfo.port". Navigation needs all three: a non-empty key, a non-empty host and a
     * port other than 0. For example, ivid "K" and host "h" with no port key leave devicePort at
     * 0, and the user sees the registration error toast. Any key that is absent keeps its default,
     * and a JsonException or a failed request shows that same toast.
     */
    private void openRingBellSetup(String uid) {
        IotDeviceConfigRequest configRequest = new IotDeviceConfigRequest(uid, "mqtt");
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object response) {
                try {
                    JsonResult result = (JsonResult) response;
                    String deviceKey = null;
                    String deviceIp = null;
                    int devicePort = 0;
                    if (!result.isNull("ivid")) {
                        deviceKey = result.getString("ivid");
                    }
                    if (!result.isNull("devServerInfo")) {
                        JsonResult devInfo = result.getObject("devServerInfo");
                        if (!devInfo.isNull("ipOrHost")) {
                            deviceIp = devInfo.getString("ipOrHost");
                        }
                        if (!devInfo.isNull("port")) {
                            devicePort = devInfo.getInt("port");
                        }
                    }
                    if (!TextUtils.isEmpty(deviceKey) && !TextUtils.isEmpty(deviceIp) && devicePort != 0) {
                        Map<String, Serializable> params = new HashMap<String, Serializable>();
                        params.put("iot_device_ivid", deviceKey);
                        params.put("iot_device_ip", deviceIp);
                        // The port is boxed to Integer, which is Serializable, to fit the extras
                        // map.
                        params.put("iot_device_port", devicePort);
                        // The original uid travels as "iot_device_mac", and the key from the
                        // server travels as "iot_device_ivid".
                        params.put("iot_device_mac", uid);
                        EllaRaCommandImpl ellaRaCommand = new EllaRaCommandImpl();
                        DiscoveryNode discoveryNode = ellaRaCommand.findDiscoveryNode(uid);
                        // The enum ordinal is sent, so a receiver must read it against the same
                        // constant order.
                        params.put("iot_device_type", EIotDeviceType.TYPE_RINGBELL.ordinal());
                        if (discoveryNode != null) {
                            // Add method 3 is set only when a discovery node was found.
                            params.put("iot_device_add_method", 3);
                            ActivityNavigator.navigateWithExtras(AddDeviceErrorTipActivity.this, AddRingbellActivity.class, false, params);
                        } else {
                            ActivityNavigator.navigateWithExtras(AddDeviceErrorTipActivity.this, AddRingBellTip2Activity.class, false, params);
                        }
                    } else {
                        ToastUtils.show(R.string.s_err_uid_reg_err);
                    }
                } catch (JsonException e) {
                    ToastUtils.show(R.string.s_err_uid_reg_err);
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {
                ToastUtils.show(R.string.s_err_uid_reg_err);
            }
        }, configRequest).build());
    }

    /**
     * Tries an ordered chain of uid checks and navigates on the first match, so moving a branch
     * changes where a uid goes; a null or empty uid returns with no navigation. For example, a
     * 24-character uid with "42" at index 20–21 (either case) opens AddNVRControl, while one with
     * "4A" there fails that test and opens AddFosNVRControl. A uid of 20 characters opens the type
     * picker. Longer uids that match none of the named kinds go to the pattern checks in the final
     * else.
     */
    protected void routeAddByUid(final String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // The length check comes before charAt(20) so that shorter uids don't throw; an '8' at
        // index 20 is caught here before any other test.
        if (result.length() > 20 && result.charAt(20) == '8') {
            Map<String, Serializable> params = new HashMap<String, Serializable>();
            params.put("uid_result", result);
            params.put("addStationType", 3);
            ActivityNavigator.navigateWithExtras(this, AddStationControl.class, false, params);
        } else if (AppUtils.isDoorbellUid(result)) {
            IotProductByDeviceIdRequest productRequest = new IotProductByDeviceIdRequest(result);
            RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(Request request, Object response) {
                    String result2 = (String) response;
                    Map<String, Serializable> params = new HashMap<String, Serializable>();
                    params.put("add_device_uid", result);
                    EllaRaCommandImpl ellaRaCommand = new EllaRaCommandImpl();
                    DiscoveryNode discoveryNode = ellaRaCommand.findDiscoveryNode(result);
                    params.put("add_camera_type", EAddCameraType.TYPE_DOORBELL.ordinal());
                    // A discovered doorbell goes to AddIOTDeviceActivity2 when the answer is
                    // non-empty and to AddCameraControl when it is empty, both with
                    // add_device_type 3.
                    if (discoveryNode != null) {
                        params.put("add_device_type", 3);
                        if (!TextUtils.isEmpty(result2)) {
                            ActivityNavigator.navigateWithExtras(AddDeviceErrorTipActivity.this, AddIOTDeviceActivity2.class, false, params);
                        } else {
                            ActivityNavigator.navigateWithExtras(AddDeviceErrorTipActivity.this, AddCameraControl.class, false, params);
                        }
                    } else {
                        // An undiscovered doorbell always goes to the guide tip with
                        // add_device_type 2, and the flag records whether the answer was
                        // non-empty.
                        if (!TextUtils.isEmpty(result2)) {
                            params.put("is_new_iot_platform", Boolean.TRUE);
                        }
                        params.put("add_device_type", 2);
                        ActivityNavigator.navigateWithExtras(AddDeviceErrorTipActivity.this, AddDeviceGuideTip1Activity.class, false, params);
                    }
                }

                @Override
                public void onResponseFailed(Request request, int errorCode, String errorMsg) {
                    Map<String, Serializable> params = new HashMap<String, Serializable>();
                    params.put("add_device_uid", result);
                    EllaRaCommandImpl ellaRaCommand = new EllaRaCommandImpl();
                    DiscoveryNode discoveryNode = ellaRaCommand.findDiscoveryNode(result);
                    params.put("add_camera_type", EAddCameraType.TYPE_DOORBELL.ordinal());
                    if (discoveryNode != null) {
                        params.put("add_device_type", 3);
                        ActivityNavigator.navigateWithExtras(AddDeviceErrorTipActivity.this, AddCameraControl.class, false, params);
                    } else {
                        params.put("add_device_type", 2);
                        ActivityNavigator.navigateWithExtras(AddDeviceErrorTipActivity.this, AddDeviceGuideTip1Activity.class, false, params);
                    }
                }
            }, productRequest).build());
        } else if (AppUtils.isSpotlightUid(result)) {
            Map<String, Serializable> params = new HashMap<String, Serializable>();
            params.put("add_device_uid", result);
            EllaRaCommandImpl ellaRaCommand = new EllaRaCommandImpl();
            DiscoveryNode discoveryNode = ellaRaCommand.findDiscoveryNode(result);
            params.put("add_camera_type", EAddCameraType.TYPE_SPOTLIGHT.ordinal());
            if (discoveryNode != null) {
                params.put("add_device_type", 3);
                ActivityNavigator.navigateWithExtras(this, AddCameraControl.class, false, params);
            } else {
                params.put("add_device_type", 2);
                ActivityNavigator.navigateWithExtras(this, AddDeviceGuideTip1Activity.class, false, params);
            }
        } else if (AppUtils.isFloodlightUid(result)) {
            Map<String, Serializable> params = new HashMap<String, Serializable>();
            params.put("add_device_uid", result);
            EllaRaCommandImpl ellaRaCommand = new EllaRaCommandImpl();
            DiscoveryNode discoveryNode = ellaRaCommand.findDiscoveryNode(result);
            params.put("add_camera_type", EAddCameraType.TYPE_FLOODLIGHT.ordinal());
            if (discoveryNode != null) {
                params.put("add_device_type", 3);
                ActivityNavigator.navigateWithExtras(this, AddCameraControl.class, false, params);
            } else {
                params.put("add_device_type", 2);
                ActivityNavigator.navigateWithExtras(this, AddDeviceGuideTip1Activity.class, false, params);
            }
        } else if (AppUtils.isIpcUid(result)) {
            Map<String, Serializable> params = new HashMap<String, Serializable>();
            params.put("add_device_uid", result);
            params.put("add_camera_type", EAddCameraType.TYPE_IPC.ordinal());
            params.put("add_device_type", 3);
            ActivityNavigator.navigateWithExtras(this, AddCameraControl.class, false, params);
        } else if ((result.length() == 24) && ("42".equals(result.toUpperCase().substring(20, 22)))) {
            NVR nvrInfo = new NVR();
            nvrInfo.setUid(result);
            nvrInfo.setAddNvrType(3);
            // The NVR object is handed over through the application's global store, not through
            // extras; the old entry is removed before the new one is put in.
            ZendevoApplication.getInstance().removeGlobalData("add_nvr_type_method_info");
            ZendevoApplication.getInstance().putGlobal("add_nvr_type_method_info", nvrInfo);
            ActivityNavigator.navigate(this, AddNVRControl.class, false);
        } else if ((result.length() == 24) && (result.charAt(20) == '4')) {
            NVR nvrInfo = new NVR();
            nvrInfo.setUid(result);
            nvrInfo.setAddNvrType(3);
            ZendevoApplication.getInstance().removeGlobalData("add_nvr_type_method_info");
            ZendevoApplication.getInstance().putGlobal("add_nvr_type_method_info", nvrInfo);
            ActivityNavigator.navigate(this, AddFosNVRControl.class, false);
        } else if (result.length() == 20) {// 20位uid 跳转选类型界面
            Map<String, Serializable> params = new HashMap<String, Serializable>();
            params.put("add_device_uid", result);
            ActivityNavigator.navigateWithExtras(this, AddSelectDeviceTypeActivity.class, false, params);
        } else {
            // Fallback routing: a discovered device goes to AddCameraControl with type 3;
            // otherwise the character at index 20 picks the screen.
            Map<String, Serializable> params = new HashMap<String, Serializable>();
            params.put("add_device_uid", result);
            params.put("add_camera_type", EAddCameraType.TYPE_IPC.ordinal());

            EllaRaCommandImpl ellaRaCommand = new EllaRaCommandImpl();
            DiscoveryNode discoveryNode = ellaRaCommand.findDiscoveryNode(result);
            if (discoveryNode != null) {
                params.put("add_device_type", 3);
                ActivityNavigator.navigateWithExtras(this, AddCameraControl.class, false, params);
            } else if (result.length() == 20 ||
                    (result.length() > 20 && result.matches("^[0-9A-Za-z]{20}[Aa23][0-9A-Za-z]+$"))) {
                Intent it = new Intent();
                Bundle b = new Bundle();
                if (!TextUtils.isEmpty(result)) {
                    b.putString("add_device_uid", result);
                }
                // Type 4 marks this wired or outdoor route for the next screen.
                b.putInt("add_device_type", 4);
                it.putExtras(b);
                // The outdoor guide needs both [Aa23] at index 20 and [468AaCcEe] at index 22; for
                // example, 'A' at 20 and '6' at 22 opens AddOutdoorGuide1, while 'A' at 20 and '5'
                // at 22 opens the wired screen and logs the scan event.
                if (result.matches("^[0-9A-Za-z]{20}[Aa23][0-9A-Za-z]+$") && result.matches("^[0-9A-Za-z]{22}[468AaCcEe][0-9A-Za-z]+$")) {
                    it.setClass(this, AddOutdoorGuide1.class);
                } else {
                    it.setClass(this, AddCameraWiredWayActivity.class);
                    AnalyticsHelper.getInstance().logCameraEvent("ScanQRCode_scan", null, null);
                }
                startActivity(it);
            } else if (result.length() > 20 &&
                    result.matches("^[0-9A-Za-z]{20}[59PpSs][0-9A-Za-z]+$")) {
                params.put("add_device_type", 2);
                ActivityNavigator.navigateWithExtras(this, AddCameraWifiConfig.class, false, params);
            } else if (result.length() > 20 && (result.matches("^[0-9A-Za-z]{20}[CcDdEeFfGgHhIiJjOoKkRrSsTt][0-9A-Za-z]+$"))) {
                params.put("add_device_type", 2);
                ActivityNavigator.navigateWithExtras(this, AddCameraChooseWay.class, false, params);
            } else if (result.length() > 20 && (result.charAt(20) == '4' || result.charAt(20) == '8')) {
                // This uid gets a not-supported toast and no navigation.
                ToastUtils.show(R.string.s_qr_code_not_support);
            } else {
                // Uids that match nothing else go to the choose-way screen with type 1.
                params.put("add_device_type", 1);
                ActivityNavigator.navigateWithExtras(this, AddCameraChooseWay.class, false, params);
            }
        }
    }

    @Override
    protected void releaseResources() {
        // Takes the activity back out of the shared list it joined in initView.
        AppConfig.addDeviceActivities.remove(this);
    }
}
