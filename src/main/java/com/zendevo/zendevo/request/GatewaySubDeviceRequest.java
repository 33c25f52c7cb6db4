/*
 * Sends one sub-device operation for a gateway. The IMEI, action code, gateway id and sub-device
 * type go straight into ApiUrls, which builds both the URL and the params.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/**
 * Adds a sub-device (scanned IMEI and type) to a gateway; gives the new sub-device's data object.
 */
public class GatewaySubDeviceRequest extends Request {
    private RequestParams request;

    public GatewaySubDeviceRequest(String imei, int action, String gatewayIvid, String subDeviceType) {
        super("GatewaySubDeviceEntity", 0, 0);
        request = ApiUrls.gatewaySubDeviceRequest(imei, action, gatewayIvid, subDeviceType);
    }

    @Override
    public Object parseResponse(JsonResult result) {
        if (!Request.isSuccess(result)) {
            return null;
        }
        // A successful reply without data gives the Integer 0 instead of a JsonResult, so callers
        // must check the type before treating the result as the sub-device object.
        return result.isNull("data") ? 0 : result.getObject("data");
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
