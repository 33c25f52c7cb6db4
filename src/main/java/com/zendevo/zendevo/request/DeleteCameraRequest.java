/*
 * Deletes a device by MAC address, using the URL and parameters that ApiUrls.deleteDeviceRequest
 * builds once at construction.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/**
 * 删除设备
 */
public class DeleteCameraRequest extends Request {

    private RequestParams info;
    private String tag = "DeleteCameraEntity";


    public DeleteCameraRequest(String mac) {
        super("DeleteCameraEntity", 0, 0);

        info = ApiUrls.deleteDeviceRequest(mac);
    }

    @Override
    public Map<String, String> getParams() {
        return info.params;
    }

    @Override
    public Object parseResponse(JsonResult json) {
        try {
            if (json != null && !TextUtils.isEmpty(json.toString())) {
                String errorCode = json.getString("errorCode");
                // A null or empty errorCode, or one containing "020041", counts as success and
                // returns 0. Any other code, a null or empty response, or an exception while
                // reading it returns null, and the exception message is logged under tag.
                if (TextUtils.isEmpty(errorCode) || errorCode.contains("020041")) {
                    return 0;
                }
            }
        } catch (Exception e) {
            Logger.error(tag,e.getMessage());
        }

        return null;
    }

    @Override
    public String getUrl() {
        return info.url;
    }

    @Override
    public String getMethodName() {
        return "user_ipc_setting.del";
    }
}
