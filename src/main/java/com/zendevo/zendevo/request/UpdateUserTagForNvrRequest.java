/*
 * Updates the hasusertag value of an NVR on the server and, after a successful reply, copies the
 * same value onto the NVR object. It returns 0 on success and null otherwise.
 */
package com.zendevo.zendevo.request;

import android.util.Log;

import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class UpdateUserTagForNvrRequest extends Request {
    /**
     * Kept so that parseData can apply to the local NVR exactly the value that was sent.
     */
    private int hasUserTag;
    private NVR nvr;
    private RequestParams config;

    public UpdateUserTagForNvrRequest(NVR nvr, int hasUserTag) {
        super("UpdateUserTagForNVREntity", 0, 0);
        this.hasUserTag = hasUserTag;
        // The value is sent as its decimal text, so 1 becomes "1".
        config = ApiUrls.updateHasUserTagRequest(nvr.getNVRId(), hasUserTag + "");
        this.nvr = nvr;
    }

    @Override
    public Map<String, String> getParams() {
        return config.params;
    }

    @Override
    public Object parseData(JsonResult result) {
        Object resultInit = null;
        if (Request.isSuccess(result)) {
            // The local NVR changes only after the server confirms, so a failed call leaves it
            // untouched.
            nvr.setHasusertag(hasUserTag);
            resultInit = 0;
            Log.d("UpdateUserTagEntity", "UpdateUserTagEntity success");
        } else {
            Log.d("UpdateUserTagEntity", "UpdateUserTagEntity failed");
        }
        return resultInit;
    }

    @Override
    public String getMethod() {
        return "user_nvr.update_hasusertag";
    }

    @Override
    public String getUrl() {
        return config.url;
    }
}
