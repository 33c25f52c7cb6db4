package com.zendevo.zendevo.net.command;

/**
 * Result of a device query: the parsed reply on success, or the failure code.
 */
public interface QueryCallback {
    void onSuccess(Object result);

    void onFailure(Object result, int code);
}
