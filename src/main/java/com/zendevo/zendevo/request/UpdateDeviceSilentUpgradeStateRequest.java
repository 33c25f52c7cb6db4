/*
 * Sends a device's silent-upgrade state to the server and answers with a Boolean: TRUE when
 * isSuccess accepts the reply, FALSE otherwise. Unlike the other requests in this package, its
 * result is never null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;
import com.zendevo.zendevo.net.log.Logger;

import json.core.JsonResult;

import java.util.Map;

public class UpdateDeviceSilentUpgradeStateRequest extends Request {
    RequestParams request;

    public UpdateDeviceSilentUpgradeStateRequest(String devMac, String state) {
        super("UpdateDeviceSilentUpgradeStateEntity", 0, 0);
        request = ApiUrls.updateSilentUpgradeRequest(devMac, state);
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    /**
     * No API name is supplied for this request, unlike the others, which name theirs.
     */
    @Override
    public String getApiName() {
        return null;
    }

    @Override
    public Object parseResult(JsonResult json) {
        Logger.debug("UpdateDeviceSilentUpgradeStateEntity", "UpdateDeviceSilentUpgradeStateEntity resultJson=" + json.toString());
        if (isSuccess(json)) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}
