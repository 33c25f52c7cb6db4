/*
 * Requests face positions for one media item of a device and returns the data field as a raw
 * string for the caller to parse.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class GetImageFacePositionEntity extends Request {

    private RequestParams requestInfo;

    private String tag = "GetImageFacePositionEntity";

    public GetImageFacePositionEntity(String deviceId, String mediaId) {
        super("GetImageFacePositionEntity", 0, 0);
        this.requestInfo = ApiUrls.aiFacePositionRequest(deviceId, mediaId);
    }

    @Override
    public Map<String, String> getParams() {
        return this.requestInfo.params;
    }

    @Override
    public Object parseResponse(JsonResult result) {
        // Three outcomes: the data string when present, Integer 0 when the call succeeded but data
        // was missing or reading it threw, and null when the call failed, so the result's type
        // tells the cases apart.
        if (isSuccess(result)) {
            try {
                if (!result.isNull("data")) {
                    String data = result.getString("data");
                    return data;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(this.tag, e.getMessage());
            }
            // Shared fallback for an absent data field and for an exception.
            return 0;
        }
        return null;
    }

    @Override
    public String getUrl() {
        return this.requestInfo.url;
    }

    @Override
    public String getApiName() {
        return "getFacePositionByMediaId";
    }
}
