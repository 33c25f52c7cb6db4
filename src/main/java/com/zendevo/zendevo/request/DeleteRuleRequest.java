/*
 * Sends a delete for one rule id. The URL and the parameters come from one RequestParams pair that
 * ApiUrls builds in the constructor. parseResponse maps success to 0 and anything else to null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/**
 * Deletes a rule of the rule engine.
 */
public class DeleteRuleRequest extends Request {
    private RequestParams request;

    public DeleteRuleRequest(String ruleId) {
        super("DeleteRuleEngineEntity", 0, 0);
        request = ApiUrls.deleteRuleEngineRequest(ruleId);
    }

    @Override
    public Object parseResponse(JsonResult result) {
        // The reply body is never read; only the success check decides the result.
        return Request.isSuccess(result) ? 0 : null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }
}
