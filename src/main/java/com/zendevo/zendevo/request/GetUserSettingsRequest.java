/*
 * Reads the account's stored settings. It returns the data object, 0 when a successful reply has
 * no data, and null on failure.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

/**
 * Reads the account's settings kept on the cloud; gives the data object.
 */
public class GetUserSettingsRequest extends Request {
    private String url;

    public GetUserSettingsRequest() {
        super("GetUserSettingsEntity", 0, 0);
        url = ApiUrls.userSettingsUrl();
    }

    @Override
    public Object parseResponse(JsonResult result) {
        if (!Request.isSuccess(result)) {
            return null;
        }
        // A successful reply without data gives the Integer 0 instead of a JsonResult, so callers
        // must check the type before reading settings from it.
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
