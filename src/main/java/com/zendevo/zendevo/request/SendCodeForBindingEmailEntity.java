/*
 * Asks the server to send a code for binding the given email address, using the URL and parameters
 * from one RequestParams, and returns 0 on success or null on failure.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class SendCodeForBindingEmailEntity extends Request {

    private RequestParams requestInfo;

    public SendCodeForBindingEmailEntity(String email) {
        super("SendCodeForBindingEmailEntity", 0, 0);
        this.requestInfo = ApiUrls.sendCodeForBindingEmailRequest(email);
    }

    @Override
    public Map<String, String> getParams() {
        return this.requestInfo.params;
    }

    @Override
    public Object parseResponse(JsonResult resultJson) {
        // The reply body is not read; the success flag alone decides the result.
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
        return "user.set_bind_relation";
    }
}
