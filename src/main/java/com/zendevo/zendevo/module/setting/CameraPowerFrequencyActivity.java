/*
 * Reads the camera's power-frequency mode on a background executor and shows it as one of two
 * radio buttons. It writes a new mode whenever the selection changes. The field mode holds the
 * last value the device confirmed: save skips a choice equal to it, and on failure show puts it
 * back. Device calls run off the UI thread and post their results back with runOnUiThread.
 */
package com.zendevo.zendevo.module.setting;

import android.widget.RadioGroup;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.Response;
import com.generalcomp.pixelshome.R;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.entity.Camera;

import java.util.HashMap;

import json.core.JsonResult;

/**
 * The mains power frequency the camera's picture is set for (against flicker). The device's mode
 * 0 is 60 Hz, 1 is 50 Hz; it reads it with GetPowerFreq (24041) and takes it as JSON 24039.
 */
public class CameraPowerFrequencyActivity extends BaseActivity {
    private static final int MSG_SET_POWER_FREQ = 24039;
    private Camera camera;
    private RadioGroup group;
    /**
     * Stays -1 until the first read, so no choice can match it before then.
     */
    private int mode = -1;

    @Override
    public void create() {
        setContentView(R.layout.activity_power_frequency);
        group = findViewById(R.id.rg_power_frequency);
        camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        if (camera == null) {
            return;
        }
        AppConfig.executor.submit(() -> {
            Response freq = new Response();
            // A failed login counts as a failed read (ret 1), and GetPowerFreq is not called.
            int ret = camera.login() == 0 ? EllaRaJNI.GetPowerFreq(camera.getHandlerNO(), freq) : 1;
            runOnUiThread(() -> {
                if (ret != 0) {
                    ToastUtils.show(R.string.failed_get_device_info);
                    return;
                }
                show(freq.result);
                // Attached after show so that the initial check does not send a save. The 50 Hz
                // radio maps to mode 1 and the other to 0.
                group.setOnCheckedChangeListener((g, id) -> save(id == R.id.rb_power_frequency_50 ? 1 : 0));
            });
        });
    }

    private void show(int value) {
        mode = value;
        // Any value other than 1 selects 60 Hz.
        group.check(value == 1 ? R.id.rb_power_frequency_50 : R.id.rb_power_frequency_60);
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setEnabled(true);
        }
    }

    /** Sends the chosen mode; a refusal puts the device's mode back on the screen. */
    private void save(final int value) {
        // This check also ends the loop after a failure. There, show(mode) re-checks the old
        // radio, which fires the listener with the confirmed mode, and that call returns here.
        if (value == mode) {
            return;
        }
        showProgress();
        AppConfig.executor.submit(() -> {
            HashMap<String, Object> param = new HashMap<>();
            param.put("mode", value);
            com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
            int ret = 1;
            try {
                if (camera.login() == 0 && EllaRaJNI.CallCGIRawAndEncode(camera.getHandlerNO(), MSG_SET_POWER_FREQ, param, rsp, 0, 30000) == 0) {
                    // The device's JSON reply carries its own result code, and only ret 0 counts
                    // as success.
                    ret = new JsonResult(rsp.resp).getInt("ret");
                }
            } catch (Exception e) {
                // A bad or missing reply, such as JSON that cannot be parsed, counts as a failure.
                ret = 1;
            }
            final boolean ok = ret == 0;
            runOnUiThread(() -> {
                hideProgress("");
                if (ok) {
                    mode = value;
                } else {
                    ToastUtils.show(R.string.set_fail);
                    show(mode);
                }
            });
        });
    }

    @Override
    protected void onRelease() {
    }
}
