/*
 * Final step of the alternate login chain. When the front-end address request succeeds, it picks
 * the login host from AppConfig.isCnServer and sends a JPushServerLoginRequest. The token and user
 * ID come from the AltAccessAddressCallback that created it.
 */
package com.zendevo.zendevo.util;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.JPushServerLoginRequest;

/**
 * 前置登录回调
 */
class AltPreAddressLoginCallback implements ResponseListener {

    final AltAccessAddressCallback callback;

    AltPreAddressLoginCallback(AltAccessAddressCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onResponseSucceed(Request request, Object result) {
        Logger.info("", "获取前置地址OK，准备login");

        // The flag is read when the response arrives, not when the chain starts, so the host
        // follows its value at that moment.
        String addr = AppConfig.isCnServer ? ApiUrls.sdkBaseUrl : ApiUrls.defaultValue;
        JPushServerLoginRequest authServerRequest =
                new JPushServerLoginRequest(addr, callback.token, callback.userId);
        // A null listener is passed, so nothing here observes whether the login succeeds.
        RequestManager.getInstance().execute(RequestManager
                .createRequest(null, authServerRequest)
                .build());

    }

    @Override
    public void onResponseFailed(Request request, int errorCode, String errorMessage) {

    }
}
