package com.zendevo.zendevo.module.security;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.TextView;

import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

/**
 * Unlocks the app with a fingerprint (Android's FingerprintManager): a recognised one goes on as
 * GestureUnlockActivity does; a refused one or an error is shown, and signing in again with the
 * password is the way out.
 */
public class FingerprintUnlockActivity extends BaseActivity {
    private CancellationSignal cancellation;
    private TextView tip;

    @Override
    public void create() {
        setContentView(R.layout.activity_fingerprint_unlock);
        tip = (TextView) findViewById(R.id.tv_fingerprint_tip);
        findViewById(R.id.btn_unlock_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.navigateToLogin(FingerprintUnlockActivity.this, true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        FingerprintManager manager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        if (manager == null || !AppUtils.hasEnrolledFingerprints()) {
            return;
        }
        final CancellationSignal signal = new CancellationSignal();
        cancellation = signal;
        manager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                GestureUnlockActivity.unlock(FingerprintUnlockActivity.this);
            }

            @Override
            public void onAuthenticationFailed() {
                tip.setText(R.string.fingerprint_not_recognised);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence message) {
                if (!signal.isCanceled()) {
                    tip.setText(message);
                }
            }
        }, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cancellation != null) {
            cancellation.cancel();
            cancellation = null;
        }
    }

    /** Back leaves the app locked instead of showing the screen under the lock. */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @Override
    protected void onRelease() {
    }
}
