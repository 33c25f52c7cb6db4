/*
 * Updates the name and region of a smart device identified by its MAC. It returns Integer 0 when
 * isSuccess accepts the result and null otherwise.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class AlexaDeviceNameEntity extends Request {
    private RequestParams request;

    public AlexaDeviceNameEntity(String mac, String deviceName, String region) {
        super("UpdateAlexaDeviceNameEntity", 0, 0);
        // mac, deviceName and region are passed in that order, and the resulting RequestParams is
        // the only source for getUrl and getParams.
        request = ApiUrls.updateSmartDeviceNameRequest(mac, deviceName, region);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JsonResult result) {
        if (isSuccess(result)) {
            return 0;
        }
        return null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getMethod() {
        return "user_ipc_setting_v2_0.update_smart_device_name_and_region";
    }

}
