/*
 * Builds the rows of the IoT device list and keeps them current. createDeviceView fills one
 * horizontal row with up to two cards, one for each gateway, ringbell or smoke sensor, and wires
 * each card to open its detail screen or act on the device. queryDefenseStates sends one batched
 * request for a device list. For each device whose server lastTime has changed, it starts a
 * type-specific refresh whose success calls notifyDataSetChanged, so createDeviceView redraws from
 * the updated objects. Device objects are shared between the list and the callbacks, and detail
 * screens receive them through ZendevoApplication globals rather than intent extras.
 */
package com.zendevo.zendevo.module.main.compensation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Priority;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.IotDevice;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.entity.Gateway;
import com.zendevo.zendevo.entity.ObservableMessage;
import com.zendevo.zendevo.entity.Ringbell;
import com.zendevo.zendevo.entity.SmokeSensor;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.entity.tsl.PropertyValue;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.request.SetIotDevicePropertyRequest;
import com.zendevo.zendevo.request.DeleteIpcSubdeviceEntity;
import com.zendevo.zendevo.request.QueryGwDeviceStatusRequest;
import com.zendevo.zendevo.request.DeviceDefenseStateRequest;
import com.zendevo.zendevo.request.GetRingBellPropertiesRequest;
import com.zendevo.zendevo.request.RefreshSmokeSensorRequest;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.module.ringbell.ZendevoRingBellActivity;
import com.zendevo.zendevo.module.ringbell.RingBellModifyAccountActivity;
import com.zendevo.zendevo.module.setting.GatewayDetailActivity2;
import com.zendevo.zendevo.module.smokesensor.SmokeSensorDetailsActivity;
import com.zendevo.zendevo.util.DensityUtil;
import com.zendevo.zendevo.util.ObservableHolder;
import com.generalcomp.pixelshome.R;

import json.core.JsonArray;
import json.core.JsonException;
import json.core.JsonResult;

import java.util.ArrayList;

import static com.zendevo.zendevo.infra.view.ViewFinder.find;

/**
 * Holds no fields; every helper is static and gets its list, adapter and context as parameters,
 * reading only global screen, theme and camera settings from AppConfig.
 */
public class IotDeviceListUtil {

