/*
 * Reads the account's server configuration. It returns the data object, 0 when a successful reply
 * has no data, and null on failure.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

/**
 * Reads the cloud's configuration for this account; gives the data object.
 */
public class ServerConfigRequest extends Request {
    private String url;

    public ServerConfigRequest() {
        super("GetServerConfigEntity", 0, 0);
        url = ApiUrls.serverConfigUrl();
    }

    @Override
    public Object parseResponse(JsonResult result) {
        if (!Request.isSuccess(result)) {
            return null;
        }
        // A successful reply without data gives 0 instead of a JsonResult, so callers must check
        // the type before reading configuration from it.
        return result.isNull("data") ? 0 : result.getObject("data");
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
