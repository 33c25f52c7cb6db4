/*
 * Builds its URL and parameters once, in the constructor, from ApiUrls.updateBpiInfoRequest for
 * the given station and value map. The request framework then reads them through getUrl and
 * getParams. A successful reply parses to 0 and any other reply to null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes changed base station fields (the map's keys) to the cloud.
 */
public class UpdateBaseStationDataRequest extends Request {
    private RequestParams request;

    public UpdateBaseStationDataRequest(BaseStation baseStation, HashMap<String, String> values) {
        super("UpdateBaseStationDataEntity", 0, 0);
        request = ApiUrls.updateBpiInfoRequest(baseStation, values);
    }

    @Override
    public Object parseResponse(JsonResult result) {
        // A non-null result is how callers tell success; the reply body is not read further.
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
