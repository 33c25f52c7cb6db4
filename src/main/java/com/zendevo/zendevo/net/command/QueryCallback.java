package com.zendevo.zendevo.net.command;

/**
 * Result of a device query: the parsed reply on success, or the failure code; progress on the
 * way.
 */
public interface QueryCallback {
    void onSuccess(Object result);

    void onFailure(Object result, int code);

    void onProgress(Object result, int progress);
}
