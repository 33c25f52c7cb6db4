/*
 * Sends a GET with no parameters; on a successful reply that has data, the parse copies whichever
 * token fields are present into the shared Account and saves it to preferences.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

/**
 * Fetches the account's cloud service token (sign, subsign, expire, subToken) into the Account.
 */
public class CloudAccountRequest extends Request {
    private String url;

    public CloudAccountRequest() {
        super("GetCloudServerToken", 0, 0);
        url = ApiUrls.cloudAccountUrl();
    }

    @Override
    public Object parseResponse(JsonResult result) {
        // Without data nothing is written and null reports a failure to the listener.
        if (!Request.isSuccess(result) || result.isNull("data")) {
            return null;
        }
        JsonResult data = result.getObject("data");
        Account account = Account.getInstance();
        // Each field is set only when present, so a missing one keeps the value the Account
        // already held.
        if (!data.isNull("sign")) {
            account.setSign(data.getString("sign"));
        }
        if (!data.isNull("subsign")) {
            account.setSubsign(data.getString("subsign"));
        }
        if (!data.isNull("expire")) {
            account.setExpire(data.getString("expire"));
        }
        if (!data.isNull("subToken")) {
            account.setSubToken(data.getString("subToken"));
        }
        // Saved even when none of the four fields came back.
        account.writeSharePreference(ZendevoApplication.getAppContext());
        // 0 stands for success, since a null result would be reported as a failure.
        return 0;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
