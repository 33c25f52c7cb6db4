/*
 * Stores a device's debug version and code version on the server. The constructor builds the URL
 * and parameter map once, and the getters return parts of that same RequestParams. parseResult
 * reads nothing from the reply body: it returns the Integer 0 when Request.isSuccess accepts the
 * reply and null otherwise.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/**
 * 保存设备当前Debug版本信息
 *
 */
public class DebugSaveVersionRequest extends Request {
    private RequestParams request;

    /**
     * 保存设备当前Debug版本信息
     *
     * @param deviceId   设备的deviceId
     * @param version      版本信息
     * @param codeVersion  codeVersion
     */
    public DebugSaveVersionRequest(String deviceId, String version, String codeVersion) {
        super("DeviceDebugSaveVersion", 0, 0);
        request = ApiUrls.saveVersionRequest(deviceId, version, codeVersion);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResult(JsonResult result){
        // A null reply is logged with a fixed message rather than dereferenced.
        Logger.debug("DeviceDebugSaveVersionEntity", result != null ? result
                .toString() : "return json is null.");
        if (Request.isSuccess(result)) {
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
        return "device_debug.save_version";
    }
}
