/*
 * Updates the Alexa and Google status using a token, an integer type and a region. The URL and
 * parameters come from ApiUrls.updateAlexaGoogleStatusRequest. An accepted result gives Integer 0
 * and any other gives null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class UpdateSmartDeviceSwitchStatusEntity extends Request {
    private RequestParams request;

    public UpdateSmartDeviceSwitchStatusEntity(String token, int type, String region) {
        super("UpdateSmartDeviceSwitchStatusEntity", 0, 0);
        // The arguments are passed in the order token, type, region, and the resulting
        // RequestParams serves both getUrl and getParams.
        request = ApiUrls.updateAlexaGoogleStatusRequest(token, type, region);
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
        return "user_ipc_setting_v2_0.update_alexa_and_google_status";
    }

}
