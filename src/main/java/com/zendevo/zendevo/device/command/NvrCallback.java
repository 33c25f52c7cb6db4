package com.zendevo.zendevo.device.command;

/**
 * Result of an NVR or base station operation, posted on the main thread: onSuccess with the
 * result, onFailure when the device refused or failed, onError when the login failed (with the
 * login code).
 */
public interface NvrCallback {
    void onSuccess(Object result);

    void onFailure(Object result, int code);

    void onError(Object result, int code);
}
