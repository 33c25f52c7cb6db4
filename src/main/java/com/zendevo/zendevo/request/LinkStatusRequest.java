package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

/**
 * Reads whether the account is linked to Google Assistant; stores it in the Account and gives it as a Boolean.
 */
public class LinkStatusRequest extends Request {
    private String url;

    public LinkStatusRequest() {
        super("GetGoogleLinkStatusEntity", 0, 0);
        url = ApiUrls.googleLinkStatusUrl();
    }

    @Override
    public Object parseResponse(JsonResult result) {
        if (!Request.isSuccess(result) || result.isNull("data")) {
            return null;
        }
        JsonResult data = result.getObject("data");
        boolean link = !data.isNull("link") && data.getBoolean("link");
        Account.getInstance().setGoogleAssistantLink(link);
        return link;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
