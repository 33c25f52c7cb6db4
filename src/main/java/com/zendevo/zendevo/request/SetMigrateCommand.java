/*
 * Sends one uid-migration answer through a URL and parameter pair that ApiUrls builds from the uid
 * and status. The reply reduces to 0 on success and to null otherwise.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/**
 * Records the user's answer to a camera's uid migration (1 migrate, 2 refuse).
 */
public class SetMigrateCommand extends Request {
    private RequestParams request;

    public SetMigrateCommand(String uid, int status) {
        super("SetMigrateEntity", 0, 0);
        // The status is passed on as given; nothing here restricts it to 1 or 2.
        request = ApiUrls.setMigrateRequest(uid, status);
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
