/*
 * Static helpers shared across the app, working on the device lists and settings in AppConfig and
 * on the signed-in Account. Device look-ups scan copies of the AppConfig lists and compare MACs
 * and UIDs ignoring case, returning the first match. The ability checks read a camera's
 * ProductAllInfo or its UID mark and answer false when the info is missing. The push helpers parse
 * cloud alarm JSON into MessageAlarm, store it through AlarmRepository only for devices of the
 * account, then broadcast it or open screens.
 */
package com.zendevo.zendevo.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.base.IotDevice;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.db.sql.AlarmRepository;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.ECameraPermission;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.entity.EPedestrianDetectType;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.entity.MessageAlarm;
import com.zendevo.zendevo.entity.MessageAlarms;
import com.zendevo.zendevo.entity.Ringbell;
import com.zendevo.zendevo.entity.RegisterCountry;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.login.LoginActivity;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.generalcomp.pixelshome.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import json.core.JsonResult;

/**
 * App-wide helpers: finding devices, what a device can do (from its ProductAllInfo and its UID),
 * the files of a device, full-screen and notch layouts, push messages and the app's life cycle.
 *
 * UIDs: 20 or more letters and digits; the 21st character (index 20) tells the kind of device
 * where the UID says it: '8' base station, '4' NVR box, 'B' doorbell, 'W' doorbell with two-way
 * talk, 'L' floodlight, 'M' spotlight, 'N' / 'Q' lightning cameras, 'U' / 'V' cameras with alarm
 * or white-light linkage, 'G' IoT devices; the wifi cameras carry one of the AP-setup letters
 * (5, 9, C-K, O, P, R-T).
 */
public class AppUtils {
    private static final String TAG = "AppUtils";
    /**
     * Holds both letter cases of each setup mark, so lower-case UIDs match too; isWifiCamera looks
     * marks up here and isIpcUid excludes them.
     */
    private static final String WIFI_UID_MARKS = "59CcDdEeFfGgHhIiJjKkOoPpRrSsTt";

    /**
     * Stays null until a screen runs applyCommonSetup; that first call sets it and later calls
     * keep it.
     */
    public static NotificationManager notificationManager;

    /**
     * Raised by onActivityResumed and lowered by onActivityStopped, never below 0.
     */
    private static int startedActivities;
    private static boolean appExiting;
    /**
     * Starts true; isCloudServiceEnabled needs it together with a signed-in account.
     */
    private static boolean dualCloudService = true;
    /**
     * Fallback zone for getUserArea when the Account has none; written only by setCloudZone.
     */
    private static EFosCloudZone cloudZone;

    private AppUtils() {
    }

    // ------------------------------------------------------------------ app life cycle

