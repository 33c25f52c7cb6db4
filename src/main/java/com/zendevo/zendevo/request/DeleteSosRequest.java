/*
 * Deletes one emergency contact by its index through a URL and parameter pair built once by
 * ApiUrls. The reply reduces to 0 on success and to null otherwise.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/**
 * Deletes the emergency contact at index.
 */
public class DeleteSosRequest extends Request {
    private RequestParams request;

    public DeleteSosRequest(int index) {
        super("DeleteSosEntity", 0, 0);
        // The index is passed on as given with no range check here; a bad index shows up only
        // through the reply's success flag.
        request = ApiUrls.deleteSosRequest(index);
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
