/*
 * Submits a password reset for an account name using an SMS code. The constructor builds the URL
 * and parameters once, and the getters return parts of that RequestParams. The result only signals
 * the outcome: the Integer 0 on success and null otherwise.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class ResetPwdBySmsRequest extends Request {
    private RequestParams request;

    public ResetPwdBySmsRequest(String cloudName, String code) {
        super("ResetPwdBySms", 0, 0);
        request = ApiUrls.resetPwdBySmsRequest(cloudName, code);
    }
    @Override
    public Map<String, String> getParams() {
        return request.params;
    }
    @Override
    public Object parseResult(JsonResult result) {
        if (Request.isSuccess(result)) {
            return 0;
        }
        return null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getApiName() {
        return "user.reset_pwd_by_sms";
    }
}
