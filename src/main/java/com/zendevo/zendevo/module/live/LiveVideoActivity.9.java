package com.zendevo.zendevo.module.live;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnTouch;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.common.userwidget.MarqueeTextView;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.common.userwidget.dialog.ConfigurableDialog;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.db.sql.AlarmRepository;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.DateUtilCalendar;
import com.zendevo.zendevo.entity.ECloudServiceStatus;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils;
import com.zendevo.zendevo.module.cloudvideo.view.CloudView;
import com.zendevo.zendevo.module.live.fragment.LightningOperFragment;
import com.zendevo.zendevo.module.live.fragment.PtzOperFragment;
import com.zendevo.zendevo.module.live.model.LiveModel;
import com.zendevo.zendevo.module.live.presenter.LiveVideoPresenter;
import com.zendevo.zendevo.module.live.userwidget.LiveMenuView;
import com.zendevo.zendevo.module.live.userwidget.VerticalMarqueeView;
import com.zendevo.zendevo.module.live.view.LiveVideoView;
import com.zendevo.zendevo.request.GetCurrentCloudServerRequest;
import com.zendevo.zendevo.service.EventPoller;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;
import json.data.JsonResult;
import java.util.Date;

public class LiveVideoActivity extends BaseFragmentActivity implements LiveVideoView, CloudView.CloudViewListener,
        VideoSurfaceView.SurfaceCallback {

    // Calendar date
    public static CustomDateCalendar selectedDate;

    LiveModel liveHelper;
    private LiveMenuView functionPopup;
    private ConfigurableDialog dateCalendarPopup;
    private ConfigurableDialog cloudDialog;
    private ConfigurableDialog noticeDialog;
    private LiveEventHandler cameraReceiverHandler;
    private EventPoller cameraService;
    private int viewState;

    @BindView(R.id.ib_full_screen_talk)
    ImageButton doorbell_full_screen_talk;
    @BindView(R.id.ib_menu_talk)
    ImageView doorbell_menu_talk;
    @BindView(R.id.fl_loading)
    LinearLayout fl_loading;

    AudioRouteReceiver audioRouteReceiver;

    @BindView(R.id.ib_flip)
    ImageButton ib_flip;
    @BindView(R.id.ib_mirror)
    ImageButton ib_mirror;
    @BindView(R.id.img_reddot)
    ImageView img_reddot;
    @BindView(R.id.imgv_cameraframe)
    ImageView imgv_cameraframe;
    @BindView(R.id.iv_date_right_out)
    ImageView iv_date_right_out;
    @BindView(R.id.iv_hasvideo)
    ImageView iv_hasvideo;
    @BindView(R.id.iv_net_flow_speed)
    TextView iv_net_flow_speed;

    private Camera camera;
    private LiveVideoPresenter presenter;
    private boolean isBackgrounded;

    @BindView(R.id.live_surface_view)
    VideoSurfaceView live_surface_view;
    @BindView(R.id.ll_talk_indicator)
    LinearLayout ll_talk_indicator;
    @BindView(R.id.ly_calendar_view_live)
    View ly_calendar_view_live;
    @BindView(R.id.ly_date_right_out)
    View ly_date_right_out;
    @BindView(R.id.ly_scrollview)
    ScrollView ly_scrollview;
    @BindView(R.id.ly_wifi_only)
    LinearLayout ly_wifi_only;
    @BindView(R.id.mIbPromotionSlide)
    ImageButton mIbPromotionSlide;
    @BindView(R.id.navigate_title)
    TextView navigate_title;

    private PtzOperFragment ptzFragment;
    private LightningOperFragment lightningFragment;
    private String cachedDeviceId;

    @BindView(R.id.tv_active_human_detect_tip)
    MarqueeTextView tv_active_human_detect_tip;
    @BindView(R.id.tv_calendar_date_out)
    TextView tv_calendar_date_out;
    @BindView(R.id.tv_cloud_service_expired_tip)
    MarqueeTextView tv_cloud_service_expired_tip;
    @BindView(R.id.tv_free_cloud_video_tip)
    TextView tv_free_cloud_video_tip;
    @BindView(R.id.tv_hdsd)
    TextView tv_hdsd;
    @BindView(R.id.uv_connecting_describe)
    VerticalMarqueeView uv_connecting_describe;
    @BindView(R.id.vp_calendar)
    ViewPager vp_calendar;

    private CustomDateCalendar currentDate;
    private boolean isTalking = false;
    private double aspectRatio = 0.625;
    private int streamIndex = 0;
    private String[] menuTitles = null;
    private String dateListTag = "getRecodeDateLiveVideo";
    private CalendarUtils.SlideDirection slideDirection = CalendarUtils.SlideDirection.NO_SILDE;
    private Handler mainHandler = new Handler();
    private boolean isActive = false;
    private Handler delayHandler = new Handler();
    private int connectErrorCount = 0;
    private long connectStartTime = 0L;

    Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {

            presenter.fetchSdcardStatus(camera.getHandlerNO());

            // Re-posts itself, so the SD card status is fetched every 60,000 ms (1000 * 60) until
            // onPause removes it.
            delayHandler.postDelayed(heartbeatTask, 1000 * 60);
        }
    };

    // Runs the delayed talk-button action posted while the button is held
    final Handler talkHandler = new Handler();

    Runnable hideFullScreenMenuRunnable = new Runnable() {
        @Override
        public void run() {
            hideFullScreenMenu();
        }
    };

    Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControlLayouts();
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The orientation handler runs before the base class handles the change, and theme colours
        // are reapplied afterwards.
        onOrientationChanged();
        super.onConfigurationChanged(newConfig);
        applyThemeColors();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        loadCurrentCamera();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AppUtils.isTalkbackDoorbell(camera)) {
            // Undoes the resume-time routing: leaves SCO if it is on and returns to MODE_NORMAL,
            // so other apps do not inherit communication mode.
            if (audioRouteReceiver != null) {
                unregisterReceiver(audioRouteReceiver);
                AudioManager audioManager = (AudioManager) ZendevoApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
                Logger.debug("", "audioManager.isBluetoothScoOn()=" + audioManager.isBluetoothScoOn());
                if (audioManager.isBluetoothScoOn()) {
                    audioManager.stopBluetoothSco();
                    audioManager.setBluetoothScoOn(false);
                }
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioRouteReceiver = null;
            }
        }

        // Teardown order: cancel pending UI work, stop the 60 s heartbeat, stop event polling, and
        // only then disconnect and release the processor.
        cancelPendingRunnable();
        delayHandler.removeCallbacks(heartbeatTask);
        cameraService.stop();
        presenter.disconnectCamera(camera);
        presenter.releaseProcessor();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // An empty result array counts as a denial. Code 1 only reports a denial, while 2 and
            // 3 retry the snapshot or talk on a grant.
            if (grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.show("Permissions were not granted.");
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.snapPictureToGallery(camera,
                        live_surface_view);
            } else {
                ToastUtils.show("Permissions were not granted.");
            }
        } else if (requestCode == 3) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.startTalk(camera);
            } else {
                ToastUtils.show("Permissions were not granted.");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        connectErrorCount = 0;
        isActive = true;

        // The camera is re-read from global data on each resume. When it is null, nothing below
        // runs: no login, no poller, no audio routing and no orientation update.
        camera = (Camera) ZendevoApplication.getInstance().getGlobalData("global_current_camera", false);
        if (camera == null) return;
        updateDebugTip();

        // In wifi-only mode, login happens only on a connected Wi-Fi network. Otherwise the
        // wifi-only notice replaces the loading view and only the name is shown.
        if (AppConfig.wifiOnlyPlay) {
            ConnectivityManager connectivityMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connectivityMgr.getActiveNetworkInfo();
            if (wifiInfo != null && wifiInfo.getType() == ConnectivityManager.TYPE_WIFI && wifiInfo.isConnected()) {
                presenter.loginCamera(camera);
            } else {
                ly_wifi_only.setVisibility(View.VISIBLE);
                fl_loading.setVisibility(View.GONE);
                navigate_title.setText(camera.getDeviceName());
            }
        } else {
            presenter.loginCamera(camera);
        }

        cameraService.setHandlerNO(camera.getHandlerNO());
        cameraService.setHandler(cameraReceiverHandler);
        // A new poller thread starts on every resume. onPause stops it, so resume and pause must
        // stay paired or pollers pile up.
        new Thread(this.cameraService).start();

        if (img_reddot != null && camera != null) {
            // A per-MAC preference chooses which rule drives the upgrade dot. In the true branch
            // the dot is only ever made visible.
            boolean modeRepository = new AppPreferences(this).readBoolean(camera.getMacAddr());
            if (modeRepository) {
                if (AppUtils.shouldShowUpgradeDot(camera))
                    img_reddot.setVisibility(View.VISIBLE);
            } else {
                if (camera.getFirmwareState() == EFirmwareVersion.HASNEWVERSION) {
                    img_reddot.setVisibility(View.VISIBLE);
                } else {
                    img_reddot.setVisibility(View.GONE);
                }
            }
        }

        // The menu is built once per activity instance and reused across resumes.
        if (functionPopup == null) {
            functionPopup = new LiveMenuView(this, camera);
            functionPopup.initialize();
        }

        presenter.showPromotion(camera.getMacAddr());
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        int orientation = getResources().getConfiguration().orientation;
        // Portrait starts with controls visible and hides them after 5000 ms. onStop removes the
        // pending hide.
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            showControlLayouts();
            mainHandler.postDelayed(hideControlsRunnable, 5000);
        }
        if (AppUtils.isTalkbackDoorbell(camera)) {
            // The null receiver doubles as the "routing already set up" flag. onPause clears it
            // after unregistering, so each resume sets up once.
            if (audioRouteReceiver == null) {
                registerHeadsetReceiver();
                AudioManager audioManager = (AudioManager) ZendevoApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                int retVal = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);

                // Route priority: a connected Bluetooth headset uses SCO, then a wired headset,
                // and with neither the speakerphone is used.
                if (BluetoothAdapter.STATE_CONNECTED == retVal) {
                    Logger.debug("", "蓝牙已连接");
                    audioManager.startBluetoothSco();
                    audioManager.setBluetoothScoOn(true);
                    audioManager.setSpeakerphoneOn(false);
                } else {
                    if (audioManager.isWiredHeadsetOn()) {
                        Logger.debug("", "耳机已连接");
                        audioManager.setSpeakerphoneOn(false);
                    } else {
                        Logger.debug("", "耳机和蓝牙都未连接");
                        audioManager.setSpeakerphoneOn(true);
                    }
                }
            }
        }
        // Runs last, so layout matches the orientation after controls and audio are set.
        onOrientationChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;
        connectErrorCount = 0;
        mainHandler.removeCallbacks(hideControlsRunnable);
    }

    @OnTouch({R.id.ib_full_screen_talk, R.id.ib_menu_talk, R.id.imgbtn_ptz_zoomadd, R.id.imgbtn_ptz_zoomreduce})
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (view.getId()) {
                    case R.id.imgbtn_ptz_zoomadd:
                        presenter.zoomCamera(camera, 11, false);
                        // Returning false lets the button's own touch handling also see the event.
                        // Talk events return true from the end of the method.
                        return false;
                    case R.id.imgbtn_ptz_zoomreduce:
                        presenter.zoomCamera(camera, 12, false);
                        return false;
                    case R.id.ib_full_screen_talk:
                    case R.id.ib_menu_talk:
                        // The talk action runs only after a 500 ms hold. Releasing or cancelling
                        // sooner removes it below.
                        talkHandler.postDelayed(talkRunnable, 500);
                        break;
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                switch (view.getId()) {
                    case R.id.ib_full_screen_talk:
                    case R.id.ib_menu_talk:
                        talkHandler.removeCallbacks(talkRunnable);
                        // A release after backgrounding restarts live video. In full screen, the
                        // menu is then hidden after 5000 ms.
                        if (isBackgrounded) {
                            isBackgrounded = false;
                            presenter.startLiveVideo(camera, false);
                            if (R.id.ib_full_screen_talk == view.getId()) {
                                mainHandler.postDelayed(hideFullScreenMenuRunnable, 5000);
                            }
                        }
                        break;
                    case R.id.imgbtn_ptz_zoomadd:
                    case R.id.imgbtn_ptz_zoomreduce:
                        // Releasing or cancelling either zoom button sends the stop call with 0
                        // and true.
                        presenter.zoomCamera(camera, 0, true);
                        return false;

                }
                break;
        }
        return true;
    }

    @Override
    public void onCameraChanged(Camera camera) {
        if (camera == null) return;

        if (live_surface_view == null) return;

        TextView iv_net_flow_speed = this.iv_net_flow_speed;
        if (null != iv_net_flow_speed) {
            iv_net_flow_speed.setVisibility(View.INVISIBLE);
        }

        ViewFlipper uv_connecting_describe = this.uv_connecting_describe;
        if (null != uv_connecting_describe) {
            uv_connecting_describe.setVisibility(View.GONE);
        }
        if (null != imgv_cameraframe) {
            imgv_cameraframe.setVisibility(View.GONE);
        }
        if (null != tv_cloud_service_expired_tip) {
            tv_cloud_service_expired_tip.setVisibility(View.GONE);
        }
        if (null != tv_active_human_detect_tip) {
            tv_active_human_detect_tip.setVisibility(View.GONE);
        }
        if (null != tv_free_cloud_video_tip) {
            tv_free_cloud_video_tip.setVisibility(View.GONE);
        }

        Dialog dialog = dateCalendarPopup;
        if (null != dialog && dialog.isShowing()) {
            dateCalendarPopup.dismiss();
        }

        Dialog dialog1 = cloudDialog;
        if (null != dialog1 && dialog1.isShowing()) {
            cloudDialog.dismiss();
        }

        Dialog dialog2 = noticeDialog;
        if (null != dialog2 && dialog2.isShowing()) {
            noticeDialog.dismiss();
        }

        // Cancels the 30 s timeout posted in onCameraLoaded for the previous camera.
        delayHandler.removeCallbacks(permissionErrorRunnable);

        presenter.stopPolling();

        // Playback stops before the surface is cleared and the stream is closed, so nothing draws
        // into a surface being reset.
        live_surface_view.stopPlay();
        live_surface_view.clearSurface();
        presenter.closeLiveVideo(camera);
    }

    @Override
    public void onCameraLoaded(Camera camera) {
        // Set false in onStop, so load callbacks that arrive after the activity stops do not start
        // playback.
        if (!isActive) return;
        if (camera != null) {
            SurfaceView live_surface_view = this.live_surface_view;
            if (live_surface_view != null) {
                live_surface_view.setVisibility(View.VISIBLE);
                this.live_surface_view.startPlay(camera.getHandlerNO());
                // Posted with a 30,000 ms (30 * 1000) delay. onCameraChanged removes it, so
                // switching cameras within 30 s keeps it from firing.
                delayHandler.postDelayed(permissionErrorRunnable, 30 * 1000);
            }
        }

        // Recorded even when the camera is null or the surface is missing, as long as the activity
        // is active.
        connectStartTime = new Date().getTime();
    }

    @Override
    public void onTalkStarted() {
        isTalking = true;
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 ms when talk starts.
        vibrator.vibrate(200);
        if (ll_talk_indicator != null) {
            ll_talk_indicator.setVisibility(View.VISIBLE);
            // Only doorbell models mark both talk buttons as selected.
            if (AppUtils.isDoorbell(camera) || AppUtils.isTalkbackDoorbell(camera)) {
                doorbell_menu_talk.setSelected(true);
                doorbell_full_screen_talk.setSelected(true);
            }
        }
    }

    @Override
    public void onStreamChanged(int index) {
        streamIndex = index;
        if (AppUtils.isDualStreamOnly(camera)) {
            // Dual-stream cameras have only indices 0 and 1, so index 2 is clamped to 1 before it
            // indexes menuTitles.
            if (streamIndex > 1) streamIndex = 1;
        }
        // Without titles or the label view, only the index is stored.
        if (menuTitles != null && tv_hdsd != null) {
            tv_hdsd.setText(menuTitles[streamIndex]);
        }
    }

    @Override
    public void checkCloudService() {
        if (camera == null) return;
        if (camera.getSupportFaceAi() == 1) return;

        // The flag is set to 1 on the executor thread, so the first-click check further down in
        // this same call can still read 0 and skip the promotion.
        if (camera.getFirstcCick() == 0){
            AppConfig.executor.submit(new Runnable() {
                @Override
                public void run() {
                    AlarmRepository.saveFirstClick(camera);
                    camera.setFirstcCick(1);
                }
            });
        }

        // Without device info the check stops after requesting it, so it only proceeds on a later
        // call once info is present.
        if (camera.getDeviceInfo() == null) {
            presenter.loadDevInfo(camera);
            return;
        }
        // The free-cloud offer needs the switch off, promotion enabled, storage support, a product
        // name other than P2, P4 or P4 V2, and a recorded first click.
        if (camera.getFreeCloudSwitch() == 0 && AppConfig.freeCloudPromotionEnabled &&
                camera.getSupportStore() == 1 && !"P2".equals(camera.getDeviceInfo().productName) &&
                !"P4".equals(camera.getDeviceInfo().productName) && !"P4 V2".equals(camera.getDeviceInfo().productName) &&  camera.getFirstcCick() != 0) {
            GetCurrentCloudServerRequest request = new GetCurrentCloudServerRequest(camera.getMacAddr());
            RequestManager.getInstance().enqueue(RequestManager.createCall(new ResponseListener() {
                @Override
                public void onResponseSucceed(Request request, Object result) {
                    CurrentCloudServcer model = (CurrentCloudServcer) result;
                    // Only a free service, on an activity that is not finishing, shows the dialog.
                    // Failed requests are ignored.
                    if (model.getStatus() == ECloudServiceStatus.FREE_SERVICE && !isFinishing()) {
                        showFreeCloudDialog(model);
                    }
                }

                @Override
                public void onResponseFailed(Request request, int code, String msg) {}
            }, request).build());
        }
    }

    @Override
    public void onCalendarDateChanged(CustomDateCalendar date, int direction) {
        // If any of these is missing, nothing changes, including the static selectedDate.
        if (camera == null || vp_calendar == null || iv_hasvideo == null || iv_date_right_out == null || ly_date_right_out == null)
            return;

        // Static field, so every instance of this activity shares the last chosen date.
        selectedDate = date;
        String month = CalendarUtils.padZero(date.month);
        String day = CalendarUtils.padZero(date.day);

        // -1 moves the pager back a page and scrolls to the day, 1 moves it forward, and any other
        // value leaves the pager as it is.
        if (direction == -1) {
            slideDirection = CalendarUtils.SlideDirection.LEFT;
            vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() - 1);     //设置当前显示的页;
            CalendarUtils.scrollToDay(ly_scrollview, date.day);
        } else if (direction == 1) {
            slideDirection = CalendarUtils.SlideDirection.RIGHT;
            vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() + 1); //设置当前显示的页;
        }
        if (CalendarUtils.isValidDate(date)) {
            if (camera.get_open_cloud() == 0 || camera.get_open_cloud() == 1) {
                if (camera.getDateList() != null) {
                    // Date keys are year, month and day joined with no separators, with month and
                    // day zero-padded, e.g. month 3 and day 7 give "03" and "07".
                    if (camera.getDateList().contains(date.year + month + day)) {
                        iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.themeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_havevideo : R.drawable.dm_timeaxis_havevideo));
                    }
                }
            } else {
                // Any cloud state other than 0, 1 or 10101 shows the no-video icon and writes the
                // date label.
                if (camera.get_open_cloud() == 10101) {
                    iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.themeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_buyvideo : R.drawable.dm_timeaxis_buyvideo));
                } else {
                    iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.themeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_novideo : R.drawable.dm_timeaxis_novideo));
                    if (AppUtils.isYearFirstDateFormat()) {
                        tv_calendar_date_out.setText(date.year + "-" + month + "-" + day);
                    } else {
                        tv_calendar_date_out.setText(month + "-" + day + "-" + date.year);
                    }
                }
            }

            // A date that has recordings overrides the icon chosen above and becomes currentDate.
            if (camera != null && camera.getDateList() != null && camera.getDateList().contains(date.year + month + day)) {
                currentDate = date;
                if (AppUtils.isYearFirstDateFormat()) {
                    tv_calendar_date_out.setText(date.year + "-" + month + "-" + day);
                } else {
                    tv_calendar_date_out.setText(month + "-" + day + "-" + date.year);
                }
                slideDirection = CalendarUtils.SlideDirection.NO_SILDE;
                CalendarUtils.bindCalendar(ly_calendar_view_live, this);

                mIbPromotionSlide.setClickable(true);
                iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.themeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_havevideo : R.drawable.dm_timeaxis_havevideo));

                // The right arrow is enabled only for dates before today, so the user cannot move
                // past the present.
                if (DateUtilCalendar.isBeforeToday(date)) {
                    iv_date_right_out.setBackground(getResources().getDrawable(AppConfig.themeSettings.themeStyle == 0 ? R.drawable.a_sel_cloud_video_date_right_arrow_light : R.drawable.a_sel_cloud_video_date_right_arrow_dark));
                    ly_date_right_out.setEnabled(true);
                } else {
                    iv_date_right_out.setBackground(getResources().getDrawable(AppConfig.themeSettings.themeStyle == 0 ? R.drawable.lm_date_rightarrow_disable : R.drawable.dm_date_rightarrow_disable));
                    ly_date_right_out.setEnabled(false);
                }
            }
        }
    }

    public void scheduleRefresh() {
        // Removing before posting keeps at most one snapshot refresh queued.
        delayHandler.removeCallbacks(snapshotRunnable);
        delayHandler.post(snapshotRunnable);
    }

    @Override
    public void applyMirrorAndFlip(JsonResult msg) {
        try {
            // A missing key leaves that button unchanged. Only "1" selects it, and any other value
            // clears it.
            if (!msg.isNull("mirror")) {
                String isMirror = msg.getString("mirror");
                ib_mirror.setSelected("1".equals(isMirror));
            }

            if (!msg.isNull("flip")) {
                String isFlip = msg.getString("flip");
                ib_flip.setSelected("1".equals(isFlip));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
