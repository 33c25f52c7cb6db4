package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

/**
 * Fetches the alarm messages kept on the cloud after a message id; gives the data object (msgList, minMsgNum).
 */
public class OfflineMessageRequest extends Request {
    private String url;

    public OfflineMessageRequest(long minMsgId) {
        super("GetOfflineMessageEntity", 0, 0);
        url = ApiUrls.offlineMessageUrl(minMsgId);
    }

    @Override
    public Object parseResponse(JsonResult result) {
        if (!Request.isSuccess(result)) {
            return null;
        }
        return result.isNull("data") ? 0 : result.getObject("data");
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
