/*
 * Asks the server for a gateway's online status and returns the "data" value as a string, or null
 * in every other case. The device id goes into the URL built in the constructor, so there is no
 * parameter map.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

public class QueryGwOnlineStatusRequest extends Request {
    private String logTag = "QueryGwOnlineStatusEntity";
    private String url;

    public QueryGwOnlineStatusRequest(String deviceId) {
        super("QueryGwOnlineStatusEntity", 0, 0);
        url=ApiUrls.gwOnlineStatusUrl(deviceId);
    }
    @Override
    public Object parseResult(JsonResult result){
        if (Request.isSuccess(result)) {
            // A successful reply that lacks "data", or whose data cannot be read, falls through to
            // the same null as a failed request.
            try {
                if(!result.isNull("data")) {
                    String statusResult = result.getString("data");
                    Logger.debug(logTag, "result=" + statusResult);
                    return statusResult;
                }
            } catch (Exception e) {
                Logger.error(logTag, e.getMessage());
            }

        }
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return null  ;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getApiName() {
        return "queryGwOnlineStatus";
    }
}
