/*
 * Fetches the latest device status for one uid from a URL built by ApiUrls.deviceStatusLastTime,
 * sending no parameter map, and hands back the raw "data" array from a successful response.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.Map;

public class DeviceDefenseStateRequest extends Request {
    /**
     * Set once in the constructor and only read by getUrl.
     */
    private String url;
    private String entityName = "DeviceDefenseStateEntity";

    public DeviceDefenseStateRequest(String uid) {
        super("DeviceDefenseStateEntity", 0, 0);
        this.url = ApiUrls.deviceStatusLastTime(uid);
    }

    @Override
    public Object parseResponse(JsonResult resultJson) {
        // Null comes back in three cases: an unsuccessful response, a missing or null "data" key,
        // or any exception while reading the array, which is logged under entityName.
        if(Request.isSuccess(resultJson)) {
            try {
                if(!resultJson.isNull("data")) {
                    JsonArray data = resultJson.getArray("data");
                    Logger.debug(this.entityName, "result=" + data);
                    return data;
                }
            } catch (Exception e) {
                Logger.error(this.entityName, e.getMessage());
            }
        }

        return null;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public Map<String, String> getParams() {
        // No parameter map; everything the server needs is in the URL.
        return null;
    }

    @Override
    public String getApiName() {
        return "deviceStatusLastTime";
    }
}
