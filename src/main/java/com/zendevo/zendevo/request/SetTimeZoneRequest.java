/*
 * Stores a time zone and a daylight offset through a URL and parameter pair that ApiUrls builds
 * once. The reply reduces to 0 on success and to null otherwise.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/**
 * Stores the phone's time zone (whole hours) and daylight offset (seconds) on the cloud.
 */
public class SetTimeZoneRequest extends Request {
    private RequestParams request;

    public SetTimeZoneRequest(int timeZone, int dstOffset) {
        super("SetTimeZoneEntity", 0, 0);
        // Both values are passed on unchecked, so the caller must supply whole hours for the zone
        // and seconds for the offset.
        request = ApiUrls.setTimeZoneRequest(timeZone, dstOffset);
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
