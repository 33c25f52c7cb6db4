/*
 * Edits the camera's user name and password in memory and sends UpdateCameraEntity to the cloud.
 * The user name field starts with the camera's current name. Save checks that the trimmed name and
 * the password are not empty, updates the camera object, sends the update without waiting and
 * closes.
 */
package com.zendevo.zendevo.module.live;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.request.UpdateCameraEntity;
import com.generalcomp.pixelshome.R;

/**
 * The user name and password that the live camera (global_current_camera) refused, entered again:
 * Save keeps them on the camera and in the cloud (modifyDevice), and the live view logs in again
 * with them when it comes back.
 */
public class LiveModifyAccountActivity extends BaseActivity {

    @Override
    public void create() {
        setContentView(R.layout.activity_live_modify_account);
        final Camera camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        final EditText user = (EditText) findViewById(R.id.et_username);
        final EditText password = (EditText) findViewById(R.id.et_password);
        // With no camera the fields start empty and Save only validates.
        if (camera != null) {
            user.setText(camera.getUsername());
        }
        findViewById(R.id.btn_navigate_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed for both the check and the stored value; the password is
                // not, so " pw " keeps its spaces.
                if (TextUtils.isEmpty(user.getText().toString().trim())) {
                    ToastUtils.show(R.string.live_account_user_empty);
                } else if (TextUtils.isEmpty(password.getText().toString())) {
                    ToastUtils.show(R.string.login_password_empty);
                } else if (camera != null) {
                    // The camera object changes first, and the request is then built from it.
                    camera.setUsername(user.getText().toString().trim());
                    camera.setPassword(password.getText().toString());
                    // No listener; the outcome of the update is not checked here.
                    RequestManager.getInstance().execute(RequestManager.createRequest(null, new UpdateCameraEntity(camera)).build());
                    finish();
                }
            }
        });
    }

    @Override
    protected void onRelease() {
    }
}
