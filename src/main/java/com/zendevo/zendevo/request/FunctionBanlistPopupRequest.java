/*
 * Fetches a status integer, stores it on the Account singleton through setDisable_promotion_ad and
 * returns it. The URL comes from the promotion switch endpoint.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonException;
import json.core.JsonResult;

import java.util.Map;

public class FunctionBanlistPopupRequest extends Request {
    private String endpoint;

    public FunctionBanlistPopupRequest() {
        super("function_banlist.get_popup", 0, 0);
        endpoint = ApiUrls.promotionSwitchUrl();
    }

    @Override
    public Object parseResult(JsonResult json) {
        if (isSuccess(json)) {
            try {
                // A null data field, a failed response or a JSON error all return null. Account is
                // updated only when getInstance yields a non-null account.
                if (!json.isNull("data")) {
                    int status = json.getInt("data");
                    Account account = Account.getInstance();
                    if (account != null) {
                        account.setDisable_promotion_ad(status);
                    }
                    return status;
                }
            } catch (JsonException e) {
                e.printStackTrace();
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
        return "function_banlist.get_popup";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
