/*
 * Creating the screen picks the device through addingDevice, then logs in. From there each step
 * starts the next: a successful login reads the device info, channels are read on
 * AppConfig.executor, and onDetails asks for a name. The rename button then calls bind, whose
 * AddBaseStation answer leads to UpdateBpiChannels and then to done. Subclasses replace
 * addingDevice, setPassword, readChannels and onDetails, and every step works on the shared device
 * field. Because of that, device must be set before the first login. The progress bar moves
 * through 20, 40, 60 and 80 as the steps pass.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.device.command.NvrCallback;
import com.zendevo.zendevo.device.command.NvrMethodImpl;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.AddBaseStation;
import com.zendevo.zendevo.request.UpdateBpiChannels;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

import json.core.JsonResult;
import sdk.ivy.command.NativeJsonCall;

/**
 * Adding a base station (AppConfig.selectedStation from a LAN search, addStationType 8, or the
 * scanned uid_result, addStationType 3): logs in to it (asking for the password it refuses), reads
 * its details and channels, asks for its name, binds it to the account (AddBaseStation, then
 * UpdateBpiChannels) and ends on the device list.
 */
public class AddStationControl extends BaseActivity {

    /**
     * One instance serves every login and getDevInfo call on this screen.
     */
    protected final NvrMethodImpl nvrMethod = new NvrMethodImpl();
    /**
     * Set once in create and used by every step after it. The rename button writes its name before
     * bind reads it.
     */
    protected Device device;
    protected TextView tvState;
    private ProgressBar pbAdd;
    /**
     * Shown only when a login ends with code 3.
     */
    private View lyPassword;
    private View lyRename;
    private View btnRetry;
    private EditText etName;

