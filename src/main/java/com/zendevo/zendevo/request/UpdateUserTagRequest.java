/*
 * Sets hasusertag for a base station through the general settings-update builder, and returns 0 on
 * a successful reply or null otherwise. No local object is changed here.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.HashMap;
import java.util.Map;

public class UpdateUserTagRequest extends Request {
    private RequestParams config;

    public UpdateUserTagRequest(BaseStation baseStation, int hasUserTag) {
        super("UpdateUserTagEntity", 0, 0);
        // The map holds a single "hasusertag" entry whose value is the decimal text of hasUserTag;
        // for example, 0 becomes "0".
        Map<String, String> requestUserTag = new HashMap<>();
        requestUserTag.put("hasusertag", "" + hasUserTag);
        // Builds both the URL and the parameters from the base station and that one-entry map.
        config = ApiUrls.updateBpiInfoRequest(baseStation, requestUserTag);
    }


    @Override
    public Map<String, String> getParams() {
        return config.params;
    }

    @Override
    public Object parseData(JsonResult result) {
        Object resultInit = null;
        if (Request.isSuccess(result)) {
            resultInit = 0;
        }
        return resultInit;
    }

    @Override
    public String getMethod() {
        return "user_ipc_setting_v2_0.update_hasusertag";
    }

    @Override
    public String getUrl() {
        return config.url;
    }
}
