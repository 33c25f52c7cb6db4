/*
 * Continues the alternate push login chain once the access address request succeeds. It stores the
 * user ID and token, requests the front-end address from the push base URL, and passes itself to
 * AltPreAddressLoginCallback, which reads both fields for the final login. On failure no further
 * request is made.
 */
package com.zendevo.zendevo.util;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.AltAccessAddressRequest;

/**
 * 获取access地址后，再请求推送前置地址
 */
final class AltAccessAddressCallback implements ResponseListener {

    final String userId;
    final String token;

    AltAccessAddressCallback(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    @Override
    public void onResponseSucceed(Request request, Object result) {
        Logger.info("", "获取access地址成功，再根据access地址获取推送前置地址");
        AltAccessAddressRequest authServerRequest =
                new AltAccessAddressRequest(ApiUrls.pushBaseUrl, userId);
        // The next step reads token and userId through this back-reference, so they must stay set
        // for the chain's lifetime.
        RequestManager.getInstance().execute(
                RequestManager
                        .createRequest(new AltPreAddressLoginCallback(this), authServerRequest)
                        .build());

    }

    @Override
    public void onResponseFailed(Request request, int errorCode, String errorMessage) {

    }
}
