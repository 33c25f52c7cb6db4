/*
 * Reads the current camera's privacy mask switch and writes each change back, both through
 * setDeviceMail with a CGI command string. The toggle gets its click listener only after a
 * successful read, so no change can be sent before the device's state is known. Each save disables
 * the toggle until the device answers, and a failed save puts it back to the value it had before
 * the tap.
 */
package com.zendevo.zendevo.module.setting;

import android.widget.ToggleButton;

import com.generalcomp.pixelshome.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.entity.Camera;

/**
 * Switches the camera's privacy mask on or off: CGI getPrivacyMaskConfig / setPrivacyMaskConfig
 * (isEnable), the value the settings screen shows on its row.
 */
public class PrivacyOcclusionSettingActivity extends BaseActivity {
    private final EllaRaCommandImpl commands = new EllaRaCommandImpl();
    private Camera camera;
    private ToggleButton toggle;

    @Override
    public void create() {
        setContentView(R.layout.activity_privacy_mask);
        toggle = findViewById(R.id.tb_privacy_mask);
        // With no current camera, the screen stays as laid out and no command is sent.
        camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        if (camera == null) {
            return;
        }
        commands.setDeviceMail(camera, "cmd=getPrivacyMaskConfig", new OperationCallback() {
            @Override
            public void onSuccess(Object result) {
                // The reply is checked as text: the toggle is ticked only when the body contains
                // the enabled tag exactly as written, and any other answer leaves it off.
                toggle.setChecked(result.toString().contains("<isEnable>1</isEnable>"));
                toggle.setEnabled(true);
                toggle.setOnClickListener(v -> save(toggle.isChecked()));
            }

            // Both onProgress and onComplete are treated as a failed read here, and both only show
            // the message.
            @Override
            public void onProgress(Object progressInfo, int percentage) {
                ToastUtils.show(R.string.failed_get_device_info);
            }

            @Override
            public void onComplete() {
                ToastUtils.show(R.string.failed_get_device_info);
            }
        });
    }

    private void save(final boolean enable) {
        toggle.setEnabled(false);
        commands.setDeviceMail(camera, "cmd=setPrivacyMaskConfig&isEnable=" + (enable ? 1 : 0), new OperationCallback() {
            @Override
            public void onSuccess(Object result) {
                toggle.setEnabled(true);
            }

            @Override
            public void onProgress(Object progressInfo, int percentage) {
                onComplete();
            }

            @Override
            public void onComplete() {
                ToastUtils.show(R.string.set_fail);
                // A ToggleButton has already flipped its state when the click arrives, so a failed
                // save restores the opposite of the value that was sent.
                toggle.setChecked(!enable);
                toggle.setEnabled(true);
            }
        });
    }

    @Override
    protected void onRelease() {
    }
}
