package com.zendevo.zendevo.module.live;

import android.bluetooth.BluetoothHeadset;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.common.userwidget.MarqueeTextView;
import com.zendevo.zendevo.common.userwidget.ProgressView;
import com.zendevo.zendevo.common.userwidget.dialog.ConfigurableDialog;
import com.zendevo.zendevo.common.userwidget.liveframe.LiveVideoFrame;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.exception.DeviceOpenException;
import com.zendevo.zendevo.module.cloudvideo.adaper.CalendarViewAdapter;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils;
import com.zendevo.zendevo.module.cloudvideo.view.CloudView;
import com.zendevo.zendevo.module.live.fragment.MoreFuncFragment;
import com.zendevo.zendevo.module.live.fragment.PtzOperFragment;
import com.zendevo.zendevo.module.live.model.LiveModel;
import com.zendevo.zendevo.module.live.presenter.LiveVideoPresenter;
import com.zendevo.zendevo.module.live.view.LiveVideoView;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.request.GetCloudServerOpenEntity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.ConvertUtils;
import com.generalcomp.pixelshome.R;

/**
 * 主视频Activity
 */
public class LiveVideoActivity extends BaseFragmentActivity
        implements LiveVideoView, CloudView.CloudViewListener, VideoSurfaceView.SurfaceCallback {

    @BindView(R.id.mLiveVideoFrame)
    LiveVideoFrame live_video_frame;

    @BindView(R.id.rlLiveVideoMenuLayout)
    LinearLayout ll_live_video_menu_layout;

    @BindView(R.id.llFullScreenFuncMenu)
    LinearLayout ll_full_screen_func_menu;

    @BindView(R.id.ibFullScreenReturn)
    ImageButton ib_full_screen_return;

    @BindView(R.id.ibAudio)
    ImageView ib_audio;

    @BindView(R.id.tvHdSd)
    TextView tv_hdsd;

    @BindView(R.id.ibRecordMenu)
    CheckBox cb_menu_record;

    @BindView(R.id.ibCaptureMenu)
    ImageView ib_menu_capture;

    /**
     * 全屏按钮对象
     */
    @BindView(R.id.ibFullScreen)
    ImageView ib_full_screen;

    @BindView(R.id.ibTalkMenu)
    ImageView ib_menu_talk;

    @BindView(R.id.mPtzMenu)
    CheckBox cb_menu_ptz;

    /** 更多功能菜单 */
    @BindView(R.id.mMoreMenu)
    CheckBox cb_menu_more;

    /** 灯光菜单 */
    @BindView(R.id.mLightingMenu)
    CheckBox cb_menu_lightning;

    //--------------------------------

    @BindView(R.id.flybVideoFunctionMenu)
    FrameLayout live_video_fragment;

    @BindView(R.id.mIbPromotionSlide)
    ImageButton mIbPromotionSlide;

    @BindView(R.id.tvCalendarDateOut)
    TextView tv_calendar_date_out;

    @BindView(R.id.ibDateLeftOut)
    ImageView iv_date_left_out;

    @BindView(R.id.ibDateRightOut)
    ImageView iv_date_right_out;

    @BindView(R.id.llDateSeven)
    LinearLayout ly_date_seven;

    @BindView(R.id.llCalendarViewLive)
    View ly_calendar_view_live;

    @BindView(R.id.llCloudVideo)
    View ly_cloud_video;

    @BindView(R.id.mIvHasvideo)
    ImageView iv_hasvideo;

    @BindView(R.id.vpCloudVideo)
    ViewPager vp_calendar;

    @BindView(R.id.ibCloudVideoHome)
    ImageView iv_down;

    @BindView(R.id.tvNavigateTitle)
    TextView navigate_title;

    @BindView(R.id.ibNavigateRight)
    ImageView im_navigate_right;

    @BindView(R.id.ibNavigateLeft)
    ImageView iv_navigate_left;

    @BindView(R.id.llNavigateTitle)
    View ll_navigate_title;

    /** 日历左箭头 */
    @BindView(R.id.ibPreMonth)
    ImageView iv_PreMonth;

    /** 日历右箭头 */
    @BindView(R.id.ibNextMonth)
    ImageView iv_NextMonth;

    /** 取消日历按钮 */
    @BindView(R.id.ibCloseCalendar)
    ImageView iv_close_calendar;

    /** 年和月显示 */
    @BindView(R.id.tvCurrentMonth)
    TextView tvCurrentMonth;

    @BindView(R.id.mIbFlip)
    ImageButton ib_flip;

    @BindView(R.id.mIbMirror)
    ImageButton ib_mirror;

    @BindView(R.id.mIbRotation)
    ImageButton ib_rotation;

    /** 设备失去激活提示 */
    @BindView(R.id.tv_active_human_detect_tip)
    MarqueeTextView tv_active_human_detect_tip;

    /** 云服务过期提示 */
    @BindView(R.id.tv_cloud_service_expired_tip)
    MarqueeTextView tv_cloud_service_expired_tip;

    /** 注册免费云视频服务提示 */
    @BindView(R.id.tv_free_cloud_video_tip)
    TextView tv_free_cloud_video_tip;

    @BindView(R.id.tv_free_cloud_service)
    TextView tv_free_cloud_service;

    /** 设备调试提示 */
    @BindView(R.id.tv_device_debug_tip)
    TextView tv_device_debug_tip;

    // PTZ菜单的Fragment
    private PtzOperFragment ptzFragment;

    /** 更多菜单的Fragment */
    private MoreFuncFragment moreFuncFragment;
    /** 耳机/音频路由广播 */
    AudioRouteReceiver audioRouteReceiver;

    private CloudView[] calendarPages;

    private CalendarViewAdapter calendarAdapter;

    private CustomDateCalendar currentDate;

    // 表明当前的云录影视图滑动的方向
    private CalendarUtils.SlideDirection slideDirection = CalendarUtils.SlideDirection.NO_SILDE;

    /** 切换通道弹出框 */
    private ProgressView channelPopup;

    private Camera camera;

    private LiveVideoPresenter presenter;

    /** 取消固件升级的提示框 */
    private ConfigurableDialog cancelDialog;

    /**
     * refreshMenuState skips all widget updates until this is set to true.
     */
    private boolean isActive = false;

    /**
     * Tag shared by the cloud-open request and its cancellation in updateHasVideoIcon.
     */
    private String cloudOpenTag = "getCloudServerOpen";

    private CloudView[] cachedCalendarPages;

    /** 当前的ui模式 */
    private int uiMode;

    LiveModel liveModel;

    /**
     * 加载当前的设备
     */
    private void loadCurrentCamera() {
        // May be null when no current camera is stored; later code that reads camera must allow
        // for that.
        camera = (Camera) ZendevoApplication.getInstance().getGlobalValue("global_current_camera", false);

        // Low-power devices and cameras whose handle check fails are never prepared here; a
        // DeviceOpenException is only printed and the screen continues with the camera as loaded.
        if (camera != null && !AppUtils.isLowPowerDevice(camera) && camera.checkHandle()) {
            try {
                new EllaRaCommandImpl().prepareCamera(camera, null);
            } catch (DeviceOpenException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateHasVideoIcon(Camera camera) {
        // The no-video icon is set first, so the icon is defined even if the code below changes
        // nothing.
        iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.currentTheme.themeStyle == 0 ? R.drawable.lm_timeaxis_novideo : R.drawable.dm_timeaxis_novideo));
        // The calendar is attached and the promotion slide made clickable only while the calendar
        // panel is visible.
        if (ly_calendar_view_live != null && ly_calendar_view_live.getVisibility() == View.VISIBLE) {
            CalendarUtils.attachCalendarView(ly_calendar_view_live, this);
            mIbPromotionSlide.setClickable(true);
        }

        refreshCalendar();
        String depionDate = CalendarUtils.toDateKey(tv_calendar_date_out.getText().toString());
        if (camera.getDateList() != null && camera.getDateList().size() > 0) {
            // An empty key, or a date not in the camera's list, shows the no-video icon; only a
            // listed date shows the have-video icon.
            if (TextUtils.isEmpty(depionDate) || !camera.getDateList().contains(depionDate)) {
                iv_hasvideo
                        .setBackground(getResources().getDrawable(AppConfig.currentTheme.themeStyle == 0 ? R.drawable.lm_timeaxis_novideo : R.drawable.dm_timeaxis_novideo));
            } else {
                iv_hasvideo
                        .setBackground(getResources().getDrawable(AppConfig.currentTheme.themeStyle == 0 ? R.drawable.lm_timeaxis_havevideo : R.drawable.dm_timeaxis_havevideo));
            }
        } else {
            // With no date list and get_open_cloud() equal to 10101 the buy icon is shown and no
            // request is sent; any other value starts a fresh cloud-open query.
            if (camera.get_open_cloud() == 10101) {
                iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.currentTheme.themeStyle == 0 ? R.drawable.lm_timeaxis_buyvideo : R.drawable.dm_timeaxis_buyvideo));
            } else {
                // Any earlier request under the same tag is cancelled first, so at most one
                // cloud-open query from this screen is pending.
                RequestManager.getInstance().cancelRequest(cloudOpenTag);
                GetCloudServerOpenEntity request = new GetCloudServerOpenEntity(camera);
                RequestManager.getInstance().addRequest(RequestManager.createRequest(null, request).build(), cloudOpenTag);

                requestCloudInfo();
            }
        }
    }

    private void refreshMenuState() {
        // The per-widget updates run only while isActive is true; updateFunctionMenus below runs
        // in every case.
        if (isActive) {
            // 更新PTZ的菜单
            if (ptzFragment != null) {
                ptzFragment.refreshState();
            }

            // 更新更多菜单的
            if (moreFuncFragment != null && camera != null) {
                moreFuncFragment.setCamera(camera);
                moreFuncFragment.refreshState();
            }

            // 设置音频
            if (ib_audio != null) {
                if (AppUtils.isOnline(camera)) {
                    ib_audio.setEnabled(AppUtils.supportsAudio(camera.getProductAllInfo()));
                } else {
                    ib_audio.setEnabled(false);
                }
            }

            // 对讲
            if (ib_menu_talk != null) {
                if (AppUtils.isOnline(camera)) {
                    ib_menu_talk.setEnabled(AppUtils.supportsTalk(camera.getProductAllInfo()));
                } else {
                    ib_menu_talk.setEnabled(false);
                }
            }

            // 更改画质
            if (tv_hdsd != null) {
                if (AppUtils.isOnline(camera)) {
                    // A single-stream camera has nothing to switch between, so the HD/SD toggle is
                    // disabled even when the camera is online.
                    if (AppUtils.isSingleStream(camera)) {
                        tv_hdsd.setEnabled(false);
                    } else {
                        tv_hdsd.setEnabled(true);
                    }
                } else {
                    tv_hdsd.setEnabled(false);
                }
            }

            // 全屏
            if (ib_full_screen != null) {
                if (AppUtils.isOnline(camera)) {
                    ib_full_screen.setEnabled(true);
                } else {
                    ib_full_screen.setEnabled(false);
                }
            }

            // 抓图
            if (ib_menu_capture != null) {
                if (AppUtils.isOnline(camera)) {
                    ib_menu_capture.setEnabled(true);
                } else {
                    ib_menu_capture.setEnabled(false);
                }
            }

            // 录像
            if (cb_menu_record != null) {
                if (AppUtils.isOnline(camera)) {
                    cb_menu_record.setEnabled(true);
                } else {
                    cb_menu_record.setEnabled(false);
                }
            }

            // ptz
            if (cb_menu_ptz != null
                    && AppUtils.supportsPtz(
                    camera.getProductAllInfo())
                    || AppUtils.supportsPan(
                    camera.getProductAllInfo())
                    || AppUtils.supportsTilt(
                    camera.getProductAllInfo())
                    || AppUtils.supportsElectronicPtz(
                    camera.getProductAllInfo())) {
                if (AppUtils.isOnline(camera)) {
                    cb_menu_ptz.setEnabled(true);
                } else {
                    // When the camera is offline the box is unchecked first and then a click is
                    // forwarded to liveModel, so the model handles the box in its unchecked state.
                    cb_menu_ptz.setChecked(false);
                    cb_menu_ptz.setEnabled(false);
                    if (liveModel != null) {
                        liveModel.onClick(cb_menu_ptz);
                    }
                }
            }

            // 更多
            if (cb_menu_more != null) {
                if (AppUtils.isOnline(camera)) {
                    cb_menu_more.setEnabled(true);
                } else {
                    // Same order as for PTZ: uncheck, disable, then forward the click so liveModel
                    // reacts to the unchecked state.
                    cb_menu_more.setChecked(false);
                    cb_menu_more.setEnabled(false);
                    if (liveModel != null) {
                        liveModel.onClick(cb_menu_more);
                    }
                }
            }

            // 灯光按钮
            if (cb_menu_lightning != null && (

                    AppUtils.hasFloodlight(camera)
                            || AppUtils.hasSpotlight(camera)
                            || AppUtils.isFloodlightUid(
                            camera.getIpcUid())
                            || AppUtils.isSpotlightUid(camera.getIpcUid()))) {
                if (AppUtils.isOnline(camera)) {
                    cb_menu_lightning.setEnabled(true);
                } else {
                    // Same order as for PTZ: uncheck, disable, then forward the click so liveModel
                    // reacts to the unchecked state.
                    cb_menu_lightning.setChecked(false);
                    cb_menu_lightning.setEnabled(false);
                    if (liveModel != null) {
                        liveModel.onClick(cb_menu_lightning);
                    }
                }
            }

            if (ib_flip != null && ib_mirror != null && ib_rotation != null) {
                // Rotation support replaces flip and mirror: either the rotation button alone is
                // shown, or flip and mirror are each shown according to their own support.
                if (AppUtils.supportsRotation(camera.getProductAllInfo())) {
                    ib_flip.setVisibility(View.GONE);
                    ib_mirror.setVisibility(View.GONE);
                    ib_rotation.setVisibility(View.VISIBLE);
                } else {
                    ib_flip.setVisibility(AppUtils.supportsFlip(camera) ? View.VISIBLE : View.GONE);
                    ib_mirror.setVisibility(AppUtils.supportsMirror(camera) ? View.VISIBLE : View.GONE);
                    ib_rotation.setVisibility(View.GONE);
                }
            }
            if (live_video_frame != null) {
                // Swipe-to-PTZ is on when the product reports electronic PTZ or getIsSupportEpt()
                // returns exactly 1.
                live_video_frame.setSupportPtzSwipe(
                        AppUtils.supportsElectronicPtz(camera.getProductAllInfo()) || camera.getIsSupportEpt()
                                == 1);
            }
        }

        updateFunctionMenus();
    }

    private void applyThemeColors() {
        // 检查是否需要刷新主题
        if (!ActivityNavigator.checkUiMode(this, uiMode, false, false)) {
            return;
        }
        AppUtils.updateThemeStyle(this);
        // Only the night-mode bits are stored, and checkUiMode compares against this value on the
        // next call.
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        TypedArray ta = obtainStyledAttributes(
                new int[] {R.attr.navigate_bar_bg, R.attr.text_style_1_text_color, R.attr.navigate_bar_down_arrow_bg,
                        R.attr.navigate_bar_left_arrow, R.attr.navigate_bar_setting, android.R.attr.windowBackground,
                        R.attr.text_style_4_text_color, R.attr.date_leftarrow_bg, R.attr.date_rightarrow_bg,
                        R.attr.text_style_6_text_color, R.attr.live_bottom_tip_bg, R.attr.calendar_close_bg,
                        R.attr.app_theme_bg});

        // Each index must match the position of its attribute in the array above: 0 is
        // navigate_bar_bg, 6 is text_style_4_text_color, 12 is app_theme_bg. Index 5
        // (windowBackground) is requested but never read.
        int navigateBg = ta.getColor(0, 0);
        int navigateText = ta.getColor(1, 0);
        Drawable navigateDownArrow = ta.getDrawable(2);
        Drawable navigateLeftArrow = ta.getDrawable(3);
        Drawable navigateSet = ta.getDrawable(4);
        int calendarText = ta.getColor(6, 0);
        Drawable calendarLeftArrow = ta.getDrawable(7);
        // Indices 7 and 8 are each read twice, so the date arrows and the month arrows get
        // separate Drawable objects instead of two views sharing one instance.
        Drawable calendarPreMonth = ta.getDrawable(7);
        Drawable calendarRightArrow = ta.getDrawable(8);
        Drawable calendarNextMonth = ta.getDrawable(8);
        int liveBottomTipText = ta.getColor(9, 0);
        int liveBottomTipBg = ta.getColor(10, 0);
        Drawable calendarClose = ta.getDrawable(11);
        int appThemeBg = ta.getColor(12, 0);

        navigateLayout.setBackgroundColor(navigateBg);
        navigate_title.setTextColor(navigateText);
        iv_down.setBackground(navigateDownArrow);
        iv_navigate_left.setImageDrawable(navigateLeftArrow);
        im_navigate_right.setImageDrawable(navigateSet);
        ll_live_video_menu_layout.setBackgroundColor(navigateBg);
        ly_cloud_video.setBackgroundColor(navigateBg);
        tv_calendar_date_out.setTextColor(calendarText);
        iv_date_left_out.setBackground(calendarLeftArrow);
        iv_date_right_out.setBackground(calendarRightArrow);

        // The date key is the year followed by two-digit month and day; month 3 and day 7 become
        // "03" and "07", which are appended after the year.
        String currMonth = CalendarUtils.padTwoDigits(currentDate.month);
        String currDay = CalendarUtils.padTwoDigits(currentDate.day);
        // Only get_open_cloud() values 0 and 1 consult the date list; 10101 shows the buy icon,
        // and any other value or a null camera falls back to the no-video icon.
        if (camera != null && (camera.get_open_cloud() == 0 || camera.get_open_cloud() == 1)) {
            if (camera.getDateList() != null && camera.getDateList().contains(currentDate.year + currMonth + currDay)) {
                iv_hasvideo.setBackground(
                        getResources().getDrawable(AppConfig.currentTheme.themeStyle == 0 ? R.drawable.lm_timeaxis_havevideo : R.drawable.dm_timeaxis_havevideo));
            } else {
                iv_hasvideo
                        .setBackground(getResources().getDrawable(AppConfig.currentTheme.themeStyle == 0 ? R.drawable.lm_timeaxis_novideo : R.drawable.dm_timeaxis_novideo));
            }
        } else {
            if (camera != null && camera.get_open_cloud() == 10101) {
                iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.currentTheme.themeStyle == 0 ? R.drawable.lm_timeaxis_buyvideo : R.drawable.dm_timeaxis_buyvideo));
            } else {
                iv_hasvideo
                        .setBackground(getResources().getDrawable(AppConfig.currentTheme.themeStyle == 0 ? R.drawable.lm_timeaxis_novideo : R.drawable.dm_timeaxis_novideo));
            }
        }
        tv_active_human_detect_tip.setBackgroundColor(liveBottomTipBg);
        tv_active_human_detect_tip.setTextColor(liveBottomTipText);
        tv_cloud_service_expired_tip.setBackgroundColor(liveBottomTipBg);
        tv_cloud_service_expired_tip.setTextColor(liveBottomTipText);
        tv_free_cloud_video_tip.setBackgroundColor(liveBottomTipBg);
        tv_free_cloud_video_tip.setTextColor(liveBottomTipText);
        tv_device_debug_tip.setBackgroundColor(liveBottomTipBg);
        tv_device_debug_tip.setTextColor(liveBottomTipText);

        ly_calendar_view_live.setBackgroundColor(navigateBg);
        tvCurrentMonth.setTextColor(calendarText);
        iv_PreMonth.setBackground(calendarPreMonth);

        iv_NextMonth.setBackground(calendarNextMonth);
        iv_close_calendar.setBackground(calendarClose);
        tv_free_cloud_service.setTextColor(calendarText);
        for (int i = 0; i < ly_date_seven.getChildCount(); i++) {
            if (ly_date_seven.getChildAt(i) instanceof TextView) {
                ((TextView) ly_date_seven.getChildAt(i)).setTextColor(calendarText);
            }
        }

        // 刷新日历
        for (int i = 0; i < 3; i++) {
            if (cachedCalendarPages[i] != null) {
                cachedCalendarPages[i].invalidate();
            }
        }

        live_video_fragment.setBackgroundColor(appThemeBg);

        if (ptzFragment != null) {
            ptzFragment.applyTheme();
        }
        if (moreFuncFragment != null) {
            moreFuncFragment.applyTheme();
        }

        // Recycle only after the last read from ta; any getColor or getDrawable call placed below
        // this line would use a recycled array.
        ta.recycle();
    }

    /**
     * 注册耳机接收
     */
    private void registerHeadsetReceiver() {
        // Each call creates a new receiver and overwrites the field, so after a second call the
        // first receiver can no longer be reached through audioRouteReceiver.
        audioRouteReceiver = new AudioRouteReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        registerReceiver(audioRouteReceiver, intentFilter);
    }

    private void setFullScreenLayout(boolean isFullScreen) {
        if (isFullScreen) {
            // System bars are toggled for every device; the notch branch below only adds margin
            // changes.
            AppUtils.hideSystemBars(this);
        } else {
            AppUtils.showSystemBars(this);
        }
        if (AppUtils.hasNotch(this)) {
            if (isFullScreen) {
                AppUtils.hideSystemBars(this);
                //全屏功能菜单布局右边刘海
                FrameLayout.LayoutParams functionLayoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // New LayoutParams replace whatever margins and gravity the layout file gave these
                // views, so all needed values must be set here.
                functionLayoutParams.rightMargin = (int) ConvertUtils.dpToPx(15, this);
                functionLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                ll_full_screen_func_menu.setLayoutParams(functionLayoutParams);

                //全屏返回按钮边距
                FrameLayout.LayoutParams ibFullScreenReturnParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ibFullScreenReturnParams.rightMargin = (int) ConvertUtils.dpToPx(10, this);
                ibFullScreenReturnParams.topMargin = (int) ConvertUtils.dpToPx(10, this);
                ib_full_screen_return.setLayoutParams(ibFullScreenReturnParams);
            } else {
                AppUtils.showSystemBars(this);
                Logger.log("", "当前的分辨率 Global.norchHeight：" + AppConfig.norchHeight);
                Logger.log("", "当前的分辨率 Global.norchTop：" + AppConfig.norchTop);
                //全屏功能菜单布局右边刘海
                FrameLayout.LayoutParams functionLayoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Half of AppConfig.norchHeight is passed as dp; a value of 80 gives a right
                // margin of 40 dp converted to pixels.
                functionLayoutParams.rightMargin = (int) ConvertUtils.dpToPx(AppConfig.norchHeight / 2, this);
                functionLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                ll_full_screen_func_menu.setLayoutParams(functionLayoutParams);

                FrameLayout.LayoutParams ibFullScreenReturnParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // In this branch the return button is offset from the left by half of norchTop,
                // whereas the full-screen branch uses a right margin of 10 dp.
                ibFullScreenReturnParams.leftMargin = (int) ConvertUtils.dpToPx(AppConfig.norchTop / 2, this);
                ibFullScreenReturnParams.topMargin = (int) ConvertUtils.dpToPx(20, this);
                ib_full_screen_return.setLayoutParams(ibFullScreenReturnParams);
            }
        }

    }

    /**
     * 初始化日期控件
     */
    private void setupCalendarPager() {
        vp_calendar.setAdapter(calendarAdapter);
        vp_calendar.setCurrentItem(498);
        vp_calendar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // slideDirection is read from the field on every page change, so the listener
                // always sees its current value.
                CalendarUtils
                        .onCalendarPageChanged(position, calendarPages, slideDirection, calendarAdapter);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 显示切换通道的Popup Window
     */
    private void showChannelPopup() {
        // With one camera or none the popup is never built and the method does nothing.
        if (AppConfig.cameraList.size() > 1) {
            String[] channelNames = presenter.getCameraNames();
            int position = presenter.indexOfCamera(camera);
            channelPopup = new ProgressView(this, position, channelNames,
                    new ProgressView.OnItemSelectListener() {
                        @Override
                        public void onItemSelected(int position) {
                            // 切换设备
                            switchCamera(position);
                            // The tip is refreshed after switchCamera so it reflects the newly
                            // selected camera.
                            updateDebugTip();
                        }
                    });

            if (ll_navigate_title != null) {
                // Fewer than three cameras open the list above the title bar, more open it below;
                // both use the same offset of 185.
                if (AppConfig.cameraList.size() < 3) {
                    channelPopup.showAbove(ll_navigate_title, 185);
                } else {
                    channelPopup.showBelow(ll_navigate_title, 185);
                }
            }
        }
    }

    /**
     * 取消固件升级提示框
     */
    private void showCancelUpgradeDialog() {
        // The dialog is built once and reused; its listeners are attached only at creation.
        if (cancelDialog == null) {
            ConfigurableDialog.Builder builder = new ConfigurableDialog.Builder(this);
            builder.setLayoutId(R.layout.dialog_cancel_firmware_upgrade);
            builder.setWindowSize(

                    (int) (320 * this.getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT);
            // Not cancelable, so back or an outside tap cannot dismiss it; the user must pick one
            // of the two buttons.
            builder.setCancelable(false);
            cancelDialog = builder.create();
            cancelDialog.setOnClickListener(R.id.tv_upgrade_cancel_no, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();
                    // Declining the cancellation closes this screen.
                    LiveVideoActivity.this.finish();
                }
            });
            cancelDialog.setOnClickListener(R.id.tv_upgrade_cancel_yes, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();
                    openFirmwareUpgrade();
                }
            });
        }
        // Guards against showing the same dialog twice when the method is called again while it is
        // open.
        if (!cancelDialog.isShowing()) {
            cancelDialog.show();
        }
    }

}
