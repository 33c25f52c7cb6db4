/*
 * Binds a gateway to the account and names it. create clears the process's network binding and
 * shows the name form. bind sends AddGatewayEntity with the MAC of the module from the intent. On
 * success, it takes the ivid from the reply (falling back to the MAC) and sends
 * SetGatewayInfoRequest with the name. Whether naming succeeds or fails, done ends the flow on the
 * device list. If binding fails, a message and the retry button appear, and retry shows the name
 * form again.
 */
package com.zendevo.zendevo.module.add;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.module.add.gateway.model.GatewayModule;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.AddGatewayEntity;
import com.zendevo.zendevo.request.SetGatewayInfoRequest;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

import json.core.JsonResult;

/**
 * The last gateway step: the gateway's module (extra_module) was found on its own network with
 * the home Wi-Fi chosen before (add_gateway_ssid, add_gateway_pw). The phone leaves the gateway's
 * network, the gateway is bound to the account by its MAC (AddGatewayEntity) and named, and the
 * flow ends on the device list.
 */
public class AddGatewayWifiSettingActivity extends BaseActivity {

    private TextView tvState;
    private View lyRename;
    private View btnRetry;
    private EditText etName;

    @Override
    public void create() {
        setContentView(R.layout.activity_add_iot_device);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.wifi_config);
        tvState = (TextView) findViewById(R.id.tv_add_device_state);
        lyRename = findViewById(R.id.ly_add_device_rename);
        btnRetry = findViewById(R.id.btn_add_device_retry);
        etName = (EditText) findViewById(R.id.et_add_device_name);
        findViewById(R.id.btn_navigate_left).setOnClickListener(v -> finish());
        // Retry does not resend at once. It shows the name form again, and the user confirms with
        // the rename button.
        btnRetry.setOnClickListener(v -> askName());
        findViewById(R.id.btn_add_device_rename).setOnClickListener(v -> bind());
        AppConfig.addDeviceActivities.add(this);
        // the cloud is reached over the home network again, not the gateway's
        ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).bindProcessToNetwork(null);
        askName();
    }

    private void askName() {
        btnRetry.setVisibility(View.GONE);
        tvState.setText(R.string.rename);
        // Each prompt resets the field to the default gateway name, discarding any earlier typing.
        etName.setText(R.string.add_choice_gateway);
        lyRename.setVisibility(View.VISIBLE);
    }

    private void bind() {
        final String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(R.string.camera_list_new_device_name);
            return;
        }
        lyRename.setVisibility(View.GONE);
        tvState.setText(R.string.s_add_device);
        // Read when the request is sent. The intent must carry extra_module, because its MAC is
        // used here and in the ivid fallback.
        GatewayModule module = (GatewayModule) getIntent().getSerializableExtra("extra_module");
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object data) {
                // For example, a reply holding "ivid" uses that value. A reply without it, or one
                // that is not a JsonResult, falls back to the module's MAC.
                String ivid = data instanceof JsonResult && !((JsonResult) data).isNull("ivid") ? ((JsonResult) data).getString("ivid") : module.getMac();
                RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(Request request, Object response) {
                        done();
                    }

                    @Override
                    public void onResponseFailed(Request request, int code, String err) {
                        // Naming failure still ends the flow, because the gateway is already bound
                        // by this point.
                        done();
                    }
                }, new SetGatewayInfoRequest(ivid, "", name, null, null)).build());
            }

            @Override
            public void onResponseFailed(Request request, int code, String err) {
                // Code 20042 from the cloud shows the repeat-add tip; any other code shows the
                // generic failure.
                tvState.setText(code == 20042 ? R.string.add_camera_setup_add_repeat_tip : R.string.add_device_fail);
                btnRetry.setVisibility(View.VISIBLE);
            }
        }, new AddGatewayEntity(module.getMac(), 0)).build());
    }

    /** Bound: back to the device list, which loads the account's devices again. */
    private void done() {
        // Called before MainActivity starts with CLEAR_TOP and toDevice, which ask the list to
        // show devices.
        AppUtils.finishAddDeviceFlow();
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("toDevice", true));
        finish();
    }

    @Override
    protected void onRelease() {
        // Balances the add in create.
        AppConfig.addDeviceActivities.remove(this);
    }
}
