package com.zendevo.zendevo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.entity.ActivityContent;
import com.zendevo.zendevo.entity.AppVersionInfo;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EClinetCertStatus;
import com.zendevo.zendevo.entity.Gateway;
import com.zendevo.zendevo.entity.MessageSystem;
import com.zendevo.zendevo.entity.Ringbell;
import com.zendevo.zendevo.entity.SmokeSensor;
import com.zendevo.zendevo.entity.UsingCloudService;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.global.ThemeSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import json.core.JsonResult;

/**
 * App-wide state: the signed-in user's device lists, open screens, screen metrics, switches the
 * cloud sends and the background executor.
 */
public class AppConfig {
    /** Theme of the app (style, mode, colour); one object, read through its fields. */
    public static final ThemeSettings ThemeSettings = new ThemeSettings();

    public static final ExecutorService executor = Executors.newCachedThreadPool();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // device lists of the signed-in user
    public static ArrayList<Camera> cameraList = new ArrayList<>();
    /** Cameras as last loaded, to refill cameraList after a screen emptied it. */
    public static ArrayList<Camera> storedCameraList = new ArrayList<>();
    /** Cameras the live page can switch between. */
    public static ArrayList<Camera> realCameras = new ArrayList<>();
    public static HashMap<String, Camera> cameraMap = new HashMap<>();
    public static ArrayList<BaseStation> baseStations = new ArrayList<>();
    public static ArrayList<BpiInfo> bpiList = new ArrayList<>();
    public static ArrayList<NVR> nvrs = new ArrayList<>();
    public static ArrayList<Gateway> gateways = new ArrayList<>();
    public static ArrayList<Ringbell> ringbells = new ArrayList<>();
    public static ArrayList<SmokeSensor> smokeSensors = new ArrayList<>();
    public static ArrayList<Device> devices = new ArrayList<>();
    public static ArrayList<Device> otherDevices = new ArrayList<>();
    public static ArrayList<Device> hiddenDevices = new ArrayList<>();
    public static Device currentDevice;
    public static Device lastAlarmDevice;
    public static BaseStation selectedStation;

    // cloud data
    public static HashMap<String, UsingCloudService> usingCloudServiceMap = new HashMap<>();
    public static List<ActivityContent> activityContents = new ArrayList<>();
    public static ArrayList<MessageSystem> systemMessages = new ArrayList<>();
    public static AppVersionInfo appVersionInfo = new AppVersionInfo("", "", "", "", "", false);
    /** Device texts of the TSL language file: key -> text. */
    public static HashMap<String, String> tslTextMap = new HashMap<>();
    public static long lastBlockId;
    public static JsonResult pendingLaunchData;
    public static JsonResult pendingDoorbellResult;
    public static Object discoveryResult;
    public static EClinetCertStatus clientCertStatus;
    public static String sessionToken;

    // open screens
    public static ArrayList<Activity> activityList = new ArrayList<>();
    public static ArrayList<Activity> addDeviceActivities = new ArrayList<>();
    public static ArrayList<Activity> webActivities = new ArrayList<>();

    // app state
    public static boolean loggedIn;
    public static boolean mainActivityAlive;
    public static boolean openedFromPush;
    public static boolean alarmTabSelected;
    public static boolean smartTabSelected;
    public static boolean offlineMessagesSynced;
    public static boolean motionAlarmTipPending;
    public static boolean deleteHistoryFile;
    public static boolean doorbellHandlerReady;
    public static boolean excludedMacFound;
    public static String excludedMac;
    public static int launchSource;
    public static int fosCryptInitResult = -1;

    // switches sent by the cloud
    public static boolean isCnServer;
    public static boolean USE_SECURITY_SERVER;
    public static boolean pushServiceEnabled = true;
    public static boolean fcmUnavailable;
    public static boolean alexaSwitchOn;
    public static boolean googleSwitchOn;
    public static boolean optimize7DFreeCloud;
    /** Set while a free cloud trial the user claimed in live view is being activated. */
    public static boolean freeCloudPending;
    public static boolean cloudSdCardMerge;
    public static boolean wifiOnlyPlay;
    public static boolean qqLoginEnabled;
    public static boolean wechatLoginEnabled;
    public static boolean weiboLoginEnabled;
    public static boolean twitterLoginEnabled;
    public static boolean facebookLoginEnabled;

    // storage
    /** Root folder of the app's files, ending with a separator. */
    public static String storageRoot;
    public static String downloadDir;

    // screen metrics
    public static int screenWidth;
    public static int screenHeight;
    public static int displayWidth;
    public static int displayHeight;
    public static int screenWidthDp;
    public static float scale;
    public static int statusBarHeight;
    public static int norchHeight;
    public static int norchTop;
    public static int leftMarginUnit;

    private AppConfig() {
    }
}
