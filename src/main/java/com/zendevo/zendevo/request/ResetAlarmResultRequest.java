/*
 * Resets the alarm state for an account and ivid, and returns the server's "data" flag as a
 * Boolean.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonException;
import json.core.JsonResult;

import java.util.Map;

public class ResetAlarmResultRequest extends Request {
    private String url;

    public ResetAlarmResultRequest(String account, String ivid) {
        super("ResetAlarmResultEntity", 0, 0);
        this.url = ApiUrls.resetAlarmUrl(account, ivid);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Object parseData(JsonResult result) {
        Object value = null;
        // Logs the whole reply before success is checked.
        Logger.debug("TAG", "result=" + result.toString());
        if (Request.isSuccess(result) && !result.isNull("data")) {
            // If "data" cannot be read as a boolean, the result is false rather than null; null
            // comes back only for a failed reply or a null "data".
            boolean reset = false;
            try {
                reset = result.getBoolean("data");
            } catch (JsonException e) {
                e.printStackTrace();
            }
            value = reset;
        }
        return value;
    }

    @Override
    public String getMethod() {
        return "iot_app.reset_alarm";
    }

    @Override
    public String getUrl() {
        return url;
    }
}
