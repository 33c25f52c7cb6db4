/*
 * Sends a base station's user name and password to the server. The password is first passed
 * through MacUtils.encode, and both values go into a map that ApiUrls.updateUserPwdForStation
 * combines with the station into the request.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;
import com.zendevo.zendevo.util.MacUtils;

import json.core.JsonResult;

import java.util.HashMap;
import java.util.Map;

public class UpdateUserPwdForStationRequest extends Request {
    private RequestParams params;

    public UpdateUserPwdForStationRequest(BaseStation station) {
        super("UpdateUserpwdForStation", 0, 0);
        // Keys are "username" and "password", and the map is built fresh for each request.
        HashMap newVersionParam = new HashMap();
        newVersionParam.put("username", station.getUser());
        newVersionParam.put("password", MacUtils.encode(station.getPwd()));
        this.params = ApiUrls.updateUserPwdForStation(station, newVersionParam);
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
        return "user_ipc_setting_v2_0.update_hasusertag";
    }

    @Override
    public Object parseResponse(JsonResult resultJson) {
        // Integer 0 on success and null on failure; the body is not read.
        return !Request.isSuccess(resultJson)?null:0;
    }
}
