/*
 * Loads the user's profile from the server and copies selected fields into the Account singleton,
 * returning 0 on success and null otherwise. Each field is checked for presence first, and empty
 * strings or a zero gender are skipped, so an incomplete reply does not overwrite values already
 * held.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.net.log.Logger;

import json.core.JsonResult;

import java.util.Map;

//获取账户信息
public class GetAccountInfoRequest extends Request {
    private String endpoint;

    public GetAccountInfoRequest() {
        super("GetAccountInfo", 0, 0);
        endpoint = ApiUrls.userInfoUrl();
    }

    @Override
    public Object parseResult(JsonResult json) {
        if (isSuccess(json)) {
            try {
                // Any exception while reading fields is logged and returns null, but fields
                // already copied to Account stay applied.
                Account account = Account.getInstance();
                JsonResult data = json.getObject("data");
                if (!data.isNull("username")) {
                    String userName = data.getString("username");
                    if (!TextUtils.isEmpty(userName))
                        account.setUserName(userName);
                }
                if (!data.isNull("nickname")) {
                    String nickName = data.getString("nickname");
                    if (!TextUtils.isEmpty(nickName))
                        account.setNickName(nickName);
                }
                if (!data.isNull("name")) {
                    String realname = data.getString("name");
                    if (!TextUtils.isEmpty(realname))
                        account.setRealName(realname);
                }
                if (!data.isNull("gender")) {
                    int gender = data.getInt("gender");
                    // Gender 0 is treated as unset and is not written.
                    if (gender != 0)
                        account.setGender(gender);
                }
                if (!data.isNull("phoneNo")) {
                    String phoneNum = data.getString("phoneNo");
                    if (!TextUtils.isEmpty(phoneNum))
                        account.setPhoneNo(phoneNum);
                }
                // Beta status and country are read only when the app supports beta status. In that
                // branch beta defaults to "0" when absent, so it is always written, while country
                // is written without an empty check.
                if (AppUtils.supportsBetaStatus()) {
                    String beta = "0";
                    if (!data.isNull("betaStatus")) {
                        beta = data.getString("betaStatus");
                    }

                    if (!data.isNull("country")) {
                        account.setCountryCode(data.getString("country"));
                    }

                    account.setBetaStatus(beta);
                }

                // ipCountry is read whether or not beta status is supported, and is skipped when
                // empty.
                if (!data.isNull("ipCountry")) {
                    String ipCountry = data.getString("ipCountry");
                    if (!TextUtils.isEmpty(ipCountry))
                        account.setIpCountry(ipCountry);
                }

                // This field can only set true: a 0 or absent value leaves any earlier true in
                // place.
                if (!data.isNull("subscribeEdm")) {
                    int subscribeEdm = data.getInt("subscribeEdm");
                    if (subscribeEdm == 1) {
                        account.setSubscribeEdm(true);
                    }
                }
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("GetAccountInfoEntity", e.getMessage());
                return null;
            }
        }
        return null;
    }

    @Override
    public String getUrl() {
        return endpoint;
    }

    @Override
    public String getApiName() {
        return "user.get_user_info";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
