/*
 * Continues the push login chain once the access address request succeeds. It keeps the user ID
 * and token, asks the push base URL for the front-end address, and hands itself to
 * PreAddressLoginCallback so the final login can read both fields. On failure nothing further is
 * sent.
 */
package com.zendevo.zendevo.util;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.AccessAddressRequest;

/**
 * 获取access地址后，再请求推送前置地址
 */
final class AccessAddressCallback implements ResponseListener {

    final String userId;
    final String token;

    AccessAddressCallback(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    @Override
    public void onResponseSucceed(Request request, Object result) {
        Logger.info("", "获取access地址成功，再根据access地址获取推送前置地址");
        AccessAddressRequest authServerRequest =
                new AccessAddressRequest(ApiUrls.pushBaseUrl, userId);
        // Passing this callback as the back-reference lets the next step reach token and userId
        // without copying them.
        RequestManager.getInstance().execute(
                RequestManager
                        .createRequest(new PreAddressLoginCallback(this), authServerRequest)
                        .build());

    }

    @Override
    public void onResponseFailed(Request request, int errorCode, String errorMessage) {

    }
}