    @Override
    public void create() {
        setContentView(R.layout.activity_add_iot_device);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.add_device);
        pbAdd = (ProgressBar) findViewById(R.id.pb_add_device);
        tvState = (TextView) findViewById(R.id.tv_add_device_state);
        lyPassword = findViewById(R.id.ly_add_device_password);
        lyRename = findViewById(R.id.ly_add_device_rename);
        btnRetry = findViewById(R.id.btn_add_device_retry);
        etName = (EditText) findViewById(R.id.et_add_device_name);
        final EditText etPassword = (EditText) findViewById(R.id.et_add_device_password);
        findViewById(R.id.btn_navigate_left).setOnClickListener(v -> finish());
        // The password is read on the UI thread before the executor task starts, because
        // setPassword must run off the main thread.
        findViewById(R.id.btn_add_device_login).setOnClickListener(v -> {
            String password = etPassword.getText().toString();
            AppConfig.executor.submit(() -> {
                // a new session with the password typed in
                setPassword(password);
                // login changes views, so it has to run back on the UI thread.
                runOnUiThread(this::login);
            });
        });
        // A retry repeats the whole login with the device as it is now, including any password set
        // earlier.
        btnRetry.setOnClickListener(v -> login());
        findViewById(R.id.btn_add_device_rename).setOnClickListener(v -> {
            String name = etName.getText().toString().trim();
            // The name is trimmed first, so a name of only spaces also shows the toast and nothing
            // is bound.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.show(R.string.camera_list_new_device_name);
                return;
            }
            device.setDeviceName(name);
            // Hiding the rename form removes its button, so a second tap cannot start a second
            // bind.
            lyRename.setVisibility(View.GONE);
            bind();
        });
        AppConfig.addDeviceActivities.add(this);
        device = addingDevice();
        login();
    }

    /** The station being added, with the admin user. */
    protected Device addingDevice() {
        // addStationType defaults to 8. With type 3, or with no selected station, a new
        // BaseStation is used. Otherwise the object in AppConfig.selectedStation is itself changed
        // by the next lines.
        BaseStation station = getIntent().getIntExtra("addStationType", 8) == 3 || AppConfig.selectedStation == null
                ? new BaseStation() : AppConfig.selectedStation;
        // A station found on the LAN keeps its own uid, and only a station without one takes the
        // scanned uid_result.
        if (TextUtils.isEmpty(station.getUid())) {
            station.setUid(getIntent().getStringExtra("uid_result"));
        }
        station.setUser("admin");
        return station;
    }

    /** Called off the main thread: the refused session goes, the next login uses the password. */
    protected void setPassword(String password) {
        ((BaseStation) device).release();
        ((BaseStation) device).setPwd(password);
    }

    private void login() {
        btnRetry.setVisibility(View.GONE);
        lyPassword.setVisibility(View.GONE);
        pbAdd.setProgress(20);
        tvState.setText(R.string.add_camera_ipc_logining);
        nvrMethod.loginDevice(device, new NvrCallback() {
            @Override
            public void onSuccess(Object result) {
                pbAdd.setProgress(40);
                nvrMethod.getDevInfo(device, new NvrCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // readChannels runs blocking native calls, so it runs on the executor, and
                        // onDetails returns to the UI thread.
                        AppConfig.executor.submit(() -> {
                            readChannels();
                            runOnUiThread(() -> onDetails());
                        });
                    }

                    // If the device info cannot be read, a generic failure with retry is shown. An
                    // error goes through the login-failure codes instead.
                    @Override
                    public void onFailure(Object result, int code) {
                        showFailure(R.string.add_device_fail);
                    }

                    @Override
                    public void onError(Object result, int code) {
                        onLoginFailed(code);
                    }
                });
            }

            @Override
            public void onFailure(Object result, int code) {
                onLoginFailed(code);
            }

            @Override
            public void onError(Object result, int code) {
                onLoginFailed(code);
            }
        });
    }

    /** Logged in, details and channels read: ask for its name. */
    protected void onDetails() {
        pbAdd.setProgress(60);
        tvState.setText(R.string.rename);
        etName.setText(device.getDeviceName());
        lyRename.setVisibility(View.VISIBLE);
    }

    private void onLoginFailed(int code) {
        // Code 3 shows the password form and not the retry button, so the next try goes through
        // the login button with the typed password.
        if (code == 3) {
            tvState.setText(R.string.s_err_userorpwd);
            lyPassword.setVisibility(View.VISIBLE);
        } else {
            // For example, code 14 shows s_camera_outline and code 8 shows s_exceed_max_user. Any
            // other code shows add_device_fail.
            showFailure(code == 8 ? R.string.s_exceed_max_user : code == 14 ? R.string.s_camera_outline : R.string.add_device_fail);
        }
    }

    protected void showFailure(int messageId) {
        tvState.setText(messageId);
        btnRetry.setVisibility(View.VISIBLE);
    }

    /** Called off the main thread: the station's channels are those it answers the device info of. */
    protected void readChannels() {
        BaseStation station = (BaseStation) device;
        int count = 0;
        // Channels are probed from 0 upward until the first one that does not answer. For example,
        // with getMaxChannels 4, if channels 0 and 1 return ret 0 and channel 2 does not, the
        // count is 2.
        while (count < station.getMaxChannels()) {
            JsonResult info = NativeJsonCall.execute(station.getSDKHandler(), 22025, "{\"channel\":" + count + "}");
            // A null result or a missing ret counts as no answer and ends the count.
            if (info == null || info.isNull("ret") || info.getInt("ret") != 0) {
                break;
            }
            count++;
        }
        // UpdateBpiChannels later receives this station, along with this count.
        station.setChannelCount(count);
    }

    /** Binds the station to the account (AddBaseStation), then its channels (UpdateBpiChannels). */
    protected void bind() {
        final BaseStation station = (BaseStation) device;
        pbAdd.setProgress(80);
        tvState.setText(R.string.s_add_device);
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object id) {
                // The id returned by AddBaseStation is stored on the station before
                // UpdateBpiChannels is sent with it.
                station.setStationId((String) id);
                RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(Request request, Object result) {
                        done();
                    }

                    @Override
                    public void onResponseFailed(Request request, int code, String err) {
                        showFailure(R.string.add_device_fail);
                    }
                }, new UpdateBpiChannels(station)).build());
            }

            @Override
            public void onResponseFailed(Request request, int code, String err) {
                // This uses the same code mapping as the ring bell: 20042 gets the repeat tip, and
                // any other code gets the generic failure.
                showFailure(code == 20042 ? R.string.add_camera_setup_add_repeat_tip : R.string.add_device_fail);
            }
        }, new AddBaseStation(station)).build());
    }

    /** Bound: back to the device list, which loads the account's devices again. */
    protected void done() {
        AppUtils.finishAddDeviceFlow();
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and closes the
        // activities above it, and toDevice asks it for the device list.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("toDevice", true));
        finish();
    }

    @Override
    protected void onRelease() {
        // This pairs with the add in create.
        AppConfig.addDeviceActivities.remove(this);
    }
}
