/*
 * Deletes a recognized face by id; the URL and parameters come from
 * ApiUrls.deleteBaseFaceInfoRequest, built once in the constructor.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/**
 * 删除识别的面孔
 */
public class DeleteBaseFaceInfoRequest extends Request {

    private RequestParams info;

    public DeleteBaseFaceInfoRequest(String id){
        super("DeleteBaseFaceInfoEntity", 0, 0);

        info = ApiUrls.deleteBaseFaceInfoRequest(id);
    }

    @Override
    public Map<String, String> getParams() {
        return info.params;
    }

    @Override
    public Object parseResponse(JsonResult json) {

        // Success maps to 0 and any other response to null, so callers test for null.
        if (isSuccess(json)) {
            return 0;
        }

        return null;
    }

    @Override
    public String getUrl() {
        return info.url;
    }

    @Override
    public String getMethodName() {
        return "deleteBaseFaceInfo";
    }

}