    /**
     * 查询多个物联网设备的防区状态
     *
     * @param list 物联网设备列表
     */
    public static void queryDefenseStates(final ArrayList<IotDevice> list, final BaseAdapter adapter) {
        // A null or empty list sends no request, so the adapter is not notified either.
        if (list == null || list.size() <= 0) {
            return;
        }
        // The ivids are joined with a trailing comma, e.g. devices A and B give "A,B,".
        StringBuffer ivids = new StringBuffer();
        for (IotDevice device : list) {
            ivids.append(device.getIvid()).append(",");
        }

        DeviceDefenseStateRequest request = new DeviceDefenseStateRequest(ivids.toString());
        RequestManager.Builder builder = RequestManager.createRequest(new ResponseListener() {

            @Override
            public void onResponseSucceed(Request request, Object result) {
                if (result != null) {
                    try {
                        // The success result is read as a JSON array of objects, each expected to
                        // carry an ivid and a lastTime.
                        JsonArray ja = (JsonArray) result;
                        for (int i = 0; i < ja.length(); i++) {
                            JsonResult jr = ja.getObject(i);
                            // Entries that lack either field are skipped and leave that device's
                            // cached lastTime as it was.
                            if (jr != null && !jr.isNull("ivid") && !jr.isNull("lastTime")) {
                                String ivid = jr.getString("ivid");
                                long lastTime = jr.getLong("lastTime");
                                // Linear search of the same list that was queried; an ivid not
                                // found there is ignored.
                                IotDevice device = findDeviceByIvid(list, ivid);
                                if (device == null) {
                                    continue;
                                }
                                if (device.getType() == EDeviceType.GATEWAY) {
                                    // A changed lastTime triggers a fetch of the gateway's full
                                    // state; an equal value means the cached object is current, so
                                    // no follow-up request is made.
                                    if (lastTime != device.getLastTime()) {
                                        queryGatewayStatus((Gateway) device, adapter);
                                    }
                                } else if (device.getType() == EDeviceType.RINGBELL) {
                                    if (lastTime != device.getLastTime()) {
                                        queryRingbellProperties((Ringbell) device, adapter);
                                    }
                                } else if (device.getType() == EDeviceType.SMOKESENSOR) {
                                    if (lastTime != device.getLastTime()) {
                                        refreshSmokeSensor((SmokeSensor) device, adapter);
                                    }
                                }
                                // Stored for every matched device, including types that have no
                                // refresh branch, and before any follow-up response arrives; a
                                // later call only refreshes this device again if the server value
                                // moves on.
                                device.setLastTime(lastTime);
                            }
                        }
                    } catch (JsonException e) {
                        // A parse error is only logged; devices handled earlier in the array keep
                        // their new lastTime and any follow-up already sent.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponseFailed(Request request, int num, String errorCode) {

            }
        }, request);
        // Sent under a tag string, as the gateway and ringbell queries are, whereas the delete,
        // arming and smoke sensor refresh requests go out untagged.
        RequestManager.getInstance().execute(builder.build(), "device_defense_state_tag");
    }

    private static void deleteSmokeSensor(final SmokeSensor smokeSensor, final BaseAdapter adapter) {
        DeleteIpcSubdeviceEntity request = new DeleteIpcSubdeviceEntity(smokeSensor.getIvid());
        RequestManager.Builder builder = RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object result) {
                // Removing the sensor from the list is left to observers of the
                // "deleteSmokeSensor" message, which carries the sensor object; nothing here
                // touches the adapter.
                ObservableHolder.getInstance().post(new ObservableMessage("deleteSmokeSensor", smokeSensor));
            }

            @Override
            public void onResponseFailed(Request request, int num, String errorCode) {

            }
        }, request);
        // With Volley's HIGH priority, the delete is dispatched ahead of normal-priority requests
        // queued at the same time.
        builder.setPriority(Priority.HIGH);
        RequestManager.getInstance().execute(builder.build());
    }

    private static void addGatewayView(ViewGroup parent, final Context context, final IotDevice device) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_iot_device_gw_item, null);
        // Each card is half of the screen width minus 45dp, with a 15dp left margin, so two cards
        // fit in a row with three 15dp gaps. For example, on a 1080px screen where 45dp is 135px,
        // each card is (1080 - 135) / 2 = 472px wide with a 45px margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((AppConfig.screenWidth - DensityUtil.dpToPx(context, 45f)) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DensityUtil.dpToPx(context, 15f);
        view.setLayoutParams(lp);

        ((TextView) find(view, R.id.tv_gateway_name)).setText(device.getDeviceName());
        // An armingStatus of 1, 0 or 2 highlights exactly one of the three buttons, and any other
        // value highlights none. All three buttons are disabled while the gateway is offline.
        find(view, R.id.iv_gateway_control_arming).setSelected(((Gateway) device).getArmingStatus() == 1);
        find(view, R.id.iv_gateway_control_arming).setEnabled(device.isOnline());
        find(view, R.id.iv_gateway_control_disarming).setSelected(((Gateway) device).getArmingStatus() == 0);
        find(view, R.id.iv_gateway_control_disarming).setEnabled(device.isOnline());
        find(view, R.id.iv_gateway_control_home).setSelected(((Gateway) device).getArmingStatus() == 2);
        find(view, R.id.iv_gateway_control_home).setEnabled(device.isOnline());
        find(view, R.id.iv_gateway_status).setSelected(device.isOnline());
        find(view, R.id.tv_gateway_name).setSelected(device.isOnline());
        find(view, R.id.tv_gateway_status).setSelected(device.isOnline());
        ((TextView) find(view, R.id.tv_gateway_status)).setText(device.isOnline() ? R.string.s_online : R.string.s_offline);
        view.setOnClickListener(v -> {
            Intent intent = new Intent(context, GatewayDetailActivity2.class);
            // The intent carries no extras. The gateway is handed to the next screen through
            // ZendevoApplication under this key.
            ZendevoApplication.getInstance().putGlobal("extra_gateway_entity", device);
            context.startActivity(intent);
        });
        // The same three views are handed to setGatewayArming, so that a successful change can
        // move the highlight without rebuilding the row.
        final View[] armingViews = new View[]{find(view, R.id.iv_gateway_control_arming), find(view, R.id.iv_gateway_control_disarming), find(view, R.id.iv_gateway_control_home)};
        find(view, R.id.iv_gateway_control_arming).setOnClickListener(v -> setGatewayArming((Gateway) device, 1, armingViews));
        find(view, R.id.iv_gateway_control_disarming).setOnClickListener(v -> setGatewayArming((Gateway) device, 0, armingViews));
        find(view, R.id.iv_gateway_control_home).setOnClickListener(v -> setGatewayArming((Gateway) device, 2, armingViews));
        parent.addView(view);
    }

    /**
     * 查找IVID对应的物联网设备,主要用于内部方法中
     *
     * @param deviceList 物联网设备列表
     * @param ivid       物联网IVID
     * @return 对应的设备,找不到时为 null
     */
    private static IotDevice findDeviceByIvid(final ArrayList<IotDevice> deviceList, final String ivid) {
        for (IotDevice device : deviceList) {
            if (device.getIvid().equals(ivid)) {
                return device;
            }
        }
        return null;
    }

    /**
     * 创建一个用于展示网关、门铃或烟雾报警器的视图
     *
     * @param convertView 设备视图
     * @param first       设备列表中的第一个设备,用于创建视图
     * @param second      设备列表中的第二个设备,用于创建视图
     * @param context     上下文对象
     * @param adapter     设备列表适配器
     */
    public static View createDeviceView(View convertView, final IotDevice first, final IotDevice second, final Context context, final BaseAdapter adapter) {
        // Reuses the recycled row when the adapter passes one; that row must be a LinearLayout,
        // like the one inflated here, or the cast below fails.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_iot_device_item, null);
        }
        LinearLayout parent = (LinearLayout) convertView;
        // Clears the cards from the row's previous binding; without this, recycled rows would keep
        // adding cards.
        parent.removeAllViews();
        // A null device leaves its slot empty, and a type other than the three handled adds no
        // card.
        if (first != null) {
            if (first.getType() == EDeviceType.GATEWAY) {
                addGatewayView(parent, context, first);
            } else if (first.getType() == EDeviceType.RINGBELL) {
                addRingbellView(parent, context, first);
            } else if (first.getType() == EDeviceType.SMOKESENSOR) {
                addSmokeSensorView(parent, context, first, adapter);
            }
        }
        if (second != null) {
            if (second.getType() == EDeviceType.GATEWAY) {
                addGatewayView(parent, context, second);
            } else if (second.getType() == EDeviceType.RINGBELL) {
                addRingbellView(parent, context, second);
            } else if (second.getType() == EDeviceType.SMOKESENSOR) {
                addSmokeSensorView(parent, context, second, adapter);
            }
        }

        return convertView;
    }

    private static void addRingbellView(ViewGroup parent, final Context context, final IotDevice device) {
        // The cast requires a RINGBELL device, which is the only type createDeviceView routes
        // here.
        final Ringbell ringbell = (Ringbell) device;
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_iot_device_ringbell_item, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((AppConfig.screenWidth - DensityUtil.dpToPx(context, 45f)) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DensityUtil.dpToPx(context, 15f);
        view.setLayoutParams(lp);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the branch, so whichever screen opens reads the same ringbell
                // object.
                ZendevoApplication.getInstance().putGlobal("extra_ringbell_entity", ringbell);
                // A ringbell in reset status opens the account screen instead of the normal
                // ringbell screen.
                if (ringbell.isResetStatus()) {
                    Intent intent = new Intent(context, RingBellModifyAccountActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ZendevoRingBellActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        // A deviceName property, when present, overwrites the device's own name, so the change
        // stays on the shared object after this view is gone.
        if (device.getPropertyValues() != null && device.getPropertyValues().get("deviceName") != null) {
            device.setDeviceName(((PropertyValue) device.getPropertyValues().get("deviceName")).getValue());
        }
        ((TextView) find(view, R.id.tv_ringbell_name)).setText(device.getDeviceName());
        find(view, R.id.iv_ringbell_status).setSelected(device.isOnline());
        find(view, R.id.tv_ringbell_name).setSelected(device.isOnline());
        find(view, R.id.tv_ringbell_status).setSelected(device.isOnline());
        ((TextView) find(view, R.id.tv_ringbell_status)).setText(device.isOnline() ? R.string.s_online : R.string.s_offline);
        if (device.isOnline()) {
            // Wi-Fi levels 0 to 3 map to the matching icon in the light set (themeStyle 0) or the
            // dark set; any other level leaves the layout's own background in place.
            switch (device.getWifiStatus()) {
                case 0:
                    find(view, R.id.iv_ringbell_wifi_status).setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_devices_network_wifi0 : R.drawable.dm_devices_network_wifi0);
                    break;
                case 3:
                    find(view, R.id.iv_ringbell_wifi_status).setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_devices_network_wifi3 : R.drawable.dm_devices_network_wifi3);
                    break;
                case 2:
                    find(view, R.id.iv_ringbell_wifi_status).setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_devices_network_wifi2 : R.drawable.dm_devices_network_wifi2);
                    break;
                case 1:
                    find(view, R.id.iv_ringbell_wifi_status).setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_devices_network_wifi1 : R.drawable.dm_devices_network_wifi1);
                    break;
            }
        } else {
            // An offline ringbell always shows the no-Wi-Fi icon, whatever its last reported
            // level.
            find(view, R.id.iv_ringbell_wifi_status).setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_devices_network_no_wifi : R.drawable.dm_devices_network_no_wifi);
        }
        parent.addView(view);
    }

    private static void addSmokeSensorView(ViewGroup parent, final Context context, final IotDevice device, final BaseAdapter adapter) {
        final SmokeSensor smokeSensor = (SmokeSensor) device;
        // The scan stops at the first camera in AppConfig.cameraList that is shared in either
        // direction and whose MAC equals the sensor's parent device MAC.
        boolean hasShare = false;
        for (Camera camera : AppConfig.cameraList) {
            if ((camera.getShareType() == ESharedType.SHARED || camera.getShareType() == ESharedType.SHARE) && smokeSensor.getParentDeviceMac().equals(camera.getMacAddr())) {
                hasShare = true;
                break;
            }
        }

        // This final copy lets the anonymous click listener capture the result of the scan.
        final boolean _hasShare = hasShare;
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_iot_device_smoke_sensor_item, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((AppConfig.screenWidth - DensityUtil.dpToPx(context, 45f)) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DensityUtil.dpToPx(context, 15f);
        view.setLayoutParams(lp);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When invalid is 1 and the parent camera is shared, taps are ignored. When
                // invalid is 1 and the camera is not shared, the delete dialog opens. Any other
                // sensor opens its details screen.
                if (smokeSensor.getInvalid() == 1 && _hasShare) {
                    return;
                }
                if (smokeSensor.getInvalid() == 1) {
                    showDeleteDialog(context, smokeSensor, adapter);
                } else {
                    ZendevoApplication.getInstance().putGlobal("extra_smokesensor_entity", smokeSensor);
                    Intent intent = new Intent(context, SmokeSensorDetailsActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        ((TextView) find(view, R.id.tv_smoke_sensor_name)).setText(smokeSensor.getDeviceName());
        find(view, R.id.iv_smoke_sensor_status).setSelected(smokeSensor.isOnline());
        find(view, R.id.tv_smoke_sensor_name).setSelected(smokeSensor.isOnline());
        find(view, R.id.tv_smoke_sensor_status).setSelected(smokeSensor.isOnline());

        if (hasShare) {
            find(view, R.id.img_share).setVisibility(View.VISIBLE);
            find(view, R.id.img_share).setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_sensor_list_share : R.drawable.dm_sensor_list_share);
        } else {
            find(view, R.id.img_share).setVisibility(View.GONE);
        }

        // A sensor with invalid set to 1 shows the expired text with its status unhighlighted and
        // skips the alarm fields entirely.
        if (smokeSensor.getInvalid() == 1) {
            find(view, R.id.tv_smoke_sensor_status).setSelected(false);
            ((TextView) find(view, R.id.tv_smoke_sensor_status)).setText(R.string.s_expired);
        } else {
            // For an offline sensor, the alarm text and alarm time keep whatever the inflated
            // layout holds.
            if (smokeSensor.isOnline()) {
                // A lastMsgType of "1706" shows the smoke alarm text and "2906" the low battery
                // text, both highlighted; any other value, including null, shows the no-alarm
                // text.
                if ("1706".equals(smokeSensor.getLastMsgType())) {
                    ((TextView) find(view, R.id.tv_alarm)).setSelected(true);
                    ((TextView) find(view, R.id.tv_alarm)).setText(R.string.s_smoke_alarm);
                } else if ("2906".equals(smokeSensor.getLastMsgType())) {
                    ((TextView) find(view, R.id.tv_alarm)).setText(R.string.s_low_battery_warning);
                    ((TextView) find(view, R.id.tv_alarm)).setSelected(true);
                } else {
                    ((TextView) find(view, R.id.tv_alarm)).setSelected(false);
                    ((TextView) find(view, R.id.tv_alarm)).setText(R.string.s_no_alarm);
                }
                ((TextView) find(view, R.id.tv_alarm_time)).setText(smokeSensor.getLastMsgTime());
            }
            ((TextView) find(view, R.id.tv_smoke_sensor_status)).setText(smokeSensor.isOnline() ? R.string.s_online : R.string.s_offline);
        }
        parent.addView(view);
    }

    /**
     * 设置网关布防或撤防
     *
     * @param status 1为布防，0为撤防，2为在家
     */
    private static void setGatewayArming(final Gateway gateway, final int status, View[] views) {
        // The status is sent as the string value of the property "defenseStatus", e.g. status 2 is
        // sent as "2".
        SetIotDevicePropertyRequest request = new SetIotDevicePropertyRequest(gateway.getIvid(), "defenseStatus", String.valueOf(status));
        RequestManager.Builder builder = RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object result) {
                // The model and the buttons change only after the server accepts; a failed request
                // leaves the previous highlight in place.
                gateway.setArmingStatus(status);
                if (views[0] != null)
                    views[0].setSelected(status == 1);
                if (views[1] != null)
                    views[1].setSelected(status == 0);
                if (views[2] != null)
                    views[2].setSelected(status == 2);
            }

            @Override
            public void onResponseFailed(Request request, int num, String errorCode) {
            }
        }, request);
        RequestManager.getInstance().execute(builder.build());
    }

    /**
     * 显示删除烟雾感应器提示框
     *
     * @param context     上下文对象
     * @param smokeSensor 想要删除的烟雾感应器
     */
    private static void showDeleteDialog(final Context context, final SmokeSensor smokeSensor, final BaseAdapter adapter) {
        final Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        // The dialog is shown after its content view is set, so the findViewById lookups below
        // resolve to views from common_confirm_dialog.
        dialog.show();
        final TextView tvCancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        final TextView tvDelete = (TextView) dialog.findViewById(R.id.delete_ok);
        final TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_delete_title);
        tvDelete.setText(R.string.s_delete);
        tvCancel.setText(R.string.s_cancel);
        tvTitle.setText(R.string.smoke_sensor_tip_dialog);

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first and the delete request goes out next; the sensor stays
                // in the list until the posted deletion message is handled.
                dialog.dismiss();
                deleteSmokeSensor(smokeSensor, adapter);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 查询网关运行状态
     *
     * @param gateway 想要查询的网关
     */
    private static void queryGatewayStatus(final Gateway gateway, final BaseAdapter adapter) {
        QueryGwDeviceStatusRequest request = new QueryGwDeviceStatusRequest(gateway.getIvid());
        RequestManager.Builder builder = RequestManager.createRequest(new ResponseListener() {

            @Override
            public void onResponseSucceed(Request request, Object result) {
                // Without an adapter, the response is discarded and the gateway object is left
                // unchanged.
                if (adapter == null)
                    return;
                if (result != null) {
                    JsonResult jr = (JsonResult) result;
                    // Every value comes from the hostStatus object; a response without it changes
                    // nothing and does not notify the adapter.
                    if (!jr.isNull("hostStatus")) {
                        JsonResult jrTemp = jr.getObject("hostStatus");
                        // Fields missing from hostStatus fall back to false, 0 or null, so a
                        // sparse response can reset previously known values.
                        boolean isCharging = jrTemp.isNull("powerSupply") ? false : (jrTemp.getInt("powerSupply") == 1);
                        // Integer division maps the battery level to a step from 0 to 4: levels 1
                        // to 20 give 0, 21 to 40 give 1, and 81 to 100 give 4. For example, 55
                        // gives 54 / 20 = 2, and 0 also gives 0 because Java truncates -1 / 20 to
                        // 0.
                        int batteryStatus = jrTemp.isNull("batteryLevel") ? 0 : ((jrTemp.getInt("batteryLevel") - 1) / 20);
                        int isOnline = jrTemp.isNull("online") ? 0 : jrTemp.getInt("online");
                        boolean isAlarming = jrTemp.isNull("alarm") ? false : (jrTemp.getInt("alarm") == 1);
                        int armingStatus = jrTemp.isNull("defenseStatus") ? 0 : jrTemp.getInt("defenseStatus");
                        int wifiStatus = jrTemp.isNull("wifiLevel") ? 0 : jrTemp.getInt("wifiLevel");
                        // Temperature and humidity are stored with their units already appended,
                        // e.g. "23" becomes "23℃" and "40" becomes "40%".
                        String temperature = jrTemp.isNull("temperature") ? null : jrTemp.getString("temperature") + "℃";
                        String humidity = jrTemp.isNull("humidity") ? null : jrTemp.getString("humidity") + "%";
                        String softwareVersion = jrTemp.isNull("softVersion") ? null : jrTemp.getString("softVersion");
                        String hostLan = jrTemp.isNull("hostLan") ? null : jrTemp.getString("hostLan");

                        // While charging, the level is replaced with 5, one step above the highest
                        // value the formula gives for levels up to 100.
                        if (isCharging) {
                            gateway.setBatteryStatus(5);
                        } else {
                            gateway.setBatteryStatus(batteryStatus);
                        }
                        gateway.setAlarming(isAlarming);
                        gateway.setArmingStatus(armingStatus);
                        gateway.setWifiStatus(wifiStatus);
                        gateway.setTempereture(temperature);
                        gateway.setHumidity(humidity);
                        gateway.setSoftwareVersion(softwareVersion);
                        gateway.setHostLan(hostLan);
                        // The online flag is set last, and then a single notify redraws every row
                        // from the updated objects.
                        gateway.setOnline(isOnline == 1);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onResponseFailed(Request request, int num, String errorCode) {
            }
        }, request);
        RequestManager.getInstance().execute(builder.build(), "query_gw_device_status_tag");
    }

    private static void queryRingbellProperties(final Ringbell ringbell, final BaseAdapter adapter) {
        // The request is built from the ringbell object itself. This listener never reads the
        // result and only redraws the list on success.
        GetRingBellPropertiesRequest request = new GetRingBellPropertiesRequest(ringbell);
        RequestManager.Builder builder = RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object result) {
                if (adapter == null)
                    return;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponseFailed(Request request, int num, String errorCode) {

            }
        }, request);
        RequestManager.getInstance().execute(builder.build(), "get_ringbell_properties_tag");
    }

    private static void refreshSmokeSensor(final SmokeSensor smokeSensor, final BaseAdapter baseAdapter) {
        // This refresh is sent without a tag. As with the ringbell, the success result is not read
        // here, and the adapter is only notified.
        RefreshSmokeSensorRequest request = new RefreshSmokeSensorRequest(smokeSensor);
        RequestManager.Builder builder = RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object result) {
                if (baseAdapter == null)
                    return;
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponseFailed(Request request, int num, String errorCode) {

            }
        }, request);
        RequestManager.getInstance().execute(builder.build());
    }
}
