/*
 * Sends a migration-state query for the given uids through a URL and parameter pair built once by
 * ApiUrls. Nothing is parsed here: success passes the whole reply on and failure gives null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/**
 * Asks the migration state of cameras (comma-separated uids); the listener gets the whole reply.
 */
public class MigrateUidRequest extends Request {
    private RequestParams request;

    public MigrateUidRequest(String uids) {
        super("MigrateUidEntity", 0, 0);
        request = ApiUrls.migrateUidRequest(uids);
    }

    @Override
    public Object parseResponse(JsonResult result) {
        // The reply is returned untouched, so reading the per-uid states is left to whoever
        // receives it.
        return Request.isSuccess(result) ? result : null;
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
