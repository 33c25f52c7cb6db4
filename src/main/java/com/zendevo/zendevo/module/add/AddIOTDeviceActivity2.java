package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.ellara.sdk.ipc.DevInfo;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.add.iot.AddIOTDevicePresenter;
import com.zendevo.zendevo.module.add.view.CameraView;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

/**
 * Adds the device whose uid the intent carries ("add_device_uid", "add_device_type"): the
 * presenter logs in to it on the LAN or remotely and binds it to the account; this screen shows
 * the progress, asks for the password when the device refuses the one tried, then for the name,
 * and ends on the device list.
 */
public class AddIOTDeviceActivity2 extends BaseActivity implements CameraView {

    /** Cleared by the presenter when an attempt has ended. */
    public boolean isAdding;

    private AddIOTDevicePresenter presenter;
    private ProgressBar pbAddDevice;
    private TextView tvAddDeviceState;
    private View lyPassword;
    private EditText etPassword;
    private View lyRename;
    private EditText etName;
    private Button btnRetry;
    /** The camera that was logged in, waiting for a password, or bound. */
    private Camera currentCamera;

    @Override
    public void create() {
        setContentView(R.layout.activity_add_iot_device);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.add_device);
        pbAddDevice = (ProgressBar) findViewById(R.id.pb_add_device);
        tvAddDeviceState = (TextView) findViewById(R.id.tv_add_device_state);
        lyPassword = findViewById(R.id.ly_add_device_password);
        etPassword = (EditText) findViewById(R.id.et_add_device_password);
        lyRename = findViewById(R.id.ly_add_device_rename);
        etName = (EditText) findViewById(R.id.et_add_device_name);
        btnRetry = (Button) findViewById(R.id.btn_add_device_retry);

        findViewById(R.id.btn_navigate_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_add_device_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithPassword();
            }
        });
        findViewById(R.id.btn_add_device_rename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rename();
            }
        });
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAdd();
            }
        });

        AppConfig.addDeviceActivities.add(this);
        startAdd();
    }

    @Override
    protected void onRelease() {
        AppConfig.addDeviceActivities.remove(this);
    }

    private void startAdd() {
        btnRetry.setVisibility(View.GONE);
        lyPassword.setVisibility(View.GONE);
        lyRename.setVisibility(View.GONE);
        pbAddDevice.setProgress(0);
        tvAddDeviceState.setText(R.string.add_camera_ipc_logining);
        isAdding = true;
        presenter = new AddIOTDevicePresenter(this, getIntent());
        presenter.startAdd(this, System.currentTimeMillis());
    }

    /** Logs in again with the password typed in; the refused session was released already. */
    private void loginWithPassword() {
        if (currentCamera == null) {
            return;
        }
        lyPassword.setVisibility(View.GONE);
        currentCamera.setPassword(etPassword.getText().toString());
        presenter.startLogin(currentCamera);
    }

    private void rename() {
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(R.string.camera_list_new_device_name);
            return;
        }
        if (currentCamera == null || TextUtils.isEmpty(currentCamera.getId())) {
            // bound without an id to rename it by (the account had it already)
            onCancel();
            return;
        }
        presenter.renameCamera(name);
    }

    private void showFailure(int messageId) {
        isAdding = false;
        tvAddDeviceState.setText(messageId);
        btnRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStep(int res) {
        pbAddDevice.setProgress(res);
    }

    /** Set until the activity's own start (after creation or a restart) has run. */
    private boolean lifecycleStart = true;

    @Override
    protected void onRestart() {
        super.onRestart();
        lifecycleStart = true;
    }

    /**
     * Both the activity's start and, from the presenter (CameraView), "the device may be added
     * again".
     */
    @Override
    public void onStart() {
        if (lifecycleStart) {
            lifecycleStart = false;
            super.onStart();
            return;
        }
        isAdding = false;
        btnRetry.setVisibility(View.VISIBLE);
    }

    /** Named and done: back to the device list, which loads the account's devices again. */
    @Override
    public void onCancel() {
        AppUtils.finishAddDeviceFlow();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("toDevice", true);
        startActivity(intent);
        finish();
    }

    /** The attempt failed. */
    @Override
    public void onToggle(boolean active) {
        showFailure(R.string.add_device_fail);
    }

    /** process in percent; total is the id of the text of the step. */
    @Override
    public void onProgress(int process, int total) {
        pbAddDevice.setProgress(process);
        tvAddDeviceState.setText(total);
    }

    /** The device refused the attempt; msgId says why. */
    @Override
    public void onPercent(int percent) {
        showFailure(percent);
    }

    /** The device refused the user name or password: ask for the password. */
    @Override
    public void onCameraReady(Camera camera) {
        currentCamera = camera;
        tvAddDeviceState.setText(R.string.s_err_userorpwd);
        etPassword.setText("");
        lyPassword.setVisibility(View.VISIBLE);
    }

    /** Logged in: read its MAC and name (the account keeps the camera under them), then bind it. */
    @Override
    public void onCameraAdded(final Camera cameras, int position) {
        currentCamera = cameras;
        new EllaRaCommandImpl().getDeviceVersion(cameras.getHandlerNO(), new OperationCallback() {
            @Override
            public void onSuccess(Object object) {
                cameras.setMacAddr(((DevInfo) object).mac);
                cameras.setDeviceName(((DevInfo) object).devName);
                presenter.onCameraSelected(cameras);
            }

            @Override
            public void onProgress(Object object, int code) {
            }

            @Override
            public void onComplete() {
                showFailure(R.string.add_device_fail);
            }
        });
    }

    /** Bound to the account: ask for its name. */
    @Override
    public void onCameraSaved(Camera camera) {
        currentCamera = camera;
        isAdding = false;
        tvAddDeviceState.setText(R.string.rename);
        etName.setText(camera.getDeviceName());
        lyRename.setVisibility(View.VISIBLE);
    }

    /** Renaming failed. */
    @Override
    public void onErrorCode(int code) {
        ToastUtils.show(R.string.camera_list_update_dev_name_fail);
    }
}
