/*
 * Reads one flag from the cloud and returns it as a Boolean, or null when the reply failed or has
 * no data.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

/**
 * Asks whether the praise guide should be shown; gives a Boolean (data.showPraise).
 */
public class GetNotifyFlagRequest extends Request {
    private String url;

    public GetNotifyFlagRequest() {
        super("GetNotifyFlagEntity", 0, 0);
        url = ApiUrls.notifyFlagUrl();
    }

    @Override
    public Object parseResponse(JsonResult result) {
        if (!Request.isSuccess(result) || result.isNull("data")) {
            return null;
        }
        JsonResult data = result.getObject("data");
        // A missing showPraise reads as false, so only a failed reply or missing data gives null,
        // never an absent flag.
        return !data.isNull("showPraise") && data.getBoolean("showPraise");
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
