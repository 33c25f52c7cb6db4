/*
 * Sends an audio setting value for one device and reports success as an empty string rather than a
 * number.
 */
package com.zendevo.zendevo.request;

import android.util.Log;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

public class SetAudioEntity extends Request {

    private RequestParams requestInfo;

    public SetAudioEntity(String deviceId, int audioValue) {
        super("SetAudioEntity", 0, 0);
        this.requestInfo = ApiUrls.setAudioRequest(deviceId, audioValue);
    }

    @Override
    public java.util.Map<java.lang.String, java.lang.String> getParams() {
        return requestInfo.params;
    }

    @Override
    public java.lang.Object parseResponse(JsonResult result) {
        // Logs every reply with android.util.Log at error level.
        Log.e("SetAudioEntity",result.toString());
        if (isSuccess(result)) {
            // An empty but non-null string marks success; null marks failure.
            return "";
        }
        return null;
    }

    @Override
    public java.lang.String getUrl() {
        return this.requestInfo.url;
    }

    @Override
    public java.lang.String getApiName() {
        // No API name is given for this request.
        return null;
    }
}
