/*
 * Fetches debug-access status for the user's devices and writes it onto the matching cameras in
 * AppConfig.cameraList instead of returning it; parseResponse returns 0 on success and null
 * otherwise. Each data entry carries a MAC address and a status string. Every non-shared camera
 * with that MAC is marked as under debug and given the matching Device status constant.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.Locale;
import java.util.Map;

/**
 * 获取设备真人访问
 */
public class GetDevDebugListRequest extends Request {
    private RequestParams info;

    public GetDevDebugListRequest() {
        super("GetDevDebugList", 0, 0);

        // The URL comes from ApiUrls.allStatusRequest, and no parameters are sent.
        info = ApiUrls.allStatusRequest();
    }

    @Override
    public Object parseResponse(JsonResult json) {
        Logger.debug("GetDeviceDebugListEntity", json != null ? json.toString() : "return json is null.");
        if (isSuccess(json)) {
            try{

                JsonArray array = json.getArray("data");
                // Entries are applied in array order, so if two entries name the same camera the
                // later status wins. Cameras with no entry keep their earlier debug flag and
                // status.
                for(int i = 0;i<array.length();i++){
                    JsonResult jsonObject =(JsonResult) array.get(i);
                    String mac = jsonObject.getString("macAddr");
                    String status = jsonObject.getString("optStatus");
                    for (Camera camera : AppConfig.cameraList) {
                        // Cameras of SHARED type are skipped and never get debug state from this
                        // response.
                        if(camera.getShareType() == ESharedType.SHARED) {
                            continue;
                        }
                        // MACs are compared case-insensitively, so "ab12" matches "AB12";
                        // Locale.US keeps upper-casing the same on every device locale.
                        if (camera.getMacAddr().toUpperCase(Locale.US).equals(mac.toUpperCase(Locale.US))) {
                            camera.setDebug(true);
                            // The status is upper-cased too, so "authorized" maps the same as
                            // "AUTHORIZED". Any value not listed becomes DEBUGSTATUS_UNKNOW.
                            switch (status.toUpperCase(Locale.US)) {
                                case "UNAUTHORIZED":
                                    camera.setDebugStatus(Device.DEBUGSTATUS_UNAUTHORIZED);
                                    break;
                                case "AUTHORIZED":
                                    camera.setDebugStatus(Device.DEBUGSTATUS_AUTHORIZED);
                                    break;
                                case "REJECTED":
                                    camera.setDebugStatus(Device.DEBUGSTATUS_REJECTED);
                                    break;
                                case "CHECK_VERSION":
                                    camera.setDebugStatus(Device.DEBUGSTATUS_CHECK_VERSION);
                                    break;
                                case "INIT":
                                    camera.setDebugStatus(Device.DEBUGSTATUS_INIT);
                                    break;
                                case "ACCEPTED":
                                    camera.setDebugStatus(Device.DEBUGSTATUS_ACCEPTED);
                                    break;
                                case "CHECK_ACCEPTED":
                                    camera.setDebugStatus(Device.DEBUGSTATUS_CHECK_ACCEPTED);
                                    break;
                                case "CHECK_INIT":
                                    camera.setDebugStatus(Device.DEBUGSTATUS_CHECK_INIT);
                                    break;
                                case "CLOSED":
                                    camera.setDebugStatus(Device.DEBUGSTATUS_CLOSED);
                                    break;
                                case "FEEDBACK":
                                    camera.setDebugStatus(Device.DEBUGSTATUS_FEEDBACK);
                                    break;
                                default:
                                    camera.setDebugStatus(Device.DEBUGSTATUS_UNKNOW);
                                    break;
                            }
                        }
                    }

                }

                return 0;
            }catch (Exception e) {
                Logger.error("GetDeviceDebugListEntity",e.getMessage());
                return null;
            }
        }
        return null;
    }

    @Override
    public String getUrl() {
        return info.url;
    }
    @Override
    public Map<String, String> getParams() {

        return null;
    }

    @Override
    public String getMethodName() {
        return "device_debug.app_get_all_status";
    }
}
