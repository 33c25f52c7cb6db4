/*
 * Renames a camera on the cloud and, only after a successful reply, copies the new name onto every
 * camera in AppConfig.cameraList whose id matches. The id and name are kept as fields so
 * parseResponse can do that local update.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/**
 * Renames a camera on the cloud; on success the camera in AppConfig takes the new name.
 */
public class RenameCameraRequest extends Request {
    private RequestParams request;
    private String id;
    private String name;

    public RenameCameraRequest(String id, String name, String ivid) {
        super("UpdateCameraNameEntity", 0, 0);
        this.id = id;
        this.name = name;
        // ivid only feeds the request. The local match below uses the id alone.
        request = ApiUrls.renameCameraRequest(id, name, ivid);
    }

    @Override
    public Object parseResponse(JsonResult result) {
        if (!Request.isSuccess(result)) {
            return null;
        }
        // The local rename happens only after success, so a failed call leaves the cached names
        // unchanged. Every camera with an equal id is renamed, and a null id matches none.
        for (Camera camera : AppConfig.cameraList) {
            if (id != null && id.equals(camera.getId())) {
                camera.setDeviceName(name);
            }
        }
        return 0;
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
