/*
 * Sends a defense flag and type, and judges the reply by its errorCode field instead of by
 * isSuccess.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class UpdateDefenseFlagEntity extends Request {

    private String tag = "UpdateDefenseFlagEntity";

    private RequestParams requestInfo;

    public UpdateDefenseFlagEntity(int defenseFlag, int defenseType) {
        super("UpdateDefenseFlagEntity", 0, 0);
        // Both ints go straight into the request built by ApiUrls.
        this.requestInfo = ApiUrls.updateDefenseFlagRequest(defenseFlag, defenseType);
    }

    @Override
    public Map<String, String> getParams() {
        return this.requestInfo.params;
    }

    @Override
    public Object parseResponse(JsonResult result) {
        try {
            // Success needs all three: a non-null reply, non-empty text and an empty errorCode;
            // the checks short-circuit, so errorCode is read only for a non-empty reply.
            if ((result != null) && (!TextUtils.isEmpty(result.toString())) && (TextUtils.isEmpty(result.getString("errorCode")))) {
                return 0;
            }
        } catch (Exception e) {
            // Any exception from these reads is logged, and the method falls through to null.
            Logger.error(this.tag, e.getMessage());
        }

        return null;
    }

    @Override
    public String getUrl() {
        return this.requestInfo.url;
    }

    @Override
    public String getApiName() {
        return "updateDefenseFlag";
    }
}
