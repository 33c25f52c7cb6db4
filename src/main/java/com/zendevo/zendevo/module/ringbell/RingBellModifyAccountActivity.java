/*
 * Lets the user set a new user name and password on a ring bell and sends them to the device. The
 * bell is read from the app's shared objects and its current user name is filled in. Save checks
 * the fields before sending a JSON command with username and password. Only when the cloud accepts
 * it is the shared bell object updated and marked not reset, and then the ring bell screen opens.
 */
package com.zendevo.zendevo.module.ringbell;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.entity.Ringbell;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.SetRingBellPropertiesEntity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;

/**
 * Gives a reset ring bell ("extra_ringbell_entity") its account again: the user name and password
 * go to the bell as a device control (SetRingBellPropertiesEntity); then the bell's own screen opens.
 */
public class RingBellModifyAccountActivity extends BaseActivity {

    @Override
    public void create() {
        setContentView(R.layout.activity_ringbell_modify_account);
        // The bell may be absent; the title and user name then stay blank, and save returns
        // without sending anything.
        final Ringbell ringbell = (Ringbell) ZendevoApplication.getInstance().getGlobalObject("extra_ringbell_entity", false);
        final EditText user = (EditText) findViewById(R.id.et_username);
        final EditText password = (EditText) findViewById(R.id.et_password);
        if (ringbell != null) {
            ((TextView) findViewById(R.id.navigate_title)).setText(ringbell.getDeviceName());
            user.setText(ringbell.getUserName());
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
                // The user name is trimmed but the password is kept as typed, so spaces in a
                // password are sent.
                final String newUser = user.getText().toString().trim();
                final String newPassword = password.getText().toString();
                // The checks run in order: an empty user name, then an empty password, each with
                // its own toast; a missing bell returns with no message.
                if (TextUtils.isEmpty(newUser)) {
                    ToastUtils.show(R.string.live_account_user_empty);
                    return;
                } else if (TextUtils.isEmpty(newPassword)) {
                    ToastUtils.show(R.string.login_password_empty);
                    return;
                } else if (ringbell == null) {
                    return;
                }
                // The command is a JSON object such as {"username":"admin","password":"1234"},
                // sent in its string form.
                JsonObject command = new JsonObject();
                command.addProperty("username", newUser);
                command.addProperty("password", newPassword);
                // a bell of the ring bell list has its ivid; one of the IoT device list only its id
                String superId = TextUtils.isEmpty(ringbell.getIvid()) ? ringbell.getId() : ringbell.getIvid();
                showProgress();
                RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(Request request, Object result) {
                        hideProgress(0);
                        // The shared bell object changes only after success, so a failed save
                        // leaves the stored account and reset flag as they were.
                        ringbell.setUserName(newUser);
                        ringbell.setPassword(newPassword);
                        ringbell.setResetStatus(false);
                        ActivityNavigator.navigate(RingBellModifyAccountActivity.this, ZendevoRingBellActivity.class, true);
                    }

                    @Override
                    public void onResponseFailed(Request request, int errorCode, String errorMsg) {
                        hideProgress(0);
                        ToastUtils.show(R.string.set_fail);
                    }
                }, new SetRingBellPropertiesEntity(superId, command.toString())).build());
            }
        });
    }

    @Override
    protected void onRelease() {
    }
}
