/*
 * Sends the user's nickname, phone number, gender and address to the server and reduces the reply
 * to a code.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;
import com.zendevo.zendevo.net.log.Logger;

import json.core.JsonResult;

import java.util.Map;

public class ModifyAccountInfoRequest extends Request {
    private String entityName = "ModifyAccountInfoEntity";
    /**
     * Built once in the constructor; getUrl and getParams both read from it.
     */
    private RequestParams request;

    public ModifyAccountInfoRequest(String nickName, String phoneNo, int gender, String address) {
        super("modify_account_info", 0, 0);
        request = ApiUrls.modifyAccountInfoRequest(nickName, phoneNo, gender, address);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResult(JsonResult json) {
        try {
            // An empty errorCode means success and returns 0, and 20013 is passed back as-is for
            // the caller to handle. Any other code, a null or empty reply, or a non-numeric
            // errorCode returns null.
            if (json != null && !TextUtils.isEmpty(json.toString())) {
                String errorCode = json.getString("errorCode");
                if (TextUtils.isEmpty(errorCode)) {
                    return 0;
                }
                if (Integer.parseInt(errorCode) == 20013) {
                    return 20013;
                }
                return null;
            }
        } catch (Exception e) {
            Logger.error(entityName, e.getMessage());
        }
        return null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getApiName() {
        return "user.modify_user_info";
    }
}
