package com.zendevo.zendevo.module.live;

import android.Manifest;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.common.userwidget.MarqueeTextView;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CloudServiceExpiredInfo;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.DateUtilCalendar;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.entity.EExpiredRule;
import com.zendevo.zendevo.request.GetCloudServerOpenEntity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AnalyticsHelper;
import com.zendevo.zendevo.util.DeviceUtils;
import com.zendevo.zendevo.util.PermissionUtils;
import com.zendevo.zendevo.module.cloudvideo.CloudVideoPlayActivity;
import com.zendevo.zendevo.module.cloudvideo.PlaybackManageActivity;
import com.zendevo.zendevo.module.cloudvideo.view.CloudView;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils.SlideDirection;
import com.zendevo.zendevo.module.devicedebug.view.DeviceDebugActivity;
import com.zendevo.zendevo.module.live.presenter.LiveVideoPresenter;
import com.zendevo.zendevo.module.live.view.LiveVideoView;
import com.zendevo.zendevo.module.live.userwidget.LiveVideoPtzOperView;
import com.zendevo.zendevo.module.pay.CloudServiceExpiredDetailActivity;
import com.zendevo.zendevo.module.pay.FreeCloudServiceIntroduceActivity;
import com.zendevo.zendevo.module.setting.CameraSettingActivity;
import com.zendevo.zendevo.module.setting.alert.HumanDetectIntroduceActivity;
import com.generalcomp.pixelshome.R;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Live view screen for one camera: the video surface, full-screen menus, a cloud-recording date
 * strip with calendar, and promotion and service tips. Every click is routed through onClick.
 */
