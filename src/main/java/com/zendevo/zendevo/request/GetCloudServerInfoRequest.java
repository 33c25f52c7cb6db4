/*
 * Fetches server info for a user. On success it copies three optional strings from "data" into the
 * shared Account singleton, points ApiUrls.serverUrl at the account's URL, persists the account,
 * and queues a reload of all alarm records on AppConfig.executor. On failure it instead queues a
 * reload for the current user when a user id is known. Only the URL from RequestParams is used; no
 * parameter map is sent.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.db.sql.AlarmRepository;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class GetCloudServerInfoRequest extends Request {
    private RequestParams params;

    public GetCloudServerInfoRequest(String userId) {
        super("GetCloudServerInfo", 0, 0);
        this.params = ApiUrls.getCloudServerInfo(userId);
    }

    @Override
    public Object parseResponse(JsonResult resultJson) {
        String entityName = "GetCloudServerInfoByAreaEntity";
        // Logs the whole response at error level before success is checked.
        Logger.error("", "GetCloudServerInfoByAreaEntity resultJson" + resultJson.toString());
        if(Request.isSuccess(resultJson)) {
            try {
                JsonResult data = resultJson.getObject("data");
                // Each absent or null key becomes an empty string, so on success all three account
                // fields are overwritten rather than left at older values.
                String alexaUrl = "";
                if(!data.isNull("alexaUrl")) {
                    alexaUrl = data.getString("alexaUrl");
                }

                String securityAlexaUrl = "";
                if(!data.isNull("securityAlexaUrl")) {
                    securityAlexaUrl = data.getString("securityAlexaUrl");
                }

                String alexaTag = "";
                if(!data.isNull("alexaTag")) {
                    alexaTag = data.getString("alexaTag");
                }

                Account account = Account.getInstance();
                account.setAlexaUrl(alexaUrl);
                account.setSecurityAlexaUrl(securityAlexaUrl);
                account.setAlexaTag(alexaTag);
                // serverUrl is a static field on ApiUrls, so the change is visible to every later
                // reader; its value comes from the account, not from this response.
                ApiUrls.serverUrl = account.getUrl();
                // Persisted before the reload is queued, so the saved account already holds the
                // new values.
                account.writeSharePreference(ZendevoApplication.getAppContext());
                // The reload runs on the executor thread, and parseResponse returns 0 without
                // waiting for it.
                AppConfig.executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        AlarmRepository.reloadAll();
                    }
                });
                return 0;
            } catch (Exception e) {
                // An exception, such as a missing "data" object, skips whatever steps remain and
                // ends in null.
                Logger.error(entityName, e.getMessage());
            }
        } else if(!TextUtils.isEmpty(Account.getInstance().getUserId())) {
            AppConfig.executor.submit(new Runnable() {
                @Override
                public void run() {
                    // The user id is read again inside run(), so the reload uses whatever id is
                    // current when the task executes.
                    AlarmRepository.reloadForUser(Account.getInstance().getUserId());
                }
            });
        }

        return null;
    }

    @Override
    public String getUrl() {
        return this.params.url;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getApiName() {
        return "center.get_secure_serverInfo";
    }
}
