/*
 * Asks the server to bind an IoT device by product id and returns the reply's "data" field as a
 * string. The constructor builds the URL and parameter map once through ApiUrls, and getUrl and
 * getParams both read from that one RequestParams object.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/**
 * 绑定IOT设备的操作请求
 *
 */
public class BindIotDeviceRequest extends Request {

    private String logTag = "BindIOTDeviceEntity";
    private RequestParams request;
    public BindIotDeviceRequest(String pid) {
        super("iotBindDevice", 0, 0);
        request = ApiUrls.iotBindDeviceRequest(pid);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResult(JsonResult result) {
        // The whole reply is logged at error level before any check, so failed replies are logged
        // too.
        Logger.error(logTag, result.toString());
        // The "data" string is returned only when Request.isSuccess accepts the reply; a rejected
        // reply and a read failure in the catch both end in the null below.
        if (Request.isSuccess(result)) {
            try {
                    return result.getString("data");
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(logTag, e.getMessage());
            }

        }
        return null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getApiName() {
        return "iotBindDevice";
    }
}
