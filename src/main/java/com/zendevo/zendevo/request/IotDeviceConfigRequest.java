/*
 * Fetches the configuration of an IoT device identified by ivid and device id and returns the
 * reply's "data" object.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

public class IotDeviceConfigRequest extends Request {
    private String logTag = "GetIOTDeviceConfigByIvidEntity";
    private String url;

    public IotDeviceConfigRequest(String ivid, String deviceId) {
        super("GetIOTDeviceConfigByIvidEntity", 0, 0);
        this.url = ApiUrls.iotDeviceConfigUrl(ivid, deviceId);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Object parseData(JsonResult result) {
        // Logs the raw reply only when there is one.
        if (null != result) {
            Logger.debug(logTag, "result=" + result.toString());
        }
        // There are three outcomes: the "data" object on success when it is present; 0 on success
        // when it is absent or cannot be read; null on a failed reply.
        if (Request.isSuccess(result)) {
            try {
                if (!result.isNull("data")) {
                    return result.getObject("data");
                }
            } catch (Exception e) {
                Logger.error(logTag, e.getMessage());
            }
            return 0;
        }
        return null;
    }

    @Override
    public String getMethod() {
        return "iot_app.device_config";
    }

    @Override
    public String getUrl() {
        return url;
    }
}
