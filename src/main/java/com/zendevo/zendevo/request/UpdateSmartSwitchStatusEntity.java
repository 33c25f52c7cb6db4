/*
 * Updates a smart-service switch for one device of a user, sending userId, ipId, language, an
 * integer type and an integer value. The URL and parameters come from one RequestParams.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class UpdateSmartSwitchStatusEntity extends Request {
    private RequestParams request;

    private String tag = "UpdateSmartSwitchStatusEntity";

    public UpdateSmartSwitchStatusEntity(String userId, String ipId, String language, int type, int value) {
        super("update_smart_switch_status", 0, 0);
        request = ApiUrls.updateSmartSwitchStatusRequest(userId, ipId, language, type, value);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JsonResult result) {
        // There are three outcomes. The data string is returned when it is present. Integer 0 is
        // returned when data is null or reading it throws. null is returned when isSuccess rejects
        // the result. Callers must therefore handle both String and Integer.
        if (isSuccess(result)) {
            try {
                if (!result.isNull("data")) {
                    return result.getString("data");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(tag, e.getMessage());
            }
            return 0;
        }
        return null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getMethod() {
        return "smart_service.update_switch_status";
    }

}
