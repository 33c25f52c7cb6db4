/*
 * Turns on push for a device identified by its MAC. The URL and parameters come from
 * ApiUrls.pushOpenRequest, and the response body is not read; an accepted result gives Integer 0
 * and any other gives null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/**
 * 设置推送
 */
public class PushOpenEntity extends Request {
    private RequestParams request;

    public PushOpenEntity(String mac) {
        super("SetPushOpenEntity", 0, 0);
        request = ApiUrls.pushOpenRequest(mac);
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
        return "push.open";
    }

}
