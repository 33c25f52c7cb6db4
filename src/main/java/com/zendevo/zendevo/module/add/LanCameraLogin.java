/*
 * Submits a LAN camera login to AppConfig.executor; LanLoginTask posts the result back through
 * this loader's handler.
 */
package com.zendevo.zendevo.module.add;

import android.os.Handler;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.add.view.CameraConfigLoader;

public class LanCameraLogin implements CameraConfigLoader {

    String tag = "AddCameraLoginCameraInLan";
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this loader, so
     * results are delivered on that thread.
     */
    Handler handler = new Handler();

    @Override
    public void loadConfig(Camera camera, OperationCallback callback) {
        AppConfig.executor.submit(new LanLoginTask(this,camera,callback));
    }

    @Override
    public int getCount() {
        return 4;
    }
}
