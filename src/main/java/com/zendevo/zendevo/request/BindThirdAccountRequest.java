package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/**
 * Binds a third-party account (the parameters its sign-in gave) to this account.
 */
public class BindThirdAccountRequest extends Request {
    private RequestParams request;

    public BindThirdAccountRequest(Map<String, String> bindParams) {
        super("BindThirdAccountEntity", 0, 0);
        request = ApiUrls.bindThirdAccountRequest(bindParams);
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
