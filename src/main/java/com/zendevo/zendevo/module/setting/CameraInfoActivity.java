/*
 * Asks the device for its details once when the screen opens and fills six text fields from the
 * returned DevInfo. Without a current camera nothing is requested, and the fields keep whatever
 * the layout gives them.
 */
package com.zendevo.zendevo.module.setting;

import android.widget.TextView;

import com.ellara.sdk.ipc.DevInfo;
import com.generalcomp.pixelshome.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.common.userwidget.ToastUtils;

/** The camera's information (name, model, firmware and hardware versions, MAC, serial), as the device reports it. */
public class CameraInfoActivity extends BaseActivity {

    @Override
    public void create() {
        setContentView(R.layout.activity_camera_info);
        Camera camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        if (camera == null) {
            return;
        }
        // Only onSuccess fills the fields. Both onProgress and onComplete show the same failure
        // toast, so neither is treated as a partial result.
        new EllaRaCommandImpl().getDeviceDetail(camera, new OperationCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast without a check, so getDeviceDetail must hand back a DevInfo
                // on success.
                DevInfo info = (DevInfo) result;
                ((TextView) findViewById(R.id.tv_info_name)).setText(info.devName);
                ((TextView) findViewById(R.id.tv_info_model)).setText(info.productName);
                ((TextView) findViewById(R.id.tv_info_firmware)).setText(info.firmwareVer);
                ((TextView) findViewById(R.id.tv_info_hardware)).setText(info.hardwareVer);
                ((TextView) findViewById(R.id.tv_info_mac)).setText(info.mac);
                ((TextView) findViewById(R.id.tv_info_serial)).setText(info.serialNo);
            }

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

    @Override
    protected void onRelease() {
    }
}
