package com.zendevo.zendevo.base;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.LoadGate;
import com.zendevo.zendevo.common.userwidget.LoadingDialog;
import com.zendevo.zendevo.common.userwidget.TipPopupWindow;
import com.zendevo.zendevo.common.userwidget.ToastUtils;

/**
 * Base of the screens that host fragments. A screen sets its content in initLayout() and lets go
 * of what it holds in onRelease(). Like BaseActivity it sends a screen started without the load
 * step to LoadActivity, keeps the list of open screens and holds the wait dialog
 * (showLoading / hideLoading).
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
    private LoadingDialog loadingDialog;
    protected boolean authRedirect;
    protected TipPopupWindow messagePopWindow;

    public abstract void initLayout();

    protected abstract void onRelease();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LoadGate.getInstance().launchLoadIfNeeded(this)) {
            authRedirect = true;
            finish();
            return;
        }
        if (!AppConfig.activityList.contains(this)) {
            AppConfig.activityList.add(this);
        }
        messagePopWindow = new TipPopupWindow(this);
        initLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (authRedirect) {
            return;
        }
        AppConfig.activityList.remove(this);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        onRelease();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ToastUtils.cancel();
    }

    /** Shows the wait dialog. */
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(BaseFragmentActivity.this, false);
                }
                loadingDialog.prepare();
                loadingDialog.show();
            }
        });
    }

    /** Closes the wait dialog; a non-empty message is shown in it for a moment first. */
    public void hideLoading(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null || !loadingDialog.isShowing()) {
                    return;
                }
                if (TextUtils.isEmpty(message)) {
                    loadingDialog.dismiss();
                } else {
                    loadingDialog.update(false, message);
                }
            }
        });
    }
}
