/*
 * Fetches the latest doorbell message and either handles it at once or parks it in shared state.
 * AppConfig.doorbellHandlerReady is sampled once in the constructor, so a later change to the flag
 * does not affect this request. A successful reply goes to AppUtils.handleDoorbellResult or into
 * AppConfig.pendingDoorbellResult, and parseResponse returns null in every case.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.util.AppUtils;

import json.core.JsonResult;

import java.util.Map;

public class GetDoorbellOfflineMessage extends Request {

    private String action;
    private boolean useLocal;
    public GetDoorbellOfflineMessage(String tag) {
        super("GetDoorbellOfflineMessageEntity", 0, 0);
        action= ApiUrls.latestDoorBellUrl(tag);
        if(AppConfig.doorbellHandlerReady){
            useLocal=true;
        }else{
            useLocal=false;
        }

    }
    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Object parseResponse(JsonResult json) {
        if (Request.isSuccess(json)) {

            Logger.error("queryLatestDoorBell", json.toString());

            // handle the result now, or keep it until it can be handled
            if (useLocal) {
                // Clearing the pending slot after direct handling discards any reply parked there
                // by an earlier request.
                AppUtils.handleDoorbellResult(json);
                AppConfig.pendingDoorbellResult = null;
            } else {
                AppConfig.pendingDoorbellResult = json;
            }
        }
        return null;
    }
    @Override
    public String getMethod() {
        return "push-msg"+".queryLatestDoorBell";
    }


    @Override
    public String getAction() {
        return action;
    }
}
