/*
 * Every screen runs the same path. onCreate either hands off to the load step and finishes, or
 * registers the screen and calls create(). onStop arms a two-minute timer on the screen's
 * LockHandler. The next onResume then either cancels that timer or, if it fired, opens an unlock
 * screen. The static needUnlock flag is shared by all screens, so a timer that fires on one screen
 * is acted on by whichever screen resumes next. Cloud recording is paused and resumed alongside
 * the screen's stop and resume, but only while base stations are loaded.
 */
package com.zendevo.zendevo.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.LoadGate;
import com.zendevo.zendevo.common.userwidget.LoadingDialog;
import com.zendevo.zendevo.common.userwidget.TipPopupWindow;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.manager.basestation.CloudRecordManager;
import com.zendevo.zendevo.module.security.FingerprintUnlockActivity;
import com.zendevo.zendevo.module.security.GestureUnlockActivity;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.generalcomp.pixelshome.R;

import java.lang.ref.WeakReference;

/**
 * Base of the app's plain screens. A screen builds itself in create() and lets go of what it
 * holds in onRelease(). The base sends a screen started without the load step to LoadActivity,
 * keeps the list of open screens, asks for the unlock after two minutes in the background and
 * holds the wait dialog (showProgress / hideProgress) and the tip popup (popwindow).
 */
public abstract class BaseActivity extends Activity {
    /**
     * Used only as the Handler message code; onStop passes the two-minute delay separately.
     */
    private static final int MSG_LOCK_TIMEOUT = 120000;
    /**
     * Static and shared by every screen: any screen's LockHandler can set it, and the first screen
     * to resume clears it.
     */
    private static boolean needUnlock = false;

    private final LockHandler lockHandler = new LockHandler(this);
    /**
     * Starts true, so the first onResume after creation neither restarts discovery nor checks the
     * lock; only an onStop that was not skipped makes it false.
     */
    private boolean isActive = true;
    private LoadingDialog loadingDialog;

    protected boolean authRedirect;
    protected boolean recreated;
    /** The screen's tip bar (id ly_include), where popwindow shows its messages. */
    protected View ly_include;
    protected TipPopupWindow popwindow;

    public abstract void create();

    protected abstract void onRelease();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // True when the system rebuilds the screen from the state that onSaveInstanceState
            // saved.
            recreated = savedInstanceState.getBoolean("activity_recreate");
        }
        // On the redirect path, setup is skipped entirely. authRedirect then makes onDestroy skip
        // its cleanup, because the screen was never added to activityList and onRelease must not
        // run on a screen that create() never built.
        if (LoadGate.getInstance().launchLoadIfNeeded(this)) {
            authRedirect = true;
            finish();
            return;
        }
        ActivityNavigator.setStatusBar(this, true, false);
        AppUtils.applyCommonSetup(this);
        AppConfig.activityList.add(this);
        popwindow = new TipPopupWindow(this);
        create();
        // The lookup runs after create(), because create() sets the content view. A screen that
        // already assigned ly_include itself keeps its own view.
        if (ly_include == null) {
            ly_include = findViewById(R.id.ly_include);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("activity_recreate", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (authRedirect) {
            return;
        }
        AppConfig.activityList.remove(this);
        // Drops a pending lock timer, so a destroyed screen does not mark the app as needing
        // unlock.
        lockHandler.removeMessages(MSG_LOCK_TIMEOUT);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        onRelease();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only when returning from a counted onStop.
        if (!isActive) {
            isActive = true;
            int ret = EllaRaJNI.RestartDiscovery();
            Logger.info("BaseActivity", "RestartDiscovery = " + ret);
            AppUtils.onActivityResumed(this);
            // If the timer fired, the app spent at least two minutes in the background: the flag
            // is consumed and an unlock screen opens, but only if the account has unlock turned
            // on. Fingerprint unlock is preferred where supported. Otherwise the return came early
            // and the pending timer is cancelled.
            if (needUnlock) {
                needUnlock = false;
                if (Account.getInstance().isEnableUnlock()) {
                    if (AppUtils.isFingerprintSupported()) {
                        ActivityNavigator.navigate(this, FingerprintUnlockActivity.class, false);
                    } else {
                        ActivityNavigator.navigate(this, GestureUnlockActivity.class, false);
                    }
                }
            } else {
                lockHandler.removeMessages(MSG_LOCK_TIMEOUT);
            }
        }
        // Pairs with pauseAll in onStop; both are called only when the base station list is
        // non-empty.
        if (AppConfig.baseStations.size() > 0) {
            CloudRecordManager.getInstance().resumeAll();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When this returns true, the screen stays counted as active and no lock timer is armed.
        if (AppUtils.shouldSkipOnStop(this)) {
            return;
        }
        isActive = false;
        AppUtils.onActivityStopped(this);
        // For example, a return after 90 s finds the message still pending and onResume removes
        // it. After 150 s, the handler has already set needUnlock, so the unlock screen opens.
        lockHandler.sendEmptyMessageDelayed(MSG_LOCK_TIMEOUT, 2 * 60 * 1000);
        if (AppConfig.baseStations.size() > 0) {
            CloudRecordManager.getInstance().pauseAll();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ToastUtils.cancel();
    }

    /** Closes the screen with the slide back to the previous one. */
    protected void doBack() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    protected float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** Shows the wait dialog. */
    public void showProgress() {
        // Posted to the UI thread, so this can be called from any thread. A finishing screen gets
        // no dialog, and a single dialog is created once and reused.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(BaseActivity.this, false);
                }
                loadingDialog.prepare();
                loadingDialog.show();
            }
        });
    }

    /** Closes the wait dialog; a non-empty message is shown in it for a moment first. */
    public void hideProgress(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing if the dialog was never shown or is already closed.
                if (loadingDialog == null || !loadingDialog.isShowing()) {
                    return;
                }
                if (TextUtils.isEmpty(message)) {
                    loadingDialog.dismiss();
                } else {
                    // A non-empty message goes to update(false, message) instead of dismiss, so
                    // LoadingDialog decides when it closes.
                    loadingDialog.update(false, message);
                }
            }
        });
    }

    /** As hideProgress(String) with a string id; 0 closes the dialog at once. */
    public void hideProgress(int messageId) {
        hideProgress(messageId == 0 ? "" : getString(messageId));
    }

    /**
     * Static, and holds the screen only weakly, so a delayed message still queued does not keep a
     * finished screen in memory.
     */
    private static class LockHandler extends Handler {
        private final WeakReference<BaseActivity> activityRef;

        LockHandler(BaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The flag is set only while the screen is still reachable.
            if (activityRef.get() != null && msg.what == MSG_LOCK_TIMEOUT) {
                needUnlock = true;
            }
            super.handleMessage(msg);
        }
    }
}
