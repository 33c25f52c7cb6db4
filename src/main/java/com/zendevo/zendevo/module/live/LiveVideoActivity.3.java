package com.zendevo.zendevo.module.live;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.common.userwidget.MarqueeTextView;
import com.zendevo.zendevo.common.userwidget.ProgressView;
import com.zendevo.zendevo.common.userwidget.liveframe.LiveVideoFrame;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.common.userwidget.dialog.ConfigurableDialog;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CurrencyInfo;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.request.GetCloudServerOpenEntity;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.DateUtil;
import com.zendevo.zendevo.module.cloudvideo.adaper.CalendarViewAdapter;
import com.zendevo.zendevo.module.cloudvideo.view.CloudView;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils;
import com.zendevo.zendevo.module.doorbell.DoorBellFirmwareUpgradeActivity;
import com.zendevo.zendevo.module.live.menu.LiveModel;
import com.zendevo.zendevo.module.live.fragment.LightningOperFragment;
import com.zendevo.zendevo.module.live.fragment.MoreFuncFragment;
import com.zendevo.zendevo.module.live.fragment.PtzOperFragment;
import com.zendevo.zendevo.module.live.presenter.LiveVideoPresenter;
import com.zendevo.zendevo.module.live.view.LiveVideoView;
import com.zendevo.zendevo.module.live.userwidget.LiveMenuView;
import com.zendevo.zendevo.module.live.userwidget.LiveVideoPtzOperView;
import com.zendevo.zendevo.module.live.userwidget.NightVisionCollapsingView;
import com.zendevo.zendevo.module.pay.CloudServiceProductH5Activity;
import com.zendevo.zendevo.module.pay.PromotionWebActivity;
import com.zendevo.zendevo.module.setting.FirmwareUpgradeActivity;
import com.zendevo.zendevo.module.setting.IOTDoorbellFirmwareUpgradeActivity;
import com.generalcomp.pixelshome.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import libs.json.JsonException;
import libs.json.JsonResult;

/**
 * Live view screen for the current camera. It combines the video frame gestures, menu fragments,
 * cloud calendar pages and full-screen layout handling.
 */
