/*
 * Builds its URL and form parameters once, in the constructor, through ApiUrls, and hands them to
 * RequestManager when it asks.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/**
 * Adds an emergency contact, or replaces the one at index (index -1 adds a new one).
 */
public class AddSosRequest extends Request {
    private RequestParams request;

    public AddSosRequest(String name, String number, int index) {
        super("AddSosEntity", 0, 0);
        request = ApiUrls.addSosRequest(name, number, index);
    }

    @Override
    public Object parseResponse(JsonResult result) {
        // Gives 0 on success because a null result is reported to the listener as a failure.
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
