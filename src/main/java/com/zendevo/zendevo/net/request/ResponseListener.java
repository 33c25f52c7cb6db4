package com.zendevo.zendevo.net.request;

/**
 * Receives the outcome of a request, on the main thread.
 */
public interface ResponseListener {

    /** The request's parse gave this result. */
    void onResponseSucceed(Request request, Object result);

    /** The server answered with an error code, the parse gave nothing, or the call failed. */
    void onResponseFailed(Request request, int errorCode, String errorMsg);
}
