/*
 * Sends a camera's updated settings, built by ApiUrls.modifyDeviceRequest, and returns 0 on
 * success or null on failure.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class UpdateCameraEntity extends Request {

    private RequestParams requestInfo;

    public UpdateCameraEntity(Camera camera) {
        super("UpdateCameraEntity", 0, 0);
        // The second argument is always passed as an empty string here.
        this.requestInfo = ApiUrls.modifyDeviceRequest(camera, "");
    }

    @Override
    public Map<String, String> getParams() {
        return this.requestInfo.params;
    }

    @Override
    public Object parseResponse(JsonResult result) {
        // Guards the log call so a null reply is not turned into text; the success check still
        // runs after it.
        if (result != null) {
            Logger.error("", "UpdateCameraEntity" + result.toString());
        }
        if (isSuccess(result)) {
            return 0;
        }
        return null;
    }

    @Override
    public String getUrl() {
        return this.requestInfo.url;
    }

    @Override
    public String getApiName() {
        return "user_ipc_setting_v2_0.update";
    }
}
