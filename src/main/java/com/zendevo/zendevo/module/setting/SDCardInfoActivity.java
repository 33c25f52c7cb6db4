/*
 * Shows the current camera's SD card state and space and, where the camera's product info allows
 * it, formats the card. create wires the format button to the shared confirmation and calls
 * loadSdCard, which asks the device for its DevState and hands a successful answer to showSdCard.
 * format runs the raw command on the shared executor. It then posts back to the main thread to
 * hide the progress and report the outcome; after a success it also sets the result and reads the
 * card again.
 */
package com.zendevo.zendevo.module.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.net.log.Logger;
import com.ellara.sdk.ipc.DevState;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.generalcomp.pixelshome.R;

import java.util.HashMap;

import json.core.JsonResult;

/**
 * The SD card's state and space, read from the current camera, opened from the SD card settings.
 * A camera that can format its card (isEnableSDCardFormat) offers it; after a format the screen
 * returns 2, which the SD card settings read as "the card's contents changed".
 */
public class SDCardInfoActivity extends BaseActivity {
    /** The device's disk format command, as NvrMethodImpl.formatDisk sends it (disk 0: the card). */
    private static final int MSG_FORMAT_DISK = 26033;

    private Camera camera;
    private TextView tv_sd_state;

    @Override
    public void create() {
        setContentView(R.layout.activity_sd_card_info);
        camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        tv_sd_state = findViewById(R.id.tv_sd_state);
        findViewById(R.id.btn_sd_format).setOnClickListener(v ->
                SettingConfirm.show(this, R.string.sd_card_format_confirm, this::format));
        loadSdCard();
    }

    private void loadSdCard() {
        // The loading text stays until the callback replaces it with the card state or the failure
        // message.
        tv_sd_state.setText(R.string.pb_loading);
        new EllaRaCommandImpl().getSdCardInfo(camera.getHandlerNO(), new OperationCallback() {
            @Override
            public void onProgress(Object progressInfo, int percentage) {
                onComplete();
            }

            @Override
            public void onComplete() {
                tv_sd_state.setText(R.string.failed_get_device_info);
            }

            @Override
            public void onSuccess(Object result) {
                showSdCard((DevState) result);
            }
        });
    }

    private void showSdCard(DevState state) {
        // Only sdState 1 counts as inserted. Any other value shows the no-card text and hides the
        // space rows, although their texts are still filled in.
        boolean inserted = state.sdState == 1;
        tv_sd_state.setText(inserted ? R.string.sd_card_inserted : R.string.no_sd_card);
        findViewById(R.id.ll_sd_space).setVisibility(inserted ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_sd_total)).setText(getString(R.string.sd_card_total_space, state.sdTotalSpace));
        ((TextView) findViewById(R.id.tv_sd_free)).setText(getString(R.string.sd_card_free_space, state.sdFreeSpace));
        // A camera with no product info never shows the format button.
        boolean canFormat = camera.getProductAllInfo() != null && camera.getProductAllInfo().isEnableSDCardFormat == 1;
        findViewById(R.id.btn_sd_format).setVisibility(canFormat ? View.VISIBLE : View.GONE);
    }

    private void format() {
        showProgress();
        // The login and the raw call block, so they run on the executor instead of the main
        // thread, and every view change is posted back through mainHandler.
        AppConfig.executor.submit(() -> {
            HashMap<String, Object> param = new HashMap<>();
            param.put("diskId", 0);
            com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
            boolean ok = false;
            try {
                // The checks short-circuit: a failed login skips the command, and a non-zero call
                // result skips parsing. Only ret 0 in the JSON reply counts as formatted, and any
                // exception leaves ok false.
                ok = camera.login() == 0
                        && EllaRaJNI.CallCGIRawAndEncode(camera.getHandlerNO(), MSG_FORMAT_DISK, param, rsp, 0, 30000) == 0
                        && new JsonResult(rsp.resp).getInt("ret") == 0;
            } catch (Exception e) {
                Logger.error("SDCardInfoActivity", "format failed: " + e.getMessage());
            }
            final boolean formatted = ok;
            AppConfig.mainHandler.post(() -> {
                hideProgress(0);
                ToastUtils.show(this, getString(formatted ? R.string.sd_card_format_success : R.string.sd_card_format_fail));
                if (formatted) {
                    // Result code 2 is set only after a successful format, so leaving the screen
                    // without one returns the default result.
                    setResult(2, new Intent());
                    loadSdCard();
                }
            });
        });
    }

    @Override
    protected void onRelease() {
    }
}
