/*
 * Updates a user name and password on an NVR through the server. ApiUrls builds the URL and
 * parameter map from the NVR object in the constructor, and the getters return parts of that
 * RequestParams. parseResult reports only whether Request.isSuccess accepted the reply, as the
 * Integer 0 or null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class UpdateNvrUserPwdRequest extends Request {
    private RequestParams request;

    public UpdateNvrUserPwdRequest(NVR nvr, String userName, String pwd) {
        super("UpdateUserpwdForNvrEntity", 0, 0);
        request = ApiUrls.updateNvrUserRequest(nvr, userName, pwd);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public Object parseResult(JsonResult result){
        if (Request.isSuccess(result)) {
            return 0;
        }
        return null;
    }

    @Override
    public String getApiName() {
        return "user_nvr.update";
    }
}
