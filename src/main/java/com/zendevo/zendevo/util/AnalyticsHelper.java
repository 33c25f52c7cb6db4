/*
 * Wraps FirebaseAnalytics in a lazily created single instance to report events. Both logging
 * methods add the account's user ID, device count, app version and country when an account exists.
 * They then fill any empty cloud-service or device field with "-1" before sending. The camera
 * variant first copies device and cloud-service details from the given camera, so only its missing
 * values fall back to "-1".
 */
package com.zendevo.zendevo.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Firebase工具，上报事件
 */

public class AnalyticsHelper {
    private volatile static AnalyticsHelper instance;

    private AnalyticsHelper() {
        analytics = FirebaseAnalytics.getInstance(ZendevoApplication.getAppContext());
    }

    /**
     * The instance is created on first call; creating it also sets the static analytics field used
     * by both logging methods.
     */
    public static AnalyticsHelper getInstance() {
        if (instance == null) {
            instance = new AnalyticsHelper();
        }
        return instance;
    }

    /**
     * Static, yet assigned only in the constructor, so it is null until getInstance has run once.
     */
    private static FirebaseAnalytics analytics;

    /**
     * The caller's bundle is modified in place; a null bundle is replaced by a new one.
     */
    public void logEvent(String name, Bundle params) {
        if (params == null) {
            params = new Bundle();
        }
        // Account fields are added only when an account instance exists; otherwise just the "-1"
        // defaults are added.
        if (Account.getInstance() != null) {
            params.putString("UserID", Account.getInstance().getUserId());
            params.putInt("IPCAmount", AppConfig.devices.size());
            params.putString("AppVersion", "4.3.23");
            params.putString("Country", Account.getInstance().getCountryCode());
        }
        // A caller-supplied non-empty value is kept, while a missing or empty one becomes "-1", so
        // every event carries all five keys.
        if (TextUtils.isEmpty(params.getString("DevicesType"))) {
            params.putString("DevicesType", "-1");
        }
        if (TextUtils.isEmpty(params.getString("OwnCloudService"))) {
            params.putString("OwnCloudService", "-1");
        }
        if (TextUtils.isEmpty(params.getString("CycleToPay"))) {
            params.putString("CycleToPay", "-1");
        }
        if (TextUtils.isEmpty(params.getString("OrderType"))) {
            params.putString("OrderType", "-1");
        }
        if (TextUtils.isEmpty(params.getString("OrderContent"))) {
            params.putString("OrderContent", "-1");
        }

        analytics.logEvent(name, params);
    }

    /**
     * Same as logEvent, but the camera's values overwrite any the caller put under the same keys.
     */
    public void logCameraEvent(String name, Bundle params, Camera camera) {
        if (params == null) {
            params = new Bundle();
        }
        if (Account.getInstance() != null) {
            params.putString("UserID", Account.getInstance().getUserId());
            params.putInt("IPCAmount", AppConfig.devices.size());
            params.putString("AppVersion", "4.3.23");
            params.putString("Country", Account.getInstance().getCountryCode());
        }
        if (camera != null) {
            params.putString("DevicesType", camera.getProductName());
            // With no active cloud service, the four service keys keep the caller's values or fall
            // to "-1" below.
            if (camera.getUsingCloudService() != null) {
                params.putString("OwnCloudService", camera.getUsingCloudService().getCloudServiceStatus());
                params.putString("CycleToPay", camera.getUsingCloudService().getIsRecurring());
                params.putString("OrderType", camera.getUsingCloudService().getOrderType());
                params.putString("OrderContent", camera.getUsingCloudService().getProductDesc());
            }
        }

        // This runs after the camera copy, so a camera getter returning null or an empty string
        // still ends as "-1".
        if (TextUtils.isEmpty(params.getString("DevicesType"))) {
            params.putString("DevicesType", "-1");
        }
        if (TextUtils.isEmpty(params.getString("OwnCloudService"))) {
            params.putString("OwnCloudService", "-1");
        }
        if (TextUtils.isEmpty(params.getString("CycleToPay"))) {
            params.putString("CycleToPay", "-1");
        }
        if (TextUtils.isEmpty(params.getString("OrderType"))) {
            params.putString("OrderType", "-1");
        }
        if (TextUtils.isEmpty(params.getString("OrderContent"))) {
            params.putString("OrderContent", "-1");
        }

        analytics.logEvent(name, params);
    }
}
