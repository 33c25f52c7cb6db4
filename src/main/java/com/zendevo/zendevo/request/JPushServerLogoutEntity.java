/*
 * Tells the push server that the given user has logged out and, on success, clears the app-wide
 * jpushLoggedIn flag.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class JPushServerLogoutEntity extends Request {

    private RequestParams requestInfo;

    public JPushServerLogoutEntity(String userId, String userName) {
        super("JPushServerLogout", 0, 0);
        // Only the url of the returned RequestParams is used.
        this.requestInfo = ApiUrls.jpushServerLogoutRequest(userId, userName);
    }

    @Override
    public Object parseResponse(JsonResult result) {
        // Logs the reply, or the word null, before the success check, so failures are logged too.
        if (result != null) {
            Logger.debug("JPushServerLogoutEntity", "getResponseValue:" + result.toString());
        } else {
            Logger.debug("JPushServerLogoutEntity", "getResponseValue:null");
        }
        if (isSuccess(result)) {
            // The flag is cleared only on success; on failure it keeps its value and null is
            // returned.
            ZendevoApplication.jpushLoggedIn = false;
            return Integer.valueOf(0);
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
        return "jpush_logout";
    }
};
