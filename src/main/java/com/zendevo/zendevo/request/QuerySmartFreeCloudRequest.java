/*
 * Asks, for a comma-separated list of MAC addresses, whether the free service applies. It returns
 * the data object, 0 when data is missing, and null on failure.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

/**
 * Asks whether the devices (comma-separated MACs) can get the free smart service.
 */
public class QuerySmartFreeCloudRequest extends Request {
    private String url;

    public QuerySmartFreeCloudRequest(String macAddrs) {
        super("QuerySmartFreeCloudEntity", 0, 0);
        url = ApiUrls.smartFreeCloudUrl(macAddrs);
    }

    @Override
    public Object parseResponse(JsonResult result) {
        if (!Request.isSuccess(result)) {
            return null;
        }
        // A successful reply without data gives 0 instead of a JsonResult, so callers must check
        // the type before reading per-device answers.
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
