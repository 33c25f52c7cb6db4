/*
 * Queries a device's defense alarm duration by ipId and returns it as an Integer. The ipId is
 * built into the URL, and getParams returns null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

/**
 * 布防时长
 */
public class QueryDefenseAlarmDurationEntity extends Request {
    private String url;

    private String tag = "QueryDefenseAlarmDurationEntity";

    public QueryDefenseAlarmDurationEntity(String ipId) {
        super("QueryDefenseAlarmDurationEntity", 0, 0);
        url = ApiUrls.queryDefenseAlarmDurationUrl(ipId);
    }

    @Override
    public Object parseResponse(JsonResult result) {
        if (isSuccess(result)) {
            try {
                // For example, data 30 returns 30, so a real 0 can be told apart from failure. A
                // null data field, a read that throws, or a rejected result all give null.
                if (!result.isNull("data")) {
                    int value = result.getInt("data");
                    Logger.debug(tag, "result=" + value);
                    return value;
                }
            } catch (Exception e) {
                Logger.error(tag, e.getMessage());

            }
        }
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getMethod() {
        return "queryDefenseAlarmDuration";
    }

}