public class LiveVideoActivity extends BaseFragmentActivity implements LiveVideoView, CloudView.CloudViewListener,
        VideoSurfaceView.SurfaceCallback {
    @BindView(R.id.ly_calendar_view_live)
    View ly_calendar_view_live;
    @BindView(R.id.ly_cloud_video)
    View ly_cloud_video;
    @BindView(R.id.ly_date_right_out)
    View ly_date_right_out;
    @BindView(R.id.tv_calendar_date_out)
    TextView tv_calendar_date_out;
    @SuppressWarnings("FieldCanBeLocal")
    private CalendarViewAdapter calendarAdapter;
    private CloudView[] cachedCalendarPages;
    LiveModel liveHelper;
    private ProgressView channelPopup;
    private LiveMenuView functionPopup;
    @SuppressWarnings("FieldCanBeLocal")
    private ConfigurableDialog cloudDialog, upgradeDialog;
    private CustomDateCalendar currentDate;
    /**
     * 摄像机
     */
    private Camera camera;
    /**
     * 管理类
     */
    private LiveVideoPresenter presenter;
    /**
     * 当前选择日期
     */
    public static CustomDateCalendar selectedDate;
    /**
     * 长宽比例
     */
    private double aspectRatio = 0.625;
    @BindView(R.id.rl_live_video_oper_layout)
    RelativeLayout rl_live_video_oper_layout;
    @BindView(R.id.ll_vertical_side_layout)
    LinearLayout ll_vertical_side_layout;
    @BindView(R.id.live_full_screen_ptz_view)
    LiveVideoPtzOperView live_full_screen_ptz_view;
    @BindView(R.id.iv_down)
    ImageView iv_down;
    @BindView(R.id.tv_cloud_service_expired_tip)
    MarqueeTextView tv_cloud_service_expired_tip;
    @BindView(R.id.tv_active_human_detect_tip)
    MarqueeTextView tv_active_human_detect_tip;
    @BindView(R.id.tv_free_cloud_video_tip)
    TextView tv_free_cloud_video_tip;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.live_surface_view)
    VideoSurfaceView live_surface_view;
    @BindView(R.id.nc_night_vision)
    NightVisionCollapsingView nc_night_vision;
    @BindView(R.id.iv_recording_time)
    Chronometer iv_recording_time;
    private String cloudOpenTag = "getCloudServerOpen";
    @BindView(R.id.iv_swipe_left)
    ImageView iv_swipe_left;
    @BindView(R.id.iv_swipe_right)
    ImageView iv_swipe_right;
    @BindView(R.id.iv_swipe_up)
    ImageView iv_swipe_up;
    @BindView(R.id.iv_swipe_down)
    ImageView iv_swipe_down;
    @BindView(R.id.ib_screen_stretch)
    ImageButton ib_screen_stretch;
    /**
     * 是否全屏
     */
    private boolean isFullScreen = false;
    @BindView(R.id.mPromotionView)
    View mPromotionView;
    @BindView(R.id.mNewPromotionView)
    View mNewPromotionView;
    private List<String> cloudDateList;
    private Handler mainHandler = new Handler();
    private boolean isActive = false;
    private boolean isCloudVideoVisible = false;
    @BindView(R.id.cb_menu_ptz)
    CheckBox cb_menu_ptz;
    @BindView(R.id.cb_menu_more)
    CheckBox cb_menu_more;
    @BindView(R.id.cb_menu_lightning)
    CheckBox cb_menu_lightning;
    @BindView(R.id.live_video_fragment)
    FrameLayout live_video_fragment;
    @BindView(R.id.live_video_frame)
    LiveVideoFrame live_video_frame;
    @BindView(R.id.live_video_frame_parent)
    FrameLayout live_video_frame_parent;
    private PtzOperFragment ptzFragment;
    private MoreFuncFragment moreFuncFragment;
    private LightningOperFragment lightningFragment;
    /**
     * Posted on mainHandler with a 5000 ms delay when portrait controls are shown by a tap.
     */
    Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControlLayouts();
        }
    };

    private void initLiveView() {
        ButterKnife.bind(this);
        presenter = new LiveVideoPresenter();
        presenter.attachView(this);
        btn_navigate_right.setVisibility(View.VISIBLE);
        live_surface_view.setVideoSurfaceExtendsListener(this);
        // Cleared first so that repeated calls do not duplicate entries. Shared cameras are left
        // out.
        AppConfig.realCameras.clear();
        for (Camera camera : AppConfig.cameras) {
            if (camera.getShareType() != ESharedType.SHARED) {
                AppConfig.realCameras.add(camera);
            }
        }
        // Sorting uses Camera's natural ordering.
        Collections.sort(AppConfig.realCameras);
        Log.d("LiveVideoActivity", "iv_down Global.real_camera.size=" + AppConfig.realCameras.size());
        // The iv_down arrow appears only when more than one non-shared camera exists.
        if (AppConfig.realCameras.size() > 1) {
            findViewById(R.id.iv_down).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_down).setVisibility(View.GONE);
        }
        iv_recording_time.setOnChronometerTickListener(chronometer -> {
            long t = SystemClock.elapsedRealtime() - chronometer.getBase();
            /*
			 * 计算时分秒部分
			 */
            int h = (int) (t / 1000 / 3600);
            // t is in milliseconds. Example: t = 3,725,000 gives h = 1, m = 62 - 60 = 2, s = 3725
            // - 3600 - 120 = 5, shown as "01:02:05".
            int m = (int) (t / 1000 / 60 - h * 60);
            int s = (int) (t / 1000 - h * 3600 - m * 60);
            String hh;
            String mm;
            String ss;
            // Only values below 10 are padded, so 100 or more hours print with three digits.
            if (h < 10)
                hh = "0" + h;
            else
                hh = h + "";
            if (m < 10)
                mm = "0" + m;
            else
                mm = m + "";
            if (s < 10)
                ss = "0" + s;
            else
                ss = s + "";
            chronometer.setText(hh + ":" + mm + ":" + ss);
        });
        // camera may be null. The calendar pages below handle that case, and the fragments receive
        // the same reference.
        camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        List<CheckBox> checkBoxList = new ArrayList<>();
        List liveFragmentList = new ArrayList<>();
        checkBoxList.add(cb_menu_ptz);
        checkBoxList.add(cb_menu_more);
        checkBoxList.add(cb_menu_lightning);
        ptzFragment = new PtzOperFragment();
        moreFuncFragment = new MoreFuncFragment();
        lightningFragment = new LightningOperFragment();
        lightningFragment.bindCamera(this, camera);
        ptzFragment.bindCamera(this, camera);
        moreFuncFragment.bindCamera(this, camera);
        liveFragmentList.add(ptzFragment);
        liveFragmentList.add(moreFuncFragment);
        liveFragmentList.add(lightningFragment);
        liveHelper = new LiveModel(this, liveFragmentList, R.id.live_video_fragment, checkBoxList);
        liveHelper.setOnCheckedListener((paramInt, n) -> onMenuChecked(paramInt, n));
        // 创建当前日期对象
        currentDate = new CustomDateCalendar();
        ly_calendar_view_live.setVisibility(View.GONE);
        // selectedDate is static, so every instance shares it, and it is reset to today on each
        // init.
        selectedDate = currentDate;
        tv_calendar_date_out.setText(CalendarUtils.formatDate(selectedDate));
        // Starts disabled while the selected date is the newly created current date.
        ly_date_right_out.setEnabled(false);
        // Three pages, each bound to the same selected date and the camera's date list, or null
        // without a camera.
        cachedCalendarPages = new CloudView[3];
        for (int i = 0; i < 3; i++) {
            cachedCalendarPages[i] = new CloudView(this, this);
            if (null != camera) {
                cachedCalendarPages[i].bindDates(selectedDate, camera.getDateList());
            } else {
                cachedCalendarPages[i].bindDates(selectedDate, null);
            }
        }
        calendarAdapter = new CalendarViewAdapter(cachedCalendarPages);
        setupCalendarPager();
        live_video_frame.setLiveVideoExtendsListener(new LiveVideoFrame.LiveVideoListener() {
            boolean menuToggled = false;

            @Override
            public void onTouchDown() {
                // menuToggled holds the value last returned by toggleFullScreenMenu. A touch
                // reaches scheduleAutoHide only in full screen with that value true.
                if (isFullScreen && menuToggled) {
                    scheduleAutoHide();
                }
                // Only for cameras where either EPT check passes. Every swipe arrow started in
                // onSwipe is stopped and hidden here, and mode 0 is sent.
                if (AppUtils.supportsEptPtz(camera.getProductAllInfo()) || 1 == camera.getIsSupportEpt()) {
                    iv_swipe_up.clearAnimation();
                    iv_swipe_up.setVisibility(View.GONE);
                    iv_swipe_down.clearAnimation();
                    iv_swipe_down.setVisibility(View.GONE);
                    iv_swipe_left.clearAnimation();
                    iv_swipe_left.setVisibility(View.GONE);
                    iv_swipe_right.clearAnimation();
                    iv_swipe_right.setVisibility(View.GONE);
                    presenter.setEptMode(camera, 0);
                }
            }

            @Override
            public void onSingleTap() {
                if (isFullScreen) {
                    // In full screen, a visible PTZ view is closed together with the zoom
                    // controls. Only otherwise does the tap toggle the menu, and the result is
                    // kept in menuToggled.
                    if (live_full_screen_ptz_view != null && live_full_screen_ptz_view.isShown()) {
                        live_full_screen_ptz_view.setVisibility(View.GONE);
                        setFullScreenZoomVisible(false);
                    } else {
                        menuToggled = toggleFullScreenMenu();
                    }
                } else {
                    if (nc_night_vision == null) {
                        return;
                    }
                    // While the night vision panel is expanded, a tap only collapses it and leaves
                    // the controls alone.
                    if (nc_night_vision.isExpanded()) {
                        nc_night_vision.collapse();
                    } else {
                        // Shows the controls only when both layouts are hidden. The pending hide
                        // is removed before a new one is posted, so an earlier timer cannot hide
                        // the freshly shown controls before their 5000 ms.
                        if (!ll_vertical_side_layout.isShown() && !rl_live_video_oper_layout.isShown()) {
                            mainHandler.removeCallbacks(hideControlsRunnable);
                            showControlLayouts();
                            mainHandler.postDelayed(hideControlsRunnable, 5000);
                        } else {
                            ll_vertical_side_layout.setVisibility(View.GONE);
                            rl_live_video_oper_layout.setVisibility(View.GONE);
                            mainHandler.removeCallbacks(hideControlsRunnable);
                        }
                    }
                }
            }

            @Override
            public void onSwipe(LiveVideoFrame.SwipeDirection direction) {
                // Each direction shows its own arrow and sends its own mode value. The arrows stay
                // visible until the next touch down clears them.
                switch (direction) {
                    case UP:
                        iv_swipe_up.setVisibility(View.VISIBLE);
                        iv_swipe_up.setImageResource(R.drawable.live_ptz_up_anim);
                        ((AnimationDrawable) iv_swipe_up.getDrawable()).start();
                        presenter.setEptMode(camera, 3);
                        break;
                    case DOWN:
                        iv_swipe_down.setVisibility(View.VISIBLE);
                        iv_swipe_down.setImageResource(R.drawable.live_ptz_down_anim);
                        ((AnimationDrawable) iv_swipe_down.getDrawable()).start();
                        presenter.setEptMode(camera, 2);
                        break;
                    case LEFT:
                        iv_swipe_left.setVisibility(View.VISIBLE);
                        iv_swipe_left.setImageResource(R.drawable.live_ptz_left_anim);
                        ((AnimationDrawable) iv_swipe_left.getDrawable()).start();
                        presenter.setEptMode(camera, 5);
                        break;
                    case RIGHT:
                        iv_swipe_right.setVisibility(View.VISIBLE);
                        iv_swipe_right.setImageResource(R.drawable.live_ptz_right_anim);
                        ((AnimationDrawable) iv_swipe_right.getDrawable()).start();
                        presenter.setEptMode(camera, 4);
                        break;
                }
            }
        });
        cloudDateList = new ArrayList<>();
        cloudDateList.add(getString(R.string.live_video_connecting_des_1));
        cloudDateList.add(getString(R.string.live_video_connecting_des_2));
        hidePromotionViews(camera);
        presenter.checkCurrentCloudService(camera);
        refreshCloudVideoEntry();
        nc_night_vision.setNightVisionData(camera);
        rl_live_video_oper_layout.setAlpha(0.6f);
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to false when the extra is absent.
            isCloudVideoVisible = intent.getBooleanExtra("isOpenDoubleAudio", false);
        }
    }

    private void refreshCloudVideoEntry() {
        if (camera != null && ly_cloud_video != null) {
            // The entry is shown only when supportStore is 1. The open-state request is sent
            // regardless, and its reply goes to cloudResponseListener.
            ly_cloud_video.setVisibility(camera.getSupportStore() == 1 ? View.VISIBLE : View.GONE);
            GetCloudServerOpenEntity cloudServerOpenEntity = new GetCloudServerOpenEntity(camera);
            RequestManager.getInstance().addRequest(
                    RequestManager.createRequest(cloudResponseListener, cloudServerOpenEntity).build(), cloudOpenTag);
        }
    }

    private void applyFullScreenLayout() {
        // Does nothing outside full screen. Portrait sizes are not restored here.
        if (isFullScreen) {
            // When stretch is selected, the frame takes the whole screen size with FILL gravity
            // and ignores aspectRatio.
            if (ib_screen_stretch.isSelected()) {
                if (null != live_video_frame) {
                    live_video_frame.setIs_screen_stretch(true);
                    FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(AppConfig.screenWidth, AppConfig.screenHeight);
                    Logger.debug("LiveVideoActivity", "showFullScreenViews height=" + AppConfig.screenHeight + " with=" + AppConfig.screenWidth);
                    rlp.gravity = Gravity.FILL;
                    live_video_frame.setLayoutParams(rlp);
                }
                if (null != live_video_frame_parent) {
                    FrameLayout.LayoutParams lrlp = new FrameLayout.LayoutParams(AppConfig.screenWidth, AppConfig.screenHeight);
                    live_video_frame_parent.setLayoutParams(lrlp);
                }
            } else {
                if (null != live_video_frame) {
                    live_video_frame.setIs_screen_stretch(false);
                    // aspectRatio is height over width, so width = screenHeight / 0.625. Example:
                    // a height of 1080 gives a 1728-wide frame, centred and letterboxed within the
                    // full-screen parent.
                    FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(((int) (AppConfig.screenHeight / aspectRatio)), AppConfig.screenHeight);
                    Logger.debug("LiveVideoActivity", "showFullScreenViews height=" + AppConfig.screenHeight + " with=" + ((int) (AppConfig.screenHeight / aspectRatio)));
                    rlp.gravity = Gravity.CENTER;
                    live_video_frame.setLayoutParams(rlp);
                }
                if (null != live_video_frame_parent) {
                    FrameLayout.LayoutParams lrlp = new FrameLayout.LayoutParams(AppConfig.screenWidth, AppConfig.screenHeight);
                    live_video_frame_parent.setLayoutParams(lrlp);
                }
            }
        }
    }

    private void onMenuChecked(int paramInt, boolean n) {
        switch (paramInt) {
            case R.id.cb_menu_more:
                // The popup opens when the more box becomes unchecked. The camera must have either
                // menu feature and must not have popups disabled.
                if (!n && (AppUtils.hasMoreMenuFeature(camera.getProductAllInfo()) || AppUtils.hasExtendedMenuFeature(camera
                        .getProductAllInfo()))) {
                    if (!AppUtils.isMenuPopupDisabled(camera)) {
                        // Created once and reused while the activity lives, so it stays bound to
                        // the camera it was first built with.
                        if (functionPopup == null)
                            functionPopup = new LiveMenuView(this, camera);
                        functionPopup.show();
                    }
                }
                break;
        }
        // Runs for every box, not only more. The cloud entry is shown only when the box is checked
        // and the camera stores video (supportStore == 1); otherwise the promotion view is hidden
        // as well.
        if (ly_cloud_video != null) {
            if (n && camera.getSupportStore() == 1) {
                ly_cloud_video.setVisibility(View.VISIBLE);
            } else {
                ly_cloud_video.setVisibility(View.GONE);
                mPromotionView.setVisibility(View.GONE);
            }
        }
    }

    @SuppressWarnings("unused")
    private int checkUpgradeDialogState(String upgradeInfo) {
        AppPreferences pre = new AppPreferences(this);
        String version;
        int cancelcount = 0;
        long lasttime = 0;
        String needShowUpgradeDia = pre.getIpcFirmwareUpgradeStr(camera.getMacAddr());
        Logger.info("", "===========needShowUpgradeDia: " + needShowUpgradeDia);
        if (!TextUtils.isEmpty(needShowUpgradeDia)) {
            JsonResult playResult;
            try {
                playResult = new JsonResult(needShowUpgradeDia);
                cancelcount = playResult.isNull("cancelCount") ? 0 : playResult.getInt("cancelCount");
                lasttime = playResult.isNull("lastTime") ? 0l : playResult.getLong("lastTime");
                version = playResult.isNull("version") ? "" : playResult.getString("version");
            } catch (JsonException e1) {
                version = "";
                e1.printStackTrace();
            }
        } else
            version = "";

        Logger.info("", "===========needShowUpgradeDia cancelCount: " + cancelcount + " lastTime: " + lasttime +
                " version: " + version);

        // Returns 0 when no version is stored or the stored version differs from upgradeInfo.
        // Otherwise it returns cancelCount (1 to 3) once at least that many days have passed since
        // lastTime, and -1 in every other case, including cancelCount 0 or above 3. Example:
        // cancelCount 2 with lastTime one day ago gives -1; two days ago gives 2.
        if (!(TextUtils.isEmpty(version) || !version.equals(upgradeInfo))) {
            Date firstTime = new Date(lasttime);
            Date lastTime = new Date(System.currentTimeMillis());
            int days = DateUtil.daysBetween(firstTime, lastTime);
            switch (cancelcount) {
                case 1:
                    if (days >= 1) {
                        return 1;
                    }
                    break;
                case 2:
                    if (days >= 2) {
                        return 2;
                    }
                    break;
                case 3:
                    if (days >= 3) {
                        return 3;
                    }
                    break;
            }
            return -1;
        }
        return 0;
    }

    @SuppressWarnings("unused")
    private void onOrientationChanged() {
        // Ignores orientation changes while the activity is not marked active.
        if (!isActive) {
            return;
        }
        Logger.debug("LiveVideoActivity", "orientationChg isFullScreen=" + isFullScreen
                + " orientation="
                + this.getResources().getConfiguration().orientation);
        if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            // The channel popup is dismissed before switching, and only on the first switch into
            // full screen.
            if (!isFullScreen) {
                if (channelPopup != null) {
                    channelPopup.dismiss();
                }
                showFullScreenViews();
            }

            if (ll_vertical_side_layout != null) {
                if (ll_vertical_side_layout.isShown()) {
                    ll_vertical_side_layout.setVisibility(View.GONE);
                }
            }
            if (tv_cloud_service_expired_tip != null) {
                if (tv_cloud_service_expired_tip.isShown()) {
                    tv_cloud_service_expired_tip.setVisibility(View.GONE);
                }
            }
            if (tv_active_human_detect_tip != null) {
                if (tv_active_human_detect_tip.isShown()) {
                    tv_active_human_detect_tip.setVisibility(View.GONE);
                }
            }
            if (tv_free_cloud_video_tip != null) {
                if (tv_free_cloud_video_tip.isShown()) {
                    tv_free_cloud_video_tip.setVisibility(View.GONE);
                }
            }
        } else if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            Logger.warn("LiveVideoActivity", "触发竖屏");
            if (isFullScreen) {
                showNotFullScreenViews();
            }
            showCloudVideoTip();
        }
        Logger.debug("LiveVideoActivity", "liveVideo isFullScreen" + isFullScreen);
        // Receives the negation of isFullScreen as it stands after the branches above. It also
        // runs for orientations that are neither landscape nor portrait.
        setFullScreenLayout(!isFullScreen);
    }

    private void openFirmwareUpgrade() {
        if (camera != null) {
            // The new IoT platform takes priority. Otherwise a non-empty ivid selects the doorbell
            // upgrade page. Every path asks for an immediate upgrade, and a null camera opens
            // nothing.
            if (camera.isNewIOTPlatform()) {
                Intent intent = new Intent(this, IOTDoorbellFirmwareUpgradeActivity.class);
                intent.putExtra("extar_upgrade_immediate", true);
                startActivity(intent);
            } else {
                if (TextUtils.isEmpty(camera.getIvid())) {
                    Intent intent = new Intent(this, FirmwareUpgradeActivity.class);
                    intent.putExtra("extar_upgrade_immediate", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, DoorBellFirmwareUpgradeActivity.class);
                    intent.putExtra("extar_upgrade_immediate", true);
                    startActivity(intent);
                }
            }
        }
    }

    private void handlePromotionClick(CloudProductInfo pMsg) {
        Intent intent = new Intent();
        // Type 2 opens a web page with the URL and the device details. Type 1 reads forwardUrl as
        // an in-app target code, and any other type opens nothing.
        if (2 == pMsg.getForwardType()) {
            intent.setClass(this, PromotionWebActivity.class);
            intent.putExtra("redirectUrl", pMsg.getForwardUrl());
            intent.putExtra("promotion_ipc_mac", pMsg.getIpcMac());
            intent.putExtra("activity_code", pMsg.getActivityCode());
            intent.putExtra("promotion_ipc_name", pMsg.getIpcName());
            startActivity(intent);
        }
        if (1 == pMsg.getForwardType()) {
            //跳转到应用的内部页面
            //升级
            if ("3".equals(pMsg.getForwardUrl())) {
                intent.setClass(this, FirmwareUpgradeActivity.class);
                startActivity(intent);
            }
            //跳订购
            else if ("2".equals(pMsg.getForwardUrl())) {
                if (AppUtils.isPurchaseEnabled() || !TextUtils.isEmpty(
                        "6468")) {
                    intent.setClass(this, CloudServiceProductH5Activity.class);
                    intent.putExtra("toConfirmPage", true);
                    intent.putExtra("product_name", pMsg.getName());
                    intent.putExtra("serialNo", pMsg.getSerialNo());
                    intent.putExtra("valid_desc", pMsg.getValidDesc());
                    intent.putExtra("recurring", pMsg.getRecurring());
                    List<CurrencyInfo> currencyInfoList = pMsg.getCurrencys();
                    // Only the first CNY entry is passed on. Without one, no currency or price
                    // extras are set.
                    for (CurrencyInfo currencyInfo : currencyInfoList) {
                        if ("CNY".equals(currencyInfo.getCurrency())) {
                            intent.putExtra("product_currency", currencyInfo.getCurrency());
                            intent.putExtra("product_price", currencyInfo.getPrice());
                            break;
                        }
                    }
                    startActivity(intent);
                }
            }
            //跳云存储
            else if ("1".equals(pMsg.getForwardUrl())) {
                intent.setClass(this, CloudServiceProductH5Activity.class);
                startActivity(intent);
            }
        }
        // Both promotion views are hidden after any click, whether or not a page was opened.
        mPromotionView.setVisibility(View.GONE);
        mNewPromotionView.setVisibility(View.GONE);
    }

}
