/*
 * Fetches the firmware currently under test for one device and returns its download address.
 * ApiUrls.firmwareRequest supplies both the URL and the parameter map, which getUrl and getParams
 * return unchanged.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/**
 * 获取设备正在测试的固件版本
 */
public class DeviceDebugFirmwareRequest extends Request {
    private RequestParams config;

    public DeviceDebugFirmwareRequest(String ivid) {
        super("DeviceDebugFirmware", 0, 0);
        this.config = ApiUrls.firmwareRequest(ivid);
    }

    @Override
    public Map<String, String> getParams() {
        return config.params;
    }

    @Override
    public Object parseData(JsonResult result) {
        // Stays null on a failed reply. On success it starts as an empty string and becomes
        // "downloadUri" when that field is present.
        Object resultInit = null;

        Logger.debug("DeviceDebugGetFirmwareEntity", result != null ? result.toString() : "return json is null.");

        if (Request.isSuccess(result)) {
            try {
                JsonResult json = result.getObject("data");
                resultInit = "";
                if (!json.isNull("downloadUri")) {
                    resultInit = json.getString("downloadUri");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("DeviceDebugGetFirmwareEntity", e.getMessage());
                // Any error while reading the "data" object, including a missing object, returns
                // null rather than the empty string.
                return null;
            }
        }
        return resultInit;
    }

    @Override
    public String getMethod() {
        return "device_debug.app_get_firmware";
    }

    @Override
    public String getUrl() {
        return config.url;
    }
}
