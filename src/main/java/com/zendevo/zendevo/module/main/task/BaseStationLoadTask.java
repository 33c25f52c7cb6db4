package com.zendevo.zendevo.module.main.task;

import android.os.AsyncTask;

import com.zendevo.zendevo.device.command.DiscoveryController;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.module.main.compensation.CloudCompensator;

/**
 * Logs the base station in off the main thread and, once connected, aligns its cloud storage,
 * push and device info with the cloud. Login result 0 means success; the station goes to
 * onSuccess, anything else to onFailure.
 */
public class BaseStationLoadTask extends AsyncTask<BaseStation, Void, Boolean> {
    private final BaseStation baseStation;
    private final LoadCallback callback;

    public BaseStationLoadTask(BaseStation baseStation, LoadCallback callback) {
        this.baseStation = baseStation;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(BaseStation... stations) {
        if (baseStation.login() != 0) {
            return false;
        }
        CloudCompensator.compensateBaseStationAndCloud(baseStation, new DiscoveryController());
        return true;
    }

    @Override
    protected void onPostExecute(Boolean online) {
        if (callback == null) {
            return;
        }
        if (online) {
            callback.onSuccess(baseStation);
        } else {
            callback.onFailure();
        }
        callback.onComplete();
    }
}
