/*
 * Removes an NVR from the account, using the id read from the NVR object when the request is
 * built. Success is decided by inspecting errorCode directly rather than by calling isSuccess.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/**
 * 删除NVR
 */
public class DeleteNvrEntity extends Request {
    private RequestParams request;
    private String tag = "DeleteNVREntity";

    /**
     * The NVR argument must be non-null, because getNVRId is called on it at construction.
     */
    public DeleteNvrEntity(NVR NVR) {
        super("DeleteStationEntity", 0, 0);
        request = ApiUrls.deleteNvrRequest(NVR.getNVRId());
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JsonResult result) {
        try {
            // A null result or empty text gives null. An absent or empty errorCode gives Integer
            // 0, and so does a code containing "020041". Any other code, or an exception while
            // reading, gives null.
            if (result == null || TextUtils.isEmpty(result.toString())) {
                return null;
            }
            String errorCode = result.getString("errorCode");
            if (!TextUtils.isEmpty(errorCode) && !errorCode.contains("020041")) {
                return null;
            }
            return 0;
        } catch (Exception e) {
            Logger.error(tag, e.getMessage());
        }
        return null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getMethod() {
        return "user_nvr.del";
    }

}
