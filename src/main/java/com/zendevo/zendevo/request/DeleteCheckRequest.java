/*
 * Asks the cloud how many things still depend on one camera, identified by its MAC address, and
 * returns that count.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

/**
 * Before a camera is deleted: how many rules or shares still use it (0 means none), as an Integer.
 */
public class DeleteCheckRequest extends Request {
    private String url;

    public DeleteCheckRequest(Camera camera) {
        super("DeleteCameraCheckEntity", 0, 0);
        url = ApiUrls.deleteCheckUrl(camera.getMacAddr());
    }

    @Override
    public Object parseResponse(JsonResult result) {
        if (!Request.isSuccess(result) || result.isNull("data")) {
            return null;
        }
        JsonResult data = result.getObject("data");
        // A data object without count reads as 0, the same as nothing depending on the camera.
        // Only a failed reply or missing data gives null.
        return data.isNull("count") ? 0 : data.getInt("count");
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
