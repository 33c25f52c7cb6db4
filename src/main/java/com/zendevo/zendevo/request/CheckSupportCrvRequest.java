/*
 * Queries whether the account supports Crv, records the integer flag on the Account singleton and
 * returns it to the caller. The URL is fixed at construction, and no parameters are sent.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.log.Logger;

import json.core.JsonResult;

import java.util.Map;

//检查账户是否支持 Crv 的接口
public class CheckSupportCrvRequest extends Request {
    private String entityName = "CheckSupportCrvEntity";
    private String endpoint;

    public CheckSupportCrvRequest() {
        super("checkSupportCrv", 0, 0);
        endpoint = ApiUrls.supportCrvUrl();
    }

    @Override
    public Object parseResult(JsonResult json) {
        // Returns the stored flag on success, or 0 if data is missing or unreadable, so a caller
        // cannot tell that case from a server-sent 0. A failed response returns null.
        if (isSuccess(json)) {
            try {
                int data = json.getInt("data");
                Account.getInstance().setIsSupportCrv(data);
                return data;
            } catch (Exception e) {
                Logger.error(entityName, e.getMessage());
                return 0;
            }
        }
        return null;
    }

    @Override
    public String getUrl() {
        return endpoint;
    }

    @Override
    public String getApiName() {
        return "location.ip_check_iscrv";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
