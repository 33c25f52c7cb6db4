/*
 * Fetches a device's current upgrade record and copies it into an IOTFirmwareUpgradeInfo.
 * parseResult rejects replies that are unsuccessful or lack "data", then copies each field only
 * when its key is present, so missing keys leave that field at the new object's default. Any
 * exception while reading throws away the whole object and returns null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.IOTFirmwareUpgradeInfo;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

/**
 * 获取设备升级信息
 *
 */
public class IotUpgradeInfoRequest extends Request {
    private String url;
    public IotUpgradeInfoRequest(String deviceId) {
        super("get_iot_upgrade_info", 0, 0);
        url=ApiUrls.iotUpgradeInfoUrl(deviceId);
    }

    @Override
    public Object parseResult(JsonResult result) {
        // The reply is converted to a string for logging before any check.
        Logger.debug("TAG", "result=" + result.toString());
        // Both rejection cases return null, so callers cannot tell a failed request from a reply
        // that carries no upgrade data.
        if (!Request.isSuccess(result) || result.isNull("data"))
            return null;
        try {
            IOTFirmwareUpgradeInfo data = new IOTFirmwareUpgradeInfo();
            // The early return above already ensures "data" is present, so the method returns from
            // inside this block.
            if (!result.isNull("data")) {
                JsonResult dataObject = result.getObject("data");
                if (!dataObject.isNull("id")) {
                    data.setId(dataObject.getString("id"));
                }
                if (!dataObject.isNull("deviceId")) {
                    data.setDeviceId(dataObject.getString("deviceId"));
                }
                if (!dataObject.isNull("deviceName")) {
                    data.setDeviceName(dataObject.getString("deviceName"));
                }
                if (!dataObject.isNull("productId")) {
                    data.setProductId(dataObject.getString("productId"));
                }
                if (!dataObject.isNull("firmwareId")) {
                    data.setFirmwareId(dataObject.getString("firmwareId"));
                }
                if (!dataObject.isNull("version")) {
                    data.setVersion(dataObject.getString("version"));
                }
                if (!dataObject.isNull("versionOrder")) {
                    data.setVersionOrder(dataObject.getString("versionOrder"));
                }
                if (!dataObject.isNull("taskId")) {
                    data.setTaskId(dataObject.getString("taskId"));
                }
                if (!dataObject.isNull("taskName")) {
                    data.setTaskName(dataObject.getString("taskName"));
                }
                // progress is read as an int and the two switches as booleans; a value of another
                // type throws, and the catch below turns the whole reply into null.
                if (!dataObject.isNull("progress")) {
                    data.setProgress(dataObject.getInt("progress"));
                }
                if (!dataObject.isNull("firmwareDescription")) {
                    data.setFirmwareDescription(dataObject.getString("firmwareDescription"));
                }
                if (!dataObject.isNull("firmwareSupportAutoUpgrade")) {
                    data.setFirmwareSupportAutoUpgrade(dataObject.getBoolean("firmwareSupportAutoUpgrade"));
                }
                if (!dataObject.isNull("userAutoUpgradeSwitch")) {
                    data.setUserAutoUpgradeSwitch(dataObject.getBoolean("userAutoUpgradeSwitch"));
                }
                // state and mode arrive as nested objects, and only their "value" string is kept;
                // for example "state":{"value":"x"} sets the state to "x".
                if (!dataObject.isNull("state")) {
                    JsonResult stateObj = dataObject.getObject("state");
                    if (!stateObj.isNull("value")) {
                        data.setState(stateObj.getString("value"));
                    }
                }
                if (!dataObject.isNull("mode")) {
                    JsonResult modeObj = dataObject.getObject("mode");
                    if (!modeObj.isNull("value")) {
                        data.setMode(modeObj.getString("value"));
                    }
                }
                return data;
            }
        } catch (Exception e) {
            // The error is logged with an empty tag, and the method then falls through to null.
            Logger.error("", e.getMessage());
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

    @Override
    public String getApiName() {
        return "upgradeInfo";
    }
}
