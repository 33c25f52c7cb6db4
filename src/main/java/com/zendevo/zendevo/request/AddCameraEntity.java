/*
 * Adds a camera to the user's account and hands back the device id the server assigns. The
 * constructor asks ApiUrls for one RequestParams, and both getUrl and getParams read from it.
 * parseResponse returns the id string when isSuccess accepts the result.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/**
 * 添加设备到用户
 */
public class AddCameraEntity extends Request {
    private RequestParams request;

    public AddCameraEntity(Camera camera, boolean isBasestationDevice) {
        super("AddCamera", 0, 0);
        request = ApiUrls.addDeviceRequest(camera, isBasestationDevice);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JsonResult result) {
        // A rejected result and a failure to read data.id, such as a missing data object, both end
        // in null, so callers cannot tell them apart.
        if (isSuccess(result)) {
            String ipId = null;
            try {
                ipId = result.getObject("data").getString("id");
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("AddCameraEntity", e.getMessage());
                return null;
            }
            return ipId;
        }
        return null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getMethod() {
        return "user_ipc_setting_v2_0.add";
    }

}
