/*
 * Completes a third-party login: the caller's parameter map and zone become an authorize request,
 * and the reply's "needBind" flag decides what happens next. Only when that flag is the string
 * "false" does saveLoginInfo fill the shared Account singleton, save it, pick the cloud zone and
 * start the post-login work. Otherwise nothing is stored, and the caller gets the flag back to act
 * on. The Context and zone kept by the constructor are used only in that save step.
 */
package com.zendevo.zendevo.request;

import android.content.Context;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;
import com.zendevo.zendevo.net.task.LoginTasks;

import json.core.JsonException;
import json.core.JsonResult;

import java.util.Map;

/**
 * 第三方登录请求接口
 *
 */
public class ThirdPartyLoginRequest extends Request {
    private RequestParams request;
    /**
     * Needed later to write the account and the app preferences.
     */
    private Context context;
    private String zone;

    public ThirdPartyLoginRequest(Context context, Map<String, String> params, String zone) {
        super("ThirdPartLoginEntity", 0, 0);
        this.context = context;
        this.zone = zone;
        request = ApiUrls.thirdPartyAuthorizeRequest(params, zone);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResult(JsonResult result) {
        if (Request.isSuccess(result)) {
            try {
                JsonResult object = result.getObject("data");
                String needBind = "";
                if (!object.isNull("needBind")) {
                    needBind = object.getString("needBind");
                }
                // The comparison is an exact string match: a missing flag gives "", and any value
                // other than "false", such as "true", skips saving and is returned unchanged.
                if ("false".equals(needBind)) {
                    saveLoginInfo(object);
                }
                return needBind;
            } catch (JsonException e) {
                e.printStackTrace();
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
    public String getApiName() {
        return "authorize_for_thirdparty";
    }
    /**
     * 保存登录信息
     *
     * @param dataObject 登录信息
     */
    private void saveLoginInfo(JsonResult dataObject) {
        // Each field has a default for when its key is absent: strings default to "", expiresIn to
        // -1 and betaStatus to "0", so every account field listed here is overwritten.
        String userId = "";
        if (!dataObject.isNull("userId")) {
            userId=dataObject.getString("userId");
        }
        String username = "";
        if (!dataObject.isNull("username")) {
            username=dataObject.getString("username");
        }
        String openId = "";
        if (!dataObject.isNull("openId")) {
            openId=dataObject.getString("openId");
        }
        String accessToken = "";
        if (!dataObject.isNull("accessToken")) {
            accessToken=dataObject.getString("accessToken");
        }
        String refreshToken = "";
        if (!dataObject.isNull("refreshToken")) {
            refreshToken=dataObject.getString("refreshToken");
        }
        int expires = -1;
        if (!dataObject.isNull("expiresIn")) {
            expires=dataObject.getInt("expiresIn");
        }
        String betaStatus = "0";
        if (!dataObject.isNull("betaStatus")) {
            betaStatus=dataObject.getString("betaStatus");
        }
        String countryCode = "";
        if (!dataObject.isNull("country")) {
            countryCode = dataObject.getString("country");
        }
        String nickname="";
        if (!dataObject.isNull("nickname")) {
            nickname=dataObject.getString("nickname");
        }
        Account account = Account.getInstance();
        account.setUserId(userId);

        account.setOpenID(openId);
        account.setAccessToken(accessToken);
        account.setRefreshToken(refreshToken);
        account.setTokenExpires(expires);
        account.setIsLogin(true);
        account.setBetaStatus(betaStatus);
        account.setNickName(nickname);
        account.setUserName(username);
        account.setCountryCode(countryCode);
        // The preferences are written before the zone is set below.
        account.writeSharePreference(context);
        EFosCloudZone loginZone = EFosCloudZone.CN;
        // Only a zone string equal to EFosCloudZone.CN's toString selects CN; every other value,
        // including null, selects COM.
        if (loginZone.toString().equals(zone)) {
            account.setZone(loginZone);
        } else {
            account.setZone(EFosCloudZone.COM);
        }
        // afterLogin runs on AppConfig.executor, so it may start before or after the login flags
        // below are set.
        AppConfig.executor.submit(new Runnable() {

            @Override
            public void run() {
                LoginTasks.afterLogin();
            }
        });

        new AppPreferences(context).setHasLoginApp(true);
        AppConfig.loggedIn = true;

    }
}
