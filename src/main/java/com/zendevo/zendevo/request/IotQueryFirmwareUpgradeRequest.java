/*
 * Queries firmware upgrade information for an IoT device by product, device and version, with all
 * inputs carried in the URL built in the constructor. On success the raw JsonResult is returned
 * unparsed, so callers read the fields themselves; any other reply yields null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

/**
 * 查询IOT设备固件升级信息
 *
 */
public class IotQueryFirmwareUpgradeRequest extends Request {
    private String logTag = "IotQueryFirmwareUpgradeEntity";
    private String url;

    public IotQueryFirmwareUpgradeRequest(String productId, String deviceId, String version) {
        super("query_iot_firmware_upgrade_info", 0, 0);
        url=ApiUrls.iotFirmwareUpgradeInfoUrl(productId, deviceId,
                version);
    }
    @Override
    public Object parseResult(JsonResult result) {
        if (Request.isSuccess(result)) {
            return result;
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
        return "iot_app.query_iot_firmware_upgrade_info";
    }
}
