/*
 * Registers a push registration id with the server, together with an app key and app id. On
 * success it sets the static ZendevoApplication.jpushLoggedIn flag. Only the URL from
 * RequestParams is sent.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class JPushServerLoginRequest extends Request {
    private RequestParams params;

    public JPushServerLoginRequest(String appKey, String appId, String regisId) {
        super("JPushServerLogin", 0, 0);
        this.params = ApiUrls.jpushLogin(appKey, appId, regisId);
    }

    @Override
    public Object parseResponse(JsonResult resultJson) {
        // Logs the whole response at error level before it is checked.
        Logger.error("JPushServerLoginEntity", "JPushServerLoginEntity getResponseValue" + resultJson.toString());
        if(Request.isSuccess(resultJson)) {
            // Set only on success and not reset here, so a later failed attempt leaves it true.
            ZendevoApplication.jpushLoggedIn = true;
            return 0;
        }

        return null;
    }

    @Override
    public String getUrl() {
        return this.params.url;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getApiName() {
        return "jpush_login";
    }
}
