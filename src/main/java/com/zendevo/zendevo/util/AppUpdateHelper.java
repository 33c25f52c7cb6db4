package com.zendevo.zendevo.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.generalcomp.pixelshome.R;

/**
 * App updates: the server's version info (AppConfig.appVersionInfo) lists the builds that should
 * update, comma separated; this build is number 12, the same number MainActivity checks.
 */
public class AppUpdateHelper {
    static final String BUILD_VERSION = "12";

    /** Opens the app's page in the phone's app store; without a store app it says so. */
    public static void openAppStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context, context.getString(R.string.app_store_not_found));
        }
    }

    /** Opens the store when this build is listed for an update, else tells that it is the latest. */
    public static void checkUpdate(Context context) {
        if (AppConfig.appVersionInfo != null && !TextUtils.isEmpty(AppConfig.appVersionInfo.get_buildVersion())) {
            for (String version : AppConfig.appVersionInfo.get_buildVersion().split(",")) {
                if (BUILD_VERSION.equals(version.trim())) {
                    openAppStore(context);
                    return;
                }
            }
        }
        ToastUtils.show(context, context.getString(R.string.app_is_latest_version));
    }
}
