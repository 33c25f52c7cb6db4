/*
 * Asks the server to email a code to the given account. It passes 9 and null to
 * ApiUrls.sendCodeEmail alongside the account, and sends both the URL and the parameter map.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class SendCodeEmailRequest extends Request {
    private RequestParams params;

    public SendCodeEmailRequest(String account) {
        // The name given to the superclass is "delete_account", which differs from getApiName.
        super("delete_account", 0, 0);
        this.params = ApiUrls.sendCodeEmail(9, account, null);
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
        return "user.send_code_email_request";
    }

    @Override
    public Object parseResponse(JsonResult resultJson) {
        // Success returns an empty string rather than 0, so callers test for null, not for a
        // value.
        return !Request.isSuccess(resultJson)?null:"";
    }
}
