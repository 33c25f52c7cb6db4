/*
 * Deletes an IPC sub-device by its peer id. The id travels only in the URL built by
 * ApiUrls.deleteIpcSubdevice, because getParams returns null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

public class DeleteIpcSubdeviceEntity extends Request {
    private String url;

    public DeleteIpcSubdeviceEntity(String peerId) {
        super("DeleteIpcSubdeviceEntity", 0, 0);
        url = ApiUrls.deleteIpcSubdevice(peerId);
    }

    @Override
    public Object parseResponse(JsonResult result) {
        // result is logged before the success check, so it must be non-null here because toString
        // is called on it.
        Logger.debug("TAG", "result=" + result.toString());
        if (isSuccess(result)) {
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
        return url;
    }

    @Override
    public String getMethod() {
        return "iot_app.delete_ipc_subdevice";
    }

}
