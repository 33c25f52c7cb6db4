/*
 * Looks up the IoT product that belongs to a device ivid and returns the reply's "data" field as a
 * string, or null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

public class IotProductByDeviceIdRequest extends Request {
    private String url;

    public IotProductByDeviceIdRequest(String ivid) {
        super("getIotProductByDeviceId", 0, 0);
        this.url = ApiUrls.iotProductByDeviceIdUrl(ivid);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Object parseData(JsonResult result) {
        String value = null;
        Logger.debug("TAG", "result=" + result.toString());
        // Both a successful reply and a non-null "data" are required; otherwise null goes back
        // without any attempt to read.
        if (Request.isSuccess(result) && !result.isNull("data")) {
            try {
                value = result.getString("data");
            } catch (Exception e) {
                // value stays null
                Logger.debug("TAG", "parse data failed: " + e);
            }
        }
        return value;
    }

    @Override
    public String getMethod() {
        return "getIotProductByDeviceId";
    }

    @Override
    public String getUrl() {
        return url;
    }
}
