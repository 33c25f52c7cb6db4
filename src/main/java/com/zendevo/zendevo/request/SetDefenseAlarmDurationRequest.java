/*
 * Sends an alarm duration for the device with the given MAC, using a URL and parameters built once
 * by ApiUrls, and reports success as 0.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;
import com.zendevo.zendevo.net.log.Logger;

import json.core.JsonResult;

import java.util.Map;

public class SetDefenseAlarmDurationRequest extends Request {
    private String entityName = "SetDefenseAlarmDurationEntity";
    /**
     * Read by both getUrl and getParams.
     */
    private RequestParams request;

    public SetDefenseAlarmDurationRequest(String macAddr, int time) {
        super("SetDefenseAlarmDurationEntity", 0, 0);
        request = ApiUrls.setDefenseAlarmDurationRequest(macAddr, time);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResult(JsonResult json) {

        try {

            // Success here means a non-empty reply whose errorCode is empty; isSuccess is not
            // consulted. Any error code, an empty reply or a read failure returns null.
            if (json != null && !TextUtils.isEmpty(json.toString())) {
                String errorCode = json.getString("errorCode");
                if (TextUtils.isEmpty(errorCode)) {
                    return 0;
                }
            }

        } catch (Exception e) {
            Logger.error(entityName, e.getMessage());
        }
        return null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getApiName() {
        return "setDefenseAlarmDuration";
    }
}