    /** Common setup of each screen: remembers the notification service, keeps portrait. */
    public static void applyCommonSetup(Activity activity) {
        // Only the first call fetches the service, and it takes it from the application context;
        // later calls keep that instance.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) activity.getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    /** A screen came to the front; counts the screens in front. */
    public static void onActivityResumed(Activity activity) {
        startedActivities++;
    }

    /** A screen went to the back. */
    public static void onActivityStopped(Activity activity) {
        // The floor at 0 keeps a stop without a matching resume from driving the count negative.
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    /** True while the app is closing or the screen is only being rebuilt. */
    public static boolean shouldSkipOnStop(Activity activity) {
        // isChangingConfigurations is true while the screen is torn down only to be rebuilt, as on
        // rotation.
        return appExiting || activity.isChangingConfigurations();
    }

    public static void setAppExiting(boolean exiting) {
        appExiting = exiting;
    }

    /** True when a task of this app is the one in front. */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or process list answers false instead of failing.
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The process is matched by the package name, so only the process named after the
            // package counts, and only IMPORTANCE_FOREGROUND answers true.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every running service; the match is on the full class name.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : services) {
            if (className.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Closes every open screen. */
    public static void clearActivityStack() {
        // Iterates a copy so the list may change while screens are finished without breaking the
        // loop; the list is emptied afterwards, including screens that were already finishing.
        for (Activity activity : new ArrayList<>(AppConfig.activityList)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        AppConfig.activityList.clear();
    }

    /** Closes the screens of the add-device flow. */
    public static void finishAddDeviceFlow() {
        // Same pattern as clearActivityStack, over the add-device screens only.
        for (Activity activity : new ArrayList<>(AppConfig.addDeviceActivities)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        AppConfig.addDeviceActivities.clear();
    }

    /** Forgets the cloud session of the signed-in account. */
    public static void clearSession() {
        // Changes only in-memory state; navigateToLogin writes the stored login flags.
        AppConfig.sessionToken = null;
        AppConfig.loggedIn = false;
        AppConfig.usingCloudServiceMap.clear();
    }

    /** Signs out: clears the session and the stored login, closes the screens, opens sign-in. */
    public static void navigateToLogin(Activity activity, boolean clearUser) {
        // The session and the stored signed-in flags are cleared before the sign-in screen is
        // started.
        clearSession();
        Account account = Account.getInstance();
        account.setIsLogin(false);
        // With no screen the application context is used; the NEW_TASK flag below lets
        // startActivity work from a non-screen context.
        Context context = activity != null ? activity : ZendevoApplication.getAppContext();
        account.writeSharePreference(context);
        new AppPreferences(context).setLoggedIn(false);
        // Only with clearUser are the device lists emptied, AppConfig.devices included; otherwise
        // they stay filled.
        if (clearUser) {
            AppConfig.cameraList.clear();
            AppConfig.baseStations.clear();
            AppConfig.bpiList.clear();
            AppConfig.nvrs.clear();
            AppConfig.gateways.clear();
            AppConfig.ringbells.clear();
            AppConfig.smokeSensors.clear();
            AppConfig.devices.clear();
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK empties the current task when sign-in starts; clearActivityStack then
        // finishes the screens listed in AppConfig.activityList.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        clearActivityStack();
    }

    public static boolean isCloudLoggedIn() {
        return Account.getInstance().getIsLogin();
    }

    // ------------------------------------------------------------------ device lists

    public static Camera findCameraByMac(String mac) {
        // An empty or null MAC gives null without scanning; the scan runs over a copy and compares
        // ignoring case.
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        for (Camera camera : new ArrayList<>(AppConfig.cameraList)) {
            if (mac.equalsIgnoreCase(camera.getMacAddr())) {
                return camera;
            }
        }
        return null;
    }

    /**
     * Same scan as findCameraByMac, on the cameras' IPC UIDs.
     */
    public static Camera findCameraByUid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        for (Camera camera : new ArrayList<>(AppConfig.cameraList)) {
            if (uid.equalsIgnoreCase(camera.getIpcUid())) {
                return camera;
            }
        }
        return null;
    }

    /** The camera under a key of AppConfig.cameraMap (its MAC). */
    public static Camera findCameraByKey(String key) {
        // A map hit is returned as is; otherwise the key is matched as a MAC, ignoring case, in
        // cameraList. So a camera missing from the map, or stored under other letter case, is
        // still found.
        Camera camera = AppConfig.cameraMap.get(key);
        return camera != null ? camera : findCameraByMac(key);
    }

    /**
     * Case-insensitive, first-match scan over a copy of the base stations.
     */
    public static BaseStation findBaseStation(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        for (BaseStation station : new ArrayList<>(AppConfig.baseStations)) {
            if (mac.equalsIgnoreCase(station.getMacAddr())) {
                return station;
            }
        }
        return null;
    }

    /**
     * Same scan over a copy of the NVRs.
     */
    public static NVR findNvr(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        for (NVR nvr : new ArrayList<>(AppConfig.nvrs)) {
            if (mac.equalsIgnoreCase(nvr.getMacAddr())) {
                return nvr;
            }
        }
        return null;
    }

    /** Any device of the account (camera, base station, NVR, smart device) with this MAC. */
    public static Device findDeviceByMac(String mac) {
        // Searches in allDevices order, cameras first, so a MAC present in two lists resolves to
        // the earlier list.
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        for (Device device : allDevices()) {
            if (mac.equalsIgnoreCase(device.getMacAddr())) {
                return device;
            }
        }
        return null;
    }

    public static Device findDeviceByUid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        // Checked in order: cameras by IPC UID, base stations and NVRs by their UID, then
        // ringbells; the first match wins.
        Camera camera = findCameraByUid(uid);
        if (camera != null) {
            return camera;
        }
        for (BaseStation station : new ArrayList<>(AppConfig.baseStations)) {
            if (uid.equalsIgnoreCase(station.getUid())) {
                return station;
            }
        }
        for (NVR nvr : new ArrayList<>(AppConfig.nvrs)) {
            if (uid.equalsIgnoreCase(nvr.getUid())) {
                return nvr;
            }
        }
        // A ringbell's MAC is compared with the uid here.
        for (Ringbell ringbell : new ArrayList<>(AppConfig.ringbells)) {
            if (uid.equalsIgnoreCase(ringbell.getMacAddr())) {
                return ringbell;
            }
        }
        return null;
    }

    /** The name of the smart device with this id, or the id when there is none. */
    public static String getDeviceName(String deviceId) {
        // An empty id gives an empty name rather than the id.
        if (TextUtils.isEmpty(deviceId)) {
            return "";
        }
        for (Device device : allDevices()) {
            // A smart device matches by its device id or its MAC, any other device by its MAC;
            // with no match the id itself comes back as the name.
            String id = device instanceof IotDevice ? ((IotDevice) device).getDeviceId() : device.getMacAddr();
            if (deviceId.equalsIgnoreCase(id) || deviceId.equalsIgnoreCase(device.getMacAddr())) {
                return device.getDeviceName();
            }
        }
        return deviceId;
    }

    /** Position of device (same MAC) in devices, or -1. */
    public static int indexOfDevice(List<? extends Device> devices, Device device) {
        // A null list or device gives -1.
        if (devices == null || device == null) {
            return -1;
        }
        for (int i = 0; i < devices.size(); i++) {
            Device d = devices.get(i);
            // The same instance matches even with a null MAC; any other entry with a null MAC is
            // skipped, the rest compare MACs ignoring case.
            if (d == device || (d.getMacAddr() != null && d.getMacAddr().equalsIgnoreCase(device.getMacAddr()))) {
                return i;
            }
        }
        return -1;
    }

    private static List<Device> allDevices() {
        // A fresh list on each call in a fixed order (cameras, base stations, NVRs, gateways,
        // ringbells, smoke sensors); AppConfig.devices itself is not read.
        List<Device> devices = new ArrayList<>();
        devices.addAll(AppConfig.cameraList);
        devices.addAll(AppConfig.baseStations);
        devices.addAll(AppConfig.nvrs);
        devices.addAll(AppConfig.gateways);
        devices.addAll(AppConfig.ringbells);
        devices.addAll(AppConfig.smokeSensors);
        return devices;
    }

    /** Rebuilds AppConfig.devices, the list of all devices of the account. */
    public static void refreshDeviceList() {
        // The new contents are gathered before the lock is taken, so the lock covers only the
        // swap; readers that also lock AppConfig.devices see the old or the new list, never a
        // half-filled one.
        List<Device> devices = allDevices();
        synchronized (AppConfig.devices) {
            AppConfig.devices.clear();
            AppConfig.devices.addAll(devices);
        }
    }

    /** Stores the base stations (with their channels) of the user. */
    public static void saveBaseStations(ArrayList<BaseStation> stations, String userName) {
        // Passes only the stations, with null in the other places.
        AlarmRepository.saveDevices(null, new ArrayList<>(stations), null, userName);
    }

    /** Gives loaded base stations their stored channels. */
    public static void syncUserDevices(ArrayList<BaseStation> stations, String userName) {
        for (BaseStation station : new ArrayList<>(stations)) {
            // Each stored channel goes to the slot its channel number names; numbers outside
            // 0..slots.length-1, and stations without slots, are skipped. Example: with four
            // slots, channel 2 lands in slots[2] and channel 4 is dropped.
            for (BpiInfo bpiInfo : AlarmRepository.queryBpiInfos(station.getMacAddr(), userName)) {
                BpiInfo[] slots = station.getBpiInfos();
                if (slots != null && bpiInfo.getChannel() >= 0 && bpiInfo.getChannel() < slots.length) {
                    slots[bpiInfo.getChannel()] = bpiInfo;
                    // Links each placed channel to the station that now holds it.
                    bpiInfo.setParent(station);
                }
            }
        }
    }

    /** Counts the channels of each base station that are known to be on a device. */
    public static void refreshDeviceState() {
        for (BaseStation station : new ArrayList<>(AppConfig.baseStations)) {
            BpiInfo[] slots = station.getBpiInfos();
            int count = 0;
            if (slots != null) {
                for (BpiInfo bpiInfo : slots) {
                    // A channel counts when isOnline is anything but -1, so online and offline
                    // channels both count and empty slots do not. Example: slots {1, null, -1, 0}
                    // give 2.
                    if (bpiInfo != null && bpiInfo.isOnline() != -1) {
                        count++;
                    }
                }
            }
            station.setDeviceCount(count);
        }
        // AppConfig.devices is rebuilt in the same call, after the counts are set.
        refreshDeviceList();
    }

    /** MACs of the account's devices as an SQL list: ('mac1','mac2'). */
    public static String buildMacList() {
        StringBuilder sb = new StringBuilder(" (");
        boolean first = true;
        // Devices with an empty MAC are skipped; each MAC is quoted after MacUtils.escapeSql.
        // Example: two devices give " ('m1','m2') ".
        for (Device device : allDevices()) {
            if (TextUtils.isEmpty(device.getMacAddr())) {
                continue;
            }
            if (!first) {
                sb.append(',');
            }
            sb.append('\'').append(MacUtils.escapeSql(device.getMacAddr())).append('\'');
            first = false;
        }
        // With no MAC at all the list becomes (''), so a query built on it still parses and
        // matches no non-empty MAC.
        if (first) {
            sb.append("''");
        }
        return sb.append(") ").toString();
    }

    /** SQL condition: type is one of types. */
    public static String buildTypeCondition(List<Integer> types) {
        if (types == null || types.isEmpty()) {
            // No types means no filter, since 1=1 is true for every row. Example: [1, 3] gives "
            // type in (1,3) ".
            return " 1=1 ";
        }
        StringBuilder sb = new StringBuilder(" type in (");
        for (int i = 0; i < types.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(types.get(i).intValue());
        }
        return sb.append(") ").toString();
    }

    /**
     * SQL condition of the alert filter's devices: the checked ones, or all of them when none is
     * checked. An NVR's alarms carry its MAC as stationMac, a smoke sensor's its uid as mac.
     */
    public static String buildContainCondition(List<com.zendevo.zendevo.entity.CommenEntry> entries) {
        List<com.zendevo.zendevo.entity.CommenEntry> chosen = new ArrayList<>();
        for (com.zendevo.zendevo.entity.CommenEntry entry : entries) {
            if (entry.isCheck()) {
                chosen.add(entry);
            }
        }
        // With nothing checked, every entry is used, so an empty selection shows all devices'
        // alarms rather than none.
        if (chosen.isEmpty()) {
            chosen = entries;
        }
        StringBuilder sb = new StringBuilder();
        for (com.zendevo.zendevo.entity.CommenEntry entry : chosen) {
            // Each entry's data must be a Device; the conditions are joined with or, and an empty
            // entries list yields 1=1.
            Device device = (Device) entry.getData();
            String column = "mac";
            String mac = device.getMacAddr();
            // For an NVR only the column changes; for a smoke sensor only the value does. Example:
            // an NVR gives stationMac='its MAC' and a sensor mac='its uid', joined as "... or
            // ...".
            if (device.getType() == com.zendevo.zendevo.entity.basestation.EDeviceType.NVR) {
                column = "stationMac";
            } else if (device instanceof com.zendevo.zendevo.entity.SmokeSensor) {
                mac = ((com.zendevo.zendevo.entity.SmokeSensor) device).getUid();
            }
            if (sb.length() > 0) {
                sb.append(" or ");
            }
            sb.append(column).append("='").append(MacUtils.escapeSql(mac)).append('\'');
        }
        return sb.length() == 0 ? " 1=1 " : sb.toString();
    }

    // ------------------------------------------------------------------ files

    /** Folder of the app's files, "/PixelsHome/" style name under external storage. */
    public static String getStoragePath(String folder) {
        // A set storageRoot wins and folder is then not used: the root comes back with one
        // trailing separator removed.
        if (AppConfig.storageRoot != null) {
            return AppConfig.storageRoot.endsWith(File.separator)
                    ? AppConfig.storageRoot.substring(0, AppConfig.storageRoot.length() - 1) : AppConfig.storageRoot;
        }
        Context context = ZendevoApplication.getAppContext();
        File dir = context.getExternalFilesDir(null);
        // Without external storage the internal files folder is used; folder loses its trailing
        // separator. Example: base "/data/files" with "/PixelsHome/" gives
        // "/data/files/PixelsHome".
        String base = dir != null ? dir.getPath() : context.getFilesDir().getPath();
        return base + (folder.endsWith(File.separator) ? folder.substring(0, folder.length() - 1) : folder);
    }

    private static String root() {
        // A set storageRoot is used exactly as given; otherwise the PixelsHome folder gets its
        // separator back, so the folders below are built by plain appending.
        return AppConfig.storageRoot != null ? AppConfig.storageRoot : getStoragePath("/PixelsHome/") + File.separator;
    }

    public static String getImageDir(Camera camera) {
        // Not created here; getSnapshotPath runs mkdirs before writing into it.
        return root() + "Image" + File.separator + camera.getMacAddr() + File.separator;
    }

    public static String getVideoDir(Camera camera) {
        return getVideoDir(camera.getMacAddr());
    }

    public static String getVideoDir(String mac) {
        // Not created here either; getRecordPath makes the camera's folder.
        return root() + "Video" + File.separator + mac + File.separator;
    }

    /** Folder of the last frames of the devices (shown in the device list). */
    public static String getSnapshotDir() {
        String dir = root() + ".FrameCache" + File.separator;
        // Runs on every call; mkdirs only returns false when the folder already exists.
        new File(dir).mkdirs();
        return dir;
    }

    public static String getImageCacheDir() {
        String dir = root() + "ImageCache" + File.separator;
        new File(dir).mkdirs();
        return dir;
    }

    /** File name (without .jpg) of a camera's last frame. */
    public static String getSnapshotName(Camera camera) {
        // Same value as getCameraImageKey: both are the camera's MAC.
        return camera.getMacAddr();
    }

    /** Path of a new snapshot of the camera in its picture folder. */
    public static String getSnapshotPath(Camera camera) {
        if (camera == null || TextUtils.isEmpty(camera.getMacAddr())) {
            // No camera or no MAC gives null, and no folder is made.
            return null;
        }
        String dir = getImageDir(camera);
        new File(dir).mkdirs();
        // Named by the current time to the second, so two snapshots taken in the same second get
        // the same path.
        return dir + DateUtil.format("yyyyMMddHHmmss") + ".jpg";
    }

    /** Path of a new recording of the camera in its video folder. */
    public static String getRecordPath(Camera camera) {
        if (camera == null || TextUtils.isEmpty(camera.getMacAddr())) {
            return null;
        }
        String dir = getVideoDir(camera);
        new File(dir).mkdirs();
        // Same naming as snapshots, with .mp4.
        return dir + DateUtil.format("yyyyMMddHHmmss") + ".mp4";
    }

    /** Key of a camera's last frame in the bitmap cache. */
    public static String getCameraImageKey(Camera camera) {
        return camera.getMacAddr();
    }

    /** Key of a base station channel's last frame in the bitmap cache. */
    public static String getDeviceKey(BpiInfo bpiInfo) {
        return bpiInfo.getMacAddr();
    }
    /** Opens the system share sheet for the files. */
    public static void shareFiles(Activity activity, List<?> files) {
        if (files == null || files.isEmpty()) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (Object file : files) {
            // A File gives its path and anything else its text form; a public getPath method found
            // by reflection replaces that value, and when none exists the first value stays.
            String path = file instanceof File ? ((File) file).getPath() : String.valueOf(file);
            try {
                java.lang.reflect.Method getPath = file.getClass().getMethod("getPath");
                path = String.valueOf(getPath.invoke(file));
            } catch (Exception ignored) {
            }
            // as RollListAdapter shares: through the app's FileProvider
            uris.add(androidx.core.content.FileProvider.getUriForFile(activity, "com.generalcomp.pixelshome.provider", new File(path)));
        }
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        // createChooser shows the system share sheet every time instead of going straight to a
        // default app.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    // ------------------------------------------------------------------ screen

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static boolean isTablet(Context context) {
        // Large and extra-large screen layouts count as tablets, since the size values grow with
        // the screen.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean hasNavigationBar(Context context) {
        // Reads the platform's config_showNavigationBar flag by name; an identifier of 0 means the
        // platform lacks that flag, and gives false.
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && context.getResources().getBoolean(id);
    }

    /** True when the screen has a display cutout (notch). */
    public static boolean hasNotch(Activity activity) {
        // The cutout API exists only from Android 9, so earlier versions answer false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || activity.getWindow() == null) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        // Root insets are null until the view is attached to a window, so calls made before that
        // also answer false.
        return decor.getRootWindowInsets() != null && decor.getRootWindowInsets().getDisplayCutout() != null;
    }

    /** Full screen only makes sense where there is a window to lay out. */
    public static boolean shouldAdjustFullScreen(Activity activity) {
        return isActivityValid(activity) && activity.getWindow() != null;
    }

    /** Landscape full screen: content may use the cutout area, system bars hidden. */
    public static void applyFullScreenLayout(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // SHORT_EDGES lets the picture extend into a cutout on the short edges, which in
            // landscape are the left and right sides.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
        hideSystemUi(activity);
    }

    /** Back from full screen: content kept out of the cutout, system bars shown. */
    public static void applyWindowedLayout(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            window.setAttributes(lp);
        }
        showSystemUi(activity);
    }

    public static void hideSystemUi(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // IMMERSIVE_STICKY lets a swipe show the bars briefly without leaving full screen; the
        // LAYOUT flags lay the content out as if the bars were hidden, so it does not resize when
        // they appear.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static void showSystemUi(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // SYSTEM_UI_FLAG_VISIBLE replaces every flag, clearing the immersive ones that
        // hideSystemUi set.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public static void lockLandscape(Activity activity) {
        // Sensor landscape lets the screen turn to either landscape side.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public static void lockPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Takes the system's night mode as the theme style when the theme follows the system. */
    public static void updateThemeStyle(Context context) {
        // The style follows the system only with appThemeMode 0; any other mode leaves it
        // unchanged.
        if (AppConfig.ThemeSettings.appThemeMode != 0) {
            return;
        }
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // 1 when the system is in night mode, else 0; the variable colours are then reset to
        // match.
        AppConfig.ThemeSettings.themeStyle = uiMode == Configuration.UI_MODE_NIGHT_YES ? 1 : 0;
        AppConfig.ThemeSettings.resetVariableColor();
    }

    /** Puts the app's name where a text says "%s" (texts shared with other brands). */
    public static String convertText(String text) {
        if (text == null) {
            return "";
        }
        Context context = ZendevoApplication.getAppContext();
        // Every "%s" is replaced, not only the first; null text gives "".
        return text.contains("%s") ? text.replace("%s", context.getString(R.string.app_name)) : text;
    }

    // ------------------------------------------------------------------ locale and region

    /** Country of the account (ISO 3166 alpha-3 as the cloud sends it), else of the phone. */
    public static String getCountryCode() {
        String code = Account.getInstance().getCountryCode();
        if (TextUtils.isEmpty(code)) {
            try {
                // getISO3Country throws when the country has no three-letter code, and the
                // two-letter code is used instead; the result is upper-cased in the US locale.
                code = Locale.getDefault().getISO3Country();
            } catch (Exception e) {
                code = Locale.getDefault().getCountry();
            }
        }
        return code == null ? "" : code.toUpperCase(Locale.US);
    }

    /** Language of the phone as the cloud names its text files ("en", "zh", ...). */
    public static String getLanguageCode() {
        String language = Locale.getDefault().getLanguage();
        // Only the language part, lower-cased; an empty language falls back to "en".
        return TextUtils.isEmpty(language) ? "en" : language.toLowerCase(Locale.US);
    }

    /** Area of the account for the rich-media server: "CN" on the China cloud, else "COM". */
    public static String getUserArea() {
        EFosCloudZone zone = Account.getInstance().getZone();
        if (zone == null) {
            // The Account's zone wins, the zone from setCloudZone is the fallback, and with
            // neither the area is "COM".
            zone = cloudZone;
        }
        return zone == EFosCloudZone.CN ? "CN" : "COM";
    }

    public static void setCloudZone(EFosCloudZone zone) {
        // Written to both places so getUserArea agrees whichever one it reads.
        cloudZone = zone;
        Account.getInstance().setZone(zone);
    }

    public static boolean isOverseasVersion() {
        // isGoogleRegion and isPhoneAccountUnsupported below give the same answer as this.
        return getUserArea().equals("COM");
    }

    public static boolean isGoogleRegion() {
        return isOverseasVersion();
    }

    public static boolean isPhoneAccountUnsupported() {
        return isOverseasVersion();
    }

    public static boolean isPhoneNumber(String text) {
        // An optional leading plus and 6 to 15 digits, nothing else: "+4912345" passes, "123-456"
        // does not.
        return text != null && text.matches("^\\+?[0-9]{6,15}$");
    }

    /** True when the phone's date format puts the year first. */
    public static boolean isYearFirstDateFormat() {
        char[] order = DateFormat.getDateFormatOrder(ZendevoApplication.getAppContext());
        // The first entry of the order array tells which field leads; an empty array gives false.
        return order.length > 0 && order[0] == 'y';
    }

    /** Countries an account can be registered in, by their ISO codes (three and two letters). */
    public static Map<String, RegisterCountry> getRegisterCountryMap(Context context) {
        Map<String, RegisterCountry> map = new LinkedHashMap<>();
        // Country names are in the language of the first locale of the given context's
        // configuration.
        Locale display = context.getResources().getConfiguration().getLocales().get(0);
        for (String code : Locale.getISOCountries()) {
            Locale locale = new Locale("", code);
            String name = locale.getDisplayCountry(display);
            try {
                // Each country goes in twice, under its three- and two-letter codes, so look-ups
                // work with either; a country without a three-letter code is kept under its
                // two-letter code only. The LinkedHashMap keeps the order of
                // Locale.getISOCountries.
                String iso3 = locale.getISO3Country();
                map.put(iso3, new RegisterCountry(iso3, name));
            } catch (Exception ignored) {
            }
            map.put(code, new RegisterCountry(code, name));
        }
        return map;
    }

    /**
     * Text of a week schedule (one long per day, a bit per half hour): schedule_close when no
     * time is on, else the days that have time on, by their short names.
     */
    public static String getScheduleText(Context context, long[] schedule) {
        StringBuilder sb = new StringBuilder();
        if (schedule != null) {
            String[] days = new java.text.DateFormatSymbols().getShortWeekdays();
            // schedule[0] is Monday; the symbols start with Sunday at index 1
            for (int i = 0; i < schedule.length && i < 7; i++) {
                if (schedule[i] != 0) {
                    if (sb.length() > 0) {
                        sb.append(' ');
                    }
                    // Example: i=0 gives days[2] (Monday), i=5 gives days[7] (Saturday) and i=6
                    // gives days[1] (Sunday); entries past index 6 are ignored.
                    sb.append(days[(i + 1) % 7 + 1]);
                }
            }
        }
        // A null schedule, or one whose days are all 0, shows schedule_close.
        return sb.length() == 0 ? context.getString(R.string.schedule_close) : sb.toString();
    }

    /** True when an enabled detection area covers the whole picture (0..10000 each way). */
    public static boolean isAreaFullScreen(com.ellara.sdk.ipc.MotionDetectConfig config) {
        if (config == null || config.area_object == null) {
            return false;
        }
        for (com.ellara.sdk.ipc.MotionDetectConfig.AreaInfo area : config.area_object) {
            // Null or disabled areas are passed over; one enabled area covering everything is
            // enough.
            if (area != null && area.enable == 1 && coversAll(area)) {
                return true;
            }
        }
        return false;
    }

    /** With two areas: true when the enabled ones together cover the whole picture. */
    public static boolean isTwoAreaFullScreen(com.ellara.sdk.ipc.MotionDetectConfig config) {
        if (isAreaFullScreen(config)) {
            return true;
        }
        // Fewer than two areas, or either of the first two missing or disabled, gives false; areas
        // after the second are not checked.
        if (config == null || config.area_object == null || config.area_object.length < 2) {
            return false;
        }
        com.ellara.sdk.ipc.MotionDetectConfig.AreaInfo a = config.area_object[0];
        com.ellara.sdk.ipc.MotionDetectConfig.AreaInfo b = config.area_object[1];
        if (a == null || b == null || a.enable != 1 || b.enable != 1) {
            return false;
        }
        // Bounding box of both areas, which must reach 0..10000 both ways.
        int left = Math.min(a.x, b.x);
        int top = Math.min(a.y, b.y);
        int right = Math.max(a.x + a.width, b.x + b.width);
        int bottom = Math.max(a.y + a.height, b.y + b.height);
        // The box alone is not enough, since two corner areas could span it with gaps. Side by
        // side needs both full height with touching or overlapping x-ranges; stacked needs both
        // full width with touching or overlapping y-ranges. Example: (0,0,5000,10000) and
        // (5000,0,5000,10000) pass, but a first width of 4000 leaves a gap and fails.
        boolean sideBySide = a.y <= 0 && b.y <= 0 && a.height >= 10000 && b.height >= 10000
                && Math.max(a.x, b.x) <= Math.min(a.x + a.width, b.x + b.width);
        boolean stacked = a.x <= 0 && b.x <= 0 && a.width >= 10000 && b.width >= 10000
                && Math.max(a.y, b.y) <= Math.min(a.y + a.height, b.y + b.height);
        return left <= 0 && top <= 0 && right >= 10000 && bottom >= 10000 && (sideBySide || stacked);
    }

    private static boolean coversAll(com.ellara.sdk.ipc.MotionDetectConfig.AreaInfo area) {
        // Values at or past the edges count, so x=-10 with width 10010 still covers the full
        // width.
        return area.x <= 0 && area.y <= 0 && area.x + area.width >= 10000 && area.y + area.height >= 10000;
    }

    public static int getBit(int value, int bit) {
        // Example: value 6 (binary 110) gives 1 for bit 1 and 0 for bit 0.
        return (value >> bit) & 1;
    }

    /** Clears the linkage bits the app does not show (only bits 0..8 stay). */
    public static int formatLinkage(int linkage) {
        // Example: 0x3FF becomes 0x1FF, dropping bit 9.
        return linkage & 0x1FF;
    }

    public static ESharedType toShareType(int value) {
        ESharedType[] types = ESharedType.values();
        // Maps by enum position; a negative or too large value gives NOT_SHARE.
        return value >= 0 && value < types.length ? types[value] : ESharedType.NOT_SHARE;
    }

    /** True when every cell of a row x col detection grid is set. */
    public static boolean isAreaArrayFullScreen(int[] area, int rows, int cols) {
        // A null array, or one shorter than rows, gives false.
        if (area == null || area.length < rows) {
            return false;
        }
        // Mask of the lowest cols bits; for example, cols 10 gives 0x3FF. From 32 on every bit is
        // required, because 1 << 32 in Java wraps to 1 and would give a mask of 0.
        int full = cols >= 32 ? -1 : (1 << cols) - 1;
        for (int i = 0; i < rows; i++) {
            // Each row must have all of its lowest cols bits set; higher bits are ignored.
            if ((area[i] & full) != full) {
                return false;
            }
        }
        return true;
    }

    // ------------------------------------------------------------------ host and url

    /** {host, port} of a url; the port defaults to 443 for https, 80 otherwise. */
    public static Object[] parseHostAndPort(String url, boolean keepScheme) {
        try {
            URI uri = new URI(url);
            int port = uri.getPort();
            if (port == -1) {
                port = "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
            }
            String host = keepScheme ? uri.getScheme() + "://" + uri.getHost() : uri.getHost();
            return new Object[]{host, port};
        } catch (Exception e) {
            Logger.error(TAG, "bad url " + url);
            // A url the URI parser rejects is logged and gives {"", 0}.
            return new Object[]{"", 0};
        }
    }

    public static String getMallUrl() {
        return Account.getInstance().getStoreUrl();
    }

    public static String getSmartServiceUrl() {
        return getSmartServiceUrl(null);
    }

    /** Page of the smart (intelligent recognition) service, for a camera if one is given. */
    public static String getSmartServiceUrl(Camera camera) {
        String base = Account.getInstance().getStoreUrl();
        // Without a store url there is no page, and "" is returned.
        if (TextUtils.isEmpty(base)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(base);
        // The parameters are joined with & when the base already has a query, and start one with ?
        // otherwise; the user tag and the MAC are URL-encoded.
        sb.append(base.contains("?") ? "&" : "?").append("page=smartService&userTag=")
                .append(Uri.encode(String.valueOf(Account.getInstance().getUserTag())));
        if (camera != null) {
            sb.append("&mac=").append(Uri.encode(camera.getMacAddr()));
        }
        return sb.toString();
    }

    /** Parameters of the free-service page: the account and the phone's language. */
    public static String getFreeServiceUrlParam() {
        // The user tag is URL-encoded; the language comes from getLanguageCode.
        return "userTag=" + Uri.encode(String.valueOf(Account.getInstance().getUserTag()))
                + "&language=" + getLanguageCode();
    }

    /** The cloud service type the app checks: cloud recording. */
    public static String getServiceType() {
        return "cloudStorage";
    }

    /** Fills intent from a "nav" jump url ("app://ClassName?key=value"); false when it names no screen. */
    public static boolean parseNavIntent(String url, Intent intent) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String name = uri.getHost();
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        Context context = ZendevoApplication.getAppContext();
        // A dotted host is taken as a full class name without checking that it exists; a bare name
        // is tried in each package in turn, and the first that loads wins.
        String className = name.contains(".") ? name : null;
        if (className == null) {
            for (String pkg : new String[]{"com.zendevo.zendevo.", "com.zendevo.zendevo.module.main.",
                    "com.zendevo.zendevo.module.about.", "com.zendevo.zendevo.module.pay."}) {
                try {
                    Class.forName(pkg + name);
                    className = pkg + name;
                    break;
                } catch (ClassNotFoundException ignored) {
                }
            }
        }
        if (className == null) {
            return false;
        }
        intent.setClassName(context, className);
        // Each query parameter becomes a String extra under the same key.
        for (String key : uri.getQueryParameterNames()) {
            intent.putExtra(key, uri.getQueryParameter(key));
        }
        return true;
    }

    // ------------------------------------------------------------------ cloud switches

    public static void setDualCloudService(boolean enabled) {
        dualCloudService = enabled;
    }

    public static boolean isCloudServiceEnabled() {
        // Needs both the switch (on unless set off) and a signed-in account.
        return dualCloudService && isCloudLoggedIn();
    }

    public static boolean isPurchaseEnabled() {
        return isCloudServiceEnabled();
    }

    public static boolean isFreeCloudDisabled() {
        return !AppConfig.optimize7DFreeCloud;
    }

    public static boolean isSmartReviewSupported() {
        // Needs a signed-in account that also has a rich-media server url.
        return isCloudLoggedIn() && !TextUtils.isEmpty(Account.getInstance().getRichMediaUrl());
    }

    public static boolean isFamilyFeatureEnabled() {
        return isCloudLoggedIn();
    }

    public static boolean isQuadViewSupported() {
        return AppConfig.cameraList.size() > 1;
    }

    public static boolean isAlexaLinkAvailable() {
        return AppConfig.alexaSwitchOn || AppConfig.googleSwitchOn;
    }

    public static boolean supportsBetaStatus() {
        return true;
    }

    public static boolean hasNewVersion() {
        // No version info, or an empty list, means no update.
        if (AppConfig.appVersionInfo == null || TextUtils.isEmpty(AppConfig.appVersionInfo.get_buildVersion())) {
            return false;
        }
        // the server lists the builds that are to update, as MainActivity and AppUpdateHelper read it
        for (String version : AppConfig.appVersionInfo.get_buildVersion().split(",")) {
            // Entries are trimmed, so the list "10, 12" matches build "12".
            if (AppUpdateHelper.BUILD_VERSION.equals(version.trim())) {
                return true;
            }
        }
        return false;
    }

    public static boolean shouldShowSettingRedDot() {
        return hasNewVersion();
    }

    // ------------------------------------------------------------------ security

    public static boolean isFingerprintSupported() {
        Context context = ZendevoApplication.getAppContext();
        // Checks the fingerprint hardware feature; without an app context it answers false.
        return context != null && context.getPackageManager().hasSystemFeature("android.hardware.fingerprint");
    }

    public static boolean hasEnrolledFingerprints() {
        if (!isFingerprintSupported()) {
            return false;
        }
        android.hardware.fingerprint.FingerprintManager manager = (android.hardware.fingerprint.FingerprintManager)
                ZendevoApplication.getAppContext().getSystemService(Context.FINGERPRINT_SERVICE);
        try {
            // A SecurityException, thrown when the app may not query fingerprints, counts as none
            // enrolled.
            return manager != null && manager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    /** Unlock with a fingerprint: the phone has a fingerprint set up. */
    public static boolean isFingerprintEnabled() {
        return hasEnrolledFingerprints();
    }

    // ------------------------------------------------------------------ push

    /**
     * Starts the push sign-in of this account: the server info (access address), then
     * AccessAddressCallback asks for the push address and PreAddressLoginCallback logs in
     * (PushServerLoginRequest, which sets pushServerLoggedIn).
     */
    public static void registerFcmToken(String token, String userTag) {
        // Both values are needed; with either one empty nothing is stored or sent.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userTag)) {
            return;
        }
        // The token is stored before the server chain starts, so it is kept even if the chain
        // fails.
        new AppPreferences(ZendevoApplication.getAppContext()).setPushDeviceToken(token);
        com.zendevo.zendevo.net.request.RequestManager.getInstance().execute(com.zendevo.zendevo.net.request.RequestManager
                .createRequest(new AccessAddressCallback(userTag, token), new com.zendevo.zendevo.request.GetCloudServerInfoEntity())
                .build());
    }

    /** The same chain for the JPush registration id, ending in JPushServerLoginRequest. */
    public static void registerJPushId(String registrationId, String userTag) {
        if (TextUtils.isEmpty(registrationId) || TextUtils.isEmpty(userTag)) {
            return;
        }
        // Unlike registerFcmToken, this does not store the registration id.
        com.zendevo.zendevo.net.request.RequestManager.getInstance().execute(com.zendevo.zendevo.net.request.RequestManager
                .createRequest(new AltAccessAddressCallback(userTag, registrationId), new com.zendevo.zendevo.request.GetCloudServerInfoEntity())
                .build());
    }

    /** Signs this phone's push out of the account (sign-out); each reply clears its logged-in flag. */
    public static void unregisterPush() {
        Account account = Account.getInstance();
        // Each logout is sent only for a push service whose login flag is set; with neither flag
        // nothing is sent.
        if (ZendevoApplication.pushServerLoggedIn) {
            // the token and user in the places the login sent them
            com.zendevo.zendevo.net.request.RequestManager.getInstance().execute(com.zendevo.zendevo.net.request.RequestManager
                    .createRequest(null, new com.zendevo.zendevo.request.PushServerLogoutRequest(AppConstants.pushToken, account.getUserTag())).build());
        }
        if (ZendevoApplication.jpushLoggedIn) {
            com.zendevo.zendevo.net.request.RequestManager.getInstance().execute(com.zendevo.zendevo.net.request.RequestManager
                    .createRequest(null, new com.zendevo.zendevo.request.JPushServerLogoutEntity(account.getUserTag(), account.getUserName())).build());
        }
    }

    /** An alarm message of the cloud as the app stores it. */
    public static MessageAlarm parseAlarmMessage(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            MessageAlarm alarm = new MessageAlarm();
            // Each field has a default, and some have a second key: msgId else id, mac else
            // devMac, type else msgType, date else time. Missing values become "" or 0, so only
            // text that is not a JSON object gives null.
            alarm.setMsgId(obj.optString("msgId", obj.optString("id", "")));
            alarm.setMac(obj.optString("mac", obj.optString("devMac", "")));
            alarm.setStationMac(obj.optString("stationMac", ""));
            alarm.setDevName(obj.optString("devName", ""));
            alarm.setType(obj.optInt("type", obj.optInt("msgType", 0)));
            alarm.setDate(obj.optString("date", obj.optString("time", "")));
            alarm.setIPCTimes(obj.optString("ipcTimes", ""));
            alarm.setMediaId(obj.optString("mediaId", ""));
            alarm.setMediaRes(obj.optString("mediaRes", ""));
            alarm.setMediaPre(obj.optString("mediaPre", ""));
            alarm.setIsPic(obj.optInt("isPic", 0));
            alarm.setChannel(obj.optInt("channel", 0));
            alarm.setContent(obj.optString("content", ""));
            // The alarm is tagged with the signed-in account's user tag, not one taken from the
            // message.
            alarm.setUserTag(Account.getInstance().getUserTag());
            return alarm;
        } catch (JSONException e) {
            Logger.error(TAG, "bad alarm message " + json);
            return null;
        }
    }

    /**
     * A push message: stored as an alarm of the account; with open set (and a context) the
     * alarm list opens; with fromNotification the caller came from tapping the notification.
     */
    public static void handleRemoteMessage(String json, boolean open, boolean fromNotification, Context context) {
        MessageAlarm alarm = parseAlarmMessage(json);
        if (alarm == null) {
            return;
        }
        // Alarms of devices outside the account are neither stored nor broadcast, but open below
        // still takes effect.
        if (findDeviceByMac(alarm.getMac()) != null || findDeviceByMac(alarm.getStationMac()) != null) {
            if (AlarmRepository.saveAlarm(alarm) != -1) {
                // a new alarm: the alerts tab, the device list and the tab's red dot hear of it
                Device device = findDeviceByMac(alarm.getMac());
                // lastAlarmDevice is the device of the alarm's MAC, else of its station MAC; the
                // check above ensures one of them exists, so getMacAddr below has a device to
                // read.
                AppConfig.lastAlarmDevice = device != null ? device : findDeviceByMac(alarm.getStationMac());
                Intent warning = new Intent("com.generalcomp.pixelshome.action_warning_msg_received");
                warning.putExtra(AppConstants.EXTRA_WARNING_MSG, AppConfig.lastAlarmDevice.getMacAddr());
                warning.putExtra(AppConstants.EXTRA_WARNING_TYPE, alarm.getType());
                ZendevoApplication.getAppContext().sendBroadcast(warning);
            }
        }
        // The alarm list opens with the alarm's MAC; from a non-screen context a new task is
        // needed to start it.
        if (open && context != null) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("toAlarm", true);
            intent.putExtra(AppConstants.EXTRA_MAC, alarm.getMac());
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * An offline message newer than the last one seen (maxMsgId) of one of the account's
     * devices, as an alarm; else null.
     */
    public static MessageAlarm parseOfflineMessage(String json, long maxMsgId, int deviceCount) {
        MessageAlarm alarm = parseAlarmMessage(json);
        // No devices, or text that is not JSON, gives null.
        if (alarm == null || deviceCount == 0) {
            return null;
        }
        try {
            // A non-numeric id skips this check and goes on to the device check. Example: with
            // maxMsgId 100, id 100 is dropped and id 101 kept.
            if (Long.parseLong(alarm.getMsgId()) <= maxMsgId) {
                return null;
            }
        } catch (NumberFormatException ignored) {
        }
        // Messages of devices outside the account are dropped before storing.
        if (findDeviceByMac(alarm.getMac()) == null && findDeviceByMac(alarm.getStationMac()) == null) {
            return null;
        }
        // kept in tab_alarmmsg, where the alerts tab reads its messages
        AlarmRepository.saveAlarm(alarm);
        // Returned whether or not saveAlarm found it already stored.
        return alarm;
    }

    public static void saveMessageAlarms(List<MessageAlarms> groups) {
        if (groups == null) {
            return;
        }
        // A null list and groups without alarms are skipped; each alarm is passed to saveAlarm in
        // turn.
        for (MessageAlarms group : new ArrayList<>(groups)) {
            if (group.getMessageAlarms() == null) {
                continue;
            }
            for (MessageAlarm alarm : group.getMessageAlarms()) {
                AlarmRepository.saveAlarm(alarm);
            }
        }
    }

    /** The last doorbell call of the cloud: a call still ringing opens the call screen. */
    public static void handleDoorbellResult(JsonResult json) {
        if (json == null || json.isNull("data")) {
            return;
        }
        try {
            JsonResult data = json.getObject("data");
            // A missing mac becomes "", which findCameraByMac turns into null, so the call screen
            // opens only for a camera of the account.
            String mac = data.isNull("mac") ? "" : data.getString("mac");
            Camera camera = findCameraByMac(mac);
            if (camera == null) {
                return;
            }
            Context context = ZendevoApplication.getAppContext();
            Intent intent = new Intent(context, com.zendevo.zendevo.OneTouchCallActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(AppConstants.EXTRA_MAC, mac);
            // The message id goes to the call screen as the caller id, or "" when it is missing.
            intent.putExtra(AppConstants.EXTRA_CALLER_ID, data.isNull("msgId") ? "" : data.getString("msgId"));
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure while reading the data is logged, and no screen opens.
            Logger.error(TAG, "doorbell result: " + e.getMessage());
        }
    }

    /** Launch data of the cloud (a page to open at start): opens a web url in the web screen, an app url in its screen. */
    public static void handleLaunchData(JsonResult data) {
        if (data == null || data.isNull("url")) {
            return;
        }
        try {
            Context context = ZendevoApplication.getAppContext();
            Intent intent = new Intent();
            String url = data.getString("url");
            String scheme = Uri.parse(url).getScheme();
            // Web urls open in ThirdWebActivity; any other url must name a screen through
            // parseNavIntent, or nothing opens.
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                intent.setClass(context, ThirdWebActivity.class);
                intent.putExtra("redirectUrl", url);
            } else if (!parseNavIntent(url, intent)) {
                return;
            }
            // The application context is not a screen, so the new-task flag is needed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, "launch data: " + e.getMessage());
        }
    }

    /** Product ids (TSL models) of the smart devices in the lists. */
    public static List<String> getTslProductIds(Collection<?> deviceItems, Collection<?> otherItems) {
        List<String> ids = new ArrayList<>();
        // Either collection may be null. Ids appear once each, in the order first seen, and items
        // that are not IotDevice or have no product id are skipped.
        for (Collection<?> items : Arrays.asList(deviceItems, otherItems)) {
            if (items == null) {
                continue;
            }
            for (Object item : items) {
                if (item instanceof IotDevice) {
                    String id = ((IotDevice) item).getProductId();
                    if (!TextUtils.isEmpty(id) && !ids.contains(id)) {
                        ids.add(id);
                    }
                }
            }
        }
        return ids;
    }

    // ------------------------------------------------------------------ uid kinds

    private static char uidMark(String uid) {
        // The character at index 20, or char 0 when the uid is null or has no 21st character; char
        // 0 matches none of the marks.
        return uid != null && uid.length() > 20 ? uid.charAt(20) : 0;
    }

    public static boolean isValidUid(String uid) {
        // Letters and digits only, at least 20 of them.
        return uid != null && uid.matches("^[0-9A-Za-z]{20,}$");
    }

    public static boolean isFosUid(String uid) {
        return isValidUid(uid);
    }

    /** A camera added at once: a uid longer than 20 whose mark names no wired, Wi-Fi setup, NVR or station kind. */
    public static boolean isIpcUid(String uid) {
        if (!isValidUid(uid)) {
            return false;
        }
        char mark = uidMark(uid);
        // A 20-character uid has no mark and does not count; the marks listed here and every Wi-Fi
        // setup mark also exclude a uid.
        return mark != 0 && "48Aa23".indexOf(mark) < 0 && WIFI_UID_MARKS.indexOf(mark) < 0;
    }

    public static boolean isIotDeviceUid(String uid) {
        // Both cases of each mark count, here and in the checks below.
        return isValidUid(uid) && (uidMark(uid) == 'G' || uidMark(uid) == 'g');
    }

    public static boolean isDoorbellUid(String uid) {
        char mark = uidMark(uid);
        // W also marks the talk-back doorbell that isTalkbackDoorbell checks.
        return isValidUid(uid) && (mark == 'B' || mark == 'b' || mark == 'W' || mark == 'w');
    }

    public static boolean isFloodlightUid(String uid) {
        return isValidUid(uid) && (uidMark(uid) == 'L' || uidMark(uid) == 'l');
    }

    public static boolean isSpotlightUid(String uid) {
        return isValidUid(uid) && (uidMark(uid) == 'M' || uidMark(uid) == 'm');
    }

    public static boolean isLightningUid(String uid) {
        return isValidUid(uid) && (uidMark(uid) == 'N' || uidMark(uid) == 'n');
    }

    public static boolean isLightningUidAlt(String uid) {
        return isValidUid(uid) && (uidMark(uid) == 'Q' || uidMark(uid) == 'q');
    }

    public static boolean isLinkageModelUid(String uid) {
        return isValidUid(uid) && (uidMark(uid) == 'U' || uidMark(uid) == 'u');
    }

    public static boolean isLightLinkageModelUid(String uid) {
        return isValidUid(uid) && (uidMark(uid) == 'V' || uidMark(uid) == 'v');
    }

    public static boolean isWifiCamera(String uid) {
        // A 20-character uid gives char 0, which the mark string does not hold, so the answer is
        // false.
        return isValidUid(uid) && WIFI_UID_MARKS.indexOf(uidMark(uid)) >= 0;
    }

    public static boolean isWifiCamera(Camera camera) {
        // A Wi-Fi setup mark in the uid or a non-zero wifiType in the product info is enough.
        return camera != null && (isWifiCamera(camera.getIpcUid())
                || (camera.getProductAllInfo() != null && camera.getProductAllInfo().wifiType != 0));
    }

    /** Devices whose SD playback runs over the older playback channel. */
    public static boolean isPlaybackUid(String uid) {
        // Exactly 20 characters, that is, a valid uid without a mark character.
        return isValidUid(uid) && uid.length() == 20;
    }

    public static boolean isSupportLeaveMessage(String uid) {
        return isDoorbellUid(uid);
    }

    // ------------------------------------------------------------------ device abilities

    private static ProductAllInfo info(Camera camera) {
        // A null camera, or one without product info, gives null, which the checks below read as
        // not supported.
        return camera == null ? null : camera.getProductAllInfo();
    }

    public static boolean isOnline(Camera camera) {
        return camera != null && camera.isOnline();
    }

    public static boolean isDoorbell(Camera camera) {
        ProductAllInfo info = info(camera);
        // A doorbell mark in the uid or the one-key-call flag in the product info is enough, so
        // the info alone can make a camera with another mark a doorbell.
        return camera != null && (isDoorbellUid(camera.getIpcUid()) || (info != null && info.bOneKeyCall));
    }

    public static boolean isTalkbackDoorbell(Camera camera) {
        char mark = camera == null ? 0 : uidMark(camera.getIpcUid());
        // Only the uid mark decides; the product info plays no part.
        return mark == 'W' || mark == 'w';
    }

    public static boolean isFullDuplexDevice(Camera camera) {
        ProductAllInfo info = info(camera);
        // Either duplex flag is enough; hasAecHardware gives the same answer.
        return info != null && (info.bDuplexVoice || info.isEnableSMFullDuplex == 1);
    }

    public static boolean isLowPowerDevice(Camera camera) {
        ProductAllInfo info = info(camera);
        // Either PIR version flag marks a low-power device.
        return info != null && (info.isEnablelV1PIR == 1 || info.isEnablelV3PIR == 1);
    }

    public static boolean hasAecHardware(Camera camera) {
        return isFullDuplexDevice(camera);
    }

    public static boolean usesVqeWrapper(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnableSMFullDuplex == 1;
    }

    public static boolean isSingleStream(Camera camera) {
        ProductAllInfo info = info(camera);
        // With bStreamMode off, a low-power camera is single-stream and any other is
        // dual-stream-only; with bStreamMode on, both checks answer false.
        return info != null && !info.bStreamMode && isLowPowerDevice(camera);
    }

    public static boolean isDualStreamOnly(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && !info.bStreamMode && !isLowPowerDevice(camera);
    }

    public static boolean isHdSupported(Camera camera) {
        ProductAllInfo info = info(camera);
        // Any non-zero sensorType counts as HD.
        return info != null && info.sensorType != 0;
    }

    /** The definition rules of the product family; the same families as the live view's menu. */
    public static com.zendevo.zendevo.entity.EDefinitionMode getDefinitionMode(ProductAllInfo info) {
        if (info == null) {
            return com.zendevo.zendevo.entity.EDefinitionMode.NORMAL;
        } else if (isModel(info, "ivyr3")) {
            return com.zendevo.zendevo.entity.EDefinitionMode.IVY_R3;
        } else if (info.bStreamMode) {
            return com.zendevo.zendevo.entity.EDefinitionMode.LOWEST;
        } else if (isModel(info, "313e")) {
            return com.zendevo.zendevo.entity.EDefinitionMode.MSTAR_313E;
        } else if (isModel(info, "400w") && !isModel(info, "337de")) {
            return com.zendevo.zendevo.entity.EDefinitionMode.MSTAR_400W;
        } else if (isModel(info, "337de")) {
            return com.zendevo.zendevo.entity.EDefinitionMode.Mstar_337DE_400W;
        }
        return com.zendevo.zendevo.entity.EDefinitionMode.NORMAL;
    }

    /** Whether the product's model name contains the platform mark (case ignored). */
    private static boolean isModel(ProductAllInfo info, String mark) {
        // Lower-cased in Locale.ROOT so the match does not depend on the phone's language; a null
        // info or model name gives false.
        return info != null && info.modelName != null && info.modelName.toLowerCase(java.util.Locale.ROOT).contains(mark);
    }

    public static boolean isIvyR3(Camera camera) {
        return isModel(info(camera), "ivyr3");
    }

    public static boolean isMstar313E(Camera camera) {
        return isModel(info(camera), "313e");
    }

    public static boolean isMstar400W(Camera camera) {
        // Leaves out 337de models, so this and isMstar337DE400W never both answer true.
        return isModel(info(camera), "400w") && !isModel(info(camera), "337de");
    }

    public static boolean isMstar337DE400W(Camera camera) {
        return isModel(info(camera), "337de");
    }

    public static boolean isRawVideoSupported(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnableSwitchH264H265;
    }

    public static boolean isMenuPopupDisabled(Camera camera) {
        return camera == null || !camera.isOnline();
    }

    public static boolean supportsAudio(ProductAllInfo info) {
        return info != null && info.audioFlag == 1;
    }

    public static boolean supportsTalk(ProductAllInfo info) {
        return info != null && info.talkFlag == 1;
    }

    public static boolean supportsPtz(ProductAllInfo info) {
        return info != null && info.ptFlag == 1;
    }

    public static boolean supportsPan(ProductAllInfo info) {
        return supportsPtz(info);
    }

    public static boolean supportsTilt(ProductAllInfo info) {
        return supportsPtz(info);
    }

    public static boolean supportsZoom(ProductAllInfo info) {
        return info != null && info.zoomFlag == 1;
    }

    public static boolean hasOpticalZoom(ProductAllInfo info) {
        // Autofocus decides between optical and digital zoom; both need zoomFlag 1.
        return info != null && info.zoomFlag == 1 && info.isEnableAutoFocus;
    }

    public static boolean hasDigitalZoom(ProductAllInfo info) {
        return info != null && info.zoomFlag == 1 && !info.isEnableAutoFocus;
    }

    /** Electronic pan/tilt (in the picture) on cameras without motors. */
    public static boolean supportsElectronicPtz(ProductAllInfo info) {
        // True when ptFlag is anything but 1 and zoomFlag is 1, so this never agrees with
        // supportsPtz.
        return info != null && info.ptFlag != 1 && info.zoomFlag == 1;
    }

    public static boolean supportsRotation(ProductAllInfo info) {
        // Needs both the mirror and the flip flag.
        return info != null && info.isEnableMirror == 1 && info.isEnableFlip == 1;
    }

    public static boolean isPresetSupported(ProductAllInfo info) {
        return info != null && info.isEnablePreset;
    }

    public static boolean isCruiseSupported(ProductAllInfo info) {
        return info != null && (info.isEnableCruise || info.isEnablePresetCruise);
    }

    public static boolean hasResetPtz(ProductAllInfo info) {
        return info != null && info.isEnablePTZRESET;
    }

    public static boolean hasVolumeInfo(ProductAllInfo info) {
        return info != null && info.audioFlag == 1;
    }

    public static boolean isUpgradeUnsupported(ProductAllInfo info) {
        // Missing info or an empty appVer means no upgrade; the upgrade dot checks below rely on
        // this.
        return info == null || TextUtils.isEmpty(info.appVer);
    }

    public static boolean hasMoreMenuFeature(ProductAllInfo info) {
        // Any one of white light, siren or baby music is enough.
        return info != null && (info.isEnableWhiteLight == 1 || info.isEnableSiren || info.enableBabyMusic);
    }

    public static boolean hasExtendedMenuFeature(ProductAllInfo info) {
        return info != null && (info.isEnableNightLight == 1 || info.isEnableDualLampSource);
    }

    public static boolean hasHdr(Camera camera) {
        ProductAllInfo info = info(camera);
        // HDR comes from the product info or from the camera's own flag; either is enough.
        return camera != null && ((info != null && info.isEnableHDR) || camera.getIsSupportHdr() == 1);
    }

    public static boolean hasWdr(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnableWdr == 1;
    }

    public static boolean hasHorizontalFlip(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnableMirror == 1;
    }

    public static boolean hasVerticalFlip(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnableFlip == 1;
    }

    public static boolean hasFlipControl(Camera camera) {
        return hasHorizontalFlip(camera) || hasVerticalFlip(camera);
    }

    public static boolean hasHumiture(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && (info.isEnableTemperatureDetect == 1 || info.isEnableHumidityDetect == 1);
    }

    public static boolean hasIndicatorLed(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnableLedOnOff == 1;
    }

    public static boolean hasNightLamp(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnableNightLight == 1;
    }

    public static boolean hasTipVoice(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnableIpcTipVoice == 1;
    }

    public static boolean hasIrLedSchedule(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.bNightVisionSchedule;
    }

    public static boolean hasLightSettings(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnableWhiteLightSetting;
    }

    public static boolean hasNightVision(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnableNightIRCut;
    }

    public static boolean hasMusicPlayer(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.enableBabyMusic;
    }

    public static boolean hasOnvif(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.onvifFlag == 1;
    }

    public static boolean hasNvrAssociation(Camera camera) {
        // Doorbells are left out even when they report ONVIF.
        return hasOnvif(camera) && !isDoorbell(camera);
    }

    public static boolean hasOsdCameraName(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnableSHowDeviceName == 1;
    }

    public static boolean hasOsdTime(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnableShowDeviceTime == 1;
    }

    public static boolean hasPowerFrequency(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnablePowerFrequency;
    }

    public static boolean hasSdCard(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.sdFlag == 1;
    }

    public static boolean hasSpeakVolume(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnableSpeakVolume == 1;
    }

    public static boolean hasVolumeControl(Camera camera) {
        return hasVolumeInfo(info(camera));
    }

    public static boolean hasDropbox(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnableDropboxStorage == 1;
    }

    /** The Dropbox storage of the camera was linked (remembered per camera). */
    public static boolean isDropboxAuthorized(Camera camera) {
        // Reads the flag stored under "dropbox_authorized_" plus the camera's MAC; a null camera
        // gives false.
        return camera != null && new AppPreferences(ZendevoApplication.getAppContext())
                .readBoolean("dropbox_authorized_" + camera.getMacAddr());
    }

    public static boolean hasFloodlight(Camera camera) {
        ProductAllInfo info = info(camera);
        // A floodlight mark in the uid or white light in the product info is enough.
        return camera != null && (isFloodlightUid(camera.getIpcUid()) || (info != null && info.isEnableWhiteLight == 1));
    }

    public static boolean hasSpotlight(Camera camera) {
        return camera != null && isSpotlightUid(camera.getIpcUid());
    }

    public static boolean hasLightning(Camera camera) {
        // Either lightning mark, N or Q, counts.
        return camera != null && (isLightningUid(camera.getIpcUid()) || isLightningUidAlt(camera.getIpcUid()));
    }

    /** Cameras whose menu hides the reset and OSD name items (lights and doorbells). */
    public static boolean isSpecialModel(Camera camera) {
        return camera != null && (isDoorbell(camera) || hasFloodlight(camera) || hasSpotlight(camera));
    }

    public static boolean isMultiAreaSupported(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnableAlarmArea_2;
    }

    public static boolean isDetectAreaUnsupported(Camera camera) {
        ProductAllInfo info = info(camera);
        // The inverse of isSupportMotionZone, and also true when there is no product info.
        return info == null || !info.bMotionArea;
    }

    public static boolean isIntelligentDetectSupported(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && (info.enableIVDetect || info.enableOutSideDetect);
    }

    public static boolean isFaceDetectSupported(Camera camera) {
        ProductAllInfo info = info(camera);
        // Either the OML face algorithm flag or the camera's own face AI flag is enough.
        return camera != null && ((info != null && info.isEnableOMLFaceAlgorithm == 1) || camera.getSupportFaceAi() == 1);
    }

    public static boolean isHumanDetectSupported(Camera camera) {
        ProductAllInfo info = info(camera);
        // Aiwinn human detection or the PIR flag is enough; the aiwinn flag also feeds
        // getPedestrianDetectType.
        return info != null && (info.enableHumanDetect_aiwinn || info.isEnablePIRDetect == 1);
    }

    public static boolean isPedestrianDetectSupported(Camera camera) {
        // Supported whenever getPedestrianDetectType gives anything other than NONE.
        return getPedestrianDetectType(camera) != EPedestrianDetectType.NONE.ordinal();
    }

    public static int getPedestrianDetectType(Camera camera) {
        ProductAllInfo info = info(camera);
        if (info == null) {
            return EPedestrianDetectType.NONE.ordinal();
        }
        // OML detection wins over the device's own when both are set; NONE when neither is.
        if (info.enableOMLPedestrianDetect) {
            return EPedestrianDetectType.OML.ordinal();
        }
        return info.enableHumanDetect_aiwinn ? EPedestrianDetectType.DEVICE.ordinal() : EPedestrianDetectType.NONE.ordinal();
    }

    public static boolean isAudioDetectSupported(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnableAudioDetect == 1;
    }

    public static boolean isTempDetectSupported(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnableTemperatureDetect == 1;
    }

    public static boolean isHumiditySupported(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnableHumidityDetect == 1;
    }

    public static boolean isIoAlarmSupported(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.ioAlarmFlag == 1;
    }

    public static boolean isAlarmSoundSupported(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnableCustomAlarmTone;
    }

    public static boolean supportsAlarmLinkage(Camera camera) {
        ProductAllInfo info = info(camera);
        // The same siren flag as isSupportVoiceAlarm.
        return info != null && info.isEnableSiren;
    }

    public static boolean supportsWhiteLightLinkage(Camera camera) {
        ProductAllInfo info = info(camera);
        // White light or its sound-detection flag is enough.
        return info != null && (info.isEnableWhiteLight == 1 || info.isEnableWhiteLightSoundDetection);
    }

    public static boolean supportsRecordingDuration(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnableAlarmRecordingDuration;
    }

    public static boolean supportsSmartTracking(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnableHumanoidTracking;
    }

    public static boolean isSupportSleepMode(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnableSleepMode;
    }

    public static boolean isSupportSleepPlan(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnableSleepPlan;
    }

    public static boolean isSupportMotionZone(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.bMotionArea;
    }

    public static boolean isSupportLightMotionZone(Camera camera) {
        // Needs both motion zones and the light settings flag.
        return isSupportMotionZone(camera) && hasLightSettings(camera);
    }

    public static boolean isSupportPrivacyMask(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnablePrivacyMask;
    }

    public static boolean isSupportPrivacyMaskStatus(Camera camera) {
        // camera is non-null here, because isSupportPrivacyMask answers false for a null camera.
        return isSupportPrivacyMask(camera) && camera.isOnline();
    }

    public static boolean isSupportRingBell(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnableRingBell == 1;
    }

    public static boolean isSupportRingBellStatus(Camera camera) {
        // camera is non-null here, because isSupportRingBell answers false for a null camera.
        return isSupportRingBell(camera) && camera.isOnline();
    }

    public static boolean isSupportSoundSetting(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && (info.isEnableChangeVoice == 1 || info.isEnableCustomAlarmTone);
    }

    public static boolean isSupportStatusLight(Camera camera) {
        return hasIndicatorLed(camera);
    }

    public static boolean isSupportWifiSetting(Camera camera) {
        return isWifiCamera(camera);
    }

    public static boolean isSupportScheduleRecord(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnablePlanVideo;
    }

    public static boolean isSupportAlarmRecordAudio(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnableAlarmRecordAudio;
    }

    public static boolean isSupportSdPlayback(Camera camera) {
        return hasSdCard(camera);
    }

    public static boolean isSupportSdTimeline(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnableSDCardTimeLine == 1;
    }

    public static boolean isLegacySdPlayback(Camera camera) {
        return camera != null && isPlaybackUid(camera.getIpcUid());
    }

    public static boolean isSupportPushMinorLanguage(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnableMinorLanguage == 1;
    }

    public static boolean isSupportTextPush(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.enableZendevoPush;
    }

    public static boolean isSupportVoiceAlarm(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnableSiren;
    }

    public static boolean isUpgradeRedDotSupported(Camera camera) {
        // Only online cameras whose product info has an app version get the dot.
        return camera != null && camera.isOnline() && !isUpgradeUnsupported(camera.getProductAllInfo());
    }

    public static boolean shouldShowUpgradeDot(Camera camera) {
        // camera is non-null here, since isUpgradeRedDotSupported checked it; the dot also needs
        // the camera's upgrade flag.
        return isUpgradeRedDotSupported(camera) && camera.IsEquipmentUpgrade();
    }

    public static boolean supportsDeviceName(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.isEnableSHowDeviceName == 1;
    }

    /** 1 when the camera can use the cloud's rich-media (picture) push, else 0. */
    public static int getRichMediaSupport(Camera camera) {
        ProductAllInfo info = info(camera);
        // Given as 1 or 0 instead of a boolean; isRichMediaSupported compares it with 1.
        return info != null && info.enableZendevoRichPush ? 1 : 0;
    }

    public static boolean isRichMediaSupported(Camera camera) {
        return getRichMediaSupport(camera) == 1;
    }

    /** 1 when the camera can record to the cloud, else 0. */
    public static int getCloudStoreSupport(Camera camera) {
        ProductAllInfo info = info(camera);
        // Either storage flag gives 1.
        return info != null && (info.enableZendevoStorage || info.enable24HStorage) ? 1 : 0;
    }

    public static int getAlexaSupport(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.enableAlexa ? 1 : 0;
    }

    public static boolean isAlexaSupported(Camera camera) {
        return getAlexaSupport(camera) == 1;
    }

    public static int getGoogleSupport(Camera camera) {
        ProductAllInfo info = info(camera);
        return info != null && info.enableSmartHome ? 1 : 0;
    }

    public static boolean isSupportAlexaLink(Camera camera) {
        // Alexa or Google support is enough.
        return isAlexaSupported(camera) || getGoogleSupport(camera) == 1;
    }

    public static boolean isSupportAlexaState(Camera camera) {
        // Once isSupportAlexaLink is true the camera is non-null, since both of its checks need
        // product info.
        return isSupportAlexaLink(camera) && camera.getGoogleoralexaenable() == 1;
    }

    public static boolean canActivateRichMedia(Camera camera) {
        // Besides rich-media support, the camera must have an active grant.
        return camera != null && isRichMediaSupported(camera) && camera.getActiveGrant() != null;
    }

    public static boolean isServiceGrantAllowed(Camera camera) {
        // Only ADMIN permission passes; any other permission, or a null camera, gives false.
        return camera != null && camera.getPermission() == ECameraPermission.ADMIN;
    }
}
