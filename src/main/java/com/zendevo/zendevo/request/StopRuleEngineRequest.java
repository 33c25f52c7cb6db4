/*
 * Asks the server to stop the rule engine for an ivid. ApiUrls.stopRuleEngineRequest supplies the
 * URL and the parameters, and parseData returns the reply's "data" field as a string.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class StopRuleEngineRequest extends Request {
    private String logTag = "IOTDeviceRebootEntity";
    private RequestParams config;

    public StopRuleEngineRequest(String ivid) {
        super("stopRuleEngine", 0, 0);
        this.config = ApiUrls.stopRuleEngineRequest(ivid);
    }

    @Override
    public Map<String, String> getParams() {
        return config.params;
    }

    @Override
    public Object parseData(JsonResult result) {
        // Stays null on a failed reply; on success it becomes the "data" string, and a read error
        // returns null at once.
        String resultInit = null;
        // The full reply is logged at error level before success is checked, whatever the outcome.
        Logger.error(logTag, result.toString());
        if (Request.isSuccess(result)) {
            try {
                resultInit = result.getString("data");
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(logTag, e.getMessage());
                return null;
            }
        }
        return resultInit;
    }

    @Override
    public String getMethod() {
        return "stopRuleEngine";
    }

    @Override
    public String getUrl() {
        return config.url;
    }
}
