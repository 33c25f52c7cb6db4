/*
 * Reads one licence status for a device, where the MAC address and feature type shape the URL. The
 * status comes back as an Integer, or null for a failed reply or missing data.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

/**
 * Reads the licence state of a device feature (for example 1, pedestrian detection) as an Integer.
 */
public class GetLicenseStatusRequest extends Request {
    private String url;

    public GetLicenseStatusRequest(String macAddr, String type) {
        super("GetLicenseStatusEntity", 0, 0);
        url = ApiUrls.licenseStatusUrl(macAddr, type);
    }

    @Override
    public Object parseResponse(JsonResult result) {
        if (!Request.isSuccess(result) || result.isNull("data")) {
            return null;
        }
        JsonResult data = result.getObject("data");
        // A missing status reads as 0, so callers cannot tell an absent status from a status that
        // really is 0.
        return data.isNull("status") ? 0 : data.getInt("status");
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
