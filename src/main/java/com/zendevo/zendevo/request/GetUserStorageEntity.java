/*
 * Fetches per-device storage allowance flags and copies each flag onto the camera and the base
 * station with the matching MAC. It updates the shared AppConfig.cameraList and
 * AppConfig.baseStations in place. It returns Integer 0 after all entries are applied, and null
 * when isSuccess rejects the result or parsing throws.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.Map;

/**
 * 获取用户可用存储空间信息
 */
public class GetUserStorageEntity extends Request {
    private String tag = "GetUserStorageEntity";

    private String url;

    public GetUserStorageEntity() {
        super("GetUserStorage", 0, 0);
        this.url = ApiUrls.userStorageInfoUrl();
    }

    @Override
    public Object parseResponse(JsonResult result) {
        if (isSuccess(result)) {
            try {
                JsonArray array = result.getArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JsonResult item = array.getObject(i);
                    String ipcMac = "";
                    // allowable defaults to 0, so a missing field marks the device as not allowed.
                    // Only the value 1 gives true; for example, 2 gives false.
                    int allowable = 0;
                    if (!item.isNull("ipcMac")) {
                        ipcMac = item.getString("ipcMac");
                    }
                    if (!item.isNull("allowable")) {
                        allowable = item.getInt("allowable");
                    }
                    // An entry with a missing or empty MAC is skipped and touches no device.
                    if (!TextUtils.isEmpty(ipcMac)) {
                        // only the first device with this MAC is updated
                        for (Camera mCamera : AppConfig.cameraList) {
                            if (ipcMac.equals(mCamera.getMacAddr())) {
                                mCamera.setAllowable(1 == allowable);
                                break;
                            }
                        }
                        // Base stations are searched separately from cameras, so one entry can
                        // update both a camera and a base station that share the MAC.
                        for (BaseStation station : AppConfig.baseStations) {
                            if (ipcMac.equals(station.getMacAddr())) {
                                station.setAllowable(1 == allowable);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An exception part-way through leaves the earlier entries already applied to the
                // shared lists, while the method still returns null.
                e.printStackTrace();
                Logger.error(tag, e.getMessage());
                return null;
            }
            return 0;
        }
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public String getMethod() {
        return null;
    }

}
