/*
 * Asks for a new password twice and, when both entries match, sends it to the camera with
 * setWifiCredentials under the camera's current user name. Only when the camera reports success
 * does it send UpdateCameraEntity to the cloud and close. onComplete and onProgress both show the
 * failure toast.
 */
package com.zendevo.zendevo.module.live;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.request.UpdateCameraEntity;
import com.generalcomp.pixelshome.R;

/**
 * Sets a password on the live camera (global_current_camera) that has none: the camera takes it
 * (as LiveVideoPresenter.reloginAfterPasswordChange does), the cloud keeps it, and the live view
 * logs in again when it comes back.
 */
public class LiveAccountConfirmActivity extends BaseActivity {

    @Override
    public void create() {
        setContentView(R.layout.activity_live_account_confirm);
        // May be null; then OK passes the checks and does nothing more.
        final Camera camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        final EditText password = (EditText) findViewById(R.id.et_password);
        final EditText confirm = (EditText) findViewById(R.id.et_password_confirm);
        findViewById(R.id.btn_navigate_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = password.getText().toString();
                // Checks for empty first, then for a mismatch: "abc" against "abd" shows the
                // mismatch toast.
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.show(R.string.login_password_empty);
                } else if (!pwd.equals(confirm.getText().toString())) {
                    ToastUtils.show(R.string.live_account_password_mismatch);
                } else if (camera != null) {
                    showProgress();
                    // Keeps the camera's current user name; only the password changes.
                    new EllaRaCommandImpl().setWifiCredentials(camera, camera.getUsername(), pwd, new OperationCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            hideProgress(0);
                            // The cloud update has no listener, and the screen closes without
                            // waiting for it.
                            RequestManager.getInstance().execute(RequestManager.createRequest(null, new UpdateCameraEntity(camera)).build());
                            finish();
                        }

                        @Override
                        public void onComplete() {
                            hideProgress(0);
                            ToastUtils.show(R.string.live_account_set_failed);
                        }

                        @Override
                        public void onProgress(Object data, int code) {
                            // A progress report is also shown as a failure.
                            onComplete();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onRelease() {
    }
}
