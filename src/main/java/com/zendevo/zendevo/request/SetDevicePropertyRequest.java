package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/**
 * Sets one property of an IoT device, for example a gateway's defenseStatus.
 */
public class SetDevicePropertyRequest extends Request {
    private RequestParams request;

    public SetDevicePropertyRequest(String ivid, String property, int value) {
        super("SetDevicePropertyEntity", 0, 0);
        request = ApiUrls.setIotDevicePropertyRequest(ivid, property, String.valueOf(value));
    }

    @Override
    public Object parseResponse(JsonResult result) {
        return Request.isSuccess(result) ? 0 : null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }
}
