package com.zendevo.zendevo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.zendevo.zendevo.global.ThemeSettings;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's Application: the app context for code without one, and the object store through
 * which screens hand objects (the current camera, gateway, ...) to the next screen by key.
 */
public class ZendevoApplication extends Application {
    private static ZendevoApplication instance;

    // cloud and push state of this run
    public static boolean jpushLoggedIn;
    public static boolean pushServerLoggedIn;
    public static boolean hasIntelligentCloudService;

    private final Map<String, Object> globalObjects = new HashMap<>();
    private final Map<String, WeakReference<Activity>> registeredActivities = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ThemeSettings.load(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        AppConfig.screenWidth = metrics.widthPixels;
        AppConfig.screenHeight = metrics.heightPixels;
        AppConfig.scale = metrics.widthPixels;
        AppConfig.screenWidthDp = (int) (metrics.widthPixels / metrics.density);
        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarId > 0) {
            AppConfig.statusBarHeight = (int) (getResources().getDimensionPixelSize(statusBarId) / metrics.density);
        }
    }

    public static ZendevoApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    /** Keeps value under key until it is replaced or removed. */
    public void putGlobal(String key, Object value) {
        synchronized (globalObjects) {
            globalObjects.put(key, value);
        }
    }

    /** The value under key, or null; with remove set it is taken out of the store. */
    public Object getGlobalObject(String key, boolean remove) {
        synchronized (globalObjects) {
            return remove ? globalObjects.remove(key) : globalObjects.get(key);
        }
    }

    public Object getGlobalObject(String key) {
        return getGlobalObject(key, false);
    }

    public void removeGlobalData(String key) {
        synchronized (globalObjects) {
            globalObjects.remove(key);
        }
    }

    public void registerActivity(String key, Activity activity) {
        synchronized (registeredActivities) {
            registeredActivities.put(key, new WeakReference<>(activity));
        }
    }
}
