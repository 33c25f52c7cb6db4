package com.zendevo.zendevo.module.devicedebug.view;

import android.view.View;
import android.widget.TextView;

import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.DebugModifyStatusRequest;
import com.zendevo.zendevo.request.DebugSaveVersionRequest;
import com.zendevo.zendevo.request.DeviceDebugFirmwareRequest;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

/**
 * The remote diagnosis of the camera whose MAC comes as "mac_data", opened from live view's debug
 * tip: it shows the diagnosis state (with the tip texts live view shows) and the firmware under
 * test, and offers the step the state asks for: allow or decline, send the firmware versions, or
 * close it. Each step is a new state on the cloud, which the camera keeps (live view redraws its
 * tip from it on return).
 */
public class DeviceDebugActivity extends BaseActivity {
    private Camera camera;

    @Override
    public void create() {
        setContentView(R.layout.activity_device_debug);
        camera = AppUtils.findCameraByMac(getIntent().getStringExtra(AppConstants.MAC_DATA));
        if (camera == null) {
            finish();
            return;
        }
        findViewById(R.id.btn_debug_accept).setOnClickListener(v -> modifyStatus("AUTHORIZED"));
        findViewById(R.id.btn_debug_reject).setOnClickListener(v -> modifyStatus("REJECTED"));
        findViewById(R.id.btn_debug_close).setOnClickListener(v -> modifyStatus("CLOSED"));
        findViewById(R.id.btn_debug_report).setOnClickListener(v ->
                send(new DebugSaveVersionRequest(camera.getId(), camera.getSysVersion(), camera.getAppVersion()), "CHECK_ACCEPTED"));
        showStatus();
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object result) {
                TextView firmware = findViewById(R.id.tv_debug_firmware);
                firmware.setText(getString(R.string.device_debug_firmware, result));
                firmware.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {
            }
        }, new DeviceDebugFirmwareRequest(camera.getIvid())).build());
    }

    private void showStatus() {
        int status = camera.getDebugStatus();
        String tipKey = status == Device.DEBUGSTATUS_UNAUTHORIZED ? "Start01" : status == Device.DEBUGSTATUS_CLOSED ? "End01" : "Process01";
        int text = status == Device.DEBUGSTATUS_UNAUTHORIZED ? R.string.device_debug_waiting : status == Device.DEBUGSTATUS_REJECTED ? R.string.device_debug_rejected
                : status == Device.DEBUGSTATUS_CHECK_VERSION ? R.string.device_debug_check_version : status >= Device.DEBUGSTATUS_CLOSED ? R.string.device_debug_closed
                : R.string.device_debug_running;
        String tip = camera.getCopyrightContent() != null && status != Device.DEBUGSTATUS_REJECTED ? camera.getCopyrightContent().get(tipKey) : null;
        ((TextView) findViewById(R.id.tv_debug_status)).setText(tip != null ? tip : getString(text));
        findViewById(R.id.ll_debug_authorize).setVisibility(status == Device.DEBUGSTATUS_UNAUTHORIZED ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_debug_report).setVisibility(status == Device.DEBUGSTATUS_CHECK_VERSION ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_debug_close).setVisibility(status == Device.DEBUGSTATUS_AUTHORIZED || (status >= Device.DEBUGSTATUS_INIT && status <= Device.DEBUGSTATUS_CHECK_INIT) ? View.VISIBLE : View.GONE);
    }

    private void modifyStatus(String status) {
        send(new DebugModifyStatusRequest(camera, status), null);
    }

    /** Sends a step; when it is taken the next state follows (when given), then the screen shows the camera's state. */
    private void send(Request step, final String nextStatus) {
        showProgress();
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object result) {
                hideProgress(0);
                if (nextStatus != null) {
                    modifyStatus(nextStatus);
                } else {
                    showStatus();
                }
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {
                hideProgress(0);
                ToastUtils.show(DeviceDebugActivity.this, getString(R.string.set_fail));
            }
        }, step).build());
    }

    @Override
    protected void onRelease() {
    }
}
