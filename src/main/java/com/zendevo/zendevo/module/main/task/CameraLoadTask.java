package com.zendevo.zendevo.module.main.task;

import android.os.AsyncTask;

import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.main.compensation.CloudCompensator;

/**
 * Logs the camera in off the main thread, brings the camera's and the cloud's settings in line
 * once it is connected, and records whether it is online. Login result 0 means success; the
 * camera goes to onSuccess, anything else to onFailure.
 */
public class CameraLoadTask extends AsyncTask<Camera, Void, Boolean> {
    private final Camera camera;
    private final LoadCallback callback;

    public CameraLoadTask(Camera camera, LoadCallback callback) {
        this.camera = camera;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Camera... cameras) {
        if (camera.login() != 0) {
            return false;
        }
        CloudCompensator.compensateIpcAndCloud(camera);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean online) {
        camera.setOnline(online);
        if (callback == null) {
            return;
        }
        if (online) {
            callback.onSuccess(camera);
        } else {
            callback.onFailure();
        }
        callback.onComplete();
    }
}
