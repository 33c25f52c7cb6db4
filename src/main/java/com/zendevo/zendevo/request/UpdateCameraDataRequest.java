/*
 * Builds its URL and parameters once, in the constructor, from the value map through
 * ApiUrls.updateCameraDataRequest. getUrl and getParams hand them back unchanged, and
 * parseResponse turns the reply into 0 on success or null otherwise.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes changed camera fields (the map's keys, "id" naming the camera) to the cloud.
 */
public class UpdateCameraDataRequest extends Request {
    private RequestParams request;

    public UpdateCameraDataRequest(HashMap<String, String> values) {
        super("UpdateCameraDataEntity", 0, 0);
        // The map is handed over as given; this class neither reads nor changes it.
        request = ApiUrls.updateCameraDataRequest(values);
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
