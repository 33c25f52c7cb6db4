/*
 * Queries a shield flag for family members and turns it into a Boolean. The URL comes from
 * ApiUrls.familyMemberShieldUrl, and no parameters are sent.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonException;
import json.core.JsonResult;

import java.util.Map;

public class GetFamilyMemberShieldEntity extends Request {

    private String url;

    public GetFamilyMemberShieldEntity() {
        super("GetFamilyMemberShieldEntity", 0, 0);
        url = ApiUrls.familyMemberShieldUrl();
    }

    @Override
    public Object parseResponse(JsonResult result) {
        // Calling result.toString before any check requires result to be non-null.
        Logger.debug("", "result=" + result.toString());
        // true is returned only when data is the integer 1. Any other integer, for example 0 or 2,
        // gives false, and so does a read that throws. A null data field or a rejected result
        // gives null.
        if (isSuccess(result)) {
            if (!result.isNull("data")) {
                boolean status = false;
                try {
                    if (result.getInt("data") == 1) {
                        status = true;
                    }
                } catch (JsonException e) {
                    e.printStackTrace();
                }
                return status;
            }
            return null;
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
        return "GetFamilyMemberShieldEntity";
    }

}
