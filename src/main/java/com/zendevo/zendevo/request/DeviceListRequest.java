/*
 * Fetches the account's devices together with the functions each one exposes, and turns them into
 * one IOTDeviceFuncDetail per device. The two constructor flags only shape the URL. parseResponse
 * walks the devices and then their functions, maps each function to an EIOTEventMode and keeps
 * only the recognised ones. For go-to-preset actions it calls presetsOf, which asks the native
 * camera SDK for that camera's preset names, so parsing depends on the live camera handles in
 * AppConfig.cameraList.
 */
package com.zendevo.zendevo.request;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.ResetPointList;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EIOTEventMode;
import com.zendevo.zendevo.entity.IOTDeviceFuncDetail;
import com.zendevo.zendevo.entity.IOTDeviceFunction;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.ArrayList;
import java.util.Map;

/**
 * Lists the account's smart-control devices with the functions a rule can use: as conditions
 * (upload: the devices that report) or as actions. Gives an ArrayList of IOTDeviceFuncDetail; a
 * camera's go-to-preset action offers the camera's preset points as its second options.
 */
public class DeviceListRequest extends Request {
    private String url;

    public DeviceListRequest(boolean forCondition, boolean upload) {
        super("GetDeviceFunctionListEntity", 0, 0);
        url = ApiUrls.deviceFunctionListUrl(forCondition, upload);
    }

    @Override
    public Object parseResponse(JsonResult result) {
        if (!Request.isSuccess(result)) {
            return null;
        }
        ArrayList<IOTDeviceFuncDetail> details = new ArrayList<>();
        // A missing data array yields an empty list, not null. Only a failed reply gives null.
        JsonArray devices = result.isNull("data") ? new JsonArray() : result.getArray("data");
        for (int i = 0; i < devices.length(); i++) {
            JsonResult device = devices.getObject(i);
            IOTDeviceFuncDetail detail = new IOTDeviceFuncDetail();
            detail.setIvid(device.isNull("ivid") ? "" : device.getString("ivid"));
            detail.setDeviceName(device.isNull("deviceName") ? "" : device.getString("deviceName"));
            detail.setProductType(device.isNull("productType") ? "" : device.getString("productType"));
            // A device with no functions is still added, with an empty function list.
            JsonArray functions = device.isNull("functions") ? new JsonArray() : device.getArray("functions");
            for (int j = 0; j < functions.length(); j++) {
                JsonResult item = functions.getObject(j);
                // The mode is looked up from the funcKey and inputValue pair, with a missing
                // funcKey passed as "" and a missing inputValue as 0.
                EIOTEventMode mode = EIOTEventMode.getIOTEventMode(item.isNull("funcKey") ? "" : item.getString("funcKey"),
                        item.isNull("inputValue") ? 0 : item.getInt("inputValue"));
                // A function whose key and value map to no mode is dropped silently, while its
                // device is still kept.
                if (mode == null) {
                    continue;
                }
                IOTDeviceFunction function = new IOTDeviceFunction();
                // The device's id and name are copied into each function, so a function carries
                // them on its own once it is taken out of its device.
                function.setIvid(detail.getIvid());
                function.setDeviceName(detail.getDeviceName());
                function.setFuncMode(mode);
                if (!item.isNull("presetName")) {
                    function.setPresetName(item.getString("presetName"));
                }
                // The preset lookup runs during parsing, and it stores null when no matching
                // camera is connected or the native call fails.
                if (mode == EIOTEventMode.GO_TO_PRESET) {
                    function.setSecondOptions(presetsOf(detail.getIvid()));
                }
                if (!item.isNull("relationId")) {
                    // relationId and logicId are set only when present; otherwise the function
                    // keeps its own defaults.
                    function.setRelationId(item.getInt("relationId"));
                }
                if (!item.isNull("logicId")) {
                    function.setLogicId(item.getInt("logicId"));
                }
                detail.getIotDeviceFunctions().add(function);
            }
            details.add(detail);
        }
        return details;
    }

    /** The preset points of the account's camera with this id, as the camera lists them (live view reads the same list); null while it is not connected. */
    private static String[] presetsOf(String id) {
        for (Camera camera : AppConfig.cameraList) {
            // A fresh ResetPointList for each camera serves as the buffer that the native call
            // fills.
            ResetPointList list = new ResetPointList();
            // The checks short-circuit, so the native call runs only for the camera with the
            // matching id and a handler number above 0. A non-zero return moves on to the next
            // camera, and if no camera succeeds the method returns null.
            if (id.equals(camera.getId()) && camera.getHandlerNO() > 0 && EllaRaJNI.PTZGetPresetPointList(camera.getHandlerNO(), list) == 0) {
                return list.pointName;
            }
        }
        return null;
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
