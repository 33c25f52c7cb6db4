package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

/**
 * Reads whether this account may change a camera's push messages; gives the data object as JSON text.
 */
public class GetPushMsg extends Request {
    private String url;

    public GetPushMsg(String macAddr, String extra) {
        super("GetPushMsgEntity", 0, 0);
        url = ApiUrls.pushMsgUrl(macAddr, extra);
    }

    @Override
    public Object parseResponse(JsonResult result) {
        if (!Request.isSuccess(result) || result.isNull("data")) {
            return null;
        }
        return result.getObject("data").toString();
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
