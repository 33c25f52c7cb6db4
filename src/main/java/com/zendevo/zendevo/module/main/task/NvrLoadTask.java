package com.zendevo.zendevo.module.main.task;

import android.os.AsyncTask;

import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.main.compensation.CloudCompensator;

/**
 * Logs the NVR in off the main thread and, once connected, aligns its push settings with the
 * cloud. Login result 0 means success; the NVR goes to onSuccess,
 * anything else to onFailure.
 */
public class NvrLoadTask extends AsyncTask<NVR, Void, Boolean> {
    private final NVR nvr;
    private final LoadCallback callback;

    public NvrLoadTask(NVR nvr, LoadCallback callback) {
        this.nvr = nvr;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(NVR... nvrs) {
        if (nvr.login() != 0) {
            return false;
        }
        CloudCompensator.compensateNvrAndCloud(nvr);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean online) {
        nvr.setConnected(online);
        if (callback == null) {
            return;
        }
        if (online) {
            callback.onSuccess(nvr);
        } else {
            callback.onFailure();
        }
        callback.onComplete();
    }
}
