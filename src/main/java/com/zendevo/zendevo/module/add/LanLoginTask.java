/*
 * Carries the camera, callback and owning LanCameraLogin from loadConfig to the worker thread. It
 * logs the uid and handler number around the login call, then chooses which result runnable to
 * post.
 */
package com.zendevo.zendevo.module.add;

import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.entity.Camera;

/**
 * Runs on AppConfig.executor and blocks in camera.loginInLan(). The outcome is then posted to
 * the loader's handler thread.
 */
class LanLoginTask implements Runnable{
    final Camera camera;
    final OperationCallback callback;
    final LanCameraLogin lanCameraLogin;

    LanLoginTask(final LanCameraLogin lanCameraLogin, final Camera camera, final OperationCallback callback){
        this.lanCameraLogin = lanCameraLogin;
        this.camera = camera;
        this.callback = callback;
    }
    @Override
    public void run() {
        Logger.info(lanCameraLogin.tag,"loginCamera start.\n"
                + "uid=" + camera.getIpcUid() + "\n"
                + "handlerNO=" + camera.getHandlerNO());
        int result = camera.loginInLan();
        Logger.info(lanCameraLogin.tag,"loginCamera end. result=" + result);

        // Only 0 counts as success. Any other code, for example -3, is posted as
        // LanLoginFailureTask and reaches the callback as onProgress(camera, -3).
        if (result == 0) {
            lanCameraLogin.handler.post(new LanLoginSuccessTask(this));
        } else {
            lanCameraLogin.handler.post(new LanLoginFailureTask(this,result));
        }
    }
}
