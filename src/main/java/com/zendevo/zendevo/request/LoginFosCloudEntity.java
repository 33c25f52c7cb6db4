/*
 * Logs a user in with name, password and zone, and on success records the session. parseResponse
 * first sets the user name on the Account singleton. saveLoginData then copies tokens and profile
 * fields from data onto the account and persists it. Only if that succeeds does saveCredentials
 * store encoded copies of the name and password in AppPreferences. It returns 0 on full success,
 * and null when the call fails or saving the login data throws.
 */
package com.zendevo.zendevo.request;

import android.content.Context;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.util.AnalyticsHelper;
import com.zendevo.zendevo.util.MacUtils;

import json.core.JsonResult;

import java.util.Map;

public class LoginFosCloudEntity extends Request {

    private RequestParams requestInfo;

    /**
     * Kept for the life of the request so it can be encoded after a successful reply.
     */
    private String password;

    private Context context;

    private String userName;

    public LoginFosCloudEntity(Context ctx, String username, String password, EFosCloudZone zone) {
        super("LoginFosCloud", 0, 0);
        this.context = ctx;
        this.userName = username;
        this.password = password;
        this.requestInfo = ApiUrls.loginRequest(username, password, zone);
    }

    private void saveLoginData(JsonResult result) {
        JsonResult resultJson = result.getObject("data");
        // Defaults used when a field is missing: empty strings, tokenExpires -1, firstLogin false
        // and betaStatus "0".
        String openId = "";
        String accessToken = "";
        String refreshToken = "";
        String betaStatus = "";
        String country = "";
        String nickname = "";
        boolean firstLogin = false;
        int tokenExpires = -1;
        if (!resultJson.isNull("openId")) {
            openId = resultJson.getString("openId");
        }
        if (!resultJson.isNull("accessToken")) {
            accessToken = resultJson.getString("accessToken");
        }
        if (!resultJson.isNull("refreshToken")) {
            refreshToken = resultJson.getString("refreshToken");
        }
        if (!resultJson.isNull("expiresIn")) {
            tokenExpires = resultJson.getInt("expiresIn");
        }
        if (!resultJson.isNull("betaStatus")) {
            betaStatus = resultJson.getString("betaStatus");
        } else {
            betaStatus= "0";
        }
        if (!resultJson.isNull("country")) {
            country = resultJson.getString("country");
        }
        if (!resultJson.isNull("nickname")) {
            nickname = resultJson.getString("nickname");
        }
        if (!resultJson.isNull("firstLogin")) {
            firstLogin = resultJson.getBoolean("firstLogin");
        }

        Account account = Account.getInstance();
        account.setOpenID(openId);
        account.setAccessToken(accessToken);
        account.setRefreshToken(refreshToken);
        account.setTokenExpires(tokenExpires);
        account.setIsLogin(true);
        account.setBetaStatus(betaStatus);
        account.setNickName(nickname);
        // Stores the value MacUtils.encryptKey derives from the password.
        account.setAutoEncryptKey(MacUtils.encryptKey(this.password));
        account.setCountryCode(country);
        // Called after all setters, so the write sees every value set above.
        account.writeSharePreference(this.context);
        new AppPreferences(this.context).setLoggedIn(true);
        AppConfig.loggedIn = true;
        // The analytics event fires only when the reply marks this as the first login.
        if (firstLogin) {
            AnalyticsHelper.getInstance().logCameraEvent("Login_First", null, null);
        }
    }

    private void saveCredentials() {
        // Both values pass through MacUtils.encode before they reach preferences.
        String encodedUsername = MacUtils.encode(this.userName);
        String encodedPassword = MacUtils.encode(this.password);
        new AppPreferences(this.context).saveUserName(encodedUsername);
        new AppPreferences(this.context).savePassword(encodedPassword);
        // Credentials are marked as saved only after both encoded values are written.
        new AppPreferences(this.context).setCredentialsSaved(true);
    }

    @Override
    public Map<String, String> getParams() {
        return this.requestInfo.params;
    }

    @Override
    public Object parseResponse(JsonResult result) {
        if (isSuccess(result)) {
            // Set before saveLoginData, so the name is already on the account when
            // writeSharePreference runs.
            Account.getInstance().setUserName(this.userName);
            try {
                saveLoginData(result);
            } catch (Exception e) {
                Logger.error("LoginFosCloudEntity", e.getMessage());
                // An exception returns null before saveCredentials, but account fields set before
                // the failure stay set.
                return null;
            }
            saveCredentials();
            return Integer.valueOf(0);
        }
        return null;
    }

    @Override
    public String getUrl() {
        return this.requestInfo.url;
    }

    @Override
    public String getApiName() {
        return "authorize";
    }
}
