/*
 * Queries the device information of a gateway by ivid and returns the reply's "data" object, or
 * null when the reply failed or has no data.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonException;
import json.core.JsonResult;

import java.util.Map;

public class QueryGwDeviceStatusRequest extends Request {
    private String url;

    public QueryGwDeviceStatusRequest(String ivid) {
        super("QueryGwDeviceStatusEntity", 0, 0);
        this.url = ApiUrls.queryDeviceInfoUrl(ivid);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Object parseData(JsonResult result) {
        Object value = null;
        // Both a successful reply and a non-null "data" are needed before reading.
        if (Request.isSuccess(result) && !result.isNull("data")) {
            try {
                value = result.getObject("data");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    @Override
    public String getMethod() {
        return "queryDeviceInfo";
    }

    @Override
    public String getUrl() {
        return url;
    }

}
