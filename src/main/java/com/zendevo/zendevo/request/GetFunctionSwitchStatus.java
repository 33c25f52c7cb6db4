/*
 * Reads the state of feature switches from the server and hands back the raw "data" object. The
 * URL is built by ApiUrls when the field initializer runs, and no parameters are sent.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonException;
import json.core.JsonResult;

import java.util.Map;

public class GetFunctionSwitchStatus extends Request {

    public GetFunctionSwitchStatus() {
        super("get_function_switch_status", 0, 0);
    }

    private String action = ApiUrls.functionSwitchStatusUrl();

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Returns the "data" JsonResult unparsed, leaving its fields to the caller. Gives null on
     * failure, on a null "data" or on a JsonException.
     */
    @Override
    public Object parseResponse(JsonResult json) {
        if (Request.isSuccess(json)) {
            try {
                if (!json.isNull("data")) {
                    return json.getObject("data");
                }
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public String getMethod() {
        return "function_switch" + ".get_function_switch_status";
    }


    @Override
    public String getAction() {
        return action;
    }
}
