/*
 * Registers a new account, choosing between two request builders by region. On success it saves
 * the returned user id, name and country into the Account singleton, persists them, and then
 * reloads alarm data on AppConfig.executor. The constructor also switches the app's cloud zone
 * through AppUtils.setCloudZone before anything is sent, so the zone changes even if registration
 * later fails.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.db.sql.AlarmRepository;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;
import com.zendevo.zendevo.util.AppUtils;

import json.core.JsonException;
import json.core.JsonResult;

import java.util.Map;

/**
 * 注册帐号
 */
public class UserRegEntity extends Request {
    private RequestParams request;
    /**
     * This flag is true only when region equals EFosCloudZone.COM's string form. saveUserInfo
     * reads it later to choose the account zone.
     */
    private boolean isComRegion;

    public UserRegEntity(String userName, String psd, String userId, String mail, String erpType, boolean isSubscribe, String region, boolean isBindMDEnable) {
        super("UserReg", 0, 0);
        isComRegion = EFosCloudZone.COM.toString().equals(region);
        AppUtils.setCloudZone(EFosCloudZone.getZoneOf(region));
        // If region equals COM.toString(), registerRequest is used with isSubscribe. Any other
        // value, including null, uses registerChsRequest with isBindMDEnable, so exactly one of
        // the two booleans is ignored.
        if (isComRegion) {
            request = ApiUrls.registerRequest(userName, psd, userId, mail, erpType, isSubscribe);
        } else {
            request = ApiUrls.registerChsRequest(userName, psd, userId, mail, erpType, isBindMDEnable);
        }
    }

    private void saveUserInfo(JsonResult result) throws JsonException {
        JsonResult json = result.getObject("data");
        String userId = "";
        String username = "";
        String countryCode = "";
        if (!json.isNull("userId")) {
            userId = json.getString("userId");
        }
        if (!json.isNull("username")) {
            username = json.getString("username");
        }
        if (!json.isNull("country")) {
            countryCode = json.getString("country");
        }

        Account account = Account.getInstance();
        // The stored zone follows isComRegion: COM when it is true, and CN for every other region.
        if (isComRegion) {
            account.setZone(EFosCloudZone.COM);
        } else {
            account.setZone(EFosCloudZone.CN);
        }
        account.setUserName(username);
        account.setUserId(userId);
        account.setCountryCode(countryCode);
        account.writeSharePreference(ZendevoApplication.getAppContext());
        // The reload is submitted only after the account has been written, so it sees the new user
        // id. parseResponse returns without waiting for the reload to finish.
        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {
                AlarmRepository.reloadAll();
            }
        });
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JsonResult result) {
        if (isSuccess(result)) {
            try {
                saveUserInfo(result);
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
    public String getMethod() {
        return "user.regist_v2";
    }

}
