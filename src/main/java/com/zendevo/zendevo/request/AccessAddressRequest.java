package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

/**
 * Asks the push base address for the account's push access address; the first step of the push
 * sign-in chain. The reply's data object is handed on.
 */
public class AccessAddressRequest extends Request {
    private String url;

    public AccessAddressRequest(String baseUrl, String userId) {
        super("GetAccessAddress", 0, 0);
        this.url = ApiUrls.accessAddressUrl(baseUrl, userId);
    }

    @Override
    public Object parseResponse(JsonResult result) {
        if (!Request.isSuccess(result)) {
            return null;
        }
        return result.isNull("data") ? 0 : result.getObject("data");
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
