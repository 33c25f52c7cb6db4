package com.zendevo.zendevo.constant;

/**
 * Keys, status values and app-wide flags shared by the screens.
 */
public class AppConstants {
    // Intent extras
    public static final String EXTRA_FROM_LAUNCH = "extra_from_launch";
    public static final String EXTRA_MAC = "extra_mac";
    public static final String EXTRA_CALLER_ID = "extra_caller_id";
    public static final String EXTRA_WARNING_MSG = "extra_warning_msg";
    public static final String EXTRA_WARNING_TYPE = "extra_warning_type";
    public static final String KEY_MAC_ADDR = "key_mac_addr";
    public static final String MAC_DATA = "mac_data";

    // Keys of the application's object store (ZendevoApplication.putGlobal / getGlobalObject)
    /** The camera handed to the cloud service purchase and payment pages. */
    public static final String CAMERA_KEY = "global_cloud_service_camera";
    /** The camera that the live view shows. */
    public static final String KEY_LIVE_CAMERA = "global_live_camera";
    public static final String CURRENT_DEVICE_KEY = "global_current_device";
    public static final String ALARM_MESSAGE = "global_alarm_message";
    public static final String ALARM_MESSAGE_ARRAY = "global_alarm_message_array";
    /** Key under which MainActivity registers itself with the application. */
    public static final String mainActivityKey = "main_activity";

    // Grant status of a cloud service, as the cloud server reports it
    public static final String GRANT_STATUS_UNACTIVATED = "0";
    public static final String GRANT_STATUS_ACTIVE = "1";
    public static final String GRANT_STATUS_NONE = "2";

    /** Where a cloud-plan promotion is shown. */
    public enum PromotionType {
        LIVE_BOTTOM
    }

    // App-wide flags
    public static String pushToken;
    public static boolean coldStart = true;
    public static boolean needRefresh;
    public static boolean cameraListChanged;
    public static boolean systemMessageChanged;
    public static boolean freeCloudServiceActivated;
    public static boolean paymentPageOpened;
    public static boolean exitingApp;
    public static boolean exitingSession;
    public static boolean forceLogout;
    public static boolean clearUserData;
    public static boolean resetSession;
}
