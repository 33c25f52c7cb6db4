/*
 * Sets the popup switch to the given integer status. The URL and parameters come from one
 * RequestParams built in the constructor. An accepted result gives Integer 0 and any other gives
 * null, without reading the body.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class SwitchPopupEntity extends Request {
    private RequestParams request;

    public SwitchPopupEntity(int switchStatus) {
        super("", 0, 0);
        request = ApiUrls.switchPopupRequest(switchStatus);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JsonResult result) {
        if (isSuccess(result)) {
            return 0;
        }
        return null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getMethod() {
        return "function_banlist.switch_popup";
    }

}
