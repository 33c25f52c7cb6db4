/*
 * Asks the server to run one scene by id; the URL and the form parameters both come from the one
 * RequestParams built in the constructor, and the reply maps to 0 on success or null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class ExecuteTapToRunEntity extends Request {

    private RequestParams requestInfo;

    public ExecuteTapToRunEntity(String sceneId) {
        super("Execute_tap_to_run", 0, 0);
        this.requestInfo = ApiUrls.executeTapToRunRequest(sceneId);
    }

    @Override
    public Map<String, String> getParams() {
        return this.requestInfo.params;
    }


    @Override
    public Object parseResponse(JsonResult resultJson) {
        // Only the success flag matters; any data in the reply is ignored.
        if (isSuccess(resultJson)) {
            return Integer.valueOf(0);
        }
        return null;
    }

    @Override
    public String getUrl() {
        return this.requestInfo.url;
    }

    @Override
    public String getApiName() {
        return "smart_ctrl_app.execute_one_click";
    }
}
