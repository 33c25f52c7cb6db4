/*
 * Adds a gateway device, given by its MAC address and sub-device id, and passes back the
 * response's data object. The URL and parameters come from a single RequestParams built in the
 * constructor.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonException;
import json.core.JsonResult;

import java.util.Map;

/***
 * 添加网关设备
 */
public class AddGatewayEntity extends Request {
    private RequestParams request;

    public AddGatewayEntity(String macAddress, int subDeviceId) {
        super("AddGateway", 0, 0);
        request = ApiUrls.addGwDeviceRequest(macAddress, subDeviceId);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JsonResult result) {
        // There are three outcomes. The data JsonResult is returned when it is present and
        // readable. Integer 0 is returned when data is null or reading it throws. null is returned
        // when isSuccess rejects the result.
        if (isSuccess(result)) {

            if (!result.isNull("data")) {
                try {
                    JsonResult data = result.getObject("data");
                    return data;
                } catch (JsonException e) {
                    e.printStackTrace();
                }
                return 0;
            }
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
        return "add_gw_device";
    }

}
