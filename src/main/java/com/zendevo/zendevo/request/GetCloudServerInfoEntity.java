/*
 * Fetches the user's server addresses and tags, copies them into the shared Account singleton and
 * persists it, then reloads alarm data in the background. parseResponse reads each field from data
 * with an empty-string fallback and sets it on the account. It mirrors url into the push URL and
 * into the static ApiUrls.pushBaseUrl, then writes the account to shared preferences before
 * scheduling AlarmRepository.reloadAll. When the call fails, it reloads alarms only for the user
 * id already on the account. The Integer 0 means everything was stored; null means failure or a
 * parse error.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.db.sql.AlarmRepository;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class GetCloudServerInfoEntity extends Request {

    private RequestParams requestInfo;

    public GetCloudServerInfoEntity() {
        super("GetCloudServerInfo", 0, 0);
        // The URL is the only part of this request that is used; getParams returns null.
        this.requestInfo = ApiUrls.cloudSecureServerRequest();
    }

    @Override
    public Object parseResponse(JsonResult result) {
        // The raw reply is logged at error level on every call, whether or not it succeeded.
        Logger.error("", "GetCloudServerInfoEntity resultJson" + result.toString());
        // Stays null unless every step up to scheduling the reload completes.
        Object response = null;
        if (isSuccess(result)) {
            try {
                JsonResult data = result.getObject("data");
                String userId, url, securityUrl, sendMsgUrl, sendMsgUrlSecure, securitySendMsgUrl, storeUrl, securityStoreUrl, alexaUrl, securityAlexaUrl, userTag, storeTag, alexaTag;
                // Each field falls back to an empty string when it is missing or JSON null; for
                // example, a reply without alexaTag stores "" as the alexa tag.
                if (!data.isNull("userId")) {
                    userId = data.getString("userId");
                } else {
                    userId = "";
                }
                if (!data.isNull("url")) {
                    url = data.getString("url");
                } else {
                    url = "";
                }
                if (!data.isNull("securityUrl")) {
                    securityUrl = data.getString("securityUrl");
                } else {
                    securityUrl = "";
                }
                if (!data.isNull("sendMsgUrl")) {
                    sendMsgUrl = data.getString("sendMsgUrl");
                } else {
                    sendMsgUrl = "";
                }
                if (!data.isNull("sendMsgUrlSecure")) {
                    sendMsgUrlSecure = data.getString("sendMsgUrlSecure");
                } else {
                    sendMsgUrlSecure = "";
                }
                if (!data.isNull("securitySendMsgUrl")) {
                    securitySendMsgUrl = data.getString("securitySendMsgUrl");
                } else {
                    securitySendMsgUrl = "";
                }
                if (!data.isNull("storeUrl")) {
                    storeUrl = data.getString("storeUrl");
                } else {
                    storeUrl =  "";
                }
                if (!data.isNull("securityStoreUrl")) {
                    securityStoreUrl = data.getString("securityStoreUrl");
                } else {
                    securityStoreUrl =  "";
                }
                if (!data.isNull("alexaUrl")) {
                    alexaUrl = data.getString("alexaUrl");
                } else {
                    alexaUrl =  "";
                }
                if (!data.isNull("securityAlexaUrl")) {
                    securityAlexaUrl = data.getString("securityAlexaUrl");
                } else {
                    securityAlexaUrl = "";
                }
                // The server's tag field is stored as the user tag.
                if (!data.isNull("tag")) {
                    userTag = data.getString("tag");
                } else {
                    userTag = "";
                }
                if (!data.isNull("storeTag")) {
                    storeTag = data.getString("storeTag");
                } else {
                    storeTag =  "";
                }
                if (!data.isNull("alexaTag")) {
                    alexaTag = data.getString("alexaTag");
                } else {
                    alexaTag = "";
                }
                String subToken;
                if (!data.isNull("subtoken")) {
                    subToken = data.getString("subtoken");
                }else {
                    subToken = "";
                }
                Account account = Account.getInstance();
                account.setUserId(userId);
                account.setUrl(url);
                // Reads the url back after setUrl, so the push URL matches the address just
                // stored.
                account.setPushURL(account.getUrl());
                account.setSecurityUrl(securityUrl);
                account.setSendMsgUrl(sendMsgUrl);
                account.setSendMsgUrlSecure(sendMsgUrlSecure);
                account.setSecuritySendMsgUrl(securitySendMsgUrl);
                account.setStoreUrl(storeUrl);
                account.setSecurityStoreUrl(securityStoreUrl);
                account.setAlexaUrl(alexaUrl);
                account.setSecurityAlexaUrl(securityAlexaUrl);
                account.setUserTag(userTag);
                account.setStoreTag(storeTag);
                account.setAlexaTag(alexaTag);
                account.setSubToken(subToken);
                // This is a static field on ApiUrls, so the new address is visible to any code
                // that reads it after this point.
                ApiUrls.pushBaseUrl = account.getUrl();
                // Preferences are written before the reload task is queued.
                account.writeSharePreference(ZendevoApplication.getAppContext());
                // Runs the reload on the shared executor instead of on the thread that parses the
                // reply.
                AppConfig.executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        AlarmRepository.reloadAll();
                    }
                });
                response = Integer.valueOf(0);
            } catch (Exception e) {
                Logger.error("GetCloudServerInfoEntity", e.getMessage());
            }
        } else {
            // On failure, alarms are reloaded for the cached user id; the reload is skipped when
            // no user id is known yet.
            if (!TextUtils.isEmpty(Account.getInstance().getUserId())) {
                AlarmRepository.reloadForUser(Account.getInstance().getUserId());
            }
        }
        return response;
    }

    @Override
    public String getUrl() {
        return this.requestInfo.url;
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
