package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

/**
 * Reads the time zone the account last stored on the cloud; the listener gets the whole reply.
 */
public class GetTimeZoneRequest extends Request {
    private String url;

    public GetTimeZoneRequest() {
        super("GetTimeZoneEntity", 0, 0);
        url = ApiUrls.timeZoneUrl();
    }

    @Override
    public Object parseResponse(JsonResult result) {
        return Request.isSuccess(result) ? result : null;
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
