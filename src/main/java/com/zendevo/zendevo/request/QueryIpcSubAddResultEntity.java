/*
 * Looks up the result of adding a sub-device by token and request id, and returns the data object
 * of the reply, or null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonException;
import json.core.JsonResult;

import java.util.Map;

public class QueryIpcSubAddResultEntity extends Request {

    private String endpoint;

    public QueryIpcSubAddResultEntity(String token, String requestId) {
        super("QueryIpcSubAddResultEntity", 0, 0);
        this.endpoint = ApiUrls.queryIpcSubAddResultUrl(token, requestId);
    }

    @Override
    public Object parseResponse(JsonResult result) {
        // The reply is logged before the success check, under the tag "TAG".
        Logger.debug("TAG", "result=" + result.toString());
        // Starts as null and is replaced only when the call succeeds and data is present.
        JsonResult data = null;
        if (isSuccess(result)) {
            try {
                if (!result.isNull("data")) {
                    data = result.getObject("data");
                }
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    @Override
    public String getUrl() {
        return this.endpoint;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getApiName() {
        return "iot_app.query_ipc_sub_add_result";
    }
}
