/*
 * Creating the screen starts a bind at once, and the retry button re-runs that bind from the start
 * after any failure. bind chains two account requests, each started only from the success of the
 * one before, so AddRingGuideActivity opens only when both succeed. The screen stays in
 * AppConfig.addDeviceActivities from create until onRelease.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.BindIotDeviceRequest;
import com.zendevo.zendevo.request.QueryAddIotDeviceInfo;
import com.generalcomp.pixelshome.R;

/**
 * Adding a ring bell found on the LAN (iot_device_mac, or iot_device_ivid when that is its MAC):
 * binds it to the account (BindIotDeviceRequest), checks that the account has it
 * (QueryAddIotDeviceInfo) and ends on AddRingGuideActivity.
 */
public class AddRingbellActivity extends BaseActivity {

    /**
     * Shows either the progress text or the failure message set by showFailure.
     */
    private TextView tvState;
    /**
     * Hidden while a bind is running and shown again by showFailure, so only one bind is started
     * at a time from this screen.
     */
    private View btnRetry;

    @Override
    public void create() {
        setContentView(R.layout.activity_add_iot_device);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.title_add_ring_guide);
        tvState = (TextView) findViewById(R.id.tv_add_device_state);
        btnRetry = findViewById(R.id.btn_add_device_retry);
        findViewById(R.id.btn_navigate_left).setOnClickListener(v -> finish());
        btnRetry.setOnClickListener(v -> bind());
        // Stays in the shared list until onRelease takes it out.
        AppConfig.addDeviceActivities.add(this);
        bind();
    }

    /**
     * Reads the extras again on every call, so a retry binds the same device as the first try.
     */
    private void bind() {
        String mac = getIntent().getStringExtra("iot_device_mac");
        // TextUtils.isEmpty is true for both null and "", so a missing or empty iot_device_mac
        // falls back to iot_device_ivid.
        final String deviceId = TextUtils.isEmpty(mac) ? getIntent().getStringExtra("iot_device_ivid") : mac;
        btnRetry.setVisibility(View.GONE);
        tvState.setText(R.string.s_add_device);
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object id) {
                // Runs only after the bind succeeds, and uses the same deviceId.
                RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(Request request, Object id) {
                        startActivity(new Intent(AddRingbellActivity.this, AddRingGuideActivity.class));
                        finish();
                    }

                    @Override
                    public void onResponseFailed(Request request, int code, String err) {
                        showFailure(R.string.add_device_fail);
                    }
                }, new QueryAddIotDeviceInfo(deviceId)).build());
            }

            @Override
            public void onResponseFailed(Request request, int code, String err) {
                // A failure code of 20042 gets the add_camera_setup_add_repeat_tip message, and
                // every other code gets the generic failure message.
                showFailure(code == 20042 ? R.string.add_camera_setup_add_repeat_tip : R.string.add_device_fail);
            }
        }, new BindIotDeviceRequest(deviceId)).build());
    }

    private void showFailure(int messageId) {
        tvState.setText(messageId);
        btnRetry.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRelease() {
        AppConfig.addDeviceActivities.remove(this);
    }
}
