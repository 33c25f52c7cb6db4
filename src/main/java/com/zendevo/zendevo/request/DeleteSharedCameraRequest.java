/*
 * Removes one shared camera, named by its MAC address, using a URL and parameter map that ApiUrls
 * builds together at construction. The reply reduces to 0 on success and to null otherwise.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/**
 * Removes a camera shared with this account from it.
 */
public class DeleteSharedCameraRequest extends Request {
    private RequestParams request;

    public DeleteSharedCameraRequest(String macAddr) {
        super("DeleteSharedCameraEntity", 0, 0);
        // The URL and params are kept as one pair, so getUrl and getParams always describe the
        // same call.
        request = ApiUrls.deleteSharedCameraRequest(macAddr);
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
