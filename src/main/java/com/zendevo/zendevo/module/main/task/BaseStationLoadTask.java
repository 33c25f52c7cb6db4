package com.zendevo.zendevo.module.main.task;

import android.os.AsyncTask;

import com.zendevo.zendevo.entity.basestation.BaseStation;

/**
 * Logs the base station in off the main thread. Login result 0 means success; the station goes to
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
        return baseStation.login() == 0;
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
