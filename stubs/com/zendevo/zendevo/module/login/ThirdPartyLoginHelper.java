/*
 * Stand-in for the Twitter sign-in (OAuth) service, which is not rebuilt here: no sign-in service
 * is reachable, so every step answers that the user is not signed in.
 */
package com.zendevo.zendevo.module.login;

import android.app.Activity;

public class ThirdPartyLoginHelper {
    private static final String NOT_SIGNED_IN = "not signed in";

    public ThirdPartyLoginHelper(Activity activity) {
    }

    /** Would hand back the authorization URL; the user is not signed in. */
    public void requestAuthorization(ThirdLoginCallback callback) {
        callback.onError(NOT_SIGNED_IN);
    }

    /** Would exchange the verifier for the user's ThirdLoginInfo; the user is not signed in. */
    public void completeAuthorization(ThirdLoginCallback callback, String verifier) {
        callback.onError(NOT_SIGNED_IN);
    }
}
