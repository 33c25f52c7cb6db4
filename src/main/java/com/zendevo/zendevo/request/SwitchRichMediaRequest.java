package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/**
 * Sets the rich-media push state of a camera on the cloud (for example 2 once its service is active).
 */
public class SwitchRichMediaRequest extends Request {
    private RequestParams request;

    public SwitchRichMediaRequest(Camera camera, int status) {
        super("SwitchRichMediaEntity", 0, 0);
        request = ApiUrls.switchRichMediaRequest(camera.getMacAddr(), status);
    }

    @Override
    public Object parseResponse(JsonResult result) {
        return Request.isSuccess(result) ? 0 : null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }
}
