/*
 * Changes the current camera's login user name and password. create fills the user field from the
 * camera and wires the save button. save checks the fields in order and sends
 * setAccountCredentials only when three things hold: the user is non-empty after trimming, the
 * password is non-empty, and the confirmation matches exactly. On success the cloud copy is
 * updated with UpdateCameraEntity, the camera is reconnected and the screen closes.
 */
package com.zendevo.zendevo.module.setting;

import android.text.TextUtils;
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
 * The current camera's login user name and password, opened from the advanced settings. The new
 * password is typed twice and must match; the device changes both together, then, as live view
 * does after a password change, the cloud's copy is updated and the camera is logged in again.
 */
public class SecuritySettingActivity extends BaseActivity {
    private final EllaRaCommandImpl cameraApi = new EllaRaCommandImpl();
    private Camera camera;
    private EditText et_security_user;
    private EditText et_security_password;
    private EditText et_security_confirm;

    @Override
    public void create() {
        setContentView(R.layout.activity_security_setting);
        camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        et_security_user = findViewById(R.id.et_security_user);
        et_security_password = findViewById(R.id.et_security_password);
        et_security_confirm = findViewById(R.id.et_security_confirm);
        et_security_user.setText(camera.getUsername());
        findViewById(R.id.btn_security_save).setOnClickListener(v -> save());
    }

    private void save() {
        String user = et_security_user.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces count and must also appear in
        // the confirmation.
        String password = et_security_password.getText().toString();
        // Only the first failed check is reported. For example, an empty user together with
        // mismatched passwords shows only the empty-user message.
        if (TextUtils.isEmpty(user)) {
            ToastUtils.show(this, getString(R.string.security_user_empty));
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.show(this, getString(R.string.login_password_empty));
        } else if (!password.equals(et_security_confirm.getText().toString())) {
            ToastUtils.show(this, getString(R.string.security_password_mismatch));
        } else {
            // The progress shown here is hidden in each of the three callbacks.
            showProgress();
            cameraApi.setAccountCredentials(camera, user, password, new OperationCallback() {
                // The two failure callbacks show different messages: onProgress a general set
                // failure, onComplete the wrong user or password message.
                @Override
                public void onProgress(Object progressInfo, int percentage) {
                    hideProgress(0);
                    ToastUtils.show(SecuritySettingActivity.this, getString(R.string.set_fail));
                }

                @Override
                public void onComplete() {
                    hideProgress(0);
                    ToastUtils.show(SecuritySettingActivity.this, getString(R.string.s_err_userorpwd));
                }

                @Override
                public void onSuccess(Object result) {
                    hideProgress(0);
                    // The cloud update is sent with no listener and the reconnect with no
                    // callback, so neither outcome reaches this screen, which finishes right away.
                    RequestManager.getInstance().execute(RequestManager.createRequest(null, new UpdateCameraEntity(camera)).build());
                    cameraApi.reconnectCamera(camera, null);
                    ToastUtils.show(SecuritySettingActivity.this, getString(R.string.security_saved));
                    finish();
                }
            });
        }
    }

    @Override
    protected void onRelease() {
    }
}
