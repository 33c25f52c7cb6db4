/*
 * Sends a new debug status for a camera to the server and, once the server accepts it, copies that
 * status onto the Camera object. The constructor builds the request from the camera's MAC address
 * and the status string, so camera must be non-null at that point. parseResult reuses the stored
 * camera and status to pick the matching Device constant.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Locale;
import java.util.Map;

/**
 * 修改设备当前Debug的状态
 *
 */
public class DebugModifyStatusRequest extends Request {
    /**
     * Kept so parseResult updates the same Camera instance that was passed to the constructor.
     */
    private Camera camera;
    private String status;
    private RequestParams request;

    /**
     * Instantiates a new debug modify status request.
     *
     * @param camera the camera
     * @param status 要修改的Debug状态，如 CHECK_VERSION、CHECK_ACCEPTED、CHECK_INIT
     */
    public DebugModifyStatusRequest( Camera camera, String status) {
        super("deviceDebugModifyStatus", 0, 0);
        this.camera = camera;
        this.status = status;
        request = ApiUrls.appModifyStatusRequest(camera.getMacAddr(),status);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResult(JsonResult result){
        // A null reply is logged with a fixed message instead of calling toString on null.
        Logger.debug("DeviceDebugModifyStatusEntity", result != null ? result
                .toString() : "return json is null.");
        if (Request.isSuccess(result)) {
            // Upper-casing with Locale.US makes the match ignore the argument's case and the
            // default locale's casing rules, so "check_init" selects DEBUGSTATUS_CHECK_INIT.
            switch (status.toUpperCase(Locale.US)){
                case "CHECK_VERSION" : camera.setDebugStatus(Device.DEBUGSTATUS_CHECK_VERSION);break;
                case "CHECK_ACCEPTED" : camera.setDebugStatus(Device.DEBUGSTATUS_CHECK_ACCEPTED);break;
                case "CHECK_INIT" : camera.setDebugStatus(Device.DEBUGSTATUS_CHECK_INIT);break;
                case "ACCEPTED" : camera.setDebugStatus(Device.DEBUGSTATUS_ACCEPTED);break;
                case "INIT" : camera.setDebugStatus(Device.DEBUGSTATUS_INIT);break;
                case "UNAUTHORIZED" : camera.setDebugStatus(Device.DEBUGSTATUS_UNAUTHORIZED);break;
                case "AUTHORIZED" : camera.setDebugStatus(Device.DEBUGSTATUS_AUTHORIZED);break;
                case "REJECTED" : camera.setDebugStatus(Device.DEBUGSTATUS_REJECTED);break;
                case "CLOSED" : camera.setDebugStatus(Device.DEBUGSTATUS_CLOSED);break;
                case "FEEDBACK" : camera.setDebugStatus(Device.DEBUGSTATUS_FEEDBACK);break;
                // Any status outside the listed names sets DEBUGSTATUS_UNKNOW, and the method
                // still reports success.
                default : camera.setDebugStatus(Device.DEBUGSTATUS_UNKNOW);break;
            }

            // The Integer 0 signals success; null means the reply was rejected and the camera's
            // status was left unchanged.
            return 0;
        }
        return null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getApiName() {
        return "device_debug.app_modify_status";
    }
}
