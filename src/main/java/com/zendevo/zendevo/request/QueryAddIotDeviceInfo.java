/*
 * Asks the server about an IoT device being added, using the device id built into the URL, and
 * returns the record id from the reply. No parameters are sent.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

public class QueryAddIotDeviceInfo extends Request {

    public QueryAddIotDeviceInfo(String deviceId) {
        super("query_add_iot_device_info", 0, 0);
        this.requestKey = ApiUrls.queryAddIotDeviceInfoUrl(deviceId);
    }

    private String tag = "QueryAddIotDeviceInfoEntity";

    private String requestKey;

    @Override
    public String getMethod() {
        return "query_add_iot_device_info";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Has three outcomes. A successful reply gives the "id" string from "data". A successful reply
     * lacking that object or field gives Integer 0, and the error is logged. An unsuccessful reply
     * gives null. Callers must therefore check the type of the result as well as null.
     */
    @Override
    public Object parseResponse(JsonResult json) {
        if(json != null) {
            Logger.debug(tag, "result=" + json.toString());
        }
        if (Request.isSuccess(json)) {
            try {
                JsonResult data = json.getObject("data");
                String id = data.getString("id");
                return id;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(tag, e.getMessage());
                return 0;
            }
        }
        return null;
    }

    @Override
    public String getAction() {
        return requestKey;
    }
}
