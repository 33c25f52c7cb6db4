/*
 * Renames a base station through a URL and parameter pair that ApiUrls builds from the station and
 * the new name. The reply reduces to 0 on success and to null otherwise.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/**
 * Renames a base station on the cloud.
 */
public class RenameBaseStationRequest extends Request {
    private RequestParams request;

    public RenameBaseStationRequest(BaseStation baseStation, String name) {
        super("UpdateBaseStationNameEntity", 0, 0);
        // The whole BaseStation object goes to ApiUrls, which decides which of its fields identify
        // it.
        request = ApiUrls.renameBaseStationRequest(baseStation, name);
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
