/*
 * Turns a linkage rule on or off. The rule id and the int enable flag are passed once at
 * construction to ApiUrls.updateIotRuleStatusRequest, which supplies the URL and parameters.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/**
 * 启用/禁用联动联动规则
 */
public class UpdateIotRuleStatusRequest extends Request {
    private RequestParams info;

    public UpdateIotRuleStatusRequest(String ruleId, int enable) {
        super("UpdateIOTRuleStatus", 0, 0);

        info = ApiUrls.updateIotRuleStatusRequest(ruleId, enable);
    }

    @Override
    public Object parseResponse(JsonResult json) {
        // Only success or failure is reported, as 0 or null.
        if (isSuccess(json)) {
            return 0;
        }

        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return info.params;
    }

    @Override
    public String getUrl() {
        return info.url;
    }

    @Override
    public String getMethodName() {
        return "smart_ctrl_app.update_iot_rule_status";
    }
}
