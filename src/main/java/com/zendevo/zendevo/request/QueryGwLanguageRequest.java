/*
 * Asks the server which language a gateway device uses and returns the "data" value as a string.
 * The device id is carried in the URL built in the constructor, so getParams returns null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

public class QueryGwLanguageRequest extends Request {
    private String logTag = "QueryGwLanguageEntity";
    private String url;

    public QueryGwLanguageRequest(String deviceId) {
        super("QueryGwLanguageEntity", 0, 0);
        url=ApiUrls.queryLanguageUrl(deviceId);
    }
    @Override
    public Object parseResult(JsonResult result){
        if (Request.isSuccess(result)) {
            try {
                if(!result.isNull("data")) {
                    String statusResult = result.getString("data");
                    Logger.debug(logTag, "result=" + statusResult);
                    return statusResult;
                }
            } catch (Exception e) {
                Logger.error(logTag, e.getMessage());
            }
            // A successful reply without "data", or one whose data cannot be read, gives the
            // Integer 0. Callers can therefore receive a String, 0, or null for an unsuccessful
            // reply.
            return 0;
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
        return "queryLanguage";
    }
}
