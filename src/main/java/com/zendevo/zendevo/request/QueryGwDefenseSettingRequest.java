/*
 * Queries the list of defense settings for a gateway identified by ivid and returns the reply's
 * "data" array.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.Map;

/**
 * 查找布防列表
 */
public class QueryGwDefenseSettingRequest extends Request {
    private String logTag = "QueryGwDefenseSettingEntity";
    private String url;

    public QueryGwDefenseSettingRequest(String ivid) {
        super("QueryGwDefenseSettingEntity", 0, 0);
        this.url = ApiUrls.queryDefenseSettingUrl(ivid);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Object parseData(JsonResult result) {
        // Returned as null on a failed reply, when "data" is null, or when reading it throws;
        // otherwise it is the array itself.
        JsonArray value = null;
        if (Request.isSuccess(result)) {
            try {
                if (!result.isNull("data")) {
                    value = result.getArray("data");
                    // Logging happens only after the array has been read, so it shows exactly what
                    // is returned.
                    Logger.debug(logTag, "result=" + value.toString());
                }
            } catch (Exception e) {
                Logger.error(logTag, e.getMessage());
            }
        }
        return value;
    }

    @Override
    public String getMethod() {
        return "queryDefenseSetting";
    }

    @Override
    public String getUrl() {
        return url;
    }
}
