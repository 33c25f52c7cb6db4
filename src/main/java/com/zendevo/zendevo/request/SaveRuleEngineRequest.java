/*
 * Sends a rule, given as a JSON string, to the server through the URL and parameters from
 * ApiUrls.saveRuleEngine, and returns the "data" string from a successful response.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class SaveRuleEngineRequest extends Request {
    private RequestParams params;
    private String entityName = "SaveRuleEngineEntity";

    public SaveRuleEngineRequest(String jsonStr) {
        super("saveRuleEngine", 0, 0);
        this.params = ApiUrls.saveRuleEngine(jsonStr);
    }

    @Override
    public Map<String, String> getParams() {
        return this.params.params;
    }

    @Override
    public String getUrl() {
        return this.params.url;
    }

    @Override
    public String getApiName() {
        return "saveRuleEngine";
    }

    @Override
    public Object parseResponse(JsonResult resultJson) {
        // Logs the full response at error level on every call.
        Logger.error(this.entityName, resultJson.toString());
        if(Request.isSuccess(resultJson)) {
            try {
                // If reading "data" throws, the stack trace and message are logged and the method
                // returns null.
                return resultJson.getString("data");
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(this.entityName, e.getMessage());
            }
        }

        return null;
    }
}
