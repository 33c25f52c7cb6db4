/*
 * Removes an account binding of the given type. On success it stores the email, phone and
 * third-party account that the server returns in the Account singleton and saves them to shared
 * preferences. Both the URL and the parameter map come from ApiUrls.unbindRelation.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonException;
import json.core.JsonResult;

import java.util.Map;

public class UnbindRelationRequest extends Request {
    private RequestParams params;

    public UnbindRelationRequest(String type) {
        super("UnbindRelationEntity", 0, 0);
        this.params = ApiUrls.unbindRelation(type);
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
        return "user.unbind_relation";
    }

    @Override
    public Object parseResponse(JsonResult resultJson) {
        if(!Request.isSuccess(resultJson)) {
            return null;
        } else {
            try {
                // A JsonException while saving is only printed and the method still returns 0, so
                // server success is reported even when the local account was not updated.
                this.saveAccount(resultJson);
            } catch (JsonException e) {
                e.printStackTrace();
            }

            return 0;
        }
    }

    // Stores the account bindings returned by the server
    private void saveAccount(JsonResult jsonResult) throws JsonException {
        JsonResult data = jsonResult.getObject("data");
        // Absent or null keys become empty strings, so a binding missing from the response clears
        // the stored value instead of keeping it.
        String email = "";
        if(!data.isNull("email")) {
            email = data.getString("email");
        }

        String phone = "";
        if(!data.isNull("phone")) {
            phone = data.getString("phone");
        }

        String thirdAccount = "";
        if(!data.isNull("thirdAccount")) {
            thirdAccount = data.getString("thirdAccount");
        }

        Account account = Account.getInstance();
        account.setEmail(email);
        account.setBindingphoneNo(phone);
        account.setThirdAccount(thirdAccount);
        // Written only after all three fields are set; a throw from getObject("data") happens
        // before any change, leaving memory and storage untouched.
        account.writeSharePreference(ZendevoApplication.getAppContext());
    }
}
