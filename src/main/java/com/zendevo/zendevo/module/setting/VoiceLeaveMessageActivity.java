/*
 * Shows and changes the camera's leave-message switch over CGI. On create, a background task logs
 * in and reads getLeaveMsgConfig. The main thread then either sets the toggle from the reply and
 * enables it, or shows a failure toast. Each click sends setLeaveMsgConfig with the toggle's new
 * state, and a failed reply turns the toggle back.
 */
package com.zendevo.zendevo.module.setting;

import android.widget.ToggleButton;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.entity.Camera;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.generalcomp.pixelshome.R;

/**
 * The doorbell's voice leave-message switch, opened from the camera settings, which show it again
 * (CGI getLeaveMsgConfig isEnable) on return. A change goes to the device as setLeaveMsgConfig.
 */
public class VoiceLeaveMessageActivity extends BaseActivity {
    private Camera camera;
    private ToggleButton tb_leave_message;

    @Override
    public void create() {
        setContentView(R.layout.activity_voice_leave_message);
        camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        tb_leave_message = findViewById(R.id.tb_leave_message);
        // The toggle has already flipped when the click listener runs, so isChecked hands save the
        // state the user just picked.
        tb_leave_message.setOnClickListener(v -> save(tb_leave_message.isChecked()));
        AppConfig.executor.submit(() -> {
            // A login result other than 0 skips the CGI and leaves reply null, which the
            // main-thread step treats the same as an error reply.
            String reply = camera.login() == 0 ? EllaRaJNI.doCGI(camera.getHandlerNO(), "cmd=getLeaveMsgConfig") : null;
            AppConfig.mainHandler.post(() -> {
                // Success is a substring match on the XML reply: only a reply holding result 0
                // goes on to set the switch.
                if (reply == null || !reply.contains("<result>0</result>")) {
                    ToastUtils.show(this, getString(R.string.failed_get_device_info));
                    return;
                }
                // Any isEnable other than 1, or none at all, shows the switch off.
                tb_leave_message.setChecked(reply.contains("<isEnable>1</isEnable>"));
                tb_leave_message.setEnabled(true);
            });
        });
    }

    private void save(final boolean enable) {
        showProgress();
        AppConfig.executor.submit(() -> {
            String reply = camera.login() == 0
                    ? EllaRaJNI.doCGI(camera.getHandlerNO(), "cmd=setLeaveMsgConfig&isEnable=" + (enable ? 1 : 0)) : null;
            AppConfig.mainHandler.post(() -> {
                // The wait closes before the check, so it ends on success and on failure alike.
                hideProgress(0);
                if (reply == null || !reply.contains("<result>0</result>")) {
                    // The toggle already shows the new value, so on failure it is set back to
                    // !enable, the state from before the click.
                    tb_leave_message.setChecked(!enable);
                    ToastUtils.show(this, getString(R.string.set_fail));
                }
            });
        });
    }

    @Override
    protected void onRelease() {
    }
}
