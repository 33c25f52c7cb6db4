/*
 * Reads which phone number, email and third-party account are bound to the user. It writes them
 * into the shared Account singleton and persists that to shared preferences. parseResponse logs
 * the raw result, calls saveBindRelation when isSuccess accepts it, and returns 0 in that case.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonException;
import json.core.JsonResult;

import java.util.Map;

public class GetBindRelationEntity extends Request {
    private String tag = "GetBindRelationEntity";

    private String url;

    public GetBindRelationEntity() {
        super("GetBindRelationEntity", 0, 0);
        url = ApiUrls.bindRelationUrl();
    }

    /**
     * Each field defaults to an empty string when it is absent, so a missing phone overwrites any
     * previously stored number with "". All three setters run before writeSharePreference, so the
     * saved copy matches the in-memory Account.
     */
    private void saveBindRelation(JsonResult data) throws JsonException {
        String bindingphoneNo = "";
        String username = "";
        String thirdAccount = "";
        JsonResult json = data.getObject("data");
        if (!json.isNull("phone")) {
            bindingphoneNo = json.getString("phone");
        }
        if (!json.isNull("thirdAccount")) {
            thirdAccount = json.getString("thirdAccount");
        }
        if (!json.isNull("email")) {
            username = json.getString("email");
        }

        Account account = Account.getInstance();
        account.setBindingphoneNo(bindingphoneNo);
        account.setEmail(username);
        account.setThirdAccount(thirdAccount);
        account.writeSharePreference(ZendevoApplication.getAppContext());
    }

    @Override
    public Object parseResponse(JsonResult result) {
        Logger.error(tag, result.toString());
        if (isSuccess(result)) {
            try {
                saveBindRelation(result);
            } catch (JsonException e) {
                e.printStackTrace();
            }
            // A JsonException inside saveBindRelation skips the Account update and the save, yet
            // Integer 0 is still returned.
            return 0;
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
        return "user.get_bind_relation";
    }

}
