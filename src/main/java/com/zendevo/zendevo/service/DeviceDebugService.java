package com.zendevo.zendevo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs while a camera of the account is in debug mode; the device list starts it after the list
 * loads and stops it when the list is destroyed.
 */
public class DeviceDebugService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
