package com.zendevo.zendevo.module.login;

/**
 * The outcome of one step of a third-party sign-in.
 */
public interface ThirdLoginCallback {
    void onError(String message);

    /** data: the authorization URL after requestAuthorization, a ThirdLoginInfo at the end. */
    void onSuccess(Object data);
}
