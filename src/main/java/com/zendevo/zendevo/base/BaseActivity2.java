/*
 * Gates startup through LoadGate, registers live activities in AppConfig.activityList, and shows a
 * fingerprint or gesture unlock screen after the app has stayed in the background long enough.
 * onStop marks the activity inactive and posts a delayed message to TimeoutHandler. If that
 * message fires, the shared static flag needUnlock is set, and the next onResume from the inactive
 * state opens the unlock screen; resuming earlier just cancels the message. Subclasses build their
 * UI in initView and free resources in releaseResources, and the two helpers at the end share one
 * lazily built loading dialog.
 */
package com.zendevo.zendevo.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.LoadGate;
import com.zendevo.zendevo.manager.basestation.CloudRecordManager;
import com.zendevo.zendevo.common.userwidget.LoadingDialog;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.module.security.FingerprintUnlockActivity;
import com.zendevo.zendevo.module.security.GestureUnlockActivity;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.ellara.sdk.ipc.EllaRaJNI;

import java.lang.ref.WeakReference;

public abstract class BaseActivity2 extends Activity {
    private TimeoutHandler timeoutHandler = new TimeoutHandler(this);
    /**
     * Static, so it is shared by every BaseActivity2 instance: a timeout posted by one activity's
     * handler is acted on by the next onResume of any instance whose isActive is false.
     */
    private static boolean needUnlock = false;
    private boolean isActive = true;

    /**
     * Set when LoadGate redirects in onCreate; such an activity finishes before it is registered
     * or initView runs, so onDestroy skips its cleanup.
     */
    protected boolean authRedirect;
    protected boolean recreated;

    public abstract void initView();

    protected abstract void releaseResources();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ToastUtils.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            recreated = savedInstanceState.getBoolean("activity_recreate");
        }

        // When LoadGate starts its own load flow, this activity finishes at once and the setup
        // below is skipped.
        if (LoadGate.getInstance().launchLoadIfNeeded(this)) {
            authRedirect = true;
            finish();

            return;
        }

        ActivityNavigator.setStatusBar(this, false, false);

        AppUtils.applyCommonSetup(this);

        AppConfig.activityList.add(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (authRedirect) {
            return;
        }

        AppConfig.activityList.remove(this);
        needUnlock = false;
        // Clears the pending timeout and the shared flag, so a lock pending when any BaseActivity2
        // is destroyed is dropped.
        timeoutHandler.removeMessages(120000);
        releaseResources();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only a return from a stop that onStop counted enters this block; if onStop was skipped,
        // isActive stays true and neither the discovery restart nor the unlock check runs.
        if (!isActive) {
            isActive = true;

            int isDiscoverySuccess = EllaRaJNI.RestartDiscovery();

            Logger.info("BaseActivity_Add", "RestartDiscovery = " + isDiscoverySuccess);

            AppUtils.onActivityResumed(this);

            if (needUnlock) {
                needUnlock = false;
                // The unlock screen is shown only for a logged-in account with unlock enabled;
                // fingerprint is used when supported, gesture otherwise.
                if (Account.getInstance() != null && Account.getInstance().isEnableUnlock()) {
                    boolean isFingerprintSupport = AppUtils.isFingerprintSupported();
                    if (isFingerprintSupport) {
                        ActivityNavigator.navigate(this, FingerprintUnlockActivity.class, false);
                    } else {
                        ActivityNavigator.navigate(this, GestureUnlockActivity.class, false);
                    }
                }
            } else {
                timeoutHandler.removeMessages(120000);
            }
        }

        // Runs on every resume, not only after a stop, whenever at least one base station is
        // known.
        if (AppConfig.baseStations.size() > 0) {
            CloudRecordManager.getInstance().resumeAll();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (AppUtils.shouldSkipOnStop(this)) {
            return;
        }

        isActive = false;

        AppUtils.onActivityStopped(this);
        // Message code 120000 matches the delay of 2 * 60 * 1000 = 120000 ms, so the lock arms
        // after two minutes in the background unless onResume or onDestroy removes the message
        // first.
        timeoutHandler.sendEmptyMessageDelayed(120000, 2 * 60 * 1000);

        if (AppConfig.baseStations.size() > 0) {
            CloudRecordManager.getInstance().pauseAll();
        }
    }

    /**
     * Holds the activity weakly so a pending delayed message does not keep a destroyed activity
     * alive; once the reference is cleared the message only reaches the base handler.
     */
    private static class TimeoutHandler extends Handler {
        private WeakReference<BaseActivity2> activityRef;

        TimeoutHandler(BaseActivity2 activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null) {
                return;
            }

            if (120000 == msg.what) {
                needUnlock = true;
            }

            super.handleMessage(msg);
        }
    }

    private LoadingDialog loadingDialog = null;

    /**
     * Does nothing until showLoadingDialog has created the dialog. A non-empty message replaces
     * the dialog text, while a null or empty one dismisses it. runOnUiThread runs the wrapped
     * Runnable on the UI thread; exceptions are printed and swallowed.
     */
    protected void updateLoadingDialog(final String message) {
        try {
            runOnUiThread(new Thread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null) {
                        // The listener returns false, so key events are not consumed and the
                        // dialog's own key handling still applies.
                        loadingDialog.setOnKeyListener(null);
                        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                return false;
                            }
                        });
                        if (!TextUtils.isEmpty(message)) {
                            loadingDialog.update(false, message);
                        } else {
                            loadingDialog.dismiss();
                        }
                    }
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showLoadingDialog() {
        try {
            // Created once per activity and reused by later calls.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this, false);
            }
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return false;
                }
            });
            loadingDialog.prepare();
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
