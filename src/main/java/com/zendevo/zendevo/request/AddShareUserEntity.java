/*
 * Shares a device, given by ipId, with another user. The URL and parameters both come from the
 * RequestParams built in the constructor. parseResponse only reports whether the call was
 * accepted.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/**
 * 添加分享用户
 */
public class AddShareUserEntity extends Request {
    private RequestParams request;

    public AddShareUserEntity(String ipId, String shareUser) {
        super("", 0, 0);
        request = ApiUrls.addShareUserRequest(ipId, shareUser);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JsonResult result) {
        // The response body is never read, so any accepted result maps to Integer 0 and anything
        // else maps to null.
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
        return "share-device.add-shareuser";
    }

}
