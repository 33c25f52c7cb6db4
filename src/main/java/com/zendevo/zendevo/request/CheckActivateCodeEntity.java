/*
 * Checks a user name and reset code against the server and turns the reply into an Integer status
 * that callers compare against fixed codes.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class CheckActivateCodeEntity extends Request {

    private RequestParams requestInfo;

    private String tag = "CheckActivateCodeEntity";

    public CheckActivateCodeEntity(String userName, String code) {
        super("CheckActivateCode", 0, 0);
        // Only the url of the built request is used later, since getParams returns null.
        this.requestInfo = ApiUrls.resetPwdCodeValidRequest(
                userName, code);
    }

    @Override
    public Object parseResponse(JsonResult result) {
        // Results: 1244 when data is empty, 0 when the nested JSON has yes set to true, and 20060
        // otherwise; a failed call or any parse exception gives null.
        if (isSuccess(result)) {
            try {
                String data = result.getString("data");
                if (TextUtils.isEmpty(data)) {
                    return Integer.valueOf(1244);
                } else {
                    // The data field arrives as a string holding JSON, so it is parsed a second
                    // time here.
                    JsonResult resultJson = new JsonResult(data);
                    if (resultJson.getBoolean("yes")) {
                        return Integer.valueOf(0);
                    }
                    return Integer.valueOf(20060);
                }
            } catch (Exception e) {
                Logger.error(this.tag, e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String getUrl() {
        return this.requestInfo.url;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getApiName() {
        return "user.is_resetpwd_code_valid";
    }
}
