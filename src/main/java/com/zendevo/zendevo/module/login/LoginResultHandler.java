package com.zendevo.zendevo.module.login;

import android.content.Intent;

/**
 * A third-party sign-in that finishes in another activity and gets its result through the host's
 * onActivityResult.
 */
public interface LoginResultHandler {
    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
