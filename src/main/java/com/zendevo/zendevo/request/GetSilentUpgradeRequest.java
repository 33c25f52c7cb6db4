/*
 * Reads one device's automatic-upgrade setting, with the device id shaping the URL. It returns a
 * Boolean, or null for a failed reply or missing data.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

/**
 * Reads whether an IoT device upgrades its firmware by itself, as a Boolean.
 */
public class GetSilentUpgradeRequest extends Request {
    private String url;

    public GetSilentUpgradeRequest(String deviceId) {
        super("GetSilentUpgradeEntity", 0, 0);
        url = ApiUrls.silentUpgradeUrl(deviceId);
    }

    @Override
    public Object parseResponse(JsonResult result) {
        if (!Request.isSuccess(result) || result.isNull("data")) {
            return null;
        }
        JsonResult data = result.getObject("data");
        // A missing enable key reads as false rather than null, so false covers both disabled and
        // unknown.
        return !data.isNull("enable") && data.getBoolean("enable");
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
