package com.zendevo.zendevo.net.request;

/**
 * Receives the outcome of an {@link ApiMapRequest}, on the main thread.
 */
public interface RequestCallback {

    void onError(ApiMapRequest apiRequest, int errorCode, String error);

    void onSuccess(ApiMapRequest apiRequest, Object obj);
}
