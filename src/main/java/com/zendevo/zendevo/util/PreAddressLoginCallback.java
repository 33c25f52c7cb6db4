/*
 * Final step of the push login chain. When the front-end address request succeeds, it chooses the
 * login host from AppConfig.isCnServer and sends a PushServerLoginRequest. The token and user ID
 * come from the AccessAddressCallback that started the chain.
 */
package com.zendevo.zendevo.util;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.PushServerLoginRequest;

/**
 * 前置登录回调
 */
class PreAddressLoginCallback implements ResponseListener {

    final AccessAddressCallback callback;

    PreAddressLoginCallback(AccessAddressCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onResponseSucceed(Request request, Object result) {
        Logger.info("", "获取前置地址OK，准备login");

        // The flag is read on success, so the chosen host reflects its value when the response
        // arrives.
        String addr = AppConfig.isCnServer ? ApiUrls.richMediaBaseUrl : ApiUrls.smartBaseUrl;
        PushServerLoginRequest authServerRequest =
                new PushServerLoginRequest(addr, callback.token, callback.userId);
        // The login request has a null listener, so its result is not handled here and the chain
        // ends.
        RequestManager.getInstance().execute(RequestManager
                .createRequest(null, authServerRequest)
                .build());

    }

    @Override
    public void onResponseFailed(Request request, int errorCode, String errorMessage) {

    }
}
