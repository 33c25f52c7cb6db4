/*
 * Loads a camera's configuration, reporting through a callback, and exposes a count.
 */
package com.zendevo.zendevo.module.add.view;

import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.entity.Camera;

public interface CameraConfigLoader {

    int getCount();

    void loadConfig(Camera camera, OperationCallback callback);
}
