/*
 * Saves extra information for a gateway. Its MAC, name, model and two device arrays are handed to
 * ApiUrls.addGwExtraInfoRequest once at construction, and getUrl and getParams serve the resulting
 * URL and parameters.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.Map;

/**
 * 设置网关额外信息
 */
public class SetGatewayInfoRequest extends Request {
    private RequestParams info;

    public SetGatewayInfoRequest(String macAddr, String name, String model, JsonArray devices, JsonArray dualIrDevices) {
        super("set_gateway_info", 0, 0);

        info = ApiUrls.addGwExtraInfoRequest(macAddr, name, model, devices, dualIrDevices);
    }

    @Override
    public Object parseResponse(JsonResult json) {

        // The result is 0 on success and null otherwise; no response data is read.
        if (isSuccess(json)) {
            return 0;
        }

        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return info.params;
    }

    @Override
    public String getUrl() {

        return info.url;
    }

    @Override
    public String getMethodName() {
        return "add_gw_extra_info";
    }
}
