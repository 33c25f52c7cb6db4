/*
 * Resets an account's password using a verification code. On success it updates the shared Account
 * and persists it. ApiUrls.resetPwdRequest supplies the URL and the parameters; the username and
 * the new password are kept so parseData can update local state afterwards.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;
import com.zendevo.zendevo.util.MacUtils;

import json.core.JsonResult;

import java.util.Map;

/**
 * 修改用户密码
 */
public class ResetAccountPwdRequest extends Request {
    private RequestParams config;
    private String userName;
    /**
     * Used only after a successful reply, to derive the stored key through MacUtils.encryptKey.
     */
    private String password;

    public ResetAccountPwdRequest(String username, String pwd, String verifyCode) {
        super("ResetAccountPwdEntity", 0, 0);
        this.config = ApiUrls.resetPwdRequest(username, pwd, verifyCode);
        this.userName = username;
        this.password = pwd;
    }

    @Override
    public Map<String, String> getParams() {
        return config.params;
    }

    @Override
    public Object parseData(JsonResult result) {
        if (Request.isSuccess(result)) {
            // All Account fields are set before writeSharePreference, so the saved state includes
            // the new name, the logged-out flag and the new key.
            Account.getInstance().setUserName(userName);
            // Marks the account as not logged in after the reset.
            Account.getInstance().setIsLogin(false);
            Account.getInstance().setAutoEncryptKey(MacUtils.encryptKey(password));
            Account.getInstance().writeSharePreference(ZendevoApplication.getAppContext());
            return 0;
        }
        return null;
    }

    @Override
    public String getMethod() {
        return "user.resetpwd";
    }

    @Override
    public String getUrl() {
        return config.url;
    }
}
