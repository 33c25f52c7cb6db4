/*
 * Builds its URL and form parameters through ApiUrls in the constructor from the bind parameters
 * it is given; on a successful reply, parseResponse stores the returned third-party account in the
 * shared Account and saves it to preferences.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/**
 * Binds a third-party account (the parameters its sign-in gave) to this account.
 */
public class BindThirdAccountRequest extends Request {
    private RequestParams request;

    public BindThirdAccountRequest(Map<String, String> bindParams) {
        super("BindThirdAccountEntity", 0, 0);
        request = ApiUrls.bindThirdAccountRequest(bindParams);
    }

    /** On success the account's bindings in the reply are written to the shared Account. */
    @Override
    public Object parseResponse(JsonResult result) {
        if (!Request.isSuccess(result)) {
            return null;
        }
        // Both checks are needed: data may be absent, or present without thirdAccount, and in
        // either case the Account is left as it was.
        if (!result.isNull("data") && !result.getObject("data").isNull("thirdAccount")) {
            Account account = Account.getInstance();
            account.setThirdAccount(result.getObject("data").getString("thirdAccount"));
            account.writeSharePreference(ZendevoApplication.getAppContext());
        }
        // Gives 0 on any successful reply, whether or not thirdAccount came back.
        return 0;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }
}
