/*
 * Worker-side half of RemoteCameraLogin: holds the camera and callback passed to loadConfig, logs
 * the uid and handler number before and after camera.login(true), and chooses the runnable to
 * post.
 */
package com.zendevo.zendevo.module.add;

import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.entity.Camera;

/**
 * Runs on AppConfig.executor and blocks in camera.login(true). The outcome is then posted to the
 * loader's handler thread.
 */
class LoginTask implements Runnable{
    final Camera camera;
    final OperationCallback callback;
    final RemoteCameraLogin remoteCameraLogin;

    LoginTask(final RemoteCameraLogin remoteCameraLogin, final Camera camera, final OperationCallback callback){
        this.remoteCameraLogin = remoteCameraLogin;
        this.camera = camera;
        this.callback = callback;
    }
    @Override
    public void run() {
        Logger.info(remoteCameraLogin.tag,"loginCamera start.\n"
                + "uid=" + camera.getIpcUid() + "\n"
                + "handlerNO=" + camera.getHandlerNO());
        int result = camera.login(true);
        Logger.info(remoteCameraLogin.tag,"loginCamera end. result=" + result);

        // Result 0 posts LoginSuccessTask. Any nonzero code, say 5, posts LoginFailureTask, which
        // calls onProgress(camera, 5) rather than a failure method.
        if (result == 0) {
            remoteCameraLogin.handler.post(new LoginSuccessTask(this));
        } else {
            remoteCameraLogin.handler.post(new LoginFailureTask(this,result));
        }
    }
}
