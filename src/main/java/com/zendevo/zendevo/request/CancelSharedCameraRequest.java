/*
 * Builds a request whose URL and parameter map both come from the single RequestParams that
 * ApiUrls.cancelSharedCamera creates from the ivid, and reduces the response to a success marker.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class CancelSharedCameraRequest extends Request {
    private RequestParams params;

    public CancelSharedCameraRequest(String ivid) {
        super("", 0, 0);
        this.params = ApiUrls.cancelSharedCamera(ivid);
    }

    @Override
    public Map<String, String> getParams() {
        return this.params.params;
    }

    @Override
    public String getUrl() {
        return this.params.url;
    }

    @Override
    public String getApiName() {
        return "share-device.cancel-sharedCamera";
    }

    @Override
    public Object parseResponse(JsonResult resultJson) {
        // Returns Integer 0 on success and null otherwise, so callers only test for null; the
        // response body is never read.
        return !Request.isSuccess(resultJson)?null:0;
    }
}
