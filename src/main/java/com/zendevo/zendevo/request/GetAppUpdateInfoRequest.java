/*
 * Fetches app update information from ApiUrls.appUpdateInfoUrl and sends no parameters.
 * parseResponse logs the raw response and reads the data object into an AppVersionInfo. Each
 * missing string field defaults to empty and forceUpdate defaults to 0. The result is both stored
 * in AppConfig.appVersionInfo and returned. It returns null on failure, on a null data entry, or
 * when a JsonException interrupts parsing.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.entity.AppVersionInfo;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonException;
import json.core.JsonResult;

import java.util.Map;

public class GetAppUpdateInfoRequest extends Request {

    /**
     * Resolved once in the constructor and returned by getUrl.
     */
    private String url;

    public GetAppUpdateInfoRequest() {
        super("getAppUpdateInfo", 0, 0);
        url = ApiUrls.appUpdateInfoUrl();
    }

    @Override
    public String getApiName() {
        return "app_update.info";
    }

    @Override
    public Object parseResponse(JsonResult response){
        Logger.debug("", response.toString());
        // When isNull reports the data key, the call returns null just as for a failure.
        if (!isSuccess(response) || response.isNull("data")) {
        	return null;
        }
        // Starts as null, so a JsonException falls through to the final return and yields null.
        AppVersionInfo info = null;
        try {
            JsonResult data = response.getObject("data");

            String buildVersion = "";
            if (!data.isNull("buildVersion")) buildVersion = data.getString("buildVersion");
            String packName = "";
            if (!data.isNull("packName")) packName = data.getString("packName");
            String releaseDate = "";
            if (!data.isNull("releaseDate")) releaseDate = data.getString("releaseDate");
            int forceUpdate = 0;
            if (!data.isNull("forceUpdate")) forceUpdate = data.getInt("forceUpdate");
            String title = "";
            if (!data.isNull("title")) title = data.getString("title");
            String description = "";
            if (!data.isNull("description")) description = data.getString("description");

            // Only the value 1 counts as forced: forceUpdate 1 gives true, while 0, 2 or a missing
            // key all give false.
            boolean isForceUpdate = forceUpdate == 1;
            info = new AppVersionInfo(title, buildVersion, packName, description, releaseDate, isForceUpdate);
            // The global version info is replaced only when parsing completes; on JsonException the method
            // returns null and keeps the previous value.
            AppConfig.appVersionInfo = info;
        } catch (JsonException e) {
            Logger.debug("", e.getMessage());
        }
        return info;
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
