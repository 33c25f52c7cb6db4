package com.zendevo.zendevo.module.live;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.common.userwidget.ProgressView;
import com.zendevo.zendevo.common.userwidget.SnapLiveVideoView;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.common.userwidget.dialog.ConfigurableDialog;
import com.zendevo.zendevo.common.userwidget.dialog.ServiceExpiredDialog;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudServiceExpiredInfo;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.EExpiredRule;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils;
import com.zendevo.zendevo.module.cloudvideo.view.CloudView;
import com.zendevo.zendevo.module.live.fragment.MoreFuncFragment;
import com.zendevo.zendevo.module.live.fragment.PtzOperFragment;
import com.zendevo.zendevo.module.live.presenter.LiveVideoPresenter;
import com.zendevo.zendevo.module.live.userwidget.NightVisionCollapsingView;
import com.zendevo.zendevo.module.live.view.LiveVideoView;
import com.zendevo.zendevo.util.StringUtil;
import com.generalcomp.pixelshome.R;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveVideoActivity extends BaseFragmentActivity implements LiveVideoView, CloudView.CloudViewListener, VideoSurfaceView.SurfaceCallback {
    /** 当前选中项 */
    int currentIndex;

    private ConfigurableDialog dia;

    private ConfigurableDialog clarityPopup;
    @BindView(R.id.ly_scrollview)
    ScrollView ly_scrollview;
    @BindView(R.id.tv_current_month)
    TextView tvCurrentMonth;
    @BindView(R.id.iv_hasvideo)
    ImageView iv_hasvideo;

    /** 当前设备 */
    private Camera camera;
    private String cachedDeviceId;

    /** 业务类 */
    private LiveVideoPresenter presenter;
    private PtzOperFragment ptzFragment;
    private MoreFuncFragment moreFuncFragment;

    private String cloudOpenTag = "getCloudServerOpen";
    private CustomDateCalendar currentDate;
    private int calendarPageCount = 3;

    @BindView(R.id.live_video_snap_view)
    SnapLiveVideoView live_video_snap_view;

    @BindView(R.id.nc_night_vision)
    NightVisionCollapsingView nc_night_vision;

    private boolean isFullScreen = false;// 是否是全屏
    private Handler mainHandler = new Handler();

    @BindView(R.id.ib_flip)
    ImageButton ib_flip;// 上下镜像

    @BindView(R.id.ib_mirror)
    ImageButton ib_mirror;// 左右镜像

    @BindView(R.id.ib_rotation)
    ImageButton ib_rotation;// 旋转180度

    private ProgressView channelPopup;
    private boolean isActive = false;// Activity是否是可见的

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep it alive.
     * For the 420xx codes msg.obj is expected to be a JSON string.
     */
    private static class LiveEventHandler extends Handler {
        WeakReference<LiveVideoActivity> activityRef;

        LiveEventHandler(LiveVideoActivity activity) {
            activityRef = new WeakReference<LiveVideoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 88:
                    activityRef.get().presenter.onDisconnected(activityRef.get().camera);// 断开视频
                    break;

                case 95:
                    // The recording is stopped on the camera's handler number before it is started
                    // again, so it restarts rather than stacking on the running one.
                    if (activityRef.get().camera != null) {
                        // 1.停止
                        activityRef.get().presenter.stopRecord(activityRef.get().camera.getHandlerNO());
                        // 2.开启
                        activityRef.get().presenter.startRecord(activityRef.get().camera);
                    }
                    break;

                case 2056:
                    if (activityRef.get().camera != null) {
                        activityRef.get().presenter.stopRecord(activityRef.get().camera.getHandlerNO());
                    }
                    break;

                case 90:// sd卡存储不够
                    ToastUtils.showLong(R.string.live_video_not_enough_sdsize);
                    if (activityRef.get().camera != null) {
                        activityRef.get().presenter.stopRecord(activityRef.get().camera.getHandlerNO());
                    }
                    break;

                case 91:
                    if (activityRef.get().camera != null) {
                        activityRef.get().presenter.stopRecord(activityRef.get().camera.getHandlerNO());
                        activityRef.get().presenter.startRecord(activityRef.get().camera);
                    }
                    break;

                case 92:
                    if (activityRef.get().camera != null) {
                        activityRef.get().presenter.stopRecord(activityRef.get().camera.getHandlerNO());
                    }
                    break;

                case 93:
                    if (activityRef.get().camera != null) {
                        activityRef.get().presenter.stopRecord(activityRef.get().camera.getHandlerNO());
                    }
                    break;
                case 42029:
                    handleAllProductInfo((String) msg.obj, activityRef.get());
                    break;
                case 42021:
                    handleMirrorFlipEvent((String) msg.obj, activityRef.get());
                    break;
                case 42026:
                    handleCruiseMapState((String) msg.obj, activityRef.get());
                    break;
                case 42022:
                    handleIrCutEvent((String) msg.obj, activityRef.get());
                    break;
                case 42023:
                    handlePresetEvent((String) msg.obj, activityRef.get());
                    break;
                case 42035:
                case 42036:
                    handleStreamTypeEvent((String) msg.obj, activityRef.get());
                    break;
                // These two codes only cache msg.obj as the device id. handleStreamTypeEvent later
                // passes it on, so a stream event that arrives before either of them sends null.
                case 42033:
                case 42034:
                    activityRef.get().cachedDeviceId = (String) msg.obj;
                    break;
                case 42025:
                    handlePtzPointReached((String) msg.obj, activityRef.get());
                    break;
                case 42027:
                    ToastUtils.show(R.layout.toast_ptz_to_edge);
                    break;
                default:
                    break;
            }
        }

        /**
         * Bit 0 of ambarellaFlag sets HDR support on or off. Bit 2 (value 4) can only clear EPT
         * support and never sets it. Example: 5 gives HDR 1 and leaves EPT as it was, while 2
         * gives HDR 0 and EPT 0. A missing or null flag leaves both untouched.
         */
        private void handleAllProductInfo(String jsonstr, LiveVideoActivity activity) {
            Logger.log("LiveVideoActivity", "event message(GET_ALL_PRODUCT_INFO):" + jsonstr);
            if (activity.camera == null) {
                return;
            }

            if (TextUtils.isEmpty(jsonstr)) {
                return;
            }

            try {
                JSONObject data = new JSONObject(jsonstr);
                if (data.isNull("ambarellaFlag")) {
                    return;
                }

                int ambarellaFlag = data.getInt("ambarellaFlag");

                if ((ambarellaFlag & 1) == 0) {
                    activity.camera.setIsSupportHdr(0);
                } else {
                    activity.camera.setIsSupportHdr(1);
                }
                if ((ambarellaFlag & 4) == 0) {
                    activity.camera.setIsSupportEpt(0);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * If the JSON is empty or unparsable, mode and onoff stay 0, which is treated as auto.
         * Mode 1 with an onoff other than 0 or 1, and any unknown mode, leave currentIndex
         * unchanged and show auto night vision.
         */
        private void handleIrCutEvent(String jsonStr, LiveVideoActivity activity) {
            Logger.log("LiveVideoActivity", "event message(IRCUT_EVENT_CHG):" + jsonStr);

            int mode = 0;
            int onoff = 0;
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    JSONObject data = new JSONObject(jsonStr);
                    mode = data.isNull("mode") ? 0 : data.getInt("mode");
                    onoff = data.isNull("onoff") ? 0 : data.getInt("onoff");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            int modeId = R.id.rb_nightvision_auto;
            switch (mode) {
                case 0:
                    activity.currentIndex = R.id.rb_ir_auto;
                    break;
                case 1: {
                    if (onoff == 0) {
                        activity.currentIndex = R.id.rb_ir_off;
                        modeId = R.id.rb_nightvision_off;
                    } else if (onoff == 1) {
                        activity.currentIndex = R.id.rb_ir_on;
                        modeId = R.id.rb_nightvision_open;
                    }
                    break;
                }

                case 2:
                    activity.currentIndex = R.id.rb_ir_schedule;
                    modeId = R.id.rb_nightvision_scheduled;
                    break;
                default:
                    break;
            }

            if (activity.nc_night_vision != null) {
                activity.nc_night_vision.setNightVisionStatus(modeId);
            }
        }

        private void handleMirrorFlipEvent(String jsonStr, LiveVideoActivity activity) {
            Logger.log("LiveVideoActivity", "event message(MIRRORFLIP_EVENT_CHG):" + jsonStr);
            if (TextUtils.isEmpty(jsonStr)) {
                return;
            }

            // If parsing fails, both values stay 0 and all three buttons are deselected. Rotation
            // is selected when either value is 1, e.g. flip=1, mirror=0 selects flip and rotation.
            int flip = 0, mirror = 0;
            try {
                JSONObject data = new JSONObject(jsonStr);
                flip = data.isNull("flip") ? 0 : data.getInt("flip");
                mirror = data.isNull("mirror") ? 0 : data.getInt("mirror");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            activity.ib_flip.setSelected((1 == flip) ? true : false);
            activity.ib_mirror.setSelected((1 == mirror) ? true : false);
            activity.ib_rotation.setSelected((1 == flip || 1 == mirror) ? true : false);
        }

        /**
         * The list is parsed separately for each fragment, so the two never share one list
         * instance. Unparsable input gives each of them an empty list.
         */
        private void handlePresetEvent(String jsonStr, LiveVideoActivity activity) {
            Logger.log("LiveVideoActivity", "event message(PRESET_EVENT_CHG):" + jsonStr);
            if (activity.ptzFragment != null) {
                activity.ptzFragment.updatePresetList(parsePointList(jsonStr));
            }
            if (activity.moreFuncFragment != null) {
                activity.moreFuncFragment.updatePresetList(parsePointList(jsonStr));
            }
        }

        private void handlePtzPointReached(String jsonStr, LiveVideoActivity activity) {
            Logger.log("LiveVideoActivity", "event message(PTZ_PREST_POINT_REACHED):" + jsonStr);
            if (TextUtils.isEmpty(jsonStr)) {
                return;
            }

            try {
                final JSONObject data = new JSONObject(jsonStr);
                if (!data.isNull("name")) {
                    final String name = data.getString("name");
                    // 延迟2秒后再处理
                    activity.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.updateStreamSource(name);
                        }
                    }, 2000);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        private void handleCruiseMapState(String jsonStr, LiveVideoActivity activity) {
            Logger.log("LiveVideoActivity", "event message(PTZ_CURRENT_CRUISE_MAP_STATE):" + jsonStr);
            if (TextUtils.isEmpty(jsonStr)) {
                return;
            }

            try {
                String mapName = "";
                int state = 0;
                JSONObject data = new JSONObject(jsonStr);
                // A missing name is sent as "" and a missing state as 0.
                if (!data.isNull("name")) {
                    mapName = data.getString("name");
                }
                if (!data.isNull("state")) {
                    state = data.getInt("state");
                }

                if (activity.moreFuncFragment != null) {
                    activity.moreFuncFragment.updateCruiseState(state, mapName);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        private void handleStreamTypeEvent(String jsonStr, LiveVideoActivity activity) {
            Logger.log("LiveVideoActivity", "event message(STREAMTYPE_EVENT_CHG):" + jsonStr);
            if (TextUtils.isEmpty(jsonStr)) {
                return;
            }

            try {
                JSONObject data = new JSONObject(jsonStr);
                // Nothing is sent when streamType is absent.
                if (!data.isNull("streamType")) {
                    activity.onStreamEventChanged(data.getInt("streamType"), activity.cachedDeviceId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Empty entries are skipped. If an entry fails to read, the entries collected before it
         * are still returned.
         */
        private ArrayList<String> parsePointList(String jsonStr) {
            ArrayList<String> points = new ArrayList<String>();
            try {
                JSONObject data = new JSONObject(jsonStr);
                if (!data.isNull("pointList")) {
                    JSONArray presetEvents = data.getJSONArray("pointList");
                    for (int i = 0; i < presetEvents.length(); i++) {
                        if (!StringUtil.isEmpty(presetEvents.getString(i))) {
                            points.add(presetEvents.getString(i));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return points;
        }
    }

    /**
     * 监听耳机播放方式的广播
     */
    public static class AudioRouteReceiver extends BroadcastReceiver {
        /**
         * Switches audio output between a Bluetooth SCO headset, a wired headset and the
         * speakerphone. The AudioManager is taken from the application context when the receiver
         * is created.
         */
        private AudioManager audioManager = (AudioManager) ZendevoApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);

        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                Logger.log("", "ACTION_CONNECTION_STATE_CHANGED------------>>>>>>>>>" + adapter.getProfileConnectionState(BluetoothHeadset.HEADSET));

                // 蓝牙耳机未连接
                if (BluetoothHeadset.STATE_DISCONNECTED == adapter.getProfileConnectionState(BluetoothHeadset.HEADSET)) {
                    Logger.log("", "关闭蓝牙");
                    audioManager.stopBluetoothSco();
                    audioManager.setBluetoothScoOn(false);
                    audioManager.setSpeakerphoneOn(true);// 打开免提音频输出

                } else if (BluetoothHeadset.STATE_CONNECTED == adapter.getProfileConnectionState(BluetoothHeadset.HEADSET)) {
                    Logger.log("", "连接蓝牙");
                    audioManager.startBluetoothSco();
                    audioManager.setBluetoothScoOn(true);
                    audioManager.setSpeakerphoneOn(false);

                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // 有线耳机
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                // A missing "state" extra falls back to STATE_DISCONNECTED (0), so it is treated
                // as an unplug. For this broadcast 0 means unplugged and 1 means plugged.
                int state = intent.getIntExtra("state", BluetoothProfile.STATE_DISCONNECTED);
                Logger.log("", "ACTION_HEADSET_PLUG------------>>>>>>>>>" + state);
                if (state == 0) {
                    // On unplug, the speaker is turned back on only if no Bluetooth headset is
                    // connected, so audio stays on Bluetooth when one is.
                    if (adapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothHeadset.STATE_DISCONNECTED) {
                        audioManager.setSpeakerphoneOn(true);
                    }
                } else if (state == 1) {
                    // 有线耳机插入,Speakerphone    false
                    audioManager.setSpeakerphoneOn(false);
                }
            } else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
                // SCO audio state changes are only logged and do not change the routing.
                int mSCOHeadsetAudioState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                Logger.log("", " mSCOHeadsetAudioState--->onReceive:" + mSCOHeadsetAudioState);
                if (mSCOHeadsetAudioState == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                    Logger.log("", "SCO_AUDIO_STATE_CONNECTED--->>" + audioManager.isBluetoothScoOn());

                } else if (mSCOHeadsetAudioState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                    Logger.log("  ", "SCO_AUDIO_STATE_DISCONNECTED--->>" + audioManager.isBluetoothScoOn());

                }
            }
        }
    }

    public interface FinishCallback {
        void onFinish();
    }

    public interface TaskCallback {
        void onStart();

        void onError(Exception e);

        void onComplete();
    }

    public enum DialogShowState {
        NONE,
        NOT_SHOW,
        ALREADY_SHOW
    }

    private CloudServiceExpiredInfo expiredInfo;
    private ServiceExpiredDialog customPopup;
    private Handler delayHandler = new Handler();
    private int expiredRule = EExpiredRule.DEFAULT.value();

    /**
     * Shows the cloud service expiry dialog at most once while customPopup is set, and only when
     * the activity is visible and the info carries a MAC. The saved rule is keyed by the current
     * camera's MAC, not by getIpcMac().
     */
    @Override
    public void onCloudServiceInfo(CloudServiceExpiredInfo expiredCloudInfo) {

        if (null != customPopup) {
            return;
        }
        if (!isActive) {
            return;
        }

        if (null == expiredCloudInfo || TextUtils.isEmpty(expiredCloudInfo.getIpcMac())) {
            return;
        }
        this.expiredInfo = expiredCloudInfo;
        // getLeftDays() is cast to int, which drops any fraction.
        int leftDays = (int) expiredCloudInfo.getLeftDays();
        // Far enough from expiry: the saved rule is reset to DEFAULT so the dialog can show again
        // when the next threshold is reached.
        if (leftDays > EExpiredRule.SIX.value()) {
            new AppPreferences(this).putInt("service_expired_" + camera.getMacAddr(), EExpiredRule.DEFAULT.value());
            return;
        }

        AppPreferences preferences = new AppPreferences(this);
        // 上次保存的值
        int lastOldRule = preferences.getInt("service_expired_" + camera.getMacAddr(), EExpiredRule.DEFAULT.value());

        // Only exact matches with SIX, TWO or ZERO, or any value below ZERO, change the rule. Any
        // other leftDays keeps whatever expiredRule already held, which starts as DEFAULT.
        if (EExpiredRule.SIX.value() == leftDays) {
            expiredRule = EExpiredRule.SIX.value();
        } else if (EExpiredRule.TWO.value() == leftDays) {
            expiredRule = EExpiredRule.TWO.value();
        } else if (EExpiredRule.ZERO.value() == leftDays) {
            expiredRule = EExpiredRule.ZERO.value();
        } else if (EExpiredRule.ZERO.value() > leftDays) {
            expiredRule = EExpiredRule.EXPIRE.value();
        }

        // 与上次保存的规则不同时弹框
        if (lastOldRule != expiredRule && EExpiredRule.DEFAULT.value() != expiredRule) {
            customPopup = new ServiceExpiredDialog(this, R.style.wifi_dialog, expiredRule, expiredCloudInfo, this.camera);

            customPopup.show();
        }
    }

    /**
     * Removes only snapshotRunnable. Other callbacks on delayHandler, such as
     * permissionErrorRunnable, stay queued.
     */
    public void cancelPendingRunnable() {
        delayHandler.removeCallbacks(snapshotRunnable);
    }

    @Override
    public void showSnapshot2(String path) {
        // An empty path, or a view that is not bound, is ignored.
        if (TextUtils.isEmpty(path) || live_video_snap_view == null) {
            return;
        }
        live_video_snap_view.showSnapshot(path, isFullScreen, false, camera);
    }

    @Override
    public void updateDateView(CustomDateCalendar cus) {
        if (camera == null || tvCurrentMonth == null || ly_scrollview == null || iv_hasvideo == null) {
            return;
        }
        // Month and day are padded to two digits. For example, month 3 and day 7 give the label
        // year + "-03" and the date key year + "0307", which is matched against
        // camera.getDateList().
        String month = CalendarUtils.formatTwoDigits(cus.month);
        tvCurrentMonth.setText(cus.year + "-" + month);
        String day = CalendarUtils.formatTwoDigits(cus.day);

        // While the calendar is shown, the have-video icon is only set and never cleared, so an
        // earlier icon stays when the day has no video.
        if (ly_scrollview.isShown()) {// 日历显示状态
            if (camera.getDateList() != null && camera.getDateList().contains(cus.year + month + day)) {
                // themeStyle != 0 picks the dm_ drawables and 0 picks the lm_ ones. The 10101
                // branch writes the test the other way round but maps the same way.
                iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle != 0 ?
                        R.drawable.dm_timeaxis_havevideo : R.drawable.lm_timeaxis_havevideo));
            }
            return;
        }

        // Open-cloud states 0 and 1 both show have-video or no-video from the date list. Any state
        // other than 0, 1 or 10101 always shows no-video.
        if (camera.get_open_cloud() == 0) {
            if (camera.getDateList() != null && camera.getDateList().contains(cus.year + month + day)) {
                iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle != 0 ?
                        R.drawable.dm_timeaxis_havevideo : R.drawable.lm_timeaxis_havevideo));
            } else {
                iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle != 0 ?
                        R.drawable.dm_timeaxis_novideo : R.drawable.lm_timeaxis_novideo));
            }
        } else if (null != camera && camera.get_open_cloud() == 10101) { // 状态为10101时显示购买云录像图标
            iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle == 0 ?
                    R.drawable.lm_timeaxis_buyvideo : R.drawable.dm_timeaxis_buyvideo));
        } else if (null != camera && camera.get_open_cloud() == 1) { // 状态为1时看有无录像
            if (camera.getDateList() != null && camera.getDateList().contains(cus.year + month + day)) { // 有该天录像
                iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle != 0 ?
                        R.drawable.dm_timeaxis_havevideo : R.drawable.lm_timeaxis_havevideo));
            } else {
                iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle != 0 ?
                        R.drawable.dm_timeaxis_novideo : R.drawable.lm_timeaxis_novideo));
            }
        } else {
            iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle != 0
                    ? R.drawable.dm_timeaxis_novideo : R.drawable.lm_timeaxis_novideo));
        }
    }

    /**
     * Any pending permission error runnable is removed first, so repeated offline events restart
     * the 30 s timer instead of stacking it. A new timer starts only when the event is for this
     * camera's MAC or carries no camera. With no current camera, nothing is scheduled.
     */
    @Override
    public void onCameraOffline2(final Camera currentCamera, int eventID) {
        delayHandler.removeCallbacks(permissionErrorRunnable);
        if (null != camera) {
            camera.setOnline(false);
            if (null != currentCamera) {
                if (camera.getMacAddr().equals(currentCamera.getMacAddr())) {
                    delayHandler.postDelayed(permissionErrorRunnable, 30000);
                }
            } else {
                delayHandler.postDelayed(permissionErrorRunnable, 30000);
            }
        }
    }

}
