/*
 * Fetches the on/off state of a device's functions, with the device MAC built into the URL. It
 * returns the raw data JsonResult for the caller to interpret.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonException;
import json.core.JsonResult;

import java.util.Map;

/**
 * 获取功能开关状态
 */
public class GetFunctionSwitchStatusEntity extends Request {
    private String url;

    public GetFunctionSwitchStatusEntity(String macAddress) {
        super("get_function_switch_status", 0, 0);
        url = ApiUrls.functionSwitchStatusUrl(macAddress);
    }

    @Override
    public Object parseResponse(JsonResult result) {
        if (isSuccess(result)) {
            try {
                // null comes back when data is null, when reading data as an object throws, or
                // when isSuccess rejects the result. No default object is supplied.
                if (!result.isNull("data")) {
                    return result.getObject("data");
                }
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getMethod() {
        return "get_function_switch_status";
    }

}
