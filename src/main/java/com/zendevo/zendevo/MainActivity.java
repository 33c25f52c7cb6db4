/*
 * Hosts the main screen, where a bottom radio bar switches among four fragments by hiding the
 * current one and adding or showing the next. onCreate sends logged-out users, or ones flagged as
 * third-party logins, to the login screen. Otherwise it binds views, restores or creates
 * fragments, fires startup server requests whose results mostly land in static AppConfig fields or
 * preferences, and starts JPush for the CN zone or FCM elsewhere. onStop and onResume share
 * needsResumeCheck and a two-minute delayed message to decide whether to ask for unlock after time
 * in the background. A broadcast receiver and an Observer handle the alert dot and smoke-sensor
 * deletions.
 */
package com.zendevo.zendevo;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.zendevo.apppush.PushService;
import com.zendevo.zendevo.common.userwidget.CommonDialog;
import com.zendevo.zendevo.common.userwidget.DiskUtil;
import com.zendevo.zendevo.common.userwidget.MainbarRadioButton;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.common.userwidget.dialog.ConfigurableDialog;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.db.sql.AlarmRepository;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.download.DeviceSessionManager;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.AppVersionInfo;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.entity.ObservableMessage;
import com.zendevo.zendevo.entity.SmokeSensor;
import com.zendevo.zendevo.stream.DeviceManager;
import com.zendevo.zendevo.manager.basestation.CloudRecordManager;
import com.zendevo.zendevo.device.stream.LiveStreamManager;
import com.zendevo.zendevo.module.about.AppThemeActivity;
import com.zendevo.zendevo.module.face.FaceDetectionActivity;
import com.zendevo.zendevo.module.login.LoginActivity;
import com.zendevo.zendevo.module.main.AlarmMessageFragment;
import com.zendevo.zendevo.module.main.DeviceListFragment2;
import com.zendevo.zendevo.module.main.HomePopupActivity;
import com.zendevo.zendevo.module.main.MineFragment;
import com.zendevo.zendevo.module.main.NewSmartFragment;
import com.zendevo.zendevo.module.main.notice.ReadStatusNotifier;
import com.zendevo.zendevo.module.pay.FreeCloudServiceIntroduceActivity;
import com.zendevo.zendevo.module.security.FingerprintUnlockActivity;
import com.zendevo.zendevo.module.security.GestureLockSetActivity;
import com.zendevo.zendevo.module.security.GestureUnlockActivity;
import com.zendevo.zendevo.request.AlexaStatusRequest;
import com.zendevo.zendevo.request.ComparedDeviceRequest;
import com.zendevo.zendevo.request.GetAppUpdateInfoRequest;
import com.zendevo.zendevo.request.GetBindRelationEntity;
import com.zendevo.zendevo.request.GetCloudServerInfoEntity;
import com.zendevo.zendevo.request.GetFunctionSwitchStatus;
import com.zendevo.zendevo.request.GetNotifyFlagRequest;
import com.zendevo.zendevo.request.GetTimeZoneRequest;
import com.zendevo.zendevo.request.GetUserReadStatusEntity;
import com.zendevo.zendevo.request.GetUserSettingsRequest;
import com.zendevo.zendevo.request.SetTimeZoneRequest;
import com.zendevo.zendevo.request.UpdatePraiseRequest;
import com.zendevo.zendevo.service.UserBehaviorReportService;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUpdateHelper;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.FileUtil;
import com.zendevo.zendevo.util.ObservableHolder;
import com.zendevo.zendevo.util.StatusBarUtil;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.generalcomp.pixelshome.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import json.core.JsonArray;
import json.core.JsonException;
import json.core.JsonResult;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity implements OnClickListener, Observer {

    private static final String TAG = "MainActivity";
    /**
     * True while no background stop is pending. onStop sets it false when the app is not in the
     * foreground; the next onResume sets it back to true and runs the unlock and timeout check
     * once. showFamilyFaceDialog also refuses to open while it is false.
     */
    private boolean needsResumeCheck = true;
    private AlarmMessageFragment alarmFragment;
    /**
     * Set when the user taps the update button; onResume then shows the same dialog again, so
     * returning from the app store without updating still shows the prompt.
     */
    private boolean updateAccepted = false;
    private CommonDialog updateDialog = null;
    /**
     * Static flag set by MessageHandler when the two-minute background message fires. onResume
     * consumes it to open the fingerprint or gesture unlock screen, and onDestroy resets it.
     */
    private static boolean lockTimedOut = false;
    /**
     * Public static flag set before HomePopupActivity opens on a cold start. While it is true, the
     * update dialog, the free-cloud guide and the family face dialog are not shown.
     */
    public static boolean popupShowing = false;
    private NewSmartFragment smartFragment;
    private MineFragment mineFragment;
    /**
     * One timer shared by the JPush and FCM registration tasks. Each task cancels the whole timer
     * once its login flag is set, and onDestroy cancels it as well.
     */
    Timer pushTimer;
    /**
     * Reused by showFingerprintRegisterDialog on every call instead of creating a new dialog each
     * time.
     */
    private Dialog confirmDialog;
    /**
     * The bound views below are assigned by MainActivity$$ViewBinder during ButterKnife.bind in
     * onCreate, so they must not be private. They stay null on the login-redirect paths.
     */
    @BindView(R.id.rb_bottom_bar_family)
    MainbarRadioButton mRbFamily;
    @BindView(R.id.rb_bottom_bar_alerts)
    MainbarRadioButton mRbAlert;
    @BindView(R.id.rb_bottom_bar_smart)
    MainbarRadioButton mRbSmart;
    @BindView(R.id.rb_bottom_bar_mine)
    MainbarRadioButton mRbMine;
    @BindView(R.id.bottom_bar_menu)
    RadioGroup mBottomBarMenu;
    // 删除，标记为已读的父布局
    @BindView(R.id.ly_message)
    View ly_message;
    @BindView(R.id.tv_message_delete)
    TextView tv_message_delete;
    @BindView(R.id.tv_message_mark_as_read)
    TextView tv_message_mark_as_read;
    /**
     * Created and registered in initViews, and unregistered and nulled in onDestroy.
     */
    private WarningMessageReceiver warningReceiver;
    private ReadStatusNotifier readStatusNotifier;
    /**
     * The fragment now visible in fl_content. switchFragment hides it before showing the next one,
     * and onSaveInstanceState stores its index (0 to 3, or -1) so it can be restored.
     */
    private Fragment currentFragment;
    private DeviceListFragment2 deviceListFragment;
    /**
     * JPush registration id read in initJPush; the retry task sends it with the account's user
     * tag.
     */
    private String mJPushId;
    /**
     * Built while the activity is constructed on the main thread, so its delayed message is
     * delivered there. It holds the activity only weakly, so a pending message does not keep a
     * destroyed activity reachable.
     */
    private MessageHandler timeoutHandler = new MessageHandler(this);

    /**
     * Handles only message code 120000, which sets lockTimedOut for onResume to read. Messages
     * that arrive after the activity has been collected are dropped.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<MainActivity> activityRef;

        MessageHandler(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (120000 == msg.what) {
                lockTimedOut = true;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Consumes the first back press (repeat count 0) on any dialog it is attached to, so back
     * cannot close that dialog. Repeated key events return false and take default handling.
     */
    DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }

    };

    // 将本地时区同步到服务器
    private void sendTimeZone(int timeZone, int dstOffset) {
        // Passes no listener, so the server reply is ignored. timeZone is in whole hours and
        // dstOffset in seconds, as computed in syncTimeZone.
        SetTimeZoneRequest s = new SetTimeZoneRequest(timeZone, dstOffset);
        int requestCode = RequestManager.createRequest(null, s).build();
        RequestManager.getInstance().execute(requestCode);
    }

    /**
     * 检查是否需要弹出升级对话框
     */
    private boolean showUpdateIfNeeded() {
        // buildVersion is a comma-separated list. Only entries made entirely of digits are parsed
        // and compared with 12. For example, "10,12,beta" skips "beta", passes over 10 and opens
        // the dialog on 12. Returning true tells fetchAppVersion's listener not to fetch the read
        // status.
        AppVersionInfo versionInfo = AppConfig.appVersionInfo;
        if (versionInfo != null) {
            String versionStr = versionInfo.get_buildVersion();
            String[] str = versionStr.split(",");
            for (String s : str) {
                if (s.matches("[0-9]+")) {
                    int version = Integer.parseInt(s);
                    // Pop up the update dialog for the matching build version
                    if (12 == version) {
                        String appTitle = versionInfo.get_title();
                        String appDesc = versionInfo.get_desc();
                        // The mine tab's dot is lit together with the dialog; clearMineTip removes
                        // it when that tab is tapped.
                        showMineTip();
                        showUpdateDialog(appTitle, appDesc, versionInfo.is_necessary());
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * For Android Oreo, create a notification channel to alarm message.
     */
    private void createAlarmChannel() {
        // notification channel is since Android Oreo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Calling this on every onCreate does not create duplicates: Android only updates the
            // name of an existing channel that has the same id. IMPORTANCE_HIGH lets alarm
            // notifications appear as heads-up.
            String alarmChannelName = getResources().getString(R.string.alarm_message_channel_name);
            NotificationChannel alarmChannel =
                    new NotificationChannel("com.generalcomp.pixelshome_alarm_message_notification_channel_id", alarmChannelName,
                            NotificationManager.IMPORTANCE_HIGH);
            // register 'alarm message' NotificationChannel to system.
            NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(alarmChannel);
            } else {
                Log.e(TAG, "Create notification channel failed. NotificationManager is null.");
            }
        }
    }

    private void createRingtoneChannels() {
        String[] ringTonePrefixArray = {"ding_dong", "bell_ring", "barking", "telephone_ringtone", "piano"};
        int[] rawIdArray = {R.raw.ding_dong, R.raw.bell_ring, R.raw.barking, R.raw.telephone_ringtone, R.raw.piano};
        int[] ringToneNameIdArray = {
                R.string.ringtone1,
                R.string.ringtone2,
                R.string.ringtone3,
                R.string.ringtone4,
                R.string.ringtone5
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (int i = 0; i < ringTonePrefixArray.length; i++) {
                String channelId = "I_" + ringTonePrefixArray[i];
                String name = getString(ringToneNameIdArray[i]);
                Uri uriSound = Uri.parse("android.resource://" + getApplicationContext().getPackageName()
                        + "/" + rawIdArray[i]);
                NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH);
                NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                // Android fixes a channel's sound when the channel is first created, so changing a
                // sound here only takes effect under a new channel id. USAGE_ALARM marks these
                // sounds as alarms for audio routing.
                channel.setSound(uriSound, new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build());
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                } else {
                    Log.e(TAG, "Create notification channel failed. NotificationManager is null.");
                }
            }
        }
    }

    /**
     * 提示用户尚未录入指纹
     */
    private void showFingerprintRegisterDialog() {
        // The same Dialog is reused. setContentView replaces its layout on each call, so the views
        // are looked up and wired again after show. Only OK stays visible and the dialog cannot be
        // cancelled, so OK, which calls dismissConfirmDialog, is the only way to close it.
        if (confirmDialog == null) {
            confirmDialog = new Dialog(this, R.style.myDialog);
        }
        confirmDialog.setContentView(R.layout.common_confirm_dialog);
        confirmDialog.show();

        TextView btn_cancel = confirmDialog.findViewById(R.id.delete_cancel);
        TextView btn_ok = confirmDialog.findViewById(R.id.delete_ok);
        TextView tv_delete_title = confirmDialog.findViewById(R.id.tv_delete_title);
        btn_cancel.setVisibility(View.GONE);
        confirmDialog.setCancelable(false);
        btn_ok.setText(R.string.s_ok);
        tv_delete_title.setText(R.string.fingerprint_not_register);
        btn_ok.setOnClickListener(view -> dismissConfirmDialog(view));

    }

    /**
     * Fetch App version information from server to check out whether new version is available.
     */
    private void fetchAppVersion() {
        // AppConfig.appVersionInfo must be non-null here. When a build version is already cached,
        // the request is skipped, and so is the read-status fetch chained from its response.
        if (!TextUtils.isEmpty(AppConfig.appVersionInfo.get_buildVersion())) {
            return;
        }
        GetAppUpdateInfoRequest getAppUpdateInfoRequest = new GetAppUpdateInfoRequest();
        // Both outcomes lead to fetchUserReadStatus, except a success that opens the update
        // dialog; read-status dialogs are therefore not requested while the update prompt is
        // showing.
        ResponseListener getAppUpdateInfoResponseListener = new ResponseListener() {

            @Override
            public void onResponseSucceed(Request request, Object object) {
                if (!showUpdateIfNeeded()) {
                    // Get user read status after the app version info response.
                    fetchUserReadStatus();
                }
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {
                // Get user read status after the app version info response.
                fetchUserReadStatus();
            }
        };

        int getAppUpdateInfoRequestCode = RequestManager.createRequest(getAppUpdateInfoResponseListener, getAppUpdateInfoRequest).build();
        // The string tag is passed along with the request code to RequestManager.execute.
        RequestManager.getInstance().execute(getAppUpdateInfoRequestCode, "getAppVersionEntityTag");
    }

    private void fetchCameraSupport() {
        // Builds a comma-terminated MAC list such as "AA,BB," from cameras with a non-empty MAC.
        // When no camera qualifies, no request is sent.
        StringBuilder macBuilder = new StringBuilder();
        for (int i = 0; i < AppConfig.cameraList.size(); i++) {
            Camera camera = AppConfig.cameraList.get(i);
            if (camera != null && !TextUtils.isEmpty(camera.getMacAddr())) {
                macBuilder.append(camera.getMacAddr());
                macBuilder.append(",");
            }
        }
        if (macBuilder.length() == 0) {
            return;
        }
        ComparedDeviceRequest ds = new ComparedDeviceRequest(macBuilder.toString());
        ResponseListener l1 = new ResponseListener() {

            @Override
            public void onResponseSucceed(Request request, Object object) {
                // A reply with data writes the Google and Alexa support flags into the matching
                // in-memory Camera objects. A JSON error stops the loop and leaves the entries
                // already applied unchanged.
                if (object != null) {
                    JsonResult param = (JsonResult)object;
                    try {
                        if (!param.isNull("data")) {
                            JsonArray jsonArray = param.getArray("data");
                            // A field whose key fails the isNull check keeps its default: 0, or null
                            // for mac. Entries with no mac, or whose MAC matches no known device,
                            // are skipped.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JsonResult jo = (JsonResult)jsonArray.get(i);
                                int googleSupport = 0;
                                int alexaSupport = 0;
                                String macAddr = null;
                                int enable = 0;
                                if (!jo.isNull("googleSupport")) {
                                    googleSupport = jo.getInt("googleSupport");
                                }
                                if (!jo.isNull("alexaSupport")) {
                                    alexaSupport = jo.getInt("alexaSupport");
                                }
                                if (!jo.isNull("mac")) {
                                    macAddr = jo.getString("mac");
                                }
                                if (!jo.isNull("enable")) {
                                    enable = jo.getInt("enable");
                                }

                                if (!TextUtils.isEmpty(macAddr)) {
                                    // findDeviceByMac looks the camera up by the MAC string the
                                    // server returned.
                                    Camera c = (Camera) AppUtils.findDeviceByMac(macAddr);
                                    if (c != null) {
                                        c.setGoogleSupport(googleSupport);
                                        c.setAlexaSupport(alexaSupport);
                                        c.setGoogleoralexaenable(enable);
                                    }
                                }
                            }
                        }
                    } catch (JsonException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {

            }
        };
        int requestCode = RequestManager.createRequest(l1, ds).build();
        RequestManager.getInstance().execute(requestCode);
    }

    /**
     * For each key, 1 means on and any other value means off. A key that fails the isNull check leaves
     * the current value untouched. If an exception is thrown partway through, the keys already
     * applied stay applied and later ones are skipped.
     */
    private void fetchFeatureSwitches() {
        GetFunctionSwitchStatus getfunctionSwitchStatus = new GetFunctionSwitchStatus();
        ResponseListener l2 = new ResponseListener() {

            @Override
            public void onResponseSucceed(Request request, Object object) {
                if (object != null) {
                    JsonResult data = (JsonResult) object;
                    try {
                        int switchBtn;
                        // doubleSwitch is checked before the other keys, so a JSON error on it
                        // leaves every later switch untouched.
                        if (!data.isNull("doubleSwitch")) {
                            int doubleSwitch = data.getInt("doubleSwitch");
                            // Any value other than 2 turns the dual cloud service off
                            if (doubleSwitch != 2) {
                                AppUtils.setDualCloudService(false);
                            }
                        }
                        if (!data.isNull("alexaSwitch")) {
                            switchBtn = data.getInt("alexaSwitch");
                            if (switchBtn == 1) {
                                AppConfig.alexaSwitchOn = true;
                            } else {
                                AppConfig.alexaSwitchOn = false;
                            }
                        }

                        if (!data.isNull("googleSwitch")) {
                            switchBtn = data.getInt("googleSwitch");
                            if (switchBtn == 1) {
                                AppConfig.googleSwitchOn = true;
                            } else {
                                AppConfig.googleSwitchOn = false;
                            }
                        }

                        if (!data.isNull("Optimize7DFreeCloud")) {
                            switchBtn = data.getInt("Optimize7DFreeCloud");
                            if (switchBtn == 1) {
                                AppConfig.optimize7DFreeCloud = true;
                            } else {
                                AppConfig.optimize7DFreeCloud = false;
                            }
                        }

                        if (!data.isNull("qqLoginSwitch")) {
                            switchBtn = data.getInt("qqLoginSwitch");
                            if (switchBtn == 1) {
                                AppConfig.qqLoginEnabled = true;
                            } else {
                                AppConfig.qqLoginEnabled = false;
                            }
                        }

                        if (!data.isNull("twitterLoginSwitch")) {
                            switchBtn = data.getInt("twitterLoginSwitch");
                            if (switchBtn == 1) {
                                AppConfig.twitterLoginEnabled = true;
                            } else {
                                AppConfig.twitterLoginEnabled = false;
                            }
                        }

                        if (!data.isNull("weiBoLoginSwitch")) {
                            switchBtn = data.getInt("weiBoLoginSwitch");
                            if (switchBtn == 1) {
                                AppConfig.weiboLoginEnabled = true;
                            } else {
                                AppConfig.weiboLoginEnabled = false;
                            }
                        }

                        if (!data.isNull("weChatLoginSwitch")) {
                            switchBtn = data.getInt("weChatLoginSwitch");
                            if (switchBtn == 1) {
                                AppConfig.wechatLoginEnabled = true;
                            } else {
                                AppConfig.wechatLoginEnabled = false;
                            }
                        }

                        if (!data.isNull("faceBookLoginSwitch")) {
                            switchBtn = data.getInt("faceBookLoginSwitch");
                            if (switchBtn == 1) {
                                AppConfig.facebookLoginEnabled = true;
                            } else {
                                AppConfig.facebookLoginEnabled = false;
                            }
                        }

                        if (!data.isNull("CloudSDCardMerge")) {
                            switchBtn = data.getInt("CloudSDCardMerge");
                            if (switchBtn == 1) {
                                AppConfig.cloudSdCardMerge = true;
                            } else {
                                AppConfig.cloudSdCardMerge = false;
                            }
                        }

                        // 1 only marks the new function as shown. Any other value clears both the
                        // shown flag and the dialog-shown flag, using two separate preference
                        // writes.
                        if (!data.isNull("richMediaSwitch")) {
                            switchBtn = data.getInt("richMediaSwitch");
                            if (switchBtn == 1) {
                                new AppPreferences(MainActivity.this).setNewFunctionShown(true);
                            } else {
                                new AppPreferences(MainActivity.this).setNewFunctionShown(false);
                                new AppPreferences(MainActivity.this).setNewFunctionDialogShown(false);
                            }
                        }

                    } catch (JsonException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {
            }
        };

        int getfunctionSwitchStatusRequestCode = RequestManager.createRequest(l2, getfunctionSwitchStatus).build();
        RequestManager.getInstance().execute(getfunctionSwitchStatusRequestCode);
    }
    /**
     * Reverses getIndexOfFragment, so both must use the same four indices. An unknown index such
     * as -1 gives null, and after a restore the field itself may be null if that fragment was
     * never added, so currentFragment can end up null.
     */
    private Fragment getFragmentByIndex(int index) {
        Fragment fragment = null;
        switch (index) {
            case 0:
                fragment = deviceListFragment;
                break;
            case 1:
                fragment = alarmFragment;
                break;
            case 2:
                fragment = smartFragment;
                break;
            case 3:
                fragment = mineFragment;
                break;
        }
        return fragment;
    }

    /**
     * Compares by reference in a fixed order. When fields are null, a null argument matches the
     * first null field; for example, with deviceListFragment null it returns 0.
     */
    private int getIndexOfFragment(Fragment fragment) {
        if (fragment == deviceListFragment) {
            return 0;
        } else if (fragment == alarmFragment) {
            return 1;
        } else if (fragment == smartFragment) {
            return 2;
        } else if (fragment == mineFragment) {
            return 3;
        } else {
            return -1;
        }
    }

    /** Get user alarm message read status */
    private void fetchUserReadStatus() {
        // The reply is treated as a List. A null or empty list, or no notifier yet, shows nothing;
        // otherwise ReadStatusNotifier shows a dialog for the entries.
        GetUserReadStatusEntity getUserReadStatusEntity = new GetUserReadStatusEntity();
        ResponseListener getUserReadStatusResponseListener = new ResponseListener() {

            @Override
            public void onResponseSucceed(Request request, Object object) {
                List deviceDialogList = (List)object;
                if (deviceDialogList != null && deviceDialogList.size() > 0) {
                    if (readStatusNotifier != null) {
                        readStatusNotifier.showReadStatusDialogs(deviceDialogList, MainActivity.this);
                    }
                }
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {

            }
        };

        int requestCode = RequestManager.createRequest(getUserReadStatusResponseListener, getUserReadStatusEntity).build();
        RequestManager.getInstance().execute(requestCode, "getUserReadStatusEntityTag");
    }

    // Obtain and synchronize the time zone of the device
    private void syncTimeZone() {
        // Compares the device's raw offset in whole hours and its current DST saving in seconds
        // with the pair stored on the server, and sends the local pair when they differ or the
        // server returns no data. Example: UTC+8 without DST gives 8 and 0, and a server reply of
        // timeZone 8 and timeOffset 0 sends nothing.
        GetTimeZoneRequest p = new GetTimeZoneRequest();
        ResponseListener l = new ResponseListener() {

            @Override
            public void onResponseSucceed(Request request, Object object) {
                // needSync stays true when the server has no time zone data
                boolean needSync = true;
                // 实际时区
                TimeZone timeZone = TimeZone.getDefault();
                // Integer division drops fractional hours: a +5:30 zone (19800000 ms) gives 5.
                int timeDiff = timeZone.getRawOffset() / (1000 * 60 * 60);
                int dstOffset = 0;
                if (timeZone.inDaylightTime(new Date(System.currentTimeMillis()))) {
                    // getDSTSavings is in milliseconds, so a one-hour saving gives 3600. Outside
                    // daylight time the offset stays 0 even in zones that use DST.
                    dstOffset = timeZone.getDSTSavings() / 1000;
                }
                JsonResult param = (JsonResult) object;
                try {
                    if (!param.isNull("data")) {
                        JsonResult data = param.getObject("data");
                        int serverTimeZone = 0;
                        int serverTimeOffset = 0;
                        if (!data.isNull("timeZone")) {
                            serverTimeZone = data.getInt("timeZone");
                        }
                        if (!data.isNull("timeOffset")) {
                            serverTimeOffset = data.getInt("timeOffset");
                        }
                        // A missing server field counts as 0, so a device at UTC+0 without DST
                        // matches an empty data object and sends nothing.
                        if (timeDiff == serverTimeZone && dstOffset == serverTimeOffset) {
                            needSync = false;
                        }
                    }
                    if (needSync) {
                        sendTimeZone(timeDiff, dstOffset);
                    }
                } catch (JsonException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {
            }
        };
        int requestCode = RequestManager.createRequest(l, p).build();
        RequestManager.getInstance().execute(requestCode);
    }

    /**
     * Gesture lock settings
     */
    private void checkGestureLockSetup() {
        // Applies only to accounts with unlock enabled on devices without fingerprint support. The
        // gesture password is stored in preferences under the user name, and an empty value opens
        // the gesture setup screen.
        if (Account.getInstance() != null && Account.getInstance().isEnableUnlock() && !AppUtils.isFingerprintSupported()) {
            String userName = Account.getInstance().getUserName();
            if (TextUtils.isEmpty(userName)) {
                return;
            }
            String gesturePwdStr = new AppPreferences(this).readStringValue(userName);
            if (TextUtils.isEmpty(gesturePwdStr)) {
                ActivityNavigator.navigate(this, GestureLockSetActivity.class, false);
            }
        }
    }

    private void initViews() {
        // The receiver and the click listeners are set up before any dialog opens or any request
        // goes out.
        registerWarningReceiver();
        mRbFamily.setOnClickListener(this);
        mRbAlert.setOnClickListener(this);
        mRbSmart.setOnClickListener(this);
        mRbMine.setOnClickListener(this);
        tv_message_delete.setOnClickListener(this);
        tv_message_mark_as_read.setOnClickListener(this);
        // DiskUtil's screen size and the DisplayMetrics display size are stored as two separate
        // pairs in AppConfig.
        int[] resolution = DiskUtil.getScreenSize(this);
        AppConfig.screenWidth = resolution[0];
        AppConfig.screenHeight = resolution[1];
        WindowManager windowManager = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;
        AppConfig.displayWidth = displayWidth;
        AppConfig.displayHeight = displayHeight;
        Logger.info("MainActivity", "当前的分辨率 screenWidth：" + AppConfig.screenWidth
                + " screenHeight:" + AppConfig.screenHeight
                + "  " + AppConfig.displayWidth + "  " + AppConfig.displayHeight);
        mRbSmart.setVisibility(View.VISIBLE);
        final AppPreferences appPreferences = new AppPreferences(this);
        // The theme guide appears once. The flag is marked right after show, so even closing it
        // with cancel does not bring it back.
        if (!appPreferences.isGuideSwitchTheme()) {
            final ConfigurableDialog.Builder builder = new ConfigurableDialog.Builder(this);
            builder.setLayoutId(R.layout.dialog_app_theme_switch);
            // 320 dp is converted to pixels with the screen density; for example, density 3.0
            // gives 960 px.
            builder.setWindowSize((int)(getResources().getDisplayMetrics().density * 320.0F),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            final ConfigurableDialog themeSwitchDialog = builder.create();
            themeSwitchDialog.setOnClickListener(R.id.tv_switch_cancel, view -> themeSwitchDialog.dismiss());
            themeSwitchDialog.setOnClickListener(R.id.tv_theme_switch, view -> onThemeSwitchClick(themeSwitchDialog, view));
            themeSwitchDialog.show();
            appPreferences.markGuideSwitchTheme();
        }
        // fetchAppVersion is called only on paths where no unlock guide dialog opens, so the
        // update prompt and the guide are not shown together.
        if (!new AppPreferences(this).isNewThirdPartyLogin()) {
            // Whether the unlock guide dialog has already been handled
            if (new AppPreferences(this).isHelpUnlockDialogStatus()) {
                fetchAppVersion();
                // Gesture Set
                checkGestureLockSetup();
            } else {
                // Popups for gestures and fingerprint settings
                if (AppUtils.isFingerprintSupported()) {
                    showFingerprintEnableDialog();
                } else {
                    showGestureEnableDialog();
                }
            }
        } else {
            // If it is a third-party login method, no setting gesture unlock is displayed
            fetchAppVersion();
        }
        // These three requests pass no listener, so this activity does not act on their results.
        GetCloudServerInfoEntity getCloudServerInfoEntity = new GetCloudServerInfoEntity();
        int requestId = RequestManager.createRequest(null, getCloudServerInfoEntity).build();
        RequestManager.getInstance().execute(requestId, "GetCloudServerInfoEntityTag");
        // Get a household relationship
        GetBindRelationEntity getBindRelationEntity = new GetBindRelationEntity();
        int getBindRelationRequestCode = RequestManager.createRequest(null, getBindRelationEntity).build();
        RequestManager.getInstance().execute(getBindRelationRequestCode, "GetBindRelationEntity");
        // Get Amazon enabled status
        AlexaStatusRequest alexaStatusRequest = new AlexaStatusRequest();
        int requestId2 = RequestManager.createRequest(null, alexaStatusRequest).build();
        RequestManager.getInstance().execute(requestId2);
        // Get whether the praise guide should be shown
        GetNotifyFlagRequest getNotifyFlagData = new GetNotifyFlagRequest();
        ResponseListener l = new ResponseListener() {

            @Override
            public void onResponseSucceed(Request request, Object object) {
                // The praise guide opens only on the second positive reply: the first one just
                // records the local shown flag, and later positive replies call
                // showFavorableGuidance.
                Boolean isShow = false;
                if (object != null) {
                    isShow = (Boolean) object;
                    if (isShow) {
                        if (new AppPreferences(MainActivity.this).isPraiseGuideShown()) {
                            showFavorableGuidance();
                        } else {
                            new AppPreferences(MainActivity.this).setPraiseGuideShown(true);
                        }
                    }
                }
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {

            }
        };
        int resultRequestCode = RequestManager.createRequest(l, getNotifyFlagData).build();
        RequestManager.getInstance().execute(resultRequestCode);
        // Get a function switch
        fetchFeatureSwitches();
        // Get Google devices enabled/disabled status
        fetchCameraSupport();
        // Runs as part of every initViews call, which happens once per onCreate.
        syncTimeZone();
        startService(new Intent(this, UserBehaviorReportService.class));
        // Cleared so that a later onCreate in the same process does not open HomePopupActivity
        // again; showExitDialog sets it back to true.
        AppConstants.coldStart = false;

        // Get user settings
        GetUserSettingsRequest getUserSettingData = new GetUserSettingsRequest();
        int getUserSettingsDataCode = RequestManager.createRequest(null, getUserSettingData).build();
        RequestManager.getInstance().execute(getUserSettingsDataCode);
    }

    // init Google FCM SDK
    private void initFcmPush() {
        // JPush is stopped first so only the FCM path registers. When Google Play services are not
        // available, the direct PushService is started instead of fetching a token.
        JPushInterface.stopPush(ZendevoApplication.getInstance());

        // check google play service is enable
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        Log.d(TAG, "isGooglePlayServicesAvailable=" + resultCode
                + ",SUCCESS=" + ConnectionResult.SUCCESS
                + ",SERVICE_VERSION_UPDATE_REQUIRED=" + ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                + ",SERVICE_DISABLED=" + ConnectionResult.SERVICE_DISABLED
                + ",SERVICE_INVALID=" + ConnectionResult.SERVICE_INVALID);
        if (resultCode == ConnectionResult.SUCCESS) { // Enabled
            // The cached token is read before the asynchronous token fetch, so the timer below
            // starts at once only when a token was saved on an earlier run; otherwise
            // onFcmTokenResult runs this again once the first token is saved.
            AppConstants.pushToken = new AppPreferences(ZendevoApplication.getInstance()).getPushDeviceToken();
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(this::onFcmTokenResult);
        } else {
            Logger.info("MainActivity", "开启推送直连服务");
            Intent pushServiceIntent = new Intent(ZendevoApplication.getInstance(), PushService.class);
            ZendevoApplication.getInstance().startService(pushServiceIntent);
        }

        // Runs after either branch. When a token is cached, registration starts here; otherwise
        // onFcmTokenResult calls this method again once the first token arrives.
        if (!TextUtils.isEmpty(AppConstants.pushToken)) {
            Logger.info("MainActivity", "登录谷歌服务接受消息,PUSHTOKEN=" + AppConstants.pushToken);
            // Retries every 30 s, starting at once, until ZendevoApplication.pushServerLoggedIn is
            // true, then cancels the shared timer, which also stops any other task scheduled on
            // it.
            TimerTask registerTokenTask = new TimerTask() {
                @Override
                public void run() {
                    if (ZendevoApplication.pushServerLoggedIn) {
                        Logger.info("MainActivity", "已经登录谷歌FCM服务器");
                        pushTimer.cancel();
                    } else {
                        AppUtils.registerFcmToken(AppConstants.pushToken, Account.getInstance().getUserTag());
                    }
                }
            };
            // register push token every 30s, repeat task
            if (pushTimer == null) {
                pushTimer = new Timer();
            }
            pushTimer.schedule(registerTokenTask, 0, 30000);
        }
    }

    /**
     * Restores from a previous running state or creates a new one.
     * @param savedInstanceState Previous instance state.
     */
    private void restoreFragments(Bundle savedInstanceState) {
        // Fragments are looked up by class name, the same tag used when they are added here and in
        // switchFragment, so the tags must stay in step.
        if (null != savedInstanceState) {
            // Re-acquire the fragments restored by the system
            FragmentManager fragmentManager = getSupportFragmentManager();
            deviceListFragment = (DeviceListFragment2) fragmentManager.findFragmentByTag(DeviceListFragment2.class.getName());
            alarmFragment = (AlarmMessageFragment) fragmentManager.findFragmentByTag(AlarmMessageFragment.class.getName());
            smartFragment = (NewSmartFragment) fragmentManager.findFragmentByTag(NewSmartFragment.class.getName());
            mineFragment = (MineFragment) fragmentManager.findFragmentByTag(MineFragment.class.getName());
            // Restore currentFragment data
            currentFragment = getFragmentByIndex(savedInstanceState.getInt("last_fragment_index"));
        } else {
            // On a fresh start only the device list is created; the other three are created the
            // first time their tab is opened.
            deviceListFragment = new DeviceListFragment2();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_content, deviceListFragment, deviceListFragment.getClass().getName()).commit();
            currentFragment = deviceListFragment;
        }
    }

    /**
     * 使用极光推送前置服务
     */
    private void initJPush() {
        // Resumes JPush if an earlier call stopped it, installs the notification style and then
        // reads the registration id. An empty id means no registration timer is started.
        Logger.info("MainActivity", "登录极光推送接受消息");
        if (JPushInterface.isPushStopped(ZendevoApplication.getInstance())) {
            JPushInterface.resumePush(ZendevoApplication.getInstance());
        }
        JPushInterface.setDebugMode(false);
        JPushInterface.init(ZendevoApplication.getInstance());
        setPushNotificationBuilder();
        mJPushId = JPushInterface.getRegistrationID(ZendevoApplication.getInstance());
        Logger.info("MainActivity", "mJPushId==============" + mJPushId);

        if (!TextUtils.isEmpty(mJPushId)) {
            // Same 30 s retry scheme as the FCM task, ending when ZendevoApplication.jpushLoggedIn
            // becomes true.
            TimerTask registerJPushTask = new TimerTask() {
                @Override
                public void run() {
                    if (ZendevoApplication.jpushLoggedIn) {
                        Logger.info("MainActivity", "已经登录极光推送前置服务器成功");
                        pushTimer.cancel();
                    } else {
                        AppUtils.registerJPushId(mJPushId, Account.getInstance().getUserTag());
                    }
                }
            };

            // Register mobile push token every 30s, to repeat the task
            if (pushTimer == null) {
                pushTimer = new Timer();
            }
            pushTimer.schedule(registerJPushTask, 0, 30000);
        }
    }

    /**
     * Runs from every onResume. While AppConfig.motionAlarmTipPending is true, a new dialog is
     * shown each time. Back is swallowed and only OK clears the flag, so the tip keeps returning
     * until it is acknowledged.
     */
    private void showMotionAlarmTip() {
        if (AppConfig.motionAlarmTipPending) {
            final Dialog dialog = new Dialog(this, R.style.myDialog);
            dialog.setContentView(R.layout.common_confirm_dialog);
            dialog.show();

            TextView btn_cancel = dialog.findViewById(R.id.delete_cancel);
            TextView btn_ok = dialog.findViewById(R.id.delete_ok);
            TextView tv_delete_title = dialog.findViewById(R.id.tv_delete_title);
            btn_cancel.setVisibility(View.GONE);
            dialog.setOnKeyListener(backKeyListener);
            dialog.setCancelable(false);


            btn_ok.setText(R.string.payment_result_motion_alarm_ok);
            tv_delete_title.setText(R.string.payment_result_motion_alarm_tip);
            btn_ok.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    AppConfig.motionAlarmTipPending = false;
                    dialog.dismiss();

                }
            });
        }
    }
    private void dismissConfirmDialog(View view) {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    /**
     * Opens the app theme page.
     * @param dialog The dialog of switching theme
     * @param view The view of the clicked.
     */
    private void onThemeSwitchClick(ConfigurableDialog dialog, View view) {
        dialog.dismiss();
        ActivityNavigator.navigate(this, AppThemeActivity.class, false, true);
    }

    /**
     * This method will be invoked once fetching FCM token task is finished.
     * @param task The task that fetching token from FCM server.
     */
    private void onFcmTokenResult(Task<InstanceIdResult> task) {
        // On failure or a null result, the code falls back to PushService only when no token is
        // cached. The API-level or foreground check is needed because Android O and later restrict
        // starting services from the background.
        int apiVersion = Build.VERSION.SDK_INT;
        if (!task.isSuccessful()) {
            Log.d(TAG, "----------------------------------------------------------");
            Log.d(TAG, "get token(fcm) failed. exception:" + task.getException());
            if (TextUtils.isEmpty(AppConstants.pushToken)) {
                // google push is not enabled and service needs to move to local
                AppConfig.fcmUnavailable = true;
                if (apiVersion < Build.VERSION_CODES.O || AppUtils.isAppForeground(this)) {
                    Intent pushServiceIntent = new Intent(ZendevoApplication.getInstance(), PushService.class);
                    ZendevoApplication.getInstance().startService(pushServiceIntent);
                }
            }
            return;
        } else if (task.getResult() == null) {
            Log.d(TAG, "get token(fcm) failed. task result is null.");
            if (TextUtils.isEmpty(AppConstants.pushToken)) {
                // google push is not enabled and service needs to move to local
                AppConfig.fcmUnavailable = true;
                if (apiVersion < Build.VERSION_CODES.O || AppUtils.isAppForeground(this)) {
                    Intent pushServiceIntent = new Intent(ZendevoApplication.getInstance(), PushService.class);
                    ZendevoApplication.getInstance().startService(pushServiceIntent);
                }
            }
            return;
        }

        // Reached only after both early returns were skipped, so this condition always holds here.
        if (task.isSuccessful() && (task.getResult() != null)) {
            InstanceIdResult result = task.getResult();
            String token = result.getToken();
            Log.d(TAG, "loadPushService. PUSHTOKEN----->" + AppConstants.pushToken);

            // An unchanged token leads only to logging. A new token is saved to preferences and to
            // AppConstants.
            if (!token.equals(AppConstants.pushToken)) {
                // With no token before, initFcmPush did not start the registration timer.
                boolean firstToken = TextUtils.isEmpty(AppConstants.pushToken);
                AppPreferences appPreferences = new AppPreferences(ZendevoApplication.getInstance());
                appPreferences.setPushDeviceToken(token);
                AppConstants.pushToken = token;
                if (firstToken) {
                    initFcmPush();
                }
            }
            Log.d(TAG, "--------------------connect FreshChat And FCM--------------------------------------");
            Log.d(TAG, "token(fcm):" + token);
        }
    }

    /**
     * Lights the alert tab dot when the warning action arrives; showAlertTip checks that the view
     * exists.
     */
    private class WarningMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("com.generalcomp.pixelshome.action_warning_msg_received")) {
                showAlertTip();
            }
        }
    }

    /**
     * Registered with the activity, so it only receives while this activity is alive;
     * unregisterWarningReceiver in onDestroy removes it.
     */
    private void registerWarningReceiver() {
        warningReceiver = new WarningMessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.generalcomp.pixelshome.action_warning_msg_received");
        registerReceiver(warningReceiver, filter);
    }

    /**
     * Sets JPush's default notification style: a different status-bar icon from Lollipop on,
     * removal of the notification when it is tapped, and the default sound only.
     */
    private void setPushNotificationBuilder() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.statusBarDrawable = R.drawable.my_plan_cloud_logo;
        } else {
            builder.statusBarDrawable = R.drawable.ic_launcher;
        }
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        builder.notificationDefaults = Notification.DEFAULT_SOUND;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    /**
     * 退出弹出框
     */
    private void showExitDialog() {
        // Confirming tears down app-wide state before finish. It sets the exit flags and
        // coldStart, so the next launch acts like a fresh one. It releases cloud record
        // connections when base stations exist, stops live streaming and any device session, and
        // stops LAN discovery.
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();

        TextView btn_cancel = dialog.findViewById(R.id.delete_cancel);
        TextView btn_ok = dialog.findViewById(R.id.delete_ok);
        TextView tv_delete_title = dialog.findViewById(R.id.tv_delete_title);

        btn_ok.setText(R.string.s_ok);
        btn_cancel.setText(R.string.s_cancel);
        tv_delete_title.setText(R.string.s_exit_message);
        btn_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AppConstants.exitingApp = true;
                AppConstants.exitingSession = true;
                AppConstants.coldStart = true;
                // CloudRecordManager is touched only when base stations were loaded, the same
                // guard used by onResume and onStop.
                if (AppConfig.baseStations.size() > 0) {
                    CloudRecordManager.getInstance().disconnectAll();
                    CloudRecordManager.getInstance().release();
                }
                AppUtils.setAppExiting(true);
                DeviceManager.clear();
                if (LiveStreamManager.isLiveStreaming()) {
                    LiveStreamManager.getInstance().stopLiveStream();
                }
                if (DeviceSessionManager.isSessionActive()) {
                    DeviceSessionManager.getInstance().stopSession();
                }
                // Stop looking for LAN
                AppConfig.discoveryResult = null;
                EllaRaJNI.StopDiscovery();
                dialog.dismiss();
                finish();
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }

    /**
     * A fragment not yet added is added with its class-name tag while the current one is hidden;
     * an added one is shown again. Hide and show do not change fragment lifecycle state, so
     * onPause and onResume are called directly, but only on the added-fragment path. Here the
     * outgoing fragment gets no onPause and the new one gets no manual onResume.
     */
    private void switchFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        if (!fragment.isAdded()) {
            if (currentFragment != null) {
                fragmentTransaction.hide(currentFragment);
            }
            fragmentTransaction.add(R.id.fl_content, fragment, fragment.getClass().getName());
        } else {
            if (currentFragment != null) {
                currentFragment.onPause();
                fragmentTransaction.hide(currentFragment);
            }
            fragment.onResume();
            fragmentTransaction.show(fragment);
        }
        // Updated before commit so currentFragment is already correct when this method returns.
        this.currentFragment = fragment;
        fragmentTransaction.commit();
    }

    /**
     * 显示手势使用对话框
     */
    private void showGestureEnableDialog() {
        // Either button marks the unlock guide as handled, so later initViews calls go straight to
        // fetchAppVersion and checkGestureLockSetup.
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.gesture_enable_dialog);
        dialog.show();
        dialog.setOnKeyListener(backKeyListener);
        dialog.setCancelable(false);

        Button btnEnableGesture = dialog.findViewById(R.id.btn_enable_gesture);
        Button btnSkipGesture = dialog.findViewById(R.id.btn_skip_gesture);
        btnEnableGesture.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new AppPreferences(MainActivity.this).setHelpUnlockDialogStatus(true);
                ActivityNavigator.navigate(MainActivity.this, GestureLockSetActivity.class, false);
            }
        });

        btnSkipGesture.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                new AppPreferences(MainActivity.this).setHelpUnlockDialogStatus(true);
            }
        });
    }

    /**
     * 显示升级对话框
     */
    private void showUpdateDialog(String updateTitle, String updateContent,
            boolean necessary) {
        // Skipped while a home popup is showing. For a necessary update there is no cancel button
        // and back is swallowed, so the update button is the only exit, and onResume shows the
        // dialog again after the user returns from the store.
        if (popupShowing) {
            return;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setMessage(updateContent);
        builder.setTitle(updateTitle);

        builder.setPositiveButton(R.string.app_update,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        updateAccepted = true;
                        AppUpdateHelper.openAppStore(MainActivity.this);
                    }
                });
        builder.setOnKeyListener(backKeyListener);
        builder.setCancelable(false);
        if (!necessary) {
            builder.setNegativeButton(R.string.s_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            updateAccepted = false;
                            dialog.dismiss();
                        }
                    });
        }
        updateDialog = builder.create();
        updateDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Tab clicks look up their fragment lazily: first in the FragmentManager by class-name
        // tag, which finds it after a restore, then by creating a new one. They switch only when
        // it differs from currentFragment. The family tab uses deviceListFragment directly, since
        // restoreFragments always sets it.
        switch (v.getId()) {
            case R.id.tv_message_delete:
                //删除消息
                if (alarmFragment != null) {
                    alarmFragment.onDeleteRequested();
                }
                break;
            case R.id.tv_message_mark_as_read:
                //标记已读
                if (alarmFragment != null) {
                    alarmFragment.markSelectedAsRead();
                }
                break;
            case R.id.rb_bottom_bar_alerts:
                // Alarm info
                AppConfig.alarmTabSelected = true;
                if (alarmFragment == null) {
                    alarmFragment = (AlarmMessageFragment)getSupportFragmentManager().findFragmentByTag(AlarmMessageFragment.class.getName());
                    if (alarmFragment == null) {
                        alarmFragment = new AlarmMessageFragment();
                    }
                }

                if (currentFragment != alarmFragment) {
                    // True for a tab tap; handleAlarmIntent sets it false for a switch driven by
                    // an intent.
                    AlarmMessageFragment.switchedByUser = true;
                    switchFragment(alarmFragment);
                }

                // Opening the alert tab clears its red dot, even when the tab was already showing.
                clearAlertTip();
                break;
            case R.id.rb_bottom_bar_family:
                // Home page
                AppConfig.alarmTabSelected = false;
                if (currentFragment != deviceListFragment) {
                    switchFragment(deviceListFragment);
                }
                break;
            case R.id.rb_bottom_bar_smart:
                AppConfig.alarmTabSelected = false;
                // Smart page
                if (smartFragment == null) {
                    smartFragment = (NewSmartFragment)getSupportFragmentManager().findFragmentByTag(NewSmartFragment.class.getName());
                    if (smartFragment == null) {
                        smartFragment = new NewSmartFragment();
                    }
                }
                if (currentFragment != smartFragment) {
                    switchFragment(smartFragment);
                }
                break;
            case R.id.rb_bottom_bar_mine:
                AppConfig.alarmTabSelected = false;
                // person
                if (mineFragment == null) {
                    mineFragment = (MineFragment)getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName());
                    if (mineFragment == null) {
                        mineFragment = new MineFragment();
                    }
                }

                if (currentFragment != mineFragment) {
                    switchFragment(mineFragment);
                }
                clearMineTip();
                break;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LoadGate.getInstance().launchLoadIfNeeded(this);
        super.onCreate(savedInstanceState);
        // Both redirects return before setContentView, so no views or fragments exist on these
        // paths. onDestroy still runs later, and its null checks cover the receiver and the timer.
        if (!Account.getInstance().getIsLogin()) {
            ActivityNavigator.navigate(this, LoginActivity.class, true);
            return;
        } else if (new AppPreferences(this).isThirdPartyLogin()) {
            new AppPreferences(this).setThirdPartyLogin(false);
            new AppPreferences(this).setLoggedIn(false);
            Account.getInstance().setIsLogin(false);
            ActivityNavigator.navigate(this, LoginActivity.class, true);
            return;
        }

        // Without a downloaded promotion picture and a popup URL, any launch data held from
        // startup is handled once and then cleared. Otherwise the popup opens, but only on a cold
        // start.
        if (FileUtil.getPromotionPicFile() == null
                || !FileUtil.getPromotionPicFile().exists()
                || TextUtils.isEmpty(Account.getInstance().getHomePopupURL())) {
            JsonResult respData = AppConfig.pendingLaunchData;
            if (respData != null) {
                AppUtils.handleLaunchData(respData);
                AppConfig.pendingLaunchData = null;
            }
        } else {
            if (AppConstants.coldStart) {
                // When the application is opened, it is determined whether advertising needs to be displayed
                popupShowing = true;
                ActivityNavigator.navigate(this, HomePopupActivity.class, false);
            }
        }
        AppConfig.activityList.add(this);
        ActivityNavigator.setStatusBar(this, true, true);
        StatusBarUtil.setupStatusBar(this);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, because the binder looks views up in the layout just set,
        // and initViews and the intent handlers below use them.
        ButterKnife.bind(this);

        ZendevoApplication myApp = ZendevoApplication.getInstance();
        myApp.registerActivity(AppConstants.mainActivityKey, MainActivity.this);
        readStatusNotifier = new ReadStatusNotifier(this);
        // restoreFragments must run before the intent handlers, which compare against
        // currentFragment and may call switchFragment.
        restoreFragments(savedInstanceState);
        initViews();
        // Enable push
        if (Account.getInstance().getZone() != null && EFosCloudZone.CN == Account.getInstance().getZone()) {
            initJPush();
        } else {
            initFcmPush();
        }

        // Load the locally stored device lists in the background
        AppConfig.executor.submit(new Runnable() {

            public void run() {
                Account account = Account.getInstance();
                if (!account.getIsLogin()) {
                    return;
                }
                if (AppConfig.cameraList.size() == 0) {
                    AppConfig.cameraList = AlarmRepository.loadCameras(account.getUserName());
                }
                if (AppConfig.baseStations.size() == 0) {
                    AppConfig.baseStations = AlarmRepository.loadDeviceGroups(account.getUserName());
                    AppUtils.syncUserDevices(AppConfig.baseStations, Account.getInstance().getUserName());
                    AppUtils.refreshDeviceState();
                }
                if (AppConfig.nvrs.size() == 0) {
                    AppConfig.nvrs = AlarmRepository.loadAccessories(account.getUserName());
                }
            }
        });
        AppConfig.mainActivityAlive = true;

        createAlarmChannel();
        createRingtoneChannels();
        // Each handler may switch fragments, so when several extras are set the last match wins:
        // device over smart over alarm.
        handleAlarmIntent(getIntent());
        handleSmartIntent(getIntent());
        handleDeviceIntent(getIntent());
        // Paired with deleteObserver in onDestroy; update reacts to the messages this observer
        // receives.
        ObservableHolder.getInstance().addObserver(this);
    }

    public void onCameraChanged(Camera cameras) {
        if (popupShowing) {
            // 如果有特殊功能对话框不能弹出消息
            return;
        }

    }

    /**
     * Opens the introduction of the free smart cloud service for the camera, unless a popup is
     * showing.
     */
    public void showFreeCloudGuide(Camera camera) {
        if (popupShowing || camera == null) {
            return;
        }
        // The camera's MAC travels under AppConstants.KEY_MAC_ADDR so the introduction page knows
        // which camera it is for.
        HashMap<String, String> extras = new HashMap<>();
        extras.put(AppConstants.KEY_MAC_ADDR, camera.getMacAddr());
        ActivityNavigator.navigateWithExtras(this, FreeCloudServiceIntroduceActivity.class, false, extras);
    }

    /**
     * 设置删除 和标记已读 按钮 是否点击
     */
    public void setMessageButtonsEnabled(boolean enabled) {
        // ly_message is null before binding and on the login-redirect paths of onCreate, so the
        // call then does nothing.
        if (ly_message == null) {
            return;
        }
        tv_message_delete.setEnabled(enabled);
        tv_message_mark_as_read.setEnabled(enabled);
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate's setup. It leaves the activity list, stops the behaviour report
        // service, resets the lock timeout state and its pending message, cancels push
        // registration and unregisters the receiver and observer. It also removes every
        // notification through AppUtils.notificationManager when that is set.
        super.onDestroy();
        AppConfig.activityList.remove(this);
        AppConfig.mainActivityAlive = false;
        stopService(new Intent(this, UserBehaviorReportService.class));
        lockTimedOut = false;
        timeoutHandler.removeMessages(120000);
        if (null != pushTimer) {
            pushTimer.cancel();
        }
        unregisterWarningReceiver();
        // Clear all messages in the notification bar
        NotificationManager nm = AppUtils.notificationManager;
        if (null != nm) {
        nm.cancelAll();
        }
        ObservableHolder.getInstance().deleteObserver(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always opens the exit confirmation instead of finishing at once. Any toast is
        // cancelled first so it does not stay over the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToastUtils.cancel();
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only alarm navigation is handled for new intents; the smart and device extras are read
        // only in onCreate.
        handleAlarmIntent(intent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    public void handleAlarmIntent(Intent intent){
        // The extra is reset on the same intent, so a later read of that intent does not switch
        // tabs again.
        boolean toAlarm = intent.getBooleanExtra("toAlarm",false);
        intent.putExtra("toAlarm",false);
        if (!toAlarm) {
            return;
        }
        // RadioGroup.check updates the bar but does not fire the buttons' click listeners, so the
        // fragment switch is done here instead of through onClick.
        mBottomBarMenu.check(R.id.rb_bottom_bar_alerts);
        if (alarmFragment == null) {
            alarmFragment = (AlarmMessageFragment)getSupportFragmentManager()
                    .findFragmentByTag(AlarmMessageFragment.class.getName());
            if (alarmFragment == null) {
                alarmFragment = new AlarmMessageFragment();
            }
        }
        AlarmMessageFragment.switchedByUser = false;
        AppConfig.alarmTabSelected = true;
        if (currentFragment != alarmFragment) {
            switchFragment(alarmFragment);
        }
    }

    public void handleDeviceIntent(Intent intent) {
        // Unlike toAlarm, toDevice is left set on the intent.
        boolean toDevice = intent.getBooleanExtra("toDevice",false);
        if (!toDevice) {
            return;
        }
        mBottomBarMenu.check(R.id.rb_bottom_bar_family);
        if (deviceListFragment == null) {
            deviceListFragment = (DeviceListFragment2)getSupportFragmentManager()
                    .findFragmentByTag(DeviceListFragment2.class.getName());
            if (deviceListFragment == null) {
                deviceListFragment = new DeviceListFragment2();
            }
        }
        if (currentFragment != deviceListFragment) {
            switchFragment(deviceListFragment);
        }
    }

    public void handleSmartIntent(Intent intent) {
        boolean toSmart = intent.getBooleanExtra("toSmart", false);
        if (!toSmart) {
            return;
        }
        mBottomBarMenu.check(R.id.rb_bottom_bar_smart);
        if (smartFragment == null) {
            smartFragment = (NewSmartFragment)getSupportFragmentManager()
                    .findFragmentByTag(NewSmartFragment.class.getName());
            if (smartFragment == null) {
                smartFragment = new NewSmartFragment();
            }
        }
        // Sets smartTabSelected but leaves alarmTabSelected as it was.
        AppConfig.smartTabSelected = true;
        if (currentFragment != smartFragment) {
            switchFragment(smartFragment);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brings the update dialog back after the user went to the store from it.
        if (updateAccepted) {
            if (null != updateDialog) {
            updateDialog.show();
            }
        }
        if (null != readStatusNotifier) {
            readStatusNotifier.setActive(true);
        }
        showMotionAlarmTip();
        // Discovery is restarted only when the state code is exactly 1.
        int discoverRet = EllaRaJNI.GetDiscoveryState();
        Logger.debug(TAG, "EllaRaJNI.GetDiscoveryState=" + discoverRet);
        if (1 == discoverRet) {
            EllaRaJNI.RestartDiscovery();
        }
        // True means onStop has not seen the app leave the foreground since the last check, so the
        // unlock logic below runs only after such a stop.
        if (needsResumeCheck) {
            return;
        }
        needsResumeCheck = true;
        AppUtils.onActivityResumed(this);
        // After more than two minutes away, the delayed message has already set lockTimedOut.
        // After a shorter time, the pending message is removed so it cannot fire later while the
        // app is in use.
        if (lockTimedOut) {
            lockTimedOut = false;
            if (Account.getInstance() != null && Account.getInstance().isEnableUnlock()) {
                if (AppUtils.isFingerprintSupported()) {
                    ActivityNavigator.navigate(this, FingerprintUnlockActivity.class, false);
                } else {
                    ActivityNavigator.navigate(this, GestureUnlockActivity.class, false);
                }
            }
        } else {
            timeoutHandler.removeMessages(120000);
        }
        if (AppConfig.baseStations.size() > 0) {
            CloudRecordManager.getInstance().resumeAll();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores -1 when currentFragment matches no field; on restore, getFragmentByIndex then
        // gives null.
        outState.putInt("last_fragment_index", getIndexOfFragment(currentFragment));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only when AppUtils.isAppForeground reports false does it arm the lock timeout and pause
        // cloud records; stops while the app stays in the foreground leave that state alone.
        boolean isLauncher = AppUtils.isAppForeground(this);
        if (!isLauncher) {
            needsResumeCheck = false;
            AppUtils.onActivityStopped(this);
            // Both the message code and the delay are 120000; the delay is in milliseconds, so two
            // minutes.
            timeoutHandler.sendEmptyMessageDelayed(120000, 120000L);
            if (AppConfig.baseStations.size() > 0) {
                CloudRecordManager.getInstance().pauseAll();
            }
        }
        // The read-status notifier is deactivated on every stop and reactivated in onResume.
        if (null != readStatusNotifier) {
            readStatusNotifier.setActive(false);
        }
    }

    // Show the delete, Mark as read layout
    public void showMessageLayer() {
        // Replaces the bottom bar with the delete and mark-as-read bar, with both buttons disabled
        // until setMessageButtonsEnabled(true) is called.
        if (ly_message == null) {
            return;
        }
        setMessageButtonsEnabled(false);
        ly_message.setVisibility(View.VISIBLE);
        mBottomBarMenu.setVisibility(View.GONE);
    }

    // Hide delete, mark as read layout
    public void hideMessageLayer() {
        if (ly_message == null) {
            return;
        }
        ly_message.setVisibility(View.GONE);
        mBottomBarMenu.setVisibility(View.VISIBLE);
    }

    /**
     *
     * 显示警报消息红点
     */
    public void showAlertTip() {
        if (null != mRbAlert) {
        mRbAlert.setTipOn(true);
    }
    }

    /**
     *
     * 消除警报消息红点
     */
    public void clearAlertTip() {
        if (null != mRbAlert) {
        mRbAlert.setTipOn(false);
    }
    }

    /**
     * 显示我的页面的红点提示
     */
    public void showMineTip() {
        if (null != mRbMine) {
        mRbMine.setTipOn(true);
    }
    }

    /**
     * 清除红点
     */
    public void clearMineTip() {
        if (null != mRbMine) {
        mRbMine.setTipOn(false);
    }
    }

    /**
     * Nulling the field makes a second call do nothing instead of letting unregisterReceiver throw
     * IllegalArgumentException.
     */
    private void unregisterWarningReceiver() {
        if (warningReceiver != null) {
            unregisterReceiver(warningReceiver);
            warningReceiver = null;
        }
    }

    /**
     * 显示没有设置脸部特征值 的对话框
     */
    public void showFamilyFaceDialog() {
        // Suppressed while a popup is showing or while the app is in the background, which is when
        // needsResumeCheck is false after onStop.
        if (popupShowing) {
            // 如果有特殊功能对话框不能弹出消息
            return;
        }
        if (!needsResumeCheck) {
            return;
        }

        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.set_family_face_dialog);
        dialog.show();
        ImageView cancel = dialog.findViewById(R.id.cancel);
        TextView goToSet = dialog.findViewById(R.id.go_to_set);
        dialog.setOnKeyListener(backKeyListener);
        dialog.setCancelable(false);

        goToSet.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(MainActivity.this, FaceDetectionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Popup指纹设置引导对话框
     */
    private void showFingerprintEnableDialog() {
        // With fingerprints enrolled, enabling stores the user as the unlock user, marks the guide
        // as handled and turns unlock on. Without them it only opens the register prompt and
        // leaves the guide unhandled, so initViews shows this dialog again next time.
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.fingerprint_enable_dialog);
        dialog.show();
        dialog.setOnKeyListener(backKeyListener);
        dialog.setCancelable(false);
        Button btnEnableFingerprint = dialog.findViewById(R.id.btn_enable_fingerprint);
        Button btnSkipFingerprint = dialog.findViewById(R.id.btn_skip_fingerprint);
        btnEnableFingerprint.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //如果已经录入指纹 则开启指纹解锁
                if (AppUtils.hasEnrolledFingerprints()) {
                    new AppPreferences(MainActivity.this).setEnableUnlockUser(Account.getInstance().getUserName());
                    new AppPreferences(MainActivity.this).setHelpUnlockDialogStatus(true);
                    Account.getInstance().setEnableUnlock(true);
                } else {
                    //如果用户没有录入指纹 提示用户录入指纹
                    showFingerprintRegisterDialog();
                }
            }
        });

        btnSkipFingerprint.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                new AppPreferences(MainActivity.this).setHelpUnlockDialogStatus(true);
            }
        });
    }

    /**
     * 展示用户评价对话框
     */
    private void showFavorableGuidance() {
        // Reports a praise status code to the server with no listener: 1 when the dialog is shown,
        // 3 on OK before opening the store, and 4 on skip.
        UpdatePraiseRequest up = new UpdatePraiseRequest(1);
        ResponseListener l = null;
        int upRequestCode = RequestManager.createRequest(l, up).build();
        RequestManager.getInstance().execute(upRequestCode);
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_favorable_guidance_dialog);
        dialog.show();

        TextView btnOK = dialog.findViewById(R.id.ok);
        TextView btnSkip = dialog.findViewById(R.id.no_thanks);
        dialog.setOnKeyListener(backKeyListener);
        dialog.setCancelable(false);

        btnOK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UpdatePraiseRequest up = new UpdatePraiseRequest(3);
                ResponseListener l = null;
                int upRequestCode = RequestManager.createRequest(l, up).build();
                RequestManager.getInstance().execute(upRequestCode);
                dialog.dismiss();
                AppUpdateHelper.openAppStore(MainActivity.this);
            }
        });

        btnSkip.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UpdatePraiseRequest up = new UpdatePraiseRequest(4);
                ResponseListener l = null;
                int upRequestCode = RequestManager.createRequest(l, up).build();
                RequestManager.getInstance().execute(upRequestCode);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {
        // Handles only the deleteSmokeSensor key: the sensor is removed from
        // AppConfig.smokeSensors and the device list is redrawn. When deviceListFragment is null,
        // or the key is anything else, nothing happens. The data is cast to ObservableMessage, and
        // its object to SmokeSensor.
        ObservableMessage observableMessage = (ObservableMessage) data;
        if (observableMessage == null) {
            return;
        }

        String key = observableMessage.key;

        if ("deleteSmokeSensor".equals(key)) {
            if (deviceListFragment != null) {
                SmokeSensor smokeSensor = (SmokeSensor)observableMessage.object;
                AppConfig.smokeSensors.remove(smokeSensor);
                deviceListFragment.deviceListController.refreshAll(false);
                return;
            }
        }
    }
}
