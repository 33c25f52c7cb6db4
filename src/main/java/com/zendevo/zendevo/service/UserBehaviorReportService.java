package com.zendevo.zendevo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs while the main screen lives; MainActivity starts it when it opens and stops it when it is
 * destroyed.
 */
public class UserBehaviorReportService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
