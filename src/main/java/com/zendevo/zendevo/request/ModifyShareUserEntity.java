/*
 * Sends a share-user modify call for the device given by ipId. The request is built by
 * ApiUrls.deleteMemberRequest, and its URL and parameters serve getUrl and getParams. An accepted
 * result gives Integer 0 and any other gives null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class ModifyShareUserEntity extends Request {
    private RequestParams request;

    public ModifyShareUserEntity(String ipId) {
        super("", 0, 0);
        request = ApiUrls.deleteMemberRequest(ipId);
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
        return "share-user.modify";

    }
}
