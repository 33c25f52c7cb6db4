/*
 * Gives the main screen's tab fragments one wait dialog each. The dialog is created lazily on the
 * host activity's UI thread, reused across calls, and closed when the fragment is destroyed.
 */
package com.zendevo.zendevo.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.zendevo.zendevo.common.userwidget.LoadingDialog;

/**
 * Base of the fragments of the main screen's tabs; holds their wait dialog
 * (showLoading / hideLoading).
 */
public abstract class MainBaseFragment extends Fragment {
    private LoadingDialog loadingDialog;

    /** Shows the wait dialog. */
    public void showLoading() {
        final Activity activity = getActivity();
        // The host is checked before posting. The dialog is built on that captured activity, so a
        // detached or finishing fragment shows nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(activity, false);
                }
                loadingDialog.prepare();
                loadingDialog.show();
            }
        });
    }

    /** Closes the wait dialog. */
    public void hideLoading() {
        Activity activity = getActivity();
        // A detached fragment has no UI thread to post to; any open dialog is then left to
        // onDestroy.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog still showing, so it does not outlive the fragment.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
