package com.zendevo.apppush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's own push connection, started when Google push is not available. It keeps running
 * until the system stops it, so the device list can tell whether it is alive and start it again.
 */
public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
