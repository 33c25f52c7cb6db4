/*
 * Starts a firmware upgrade on an IoT device for a given product, device and target version. Every
 * input goes into the URL built in the constructor, so getParams returns null. parseResult logs
 * the reply and returns only the outcome: the Integer 0 on success and null otherwise.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

/**
 * 对IOT设备执行升级操作
 *
 */
public class IotFirmwareUpgradeRequest extends Request {
    private String logTag = "IotFirmwareUpgradeEntity";
    private String url;

    public IotFirmwareUpgradeRequest(String productId, String deviceId, String version) {
        super("iot_firmware_upgrade", 0, 0);
        url=ApiUrls.appIotFirmwareUpgradeUrl(productId, deviceId,
                version);
    }

    @Override
    public Object parseResult(JsonResult result) {
        // Every reply is logged at error level, whether it succeeded or not.
        Logger.error(logTag,
                result.toString());
        if (Request.isSuccess(result)) {
            return 0;
        } else {
            return null;
        }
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
        return "iot_app.app_iot_firmware_upgrade";
    }
}
