/*
 * Asks the server for the push subscription state of each known device and writes each answer back
 * onto the matching in-memory device. The constructor joins the MAC addresses of all cameras, base
 * stations, NVRs and gateways in AppConfig into one pipe-separated string for the URL, so the
 * device set is fixed at construction. parseResult then maps each returned MAC to a device through
 * AppUtils.findDeviceByMac.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.Gateway;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.net.log.Logger;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.Map;

//获取已绑定设备的推送订阅状态
public class GetPushSubscribeStatusRequest extends Request {
    private String endpoint;

    public GetPushSubscribeStatusRequest() {
        super("GetPushSubscribeStatusEntity", 0, 0);
        // Each non-empty MAC is followed by a pipe, so two devices give A|B| with a trailing
        // separator, and no devices give an empty string. Devices with empty MACs are skipped.
        StringBuilder ipcMacArr = new StringBuilder();
        for (Camera camera : AppConfig.cameraList) {
            if (!TextUtils.isEmpty(camera.getMacAddr())) {
                ipcMacArr.append(camera.getMacAddr());
                ipcMacArr.append("|");
            }
        }
        for (BaseStation basestation : AppConfig.baseStations) {
            if (!TextUtils.isEmpty(basestation.getMacAddr())) {
                ipcMacArr.append(basestation.getMacAddr());
                ipcMacArr.append("|");
            }
        }
        for (NVR nvr : AppConfig.nvrs) {
            if (!TextUtils.isEmpty(nvr.getMacAddr())) {
                ipcMacArr.append(nvr.getMacAddr());
                ipcMacArr.append("|");
            }
        }

        for (Gateway gateway : AppConfig.gateways) {
            if (!TextUtils.isEmpty(gateway.getMacAddr())) {
                ipcMacArr.append(gateway.getMacAddr());
                ipcMacArr.append("|");
            }
        }

        endpoint = ApiUrls.pushSubscribeStatusUrl(ipcMacArr.toString());
    }

    @Override
    public Object parseResult(JsonResult json) {
        try {
            if (isSuccess(json)) {
                JsonArray data = json.getArray("data");
                // An empty data array returns null, just like a failed response. 0 is returned
                // once a non-empty array has been walked, even if no MAC matched a device.
                if (data != null && data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JsonResult obj = (JsonResult) data.get(i);
                        String macAddr = obj.getString("ipcMac");
                        boolean isSubscriptionEnabled = obj.getBoolean("subscribed");
                        // Entries with an empty MAC, or with no matching known device, are skipped
                        // silently.
                        if(!TextUtils.isEmpty(macAddr)){
                            Device device = AppUtils.findDeviceByMac(macAddr);
                            if (device != null) {
                                device.setHasGetPushScribeStatus(isSubscriptionEnabled);
                            }
                        }

                    }
                    return 0;
                }
            }
        } catch (Exception e) {
            Logger.error("GetPushSubscribeStatusEntity", e.getMessage());
        }
        return null;
    }

    @Override
    public String getUrl() {
        return endpoint;
    }

    @Override
    public String getApiName() {
        return "push.subscribe_status";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
