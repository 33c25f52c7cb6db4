/*
 * Loads the camera's smart-assistant link state from the server when the screen opens, and saves a
 * new spoken device name and region. The camera comes from the "global_current_camera" global.
 * Without it the screen stays empty and the save button is never wired. The load fills both status
 * labels and the two edit fields from one map keyed "alexa" and "google". Save checks the name,
 * sends it with the region and the camera's MAC, and closes the screen on success.
 */
package com.zendevo.zendevo.module.setting;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.generalcomp.pixelshome.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.SmartDeviceConfig;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.AlexaDeviceNameEntity;
import com.zendevo.zendevo.request.SmartDeviceConfigRequest;

import java.util.Map;

/**
 * The camera's link to Alexa and Google Assistant (SmartDeviceConfigRequest), and the device name
 * and region those services use (AlexaDeviceNameEntity).
 */
public class AlexaControlActivity extends BaseActivity {
    /**
     * Set once in create. save only runs when this is non-null, because the button listener is
     * attached after the null check.
     */
    private Camera camera;

    @Override
    public void create() {
        setContentView(R.layout.activity_alexa_control);
        camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        if (camera == null) {
            return;
        }
        findViewById(R.id.bt_smart_device_save).setOnClickListener(v -> save());
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResponseSucceed(Request request, Object result) {
                // The request yields a map from service key to that service's config, and either
                // key may be absent.
                Map<String, SmartDeviceConfig> configs = (Map<String, SmartDeviceConfig>) result;
                if (configs == null) {
                    return;
                }
                show(configs.get("alexa"), R.id.tv_alexa_status);
                show(configs.get("google"), R.id.tv_google_status);
                // The name fields come from the Alexa entry whenever that key exists, even if its
                // value is null. They fall back to Google only when the key is missing.
                SmartDeviceConfig config = configs.containsKey("alexa") ? configs.get("alexa") : configs.get("google");
                if (config != null) {
                    ((EditText) findViewById(R.id.et_smart_device_name)).setText(config.userNickName);
                    ((EditText) findViewById(R.id.et_smart_region)).setText(config.region);
                }
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {
                ToastUtils.show(R.string.net_work_error);
            }
        }, new SmartDeviceConfigRequest(camera.getMacAddr())).build());
    }

    /**
     * A missing config counts as not linked, and only status 1 reads as linked.
     */
    private void show(SmartDeviceConfig config, int statusId) {
        ((TextView) findViewById(statusId)).setText(config != null && config.status == 1 ? R.string.smart_device_linked : R.string.smart_device_not_linked);
    }

    private void save() {
        String name = ((EditText) findViewById(R.id.et_smart_device_name)).getText().toString().trim();
        String region = ((EditText) findViewById(R.id.et_smart_region)).getText().toString().trim();
        // The name is trimmed first, so a name of only spaces is rejected here.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(R.string.camera_list_new_device_name);
            return;
        }
        // 1 to 20 letters, digits, spaces, '+', '_', '-' or CJK characters, as for other smart names
        if (!name.matches("[ 0-9a-zA-Z+_\\-\\s\u4e00-\u9fa5]{1,20}")) {
            ToastUtils.show(R.string.alexa_devicename);
            return;
        }
        // Progress stays up until the response. On failure the screen stays open so the user can
        // try again.
        showProgress();
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object result) {
                hideProgress("");
                finish();
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {
                hideProgress("");
                ToastUtils.show(R.string.set_fail);
            }
        }, new AlexaDeviceNameEntity(camera.getMacAddr(), name, region)).build());
    }

    @Override
    protected void onRelease() {
    }
}
