/*
 * Sends a control command string to a doorbell device identified by superId, using
 * ApiUrls.setDevControlRequest. The response body is not read; an accepted result gives Integer 0.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/***
 * 门铃设备控制设置
 */
public class SetRingBellPropertiesEntity extends Request {
    private RequestParams request;

    private String tag = "SetRingBellControlPropertiesEntity";

    public SetRingBellPropertiesEntity( String superId,   String command) {
        super("SetRingBellPropertiesEntity", 0, 0);
        this.request = ApiUrls.setDevControlRequest(superId, command);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JsonResult result) {
        // Every response is logged in full at error level before the check, so result must be
        // non-null.
        Logger.error(tag, result.toString());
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
        return "iot_app.set_dev_control";
    }

}
