/*
 * Keeps the tip bar's Wi-Fi-only warning in step with connectivity. show registers a
 * CONNECTIVITY_ACTION receiver once and runs update, and each broadcast runs update again until
 * destroy unregisters it. tipShown records that this helper put the text there.
 */
package com.zendevo.zendevo.module.main.tip;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;

import com.zendevo.zendevo.common.userwidget.TitleErrorTipText;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.wifi.WifiHelper;
import com.generalcomp.pixelshome.R;

/**
 * Shows "only connect on Wi-Fi" in the device list's tip bar while that setting is on and the
 * phone is not on Wi-Fi, and again whenever the network changes until destroy.
 */
public class WifiTipHelper {
    private final Activity activity;
    private BroadcastReceiver networkReceiver;
    private boolean tipShown;

    public WifiTipHelper(Activity activity) {
        this.activity = activity;
    }

    private void update() {
        TitleErrorTipText tipView = activity.findViewById(R.id.tv_title_errortip);
        // Without the tip bar on screen neither branch runs, and tipShown stays as it was.
        if (tipView != null && new AppPreferences(activity).isWifiOnly() && !WifiHelper.isWifiConnected(activity)) {
            tipView.showErrorText(activity.getString(R.string.only_connect_on_wifi));
            tipShown = true;
        } else if (tipView != null && tipShown && activity.getString(R.string.only_connect_on_wifi).contentEquals(tipView.getText())) {
            tipView.setVisibility(View.GONE);
            tipShown = false;
        }
    }

    public void show() {
        // The null check keeps repeated show calls from registering a second receiver.
        if (networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    update();
                }
            };
            activity.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        update();
    }

    public void destroy() {
        if (networkReceiver != null) {
            activity.unregisterReceiver(networkReceiver);
            // Reset to null so a later show registers again and a second destroy does nothing.
            networkReceiver = null;
        }
    }
}
