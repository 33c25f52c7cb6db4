package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

/**
 * Asks the uid a camera was migrated to; the listener gets the whole reply.
 */
public class MigratedUidRequest extends Request {
    private String url;

    public MigratedUidRequest(String uid) {
        super("GetMigratedUidEntity", 0, 0);
        url = ApiUrls.migratedUidUrl(uid);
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
