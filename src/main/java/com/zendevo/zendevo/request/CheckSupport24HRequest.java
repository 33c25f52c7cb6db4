/*
 * Asks the server whether the account is served around the clock and stores the integer answer on
 * the shared Account singleton. The URL is read once in the constructor, and no parameters are
 * sent.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.log.Logger;

import json.core.JsonResult;

import java.util.Map;

//检查是否是 24小时服务器用户的接口
public class CheckSupport24HRequest extends Request {
    private String entityName = "CheckSupport24HEntity";
    private String endpoint;

    public CheckSupport24HRequest() {
        super("checkSupport24H", 0, 0);
        endpoint = ApiUrls.supports24HUrl();
    }

    @Override
    public Object parseResult(JsonResult json) {
        // On success the value under data is stored, and 0 is returned even when reading it
        // throws. A failed response returns null and leaves Account unchanged.
        if (isSuccess(json)) {
            try {
                int data = json.getInt("data");
                Account.getInstance().setIsSupport24H(data);
            } catch (Exception e) {
                Logger.error(entityName, e.getMessage());
            }
            return 0;
        }
        return null;
    }

    @Override
    public String getUrl() {
        return endpoint;
    }

    @Override
    public String getApiName() {
        return "location.ip_location_check";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
