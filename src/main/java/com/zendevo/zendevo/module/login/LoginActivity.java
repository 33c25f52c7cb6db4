/*
 * Signs the user in to the cloud. onClick checks the fields, saves the selected zone through
 * AppUtils.setCloudZone, and sends a LoginFosCloudEntity request through RequestManager. On
 * success it runs LoginTasks.afterLogin and then navigates to MainActivity. On failure it shows
 * one toast for bad credentials and another for everything else.
 */
package com.zendevo.zendevo.module.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.generalcomp.pixelshome.R;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.net.task.LoginTasks;
import com.zendevo.zendevo.request.LoginFosCloudEntity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;

/**
 * The sign-in screen: user name, password and zone; signs in with LoginFosCloudEntity, keeps the
 * zone as the account's, loads the devices (LoginTasks.afterLogin) and opens the main screen.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /** The cloud's answers for an unknown account and a wrong password. */
    private static final int ERROR_NO_USER = 20010;
    /**
     * Both codes lead to the same s_err_userorpwd toast, so the user is not told which of the two
     * was wrong.
     */
    private static final int ERROR_WRONG_PASSWORD = 20011;

    private EditText userNameView;
    private EditText passwordView;
    private Spinner zoneView;

    @Override
    public void create() {
        setContentView(R.layout.activity_login);
        userNameView = findViewById(R.id.et_login_username);
        passwordView = findViewById(R.id.et_login_password);
        zoneView = findViewById(R.id.sp_login_zone);
        // The spinner holds every EFosCloudZone value, which is why the selected item can be cast
        // straight back to EFosCloudZone.
        zoneView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, EFosCloudZone.values()));
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the user name is trimmed; the password is sent as typed, spaces included.
        String userName = userNameView.getText().toString().trim();
        String password = passwordView.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.show(R.string.login_username_empty);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(R.string.login_password_empty);
            return;
        }
        // Each response callback calls hideProgress, so the progress indicator is cleared on
        // success and on failure.
        showProgress();
        // The zone is stored before the request goes out, so it stays set even when the sign-in
        // fails.
        AppUtils.setCloudZone((EFosCloudZone) zoneView.getSelectedItem());
        LoginFosCloudEntity login = new LoginFosCloudEntity(this, userName, password, (EFosCloudZone) zoneView.getSelectedItem());
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object object) {
                hideProgress("");
                // afterLogin runs before the navigation, so the device load is already started
                // when MainActivity opens.
                LoginTasks.afterLogin();
                ActivityNavigator.navigate(LoginActivity.this, MainActivity.class, true);
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {
                hideProgress("");
                // For example, error code 20011 gives s_err_userorpwd, while any code other than
                // 20010 or 20011 gives s_login_fail.
                boolean wrongCredentials = errorCode == ERROR_NO_USER || errorCode == ERROR_WRONG_PASSWORD;
                ToastUtils.show(wrongCredentials ? R.string.s_err_userorpwd : R.string.s_login_fail);
            }
        }, login).build());
    }

    @Override
    protected void onRelease() {
    }
}
