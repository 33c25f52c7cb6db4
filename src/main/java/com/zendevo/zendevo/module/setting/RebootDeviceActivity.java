/*
 * Restarts the current camera after the shared OK / Cancel question. The restart button opens
 * SettingConfirm, and only OK runs reboot. reboot shows progress, sends rebootCamera on the
 * camera's handler number and reports success or failure in a toast.
 */
package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.entity.Camera;
import com.generalcomp.pixelshome.R;

/**
 * Restarts the current camera, opened from the advanced settings: after the same question as the
 * camera settings ask, the restart goes to the device on the session the settings opened.
 */
public class RebootDeviceActivity extends BaseActivity {
    private Camera camera;

    @Override
    public void create() {
        setContentView(R.layout.activity_reboot_device);
        camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        findViewById(R.id.btn_reboot_device).setOnClickListener(v ->
                SettingConfirm.show(this, R.string.setting_restart_camera_confirm_tip, this::reboot));
    }

    private void reboot() {
        showProgress();
        // A new EllaRaCommandImpl is made for each restart, and the command is addressed by the
        // handler number of the camera read in create.
        new EllaRaCommandImpl().rebootCamera(camera.getHandlerNO(), new OperationCallback() {
            @Override
            public void onProgress(Object progressInfo, int percentage) {
                // onProgress is treated as a failure and reuses onComplete, so both hide the
                // progress and show the restart failure toast.
                onComplete();
            }

            @Override
            public void onComplete() {
                hideProgress(0);
                ToastUtils.show(RebootDeviceActivity.this, getString(R.string.setting_restart_camera_fail));
            }

            @Override
            public void onSuccess(Object result) {
                hideProgress(0);
                ToastUtils.show(RebootDeviceActivity.this, getString(R.string.setting_restart_camera_success));
            }
        });
    }

    @Override
    protected void onRelease() {
    }
}
