/*
 * Sets the label of one stored face by its id, sending the URL and parameter map from
 * ApiUrls.updateBaseFaceLabel, and reduces the response to Integer 0 on success or null on
 * failure.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class UpdateBaseFaceLabelRequest extends Request {
    private RequestParams params;

    public UpdateBaseFaceLabelRequest(String faceId, String label) {
        super("UpdateBaseFaceLabelEntity", 0, 0);
        this.params = ApiUrls.updateBaseFaceLabel(faceId, label);
    }

    @Override
    public Map<String, String> getParams() {
        return this.params.params;
    }

    @Override
    public String getUrl() {
        return this.params.url;
    }

    @Override
    public String getApiName() {
        return "updateBaseFaceLabel";
    }

    @Override
    public Object parseResponse(JsonResult resultJson) {
        // The response body is not read; only the success check decides the result.
        return !Request.isSuccess(resultJson)?null:0;
    }
}
