/*
 * Fetches the push rich-media server addresses for a server code, stores them on the Account
 * singleton, then starts a follow-up EnableMsgOptimizeEntity request. The numeric result tells the
 * caller which case occurred.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;

import json.core.JsonResult;

import java.util.Map;

/**
 * 获取当前国家地区Push域名地址
 */
public class GetRichMediaServerRequest extends Request {
    private String url;

    public GetRichMediaServerRequest(String serverCode) {
        super("GetRichMediaServerEntity", 0, 0);

        url = ApiUrls.richMediaServerDomainUrl(serverCode);
    }

    @Override
    public Object parseResponse(JsonResult json) {

        try {
            if (json != null && !TextUtils.isEmpty(json.toString())) {
                String errorCode = json.getString("errorCode");
                // A null or empty errorCode means success. url and securityUrl are each stored
                // only when present, so a missing one leaves the Account's earlier value. The
                // follow-up request is issued after both are stored, and 0 is returned.
                if (TextUtils.isEmpty(errorCode)) {
                    // This local url shadows the field, which holds the request URL.
                    String url = "";
                    String securityUrl = "";

                    if (!json.isNull("url")) {
                        url = json.getString("url");
                        Account.getInstance().setRichMediaUrl(url);
                    }

                    if (!json.isNull("securityUrl")) {
                        securityUrl = json.getString("securityUrl");
                        Account.getInstance().setSecurityRichMediaUrl(securityUrl);
                    }

                    EnableMsgOptimizeEntity request = new EnableMsgOptimizeEntity();
                    RequestManager.getInstance().execute(RequestManager.createRequest(null, request).build());

                    Logger.debug("GetRichMediaServerEntity", "richMedia url=" + url + "\nsecurityUrl=" + securityUrl);

                    return 0;
                } else if (errorCode.contains("40199")) {
                    return 40199;
                } else if (errorCode.contains("40198")) {
                    return 40198;
                }
            }
        } catch (Exception e) {
            Logger.error("GetRichMediaServerEntity", e.getMessage());
        }

        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getMethodName() {
        return "push.getRichMediaServerInfo";
    }
}
