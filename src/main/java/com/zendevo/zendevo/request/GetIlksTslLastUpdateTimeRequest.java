/*
 * Asks the server for per-product last-update times for a user. It returns the product ids whose
 * time is newer than the one stored in AppPreferences, and stores each newer time as it goes.
 * Because the stored time is updated during parsing, parsing the same response a second time
 * returns an empty list.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.ArrayList;
import java.util.Map;

public class GetIlksTslLastUpdateTimeRequest extends Request {
    private RequestParams params;
    private String entityName = "GetIlksTSLLastUpdateTimeEntity";

    public GetIlksTslLastUpdateTimeRequest(String userId) {
        super("get_ilks_tsl_last_update_time", 0, 0);
        this.params = ApiUrls.getIlksTslLastUpdateTime(userId);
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
        return "get_ilks_tsl_last_update_time";
    }

    @Override
    public Object parseResponse(JsonResult resultJson) {
        // Logs the full response at error level on every call.
        Logger.error(this.entityName, resultJson.toString());
        if(Request.isSuccess(resultJson)) {
            try {
                // Raw list of product id strings; it is empty when nothing is newer, and null is
                // returned only on failure or exception.
                ArrayList productIds = new ArrayList();
                JsonArray dataJsonArray = resultJson.getArray("data");

                for(int i = 0; i < dataJsonArray.length(); ++i) {
                    JsonResult jsonResult = dataJsonArray.getObject(i);
                    String productId = "";
                    if(!jsonResult.isNull("productId")) {
                        productId = jsonResult.getString("productId");
                    }

                    if(!jsonResult.isNull("lastUpdateTime")) {
                        long llastUpdateTime = jsonResult.getLong("lastUpdateTime");
                        // A new AppPreferences is created for every entry that carries a
                        // lastUpdateTime.
                        AppPreferences appPreferences = new AppPreferences(ZendevoApplication.getAppContext());
                        // Only products whose TSL changed since the stored time are returned
                        if(!TextUtils.isEmpty(productId) && llastUpdateTime > appPreferences.getTslLastUpdateTime(productId)) {
                            // Example: with 100 stored, a received 150 stores 150 and adds the id,
                            // while a received 100 or 90 changes nothing, since the test is
                            // strictly greater.
                            appPreferences.setTslLastUpdateTime(productId, llastUpdateTime);
                            productIds.add(productId);
                        }
                    }
                }

                return productIds;
            } catch (Exception e) {
                // An exception returns null even though earlier entries may already have had their
                // times stored.
                Logger.error(this.entityName, e.getMessage());
            }
        }

        return null;
    }
}