public class LiveVideoActivity extends BaseFragmentActivity implements LiveVideoView
        , CloudView.CloudViewListener, VideoSurfaceView.SurfaceCallback {

    @BindView(R.id.live_surface_view)
    VideoSurfaceView live_surface_view;
    @BindView(R.id.fl_loading)
    LinearLayout fl_loading;
    // full menu
    @BindView(R.id.ll_full_screen_func_menu)
    LinearLayout ll_full_screen_func_menu;

    @BindView(R.id.live_full_screen_ptz_view)
    LiveVideoPtzOperView live_full_screen_ptz_view;

    @BindView(R.id.tv_connect_error_describe)
    TextView tv_connect_error_describe;

    // no wifi connect
    @BindView(R.id.ly_wifi_only)
    LinearLayout ly_wifi_only;
    private Camera device;
    private LiveVideoPresenter liveVideoPresenter;
    // calendar
    @BindView(R.id.tv_calendar_date_out)
    TextView tv_calendar_date_out;
    @BindView(R.id.vp_calendar)
    ViewPager vp_calendar;
    /**
     * 当前日历
     */
    private CustomDateCalendar currentDate;
    /**
     * 记录点击的日期
     */
    public static CustomDateCalendar selectedDate;

    private boolean isTalking = false;
    /**
     * Tag for the cloud-open request, so a pending request can be cancelled by tag before a new
     * one is queued.
     */
    private String cloudOpenTag = "getCloudServerOpen";

    /**
     * 滑动方向
     * Slide direction
     */
    private SlideDirection slideDirection = SlideDirection.NO_SILDE;

    // 云视频
    @BindView(R.id.iv_date_right_out)
    ImageView iv_date_right_out;
    @BindView(R.id.ly_date_right_out)
    View ly_date_right_out;
    // 云视频界面
    @BindView(R.id.ly_cloud_video)
    View ly_cloud_video;
    @BindView(R.id.ly_calendar_view_live)
    View ly_calendar_view_live;
    @BindView(R.id.iv_hasvideo)
    ImageView iv_hasvideo;

    @BindView(R.id.ib_rotation)
    ImageButton ib_rotation;
    @BindView(R.id.ib_mirror)
    ImageButton ib_mirror;
    @BindView(R.id.ib_flip)
    ImageButton ib_flip;
    @BindView(R.id.ib_screen_stretch)
    ImageButton ib_screen_stretch;
    //PromotionView
    @BindView(R.id.promotion_product)
    View mPromotionView;
    @BindView(R.id.ib_promotion_silde_out)
    ImageButton mIbPromotionSlide;
    @BindView(R.id.new_promotion_product)
    View mNewPromotionView;
    @BindView(R.id.ib_new_promotion_silde_out)
    ImageButton mIbNewPromotionSlide;

    @BindView(R.id.tv_cloud_service_expired_tip)
    MarqueeTextView tv_cloud_service_expired_tip;
    @BindView(R.id.tv_free_cloud_video_tip)
    TextView tv_free_cloud_video_tip;

    private CloudProductInfo cloudProductInfo;


    private boolean isFullScreen = false;
    private boolean isCloudServiceHidden = false;
    /**
     * Built when the activity is constructed, so posted runnables run on that thread's looper.
     */
    private Handler mainHandler = new Handler();

    private CurrentCloudServcer currentCloudServer;

    /**
     * Counts taps on the reconnect views. It is incremented after each attempt, so the first tap
     * sees 0.
     */
    private int connectErrorCount = 0;

    private int expiredRule = EExpiredRule.DEFAULT.value();

    private CloudServiceExpiredInfo expiredInfo;

    /**
     * Sent as the "direct_event" extra when the human-detect introduction is opened.
     */
    private int directEventType = 2;

    /**
     * Posted 5000 ms after talk is toggled off from the full-screen talk button. It is cancelled
     * while talk is being started.
     */
    Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideFullScreenMenu();
        }
    };

    /**
     * Posted 5 s after a control tap and removed before each re-post, so only the latest tap's
     * timer hides the controls.
     */
    Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControlLayouts();
        }
    };

    @OnClick({R.id.ib_audio, R.id.ib_rotation
            , R.id.ib_mirror, R.id.ib_flip
            , R.id.btn_alexa_wake_up
            , R.id.tv_calendar_date_out, R.id.tv_hdsd
            , R.id.tv_connect_error_describe, R.id.imgv_conn_fail
            , R.id.cb_menu_record, R.id.ll_titleanddown, R.id.iv_hasvideo
            , R.id.ly_date_left_out, R.id.ly_date_right_out
            , R.id.iv_PreMonth, R.id.iv_NextMonth, R.id.ib_menu_capture, R.id.ib_full_screen
            , R.id.cb_full_screen_record, R.id.ib_full_screen_ptz, R.id.ib_full_screen_return, R.id.ib_full_screen_capture
            , R.id.btn_play, R.id.ly_close_calendar, R.id.ib_screen_stretch
            , R.id.tv_cloud_service_expired_tip, R.id.btn_activate_free_service
            , R.id.tv_active_human_detect_tip, R.id.ib_promotion_silde_out
            , R.id.promotion_product_content, R.id.promotion_product_close, R.id.ib_new_promotion_silde_out
            , R.id.new_promotion_product_content, R.id.new_promotion_product_close, R.id.tv_free_cloud_video_tip
            , R.id.tv_device_debug_tip, R.id.btn_navigate_left, R.id.btn_navigate_right, R.id.doorbell_full_screen_talk, R.id.doorbell_menu_talk})
    public void onClick(View v) {
        // Many handlers cancel hideControlsRunnable, show the controls and re-post it. Keep that
        // order so a tap restarts the 5 s window instead of adding a second timer.
        switch (v.getId()) {
            case R.id.doorbell_full_screen_talk:
            case R.id.doorbell_menu_talk:
                // When not talking, the permission check comes first. From full screen the
                // auto-hide is cancelled and the menu is shown, so the menu stays up during talk.
                if (!isTalking) {
                    checkAudioStoragePermission();
                    if (R.id.doorbell_full_screen_talk == v.getId()) {
                        mainHandler.removeCallbacks(autoHideRunnable);
                        showFullScreenMenu(false);
                    }
                } else {
                    // When already talking, the live video is restarted with false. Only the
                    // full-screen button re-arms the 5000 ms auto-hide.
                    liveVideoPresenter.startLiveVideo(device, false);
                    if (R.id.doorbell_full_screen_talk == v.getId()) {
                        mainHandler.postDelayed(autoHideRunnable, 5000);
                    }
                }
                break;
            case R.id.btn_navigate_left:
                onBackPressed();
                break;
            case R.id.btn_alexa_wake_up:
                // A device in scheduled sleep is woken by editing its schedule config: state
                // becomes 1, mode 1 becomes 2, and the config is sent back. With a null config
                // nothing happens. Otherwise the Alexa state is checked and the device connected.
                if (DeviceUtils.isScheduleSleeping(device)) {
                    if (device.getScheduleSleepConfig() != null) {
                        device.getScheduleSleepConfig().state = 1;
                        if (device.getScheduleSleepConfig().mode == 1) {
                            device.getScheduleSleepConfig().mode = 2;
                        }
                        liveVideoPresenter.setSleepSchedule(((LiveVideoActivity) this).device, device.getScheduleSleepConfig());
                    }
                } else {
                    liveVideoPresenter.checkAlexaStateAndConnect(device);
                }
                break;
            case R.id.ly_date_left_out:// 云录像上一天
                // Day stepping is ignored while the calendar panel is open.
                if (((this).ly_calendar_view_live).getVisibility() == View.VISIBLE) {
                    break;
                }
                CalendarUtils.previousDay(currentDate);
                // Going back a day always re-enables the next-day arrow, since the date is now
                // before the day it came from.
                selectedDate = currentDate;
                if (tv_calendar_date_out != null) {
                    tv_calendar_date_out.setText(CalendarUtils.formatDate(currentDate));
                }
                // themeStyle 0 selects the light drawable and any other value the dark one. The
                // same rule applies to every icon below.
                iv_date_right_out.setBackground(getResources().getDrawable(AppConfig.themeSettings.themeStyle == 0 ? R.drawable.a_sel_cloud_video_date_right_arrow_light
                        : R.drawable.a_sel_cloud_video_date_right_arrow_dark));
                ly_date_right_out.setEnabled(true);
                String m = (CalendarUtils.padTwoDigits(currentDate.month));
                String d = (CalendarUtils.padTwoDigits(currentDate.day));
                // The date key is the year followed by the padded month and day strings. With
                // open-cloud 0 or 1 it is looked up in getDateList() to choose the has-video or
                // no-video icon. A null list shows no-video.
                if (device != null && (device.get_open_cloud() == 0 || device.get_open_cloud() == 1)) {
                    if (device.getDateList() != null && device.getDateList().contains(currentDate.year + m + d)) {
                        iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.themeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_havevideo
                                : R.drawable.dm_timeaxis_havevideo));
                    } else {
                        iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.themeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_novideo
                                : R.drawable.dm_timeaxis_novideo));
                    }
                } else if (device != null && device.get_open_cloud() == 10101) {
                    iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.themeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_buyvideo
                            : R.drawable.dm_timeaxis_buyvideo));
                } else {
                    iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.themeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_novideo
                            : R.drawable.dm_timeaxis_novideo));
                }
                break;
            case R.id.ly_date_right_out:// 云录像下一天
                if (((this).ly_calendar_view_live).getVisibility() == View.VISIBLE) {
                    break;
                }
                // Stepping forward disables the next-day arrow once the date reaches today, so the
                // strip cannot move past today.
                CalendarUtils.nextDay(currentDate);
                if (DateUtilCalendar.isToday(currentDate)) {
                    iv_date_right_out.setBackground(getResources().getDrawable(AppConfig.themeSettings.themeStyle == 0 ? R.drawable.lm_date_rightarrow_disable
                            : R.drawable.dm_date_rightarrow_disable));
                    ly_date_right_out.setEnabled(false);
                }
                selectedDate = currentDate;
                tv_calendar_date_out.setText(CalendarUtils.formatDate(currentDate));
                String M = (CalendarUtils.padTwoDigits(currentDate.month));
                String D = (CalendarUtils.padTwoDigits(currentDate.day));
                if (device != null && (device.get_open_cloud() == 0 || device.get_open_cloud() == 1)) {
                    if (device.getDateList() != null && device.getDateList().contains(currentDate.year + M + D)) {
                        iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.themeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_havevideo
                                : R.drawable.dm_timeaxis_havevideo));
                    } else {
                        iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.themeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_novideo
                                : R.drawable.dm_timeaxis_novideo));
                    }
                } else if (device != null && device.get_open_cloud() == 10101) {
                    iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.themeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_buyvideo
                            : R.drawable.dm_timeaxis_buyvideo));
                } else {
                    iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.themeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_novideo
                            : R.drawable.dm_timeaxis_novideo));
                }
                break;
            case R.id.btn_navigate_right:
                // The camera is stored as a global before the settings screen starts. launchSource
                // 3 is recorded for both the settings and timeline entries.
                ZendevoApplication.getInstance().putGlobal("global_current_camera", device);
                ActivityNavigator.startWithFlags(this, CameraSettingActivity.class, false, true);
                AppConfig.launchSource = 3;
                AnalyticsHelper.getInstance().logCameraEvent("Home_Live_Setup", null, device);
                break;
            case R.id.ib_screen_stretch:
                Logger.debug("LiveVideoActivity", "ib_screen_stretch.isSelected()=" + ib_screen_stretch.isSelected());
                // The logged value is the state before the toggle. The layout is re-applied after
                // the selection flips.
                ib_screen_stretch.setSelected(!ib_screen_stretch.isSelected());
                applyFullScreenLayout();
                break;
            case R.id.tv_active_human_detect_tip:
                ZendevoApplication.getInstance().putGlobal("global_current_camera", device);
                Map<String, Serializable> datas = new HashMap<>();
                datas.put("direct_event", directEventType);
                ActivityNavigator.startWithExtras(this, HumanDetectIntroduceActivity.class, false, datas);
                break;

            // Closing the promotion restores the cloud video area and the slide-out button.
            // Closing the new promotion restores only its slide-out button.
            case R.id.promotion_product_close:
                ly_cloud_video.setVisibility(View.VISIBLE);
                mIbPromotionSlide.setVisibility(View.VISIBLE);
                mPromotionView.setVisibility(View.GONE);
                break;
            case R.id.promotion_product_content:
                // Taps do nothing until cloudProductInfo has been loaded.
                if (cloudProductInfo != null) {
                    mIbPromotionSlide.setVisibility(View.VISIBLE);
                    handlePromotionClick(cloudProductInfo);
                }
                break;

            case R.id.ib_promotion_silde_out:
                Animation RightSwipe = AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.in_from_right);
                mPromotionView.setVisibility(View.VISIBLE);
                mPromotionView.startAnimation(RightSwipe);
                break;


            case R.id.new_promotion_product_close:
                mIbNewPromotionSlide.setVisibility(View.VISIBLE);
                mNewPromotionView.setVisibility(View.GONE);
                break;
            case R.id.new_promotion_product_content:
                if (cloudProductInfo != null) {
                    mIbNewPromotionSlide.setVisibility(View.VISIBLE);
                    handlePromotionClick(cloudProductInfo);
                }
                break;

            case R.id.ib_new_promotion_silde_out:
                Animation RightSwipe2 = AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.in_from_right);
                mNewPromotionView.setVisibility(View.VISIBLE);
                mNewPromotionView.startAnimation(RightSwipe2);
                break;


            case R.id.ib_rotation:
                mainHandler.removeCallbacks(hideControlsRunnable);
                showControlLayouts();
                mainHandler.postDelayed(hideControlsRunnable, 5 * 1000);
                // The requested mode is the opposite of the button's current selection: 1 when not
                // selected, 0 when selected.
                liveVideoPresenter.setImageMode(device, !ib_rotation.isSelected() ? 1 : 0);
                break;
            case R.id.ib_mirror:
                // Mirror and flip are refused with a toast only when the device is connected and
                // Alexa is asleep. The return leaves onClick without restarting the hide timer.
                if (device.getIsConnected()) {
                    if (device.getAlexaState() == EAlexaState.SLEEP) {
                        ToastUtils.show(R.string.live_video_alexa_sleep_mode_des);
                        return;
                    }
                }
                mainHandler.removeCallbacks(hideControlsRunnable);
                showControlLayouts();
                mainHandler.postDelayed(hideControlsRunnable, 5 * 1000);
                liveVideoPresenter.setPictureMirror(device, !ib_mirror.isSelected() ? 1 : 0);
                break;
            case R.id.ib_flip:
                if (device.getIsConnected()) {
                    if(device.getAlexaState()==EAlexaState.SLEEP){
                        ToastUtils.show(R.string.live_video_alexa_sleep_mode_des);
                        return;
                    }
                }
                mainHandler.removeCallbacks(hideControlsRunnable);
                showControlLayouts();
                mainHandler.postDelayed(hideControlsRunnable, 5 * 1000);
                liveVideoPresenter.setPictureFlip(device, !ib_flip.isSelected() ? 1 : 0);
                break;
            case R.id.ib_audio:
                // In full screen the controls timer is left alone. Outside it the timer is
                // restarted.
                if (!isFullScreen) {
                    mainHandler.removeCallbacks(hideControlsRunnable);
                    showControlLayouts();
                    mainHandler.postDelayed(hideControlsRunnable, 5 * 1000);
                }
                // Audio is toggled only when checkPermissions returns true. Request code 3
                // identifies this check.
                if (PermissionUtils.checkPermissions(this, new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS}, 3)) {
                    liveVideoPresenter.toggleAudio(device);
                }
                break;
            case R.id.tv_hdsd:
                if (!isFullScreen) {
                    mainHandler.removeCallbacks(hideControlsRunnable);
                    showControlLayouts();
                    mainHandler.postDelayed(hideControlsRunnable, 5 * 1000);
                }
                showQualityDialog();
                break;
            case R.id.ib_menu_capture:
                // The menu capture and record buttons require storage permission (request code 2).
                // The full-screen capture and record buttons call the presenter without this
                // check.
                if (PermissionUtils.checkPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2)) {
                    liveVideoPresenter.snapPictureToGallery(device, live_surface_view);
                }
                break;
            case R.id.iv_PreMonth:
                // The current date is read back from the label. slideDirection is set before
                // setCurrentItem moves the pager by one page.
                selectedDate = CalendarUtils.dateFromTextView(tv_calendar_date_out);
                slideDirection = SlideDirection.LEFT;
                vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() - 1);
                break;
            case R.id.iv_NextMonth:
                selectedDate = CalendarUtils.dateFromTextView(tv_calendar_date_out);
                slideDirection = SlideDirection.RIGHT;
                vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() + 1);
                break;
            case R.id.iv_hasvideo:
                if (this.device != null) {
                    ZendevoApplication.getInstance().putGlobal("global_current_camera", device);
                    Logger.debug("LiveVideoActivity", "play_camera.get_open_cloud()-------->" + device.get_open_cloud());
                    // Which screen opens depends on the open-cloud value.
                    // AppConfig.usePlaybackManage chooses between the playback manager and cloud
                    // video player, and the label date is stored as "current_custom_date" before
                    // either is started.
                    if (this.device.get_open_cloud() == 10101) {
                        ZendevoApplication.getInstance().putGlobal("current_custom_date",
                                CalendarUtils.dateFromTextView(tv_calendar_date_out));
                        if (AppConfig.usePlaybackManage) {
                            ActivityNavigator.start(this, PlaybackManageActivity.class, false);
                        } else {
                            ActivityNavigator.start(this, CloudVideoPlayActivity.class, false);
                        }
                    } else if (this.device.get_open_cloud() == 1) {
                        // With open-cloud 1, playback opens only when there are recorded dates.
                        // Cloud info is requested in both cases.
                        if (this.device.getDateList() != null
                                && this.device.getDateList().size() > 0) {
                            ZendevoApplication.getInstance().putGlobal("current_custom_date",
                                    CalendarUtils.dateFromTextView(tv_calendar_date_out));
                            if (AppConfig.usePlaybackManage) {
                                ActivityNavigator.start(this, PlaybackManageActivity.class, false);
                            } else {
                                ActivityNavigator.start(this, CloudVideoPlayActivity.class, false);
                            }
                        }
                        requestCloudInfo();
                    } else if (this.device.get_open_cloud() == 0) {
                        // With open-cloud 0, cloud info is requested only for an empty, non-null
                        // date list. Playback opens regardless.
                        if (this.device.getDateList() != null
                                && this.device.getDateList().size() == 0) {
                            requestCloudInfo();
                        }
                        ZendevoApplication.getInstance().putGlobal("current_custom_date",
                                CalendarUtils.dateFromTextView(tv_calendar_date_out));
                        if (AppConfig.usePlaybackManage) {
                            ActivityNavigator.start(this, PlaybackManageActivity.class, false);
                        } else {
                            ActivityNavigator.start(this, CloudVideoPlayActivity.class, false);
                        }
                    } else if (this.device.get_open_cloud() == -1) {
                        if (this.device.getDateList() != null
                                && this.device.getDateList().size() > 0) {
                            ZendevoApplication.getInstance().putGlobal("current_custom_date",
                                    CalendarUtils.dateFromTextView(tv_calendar_date_out));
                            if (AppConfig.usePlaybackManage) {
                                ActivityNavigator.start(this, PlaybackManageActivity.class, false);
                            } else {
                                ActivityNavigator.start(this, CloudVideoPlayActivity.class, false);
                            }
                        }
                        // With open-cloud -1, any pending cloud-open request is cancelled before a
                        // new one is queued, so only one is in flight under cloudOpenTag.
                        RequestManager.getInstance().cancel(cloudOpenTag);
                        GetCloudServerOpenEntity cloudOpenEntity = new GetCloudServerOpenEntity(device);
                        RequestManager.getInstance().enqueue(
                                RequestManager.createRequest(cloudResponseListener,
                                        cloudOpenEntity).build(), cloudOpenTag);
                    }
                    // These run for every non-null device, whichever branch was taken.
                    AppConfig.launchSource = 3;
                    AnalyticsHelper.getInstance().logCameraEvent("Home_Live_TimeLine", null, device);
                }
                break;
            case R.id.btn_play:// 播放按钮
                ly_wifi_only.setVisibility(View.GONE);
                fl_loading.setVisibility(View.VISIBLE);
                // Wi-Fi-only is cleared both in stored preferences and in AppConfig before logging
                // in again, so the choice holds now and on later launches.
                new AppPreferences(this).setWifiOnly(false);
                AppConfig.wifiOnly = false;
                liveVideoPresenter.loginCamera(device);
                break;
            case R.id.ib_full_screen_ptz:
                if (live_full_screen_ptz_view != null) {
                    // The PTZ view is bound to the camera before it is shown, and the function
                    // menu is hidden so the two do not overlap.
                    live_full_screen_ptz_view.bindCamera(this, device);
                    live_full_screen_ptz_view.setVisibility(View.VISIBLE);
                }
                if (ll_full_screen_func_menu != null) {
                    ll_full_screen_func_menu.setVisibility(View.GONE);
                }
                break;
            case R.id.ib_full_screen:
            case R.id.ib_full_screen_return:
                toggleOrientation();
                break;
            case R.id.ib_full_screen_capture:
                liveVideoPresenter.snapPictureToGallery(device, live_surface_view);
                break;
            case R.id.cb_full_screen_record:
                liveVideoPresenter.toggleRecording(device);
                break;
            case R.id.cb_menu_record:
                if (PermissionUtils.checkPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2)) {
                    liveVideoPresenter.toggleRecording(device);
                }
                break;
            case R.id.imgv_conn_fail:// 重连
            case R.id.tv_connect_error_describe:
                // The error text is hidden before the retry so it does not stay up during the new
                // login.
                if (this.tv_connect_error_describe != null) {
                    this.tv_connect_error_describe.setVisibility(View.GONE);
                }

                if (connectErrorCount >= 2
                        && TextUtils.isEmpty("6468")) {
                    ActivityNavigator.startWithFlags(this, TroubleShootingActivity.class,
                            false, true);
                } else {
                    liveVideoPresenter.loginCamera(device);// 登录
                }
                connectErrorCount++;
                break;
            case R.id.ll_titleanddown:
                showChannelPopup();
                break;
            case R.id.ly_close_calendar:
                CalendarUtils.closeCalendar(ly_calendar_view_live, this);
                // Closing the calendar re-enables clicks on the promotion slide-out button.
                mIbPromotionSlide.setClickable(true);
                break;
            case R.id.tv_calendar_date_out:
                // Ignored while the calendar is already shown. After setup, cloud info is fetched
                // only for open-cloud -1 with an empty, non-null date list.
                if ((this).ly_calendar_view_live.isShown()) {
                    break;
                }
                setupCalendar();
                if (device != null && device.getDateList() != null && device.getDateList().size() == 0
                        && device.get_open_cloud() == -1) {
                    requestCloudInfo();
                }
                break;
            case R.id.btn_activate_free_service:
                // Activation needs the loaded cloud server to supply the activity code.
                if (currentCloudServer != null) {
                    activateFreeCloud(device, currentCloudServer.getActivityCode());
                }
                break;
            case R.id.tv_cloud_service_expired_tip:
                if (expiredInfo != null) {
                    // The current expiredRule is saved under a key made from the device MAC before
                    // the tip is hidden and the detail screen opens. device must be non-null here.
                    new AppPreferences(this).writeInt("service_expired_" + device.getMacAddr(), expiredRule);
                    Map<String, Serializable> expiredDatas = new HashMap<>();
                    expiredDatas.put("expired_date", expiredInfo.getExpireDate());
                    expiredDatas.put("expired_product", expiredInfo.getProductName());
                    tv_cloud_service_expired_tip.setVisibility(View.GONE);
                    ActivityNavigator.startWithExtras(this, CloudServiceExpiredDetailActivity.class, false, expiredDatas);
                }
                break;
            case R.id.tv_free_cloud_video_tip:
                if (device != null) {
                    // Marks the free-service tip as hidden for this screen before the introduction
                    // opens.
                    isCloudServiceHidden = true;
                    tv_free_cloud_video_tip.setVisibility(View.GONE);
                    Map<String, Serializable> freeDatas = new HashMap<>();
                    freeDatas.put(AppConstants.MAC_DATA, device.getMacAddr());
                    ActivityNavigator.startWithExtras(this, FreeCloudServiceIntroduceActivity.class, false, freeDatas);
                }
                break;
            case R.id.tv_device_debug_tip:
                // Only debug devices with status 0, 1 or 3 to 8 open the debug screen. Status 2
                // and any other value do nothing.
                if (device != null && device.isDebug()
                        && (device.getDebugStatus() == 0
                        || device.getDebugStatus() == 8
                        || device.getDebugStatus() == 1
                        || device.getDebugStatus() == 3
                        || device.getDebugStatus() == 4
                        || device.getDebugStatus() == 5
                        || device.getDebugStatus() == 6
                        || device.getDebugStatus() == 7)) {
                    Map<String, Serializable> debugDatas = new HashMap<>();
                    debugDatas.put(AppConstants.MAC_DATA, device.getMacAddr());
                    ActivityNavigator.startWithExtras(this, DeviceDebugActivity.class, false, debugDatas);
                }
                break;
            default:
                break;
        }
    }
}
