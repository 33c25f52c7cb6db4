package com.zendevo.zendevo.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.zendevo.zendevo.wifi.WifiHelper;

/**
 * The Wi-Fi state of a screen's context: whether Wi-Fi is connected, and the system's Wi-Fi
 * settings to turn it on.
 */
public class WifiStateHelper {
    private final Context context;

    public WifiStateHelper(Context context) {
        this.context = context;
    }

    public boolean isWifiConnected() {
        return WifiHelper.isWifiConnected(context);
    }

    public void openWifiSettings() {
        context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
