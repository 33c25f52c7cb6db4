/*
 * Shows a loading screen while it decides where the app goes on launch, and prepares device and
 * file state on the way. On a cold start, onCreate queues device pre-login and a three-second LAN
 * discovery on the shared AppConfig.executor, and marks LoadGate as loaded. checkLaunchIntent then
 * either forwards push, call and Alexa intents straight to their screens or calls startLoading.
 * startLoading shows the layout, moves files from older layouts, and schedules navigateRunnable,
 * which calls navigateNext to pick the login, unlock or main screen. The storage root lives in
 * AppConfig.storageRoot, set by setupStorageDirs, and the migration helpers build their paths from
 * it.
 */
package com.zendevo.zendevo;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.jpush.sms.SMSSDK;

import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.DiskUtil;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.db.sql.AlarmRepository;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.about.AlexaAccountLinkActivity;
import com.zendevo.zendevo.module.doorbell.DoorbellCallActivity;
import com.zendevo.zendevo.module.login.LoginActivity;
import com.zendevo.zendevo.module.security.FingerprintUnlockActivity;
import com.zendevo.zendevo.module.security.GestureUnlockActivity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.FileUtil;
import com.zendevo.zendevo.util.MacUtils;
import com.zendevo.zendevo.util.PermissionUtils;
import com.zendevo.zendevo.util.TaskQueue;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.generalcomp.pixelshome.R;
import com.ivyio.sdk.DiscoveryNode;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadActivity extends BaseActivity {
    /**
     * Set once the loading layout is inflated, so showLoadingLayout calls setContentView only on
     * its first call.
     */
    private boolean layoutInflated;
    /**
     * Created with the activity on the main thread, so navigateRunnable runs there; this one
     * handler schedules, reposts and cancels it.
     */
    private Handler handler = new Handler();
    /**
     * Posted 3000 ms after startLoading, or at once from onRequestPermissionsResult. It is removed
     * in onDestroy and when the storage permission check fails; each run calls navigateNext.
     */
    private Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            LoadActivity loadActivity = LoadActivity.this;
            if (12 > loadActivity.storedVersion) {
                loadActivity.navigateNext();
            } else {
                loadActivity.navigateNext();
            }
        }
    };
    /**
     * Last version read from AppPreferences in startLoading; it stays 0 until then, and a value
     * below 258 triggers the file migrations.
     */
    int storedVersion;

    private void showLoadingLayout() {
        if (!this.layoutInflated) {
            this.layoutInflated = true;
            setContentView(R.layout.loadactivity);
            // themeStyle 0 picks the lm_loading background and any other value picks dm_loading;
            // nothing is set if the layout has no such ImageView.
            if (((ImageView) findViewById(R.id.iv_app_loading_bg)) != null) {
                ((ImageView) findViewById(R.id.iv_app_loading_bg)).setImageResource(
                        AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_loading : R.drawable.dm_loading);
            }
        }
    }

    /**
     * Runs on AppConfig.executor from onCreate. When the account is logged in, it adds a login
     * task for every camera, base station and NVR in AppConfig to one TaskQueue, and in between it
     * refreshes and saves the base-station data on its own thread.
     */
    private class PreLoginTask implements Runnable {
        private PreLoginTask() {
        }

        /**
         * Fills each base station's BpiInfo array from the stored rows for the current user,
         * placing each row at the index given by its channel, so a channel outside the array
         * length throws. The device count is the number of rows whose isOnline is not -1: rows
         * with 1, -1 and 0 give a count of 2. A station with no rows keeps its array and count as
         * they were.
         */
        private void refreshBpiInfo() {
            for (final BaseStation baseStation : AppConfig.baseStations) {
                ArrayList<BpiInfo> devicelist = AlarmRepository.queryBpiInfos(baseStation.getMacAddr(), Account.getInstance().getUserName());
                int deviceNum = 0;
                if (devicelist.size() > 0) {
                    for (BpiInfo bpiInfo : devicelist) {
                        if (bpiInfo.isOnline() != -1) {
                            deviceNum++;
                        }
                        baseStation.getBpiInfos()[bpiInfo.getChannel()] = bpiInfo;
                    }
                    baseStation.setDeviceCount(deviceNum);
                }
            }
        }

        @Override
        public void run() {
            Account account = Account.getInstance();
            TaskQueue tasks = new TaskQueue();
            // Logged-out accounts get no tasks, so nothing logs in before the login screen.
            if (account.getIsLogin()) {
                for (final Camera camera : AppConfig.cameraList) {
                    tasks.addTask(new Runnable() {
                        @Override
                        public void run() {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("Camera预登录:ip=");
                            stringBuilder.append(camera.getIp());
                            stringBuilder.append(":");
                            stringBuilder.append(camera.getIpPort());
                            stringBuilder.append(",,mac=");
                            stringBuilder.append(camera.getMacAddr());
                            stringBuilder.append(",,ddns=");
                            stringBuilder.append(camera.getDdns());
                            stringBuilder.append(",,uid=");
                            stringBuilder.append(camera.getIpcUid());
                            Logger.debug("LoadActivity", stringBuilder.toString());
                            camera.login();
                            Logger.debug("LoadActivity", "Camera预登录成功");
                        }
                    });
                }
                // Runs before the station login tasks are added, so each station already holds its
                // stored BpiInfo entries and count when its task is queued.
                refreshBpiInfo();
                for (final BaseStation station : AppConfig.baseStations) {
                    tasks.addTask(new Runnable() {
                        @Override
                        public void run() {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("BPI预登录:ip=");
                            stringBuilder.append(station.getIp());
                            stringBuilder.append(":");
                            stringBuilder.append(station.getPort());
                            stringBuilder.append(",,mac=");
                            stringBuilder.append(station.getMacAddr());
                            stringBuilder.append(",,ddns=");
                            stringBuilder.append(station.getDdns());
                            stringBuilder.append(",,uid=");
                            stringBuilder.append(station.getUid());
                            Logger.debug("LoadActivity", stringBuilder.toString());
                            station.login();
                        }
                    });
                }
                // Saving and the device-list refresh run right here on the executor thread, after
                // the station tasks are added, not inside the queue.
                AppUtils.saveBaseStations(AppConfig.baseStations, Account.getInstance().getUserName());
                AppUtils.refreshDeviceList();
                for (final NVR nvr : AppConfig.nvrs) {
                    tasks.addTask(new Runnable() {
                        @Override
                        public void run() {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("NVR预登录:ip=");
                            stringBuilder.append(nvr.getIp());
                            stringBuilder.append(":");
                            stringBuilder.append(nvr.getIpPort());
                            stringBuilder.append("  ConnectType=");
                            stringBuilder.append(nvr.getConnectType());
                            stringBuilder.append(",,mac=");
                            stringBuilder.append(nvr.getMacAddr());
                            stringBuilder.append(",,ddns=");
                            stringBuilder.append(nvr.getDdns());
                            stringBuilder.append(",,uid=");
                            stringBuilder.append(nvr.getUid());
                            Logger.debug("LoadActivity", stringBuilder.toString());
                            nvr.login();
                        }
                    });
                }
            }
        }
    }

    /**
     * Sets AppConfig.storageRoot, always ending in /PixelsHome/, and makes sure the directory
     * exists; both callers run it only once WRITE_EXTERNAL_STORAGE is held.
     */
    private void setupStorageDirs() {
        // From API 30 on, files live in app-specific storage; old data in shared storage is copied over once
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            // getExternalFilesDir(null) is the app's own external files directory, so the new root
            // is that directory plus /PixelsHome/.
            final String appFilesDir = getExternalFilesDir(null).getPath() + "/PixelsHome/";
            final String sdDir = Environment.getExternalStorageDirectory() + "/PixelsHome/";
            File sdcardDir = new File(sdDir);
            File appDir = new File(appFilesDir);
            // The move runs only when the shared copy exists and the app copy does not, so once
            // appDir exists, later launches skip it.
            if (sdcardDir.exists()) {
                if (!appDir.exists()) {
                    // The copy runs on a plain background thread. The whole tree goes to the app
                    // directory, and the MyAlarmPic folder is also copied to
                    // Pictures/PixelsHome/MyAlarmPic in shared storage. Only after both copies is
                    // the shared tree deleted.
                    new Thread() {
                        @Override
                        public void run() {
                            Long s = Long.valueOf(System.currentTimeMillis());
                            FileUtil.copyDirectory(sdDir, appFilesDir);
                            FileUtil.copyDirectory(sdDir + "MyAlarmPic" + File.separator, Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + "/PixelsHome/MyAlarmPic" + File.separator);
                            FileUtil.deleteFileTree(new File(sdDir));
                            // Logs how many milliseconds the copy and delete took.
                            Log.e("dsadasdasd", "" + (System.currentTimeMillis() - s.longValue()));
                        }
                    }.start();
                }
            } else if (!appDir.exists()) {
                appDir.mkdirs();
            }
            // storageRoot switches to the app directory at once, while the background copy may
            // still be filling it.
            AppConfig.storageRoot = appFilesDir;
            return;
        }
        // On API 29 and below the root stays in shared external storage.
        AppConfig.storageRoot = Environment.getExternalStorageDirectory() + "/PixelsHome/";
        File file = new File(AppConfig.storageRoot);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Reached from checkLaunchIntent for normal launches and for unknown push types. Navigation is
     * scheduled first, but everything below runs on the main thread, so the runnable cannot fire
     * before this method returns.
     */
    private void startLoading() {
        showLoadingLayout();
        this.storedVersion = new AppPreferences(this).getLastVersion();
        this.handler.postDelayed(this.navigateRunnable, 3000);
        EllaRaJNI.RestartDiscovery();
        // move files stored by older versions to the current layout
        if (this.storedVersion < 258) {
            // These helpers build paths from AppConfig.storageRoot and AppConfig.cameraList as
            // they stand at this moment.
            migrateImageDirs();
            migrateAlarmPics();
            copyCameraFrameCache();
        }
        // Request code 2 ties this check to onRequestPermissionsResult. When the check fails, the
        // scheduled navigation is withdrawn and only that callback posts it again.
        if (PermissionUtils.checkPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2)) {
            Logger.init(this);
        } else {
            this.handler.removeCallbacks(this.navigateRunnable);
        }
        loadAlarmMessages();
    }

    /**
     * Renames each camera's cached frame from its id to its MAC address. For example, camera id 3
     * with MAC 001122334455 moves .FrameCache/3.jpg to .FrameCache/001122334455.jpg under
     * storageRoot. Cameras with an empty MAC keep the old name.
     */
    private void copyCameraFrameCache() {
        // Iterates a copy, so a null cameraList yields no work and later changes to the shared
        // list do not affect this loop.
        ArrayList<Camera> cameras = new ArrayList<>();
        if (AppConfig.cameraList != null) {
            cameras.addAll(AppConfig.cameraList);
        }
        for (Camera camera : cameras) {
            if (!TextUtils.isEmpty(camera.getMacAddr())) {
                FileUtil.renameFile(AppConfig.storageRoot + ".FrameCache" + File.separator + camera.getId() + ".jpg",
                        AppConfig.storageRoot + ".FrameCache" + File.separator + camera.getMacAddr() + ".jpg");
            }
        }
    }

    @Override
    public void create() {
        setTheme(android.R.style.Theme_Light_NoTitleBar);
        checkLaunchIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cold-start work runs only when the main screen is not already alive. Device pre-login
        // and LAN discovery go to the executor, and LoadGate leaves its initial -1 state so
        // launchLoadIfNeeded stops sending callers here. All of this happens before
        // super.onCreate.
        if (!AppConfig.mainActivityAlive) {
            AppConfig.executor.submit(new PreLoginTask());
            startDiscovery();
            LoadGate.getInstance().setLoadState(1);
            DiskUtil.init(this);
        }
        super.onCreate(savedInstanceState);
        // fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void startDiscovery() {
        // search the LAN for 3 seconds; known cameras found there log in again
        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                List<String> list = new ArrayList<>();
                // Polls for about 3000 ms with a 100 ms sleep per pass, so at most about 30
                // discovery calls.
                while (System.currentTimeMillis() - start <= 3000) {
                    // A fresh 50-slot array is used each pass; only a return value from 1 to 50 is
                    // read, and entries are taken from index 0 up to that count.
                    DiscoveryNode[] result = new DiscoveryNode[50];
                    int ret = EllaRaJNI.Discovery2(result, 50);
                    if (ret > 0 && ret <= 50) {
                        for (int i = 0; i < ret; i++) {
                            // Accepts a node only if it is non-null, has type 0, 1000 or 1004, has
                            // a MAC, and that MAC has not been handled yet in this run.
                            if (!(result[i] == null || ((result[i].type != 1000 && result[i].type != 0 && result[i].type != 1004) || TextUtils.isEmpty(result[i].mac) || list.contains(result[i].mac)))) {
                                Camera c = AppUtils.findCameraByMac(result[i].mac);
                                if (c != null) {
                                    // The MAC in AppConfig.excludedMac is not logged in again;
                                    // seeing it only sets excludedMacFound.
                                    if (!result[i].mac.equals(AppConfig.excludedMac)) {
                                        LoadActivity.this.reloginCamera(c);
                                    } else {
                                        AppConfig.excludedMacFound = true;
                                    }
                                    // Only MACs that match a known camera are remembered, so
                                    // unknown MACs are looked up again on every pass while known
                                    // ones are handled once.
                                    list.add(result[i].mac);
                                }
                            }
                        }
                    }
                    SystemClock.sleep(100);
                }
            }
        });
    }

    /**
     * Routes the launch. Logged-in users arriving from a push or account-link intent are forwarded
     * and this activity finishes; everything else reaches the task-root check at the end and
     * usually startLoading.
     */
    private void checkLaunchIntent() {
        SMSSDK.getInstance().initSdk(getApplicationContext());
        if (PermissionUtils.hasPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            setupStorageDirs();
            Logger.init(this);
        }
        if (Account.getInstance().getIsLogin()) {
            // A non-empty msg extra is Base64-decoded and handed to AppUtils.handleRemoteMessage;
            // if it decodes to an empty string, control falls through to the task-root check
            // below.
            if (!(getIntent().getExtras() == null || !getIntent().getExtras().containsKey("msg") || getIntent().getExtras() == null)) {
                String message = new String(Base64.decode((String) getIntent().getExtras().get("msg"), Base64.DEFAULT));
                Logger.info("LoadActivity", message);
                if (!TextUtils.isEmpty(message)) {
                    AppConfig.openedFromPush = true;
                    // On a cold start from a push the camera list may still be empty, so it is
                    // loaded from the database for the current user before the message is handled.
                    if (AppConfig.cameraList.size() == 0 && !AppConfig.mainActivityAlive) {
                        AppConfig.cameraList = AlarmRepository.loadCameras(Account.getInstance().getUserName());
                    }
                    AppUtils.handleRemoteMessage(message, true, false, this);
                    finish();
                    return;
                }
            } else if (getIntent().getBooleanExtra("jpush", false)) {
                Logger.info("LoadActivity", "FosCryptInit result=" + AppConfig.fosCryptInitResult);
                Intent intent = getIntent();
                int msgType = intent.getIntExtra("msgType", 0);
                if (msgType == 0) {
                    intent.putExtra("toAlarm", true);
                    intent.setClass(this, MainActivity.class);
                } else if (msgType == 17) {
                    intent.setClass(this, OneTouchCallActivity.class);
                } else if (msgType == 18) {
                    intent.setClass(this, DoorbellCallActivity.class);
                } else {
                    // Any other msgType gets the normal loading flow instead of a redirect.
                    startLoading();
                    return;
                }
                startActivity(intent);
                finish();
                return;
            } else if (getIntent().getBooleanExtra("alexa", false)) {
                Intent intent2 = getIntent();
                intent2.setClass(this, AlexaAccountLinkActivity.class);
                startActivity(intent2);
                finish();
                return;
            }
        }
        // A launcher MAIN intent that lands on top of an existing task only finishes, leaving that
        // task's current screen in place; otherwise loading starts.
        if (!isTaskRoot() && getIntent().hasCategory("android.intent.category.LAUNCHER") && getIntent().getAction() != null && getIntent().getAction().equals("android.intent.action.MAIN")) {
            finish();
        } else {
            startLoading();
        }
    }

    /**
     * Loads the tab_alarmmsg table on the executor so the main thread is not blocked.
     */
    private void loadAlarmMessages() {
        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {
                AlarmRepository.loadTable("tab_alarmmsg");
            }
        });
    }

    /**
     * Chooses the first real screen. Logged out goes to LoginActivity, and logged in without
     * unlock goes to MainActivity. With unlock enabled, fingerprint wins over gesture, and the
     * gesture unlock screen is shown only when a gesture password is stored for the user. An empty
     * user name with unlock enabled starts nothing.
     */
    private void navigateNext() {
        if (Account.getInstance().getIsLogin()) {
            if (Account.getInstance().isEnableUnlock()) {
                Map<String, Serializable> map;
                if (AppUtils.isFingerprintEnabled()) {
                    map = new HashMap<>();
                    map.put(AppConstants.EXTRA_FROM_LAUNCH, Boolean.valueOf(true));
                    ActivityNavigator.navigateWithExtras(this, FingerprintUnlockActivity.class, true, map);
                } else {
                    String userName = Account.getInstance().getUserName();
                    if (!TextUtils.isEmpty(userName)) {
                        AppPreferences preferences = new AppPreferences(this);
                        if (TextUtils.isEmpty(preferences.getGesturePassword(userName))) {
                            ActivityNavigator.navigate(this, MainActivity.class, true);
                        } else {
                            map = new HashMap<>();
                            map.put(AppConstants.EXTRA_FROM_LAUNCH, Boolean.valueOf(true));
                            ActivityNavigator.navigateWithExtras(this, GestureUnlockActivity.class, true, map);
                        }
                    }
                }
            } else {
                ActivityNavigator.navigate(this, MainActivity.class, true);
            }
        } else {
            ActivityNavigator.navigate(this, LoginActivity.class, true);
        }
    }

    /**
     * Moves each camera's Image/<id>/ and Video/<id>/ folders under storageRoot to the directories
     * AppUtils now gives for that camera, including cameras without a MAC.
     */
    private void migrateImageDirs() {
        ArrayList<Camera> cameras = new ArrayList<>();
        if (AppConfig.cameraList != null) {
            cameras.addAll(AppConfig.cameraList);
        }
        for (Camera camera : cameras) {
            FileUtil.moveDirRecursive(AppConfig.storageRoot + "Image" + File.separator + camera.getId() + File.separator, AppUtils.getImageDir(camera));
            FileUtil.moveDirRecursive(AppConfig.storageRoot + "Video" + File.separator + camera.getId() + File.separator, AppUtils.getVideoDir(camera));
        }
    }

    @Override
    protected void onRelease() {
    }

    @Override
    protected void onDestroy() {
        // Removing the callback stops a pending navigation from starting a screen after this
        // activity is gone.
        this.handler.removeCallbacks(this.navigateRunnable);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key, including Back, so keys cannot leave the loading
        // screen.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 2 is the storage request from startLoading. Navigation is posted at once whatever
        // the answer, but storage setup and logging start only when exactly one result came back
        // and it is granted.
        if (requestCode == 2) {
            if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.show("Permissions were not granted.");
                this.handler.post(this.navigateRunnable);
            } else {
                setupStorageDirs();
                Logger.init(this);
                this.handler.post(this.navigateRunnable);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Renames each camera's alarm picture folder under storageRoot/AlarmPic/ from the
     * MacUtils.encodeMac form of its MAC to the plain MAC; cameras with an empty MAC are skipped.
     */
    private void migrateAlarmPics() {
        ArrayList<Camera> cameras = new ArrayList<>();
        if (AppConfig.cameraList != null) {
            cameras.addAll(AppConfig.cameraList);
        }
        for (Camera camera : cameras) {
            if (!TextUtils.isEmpty(camera.getMacAddr())) {
                FileUtil.moveDirRecursive(AppConfig.storageRoot + "AlarmPic" + File.separator + MacUtils.encodeMac(camera.getMacAddr()) + File.separator, AppConfig.storageRoot + "AlarmPic" + File.separator + camera.getMacAddr() + File.separator);
            }
        }
    }

    /**
     * Releases the camera and logs it in again on the executor, so the discovery loop is not held
     * up by the login.
     */
    private void reloginCamera(final Camera camera) {
        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {
                Logger.debug("LoadActivity", "局域网中搜索到Camera mac:" + camera.getMacAddr() + " relogin");
                camera.release();
                camera.login();
            }
        });
    }
}
