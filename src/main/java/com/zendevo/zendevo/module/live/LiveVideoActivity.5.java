package com.zendevo.zendevo.module.live;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.common.userwidget.SelectionDialog;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.common.userwidget.dialog.ConfigurableDialog;
import com.zendevo.zendevo.common.userwidget.liveframe.LiveVideoFrame;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.entity.EExpiredRule;
import com.zendevo.zendevo.module.cloudvideo.adaper.CalendarViewAdapter;
import com.zendevo.zendevo.module.cloudvideo.view.CloudView;
import com.zendevo.zendevo.module.live.fragment.MoreFuncFragment;
import com.zendevo.zendevo.module.live.presenter.LiveVideoPresenter;
import com.zendevo.zendevo.module.live.userwidget.LiveMenuView;
import com.zendevo.zendevo.module.live.userwidget.LiveVideoPtzOperView;
import com.zendevo.zendevo.module.live.userwidget.VerticalMarqueeView;
import com.zendevo.zendevo.module.live.view.LiveVideoView;
import com.zendevo.zendevo.module.main.cache.BitmapCache;
import com.zendevo.zendevo.module.pay.FreeCloudServiceDetailActivity;
import com.zendevo.zendevo.service.EventPoller;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.ImageUtils;
import com.generalcomp.pixelshome.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 实时直播界面
 */
public class LiveVideoActivity extends BaseFragmentActivity implements LiveVideoView, CloudView.CloudViewListener, VideoSurfaceView.SurfaceCallback {

    /**
     * Height divided by width of the video area; 0.625 gives 675 px of height for a 1080 px width.
     */
    private double aspectRatio = 0.625;//视频高宽比
    private boolean connectFailed = false;

    private Camera camera;
    private LiveVideoPresenter presenter;
    private LiveEventHandler cameraReceiverHandler;
    private EventPoller cameraService;

    public static CustomDateCalendar selectedDate;

    @BindView(R.id.live_video_frame)
    LiveVideoFrame live_video_frame;

    @BindView(R.id.live_video_fragment)
    FrameLayout live_video_fragment;
    private MoreFuncFragment moreFuncFragment;//更多功能

    @BindView(R.id.live_video_window)
    FrameLayout live_video_window;

    @BindView(R.id.imgv_cameraframe)
    ImageView imgv_cameraframe;

    @BindView(R.id.imgv_loading)
    ImageView imgv_loading;

    @BindView(R.id.tv_connect_error_describe)
    TextView tv_connect_error_describe;

    @BindView(R.id.uv_connecting_describe)
    VerticalMarqueeView uv_connecting_describe;

    @BindView(R.id.imgv_conn_fail)
    ImageView imgv_conn_fail;



    @BindView(R.id.ib_full_screen_return)
    ImageButton ib_full_screen_return;

    @BindView(R.id.ib_full_screen)
    ImageView ib_full_screen;

    @BindView(R.id.live_full_screen_ptz_view)
    LiveVideoPtzOperView live_full_screen_ptz_view;

    @BindView(R.id.rl_live_video_oper_layout)
    RelativeLayout rl_live_video_oper_layout;

    @BindView(R.id.tv_hdsd)
    TextView tv_hdsd;
    @BindView(R.id.live_surface_view)
    VideoSurfaceView live_surface_view;

    private String[] menuTitles = null;//分辨率弹出层数据集合

    @BindView(R.id.live_video_frame_parent)
    FrameLayout live_video_frame_parent;


    @BindView(R.id.ll_live_video_menu_layout)
    LinearLayout ll_live_video_menu_layout;

    @BindView(R.id.ll_full_screen_func_menu)
    LinearLayout ll_full_screen_func_menu;//全屏功能菜单

    @BindView(R.id.ll_live_bottom_tip)
    View ll_live_bottom_tip;

    @BindView(R.id.ll_vertical_side_layout)
    LinearLayout ll_vertical_side_layout;

    @BindView(R.id.ly_cloud_video)
    View ly_cloud_video;

    // 私有对象 ============================================================

    private CloudView[] calendarPages;
    private int streamIndex = 0;
    private SelectionDialog hdSdDialog;
    private LiveMenuView functionPopup;
    private ConfigurableDialog dateCalendarPopup;

    private boolean isFullScreen = false;

    private Handler mainHandler = new Handler();
    // 标识当前界面活动状态
    private boolean isActive = false;
    private Handler delayHandler = new Handler();
    private int uiMode;

    private int connectErrorCount = 0;
    private CalendarViewAdapter calendarAdapter;
    private int calendarPageCount = 3;

    private ConfigurableDialog promotionDialog;

    private int promotionRetryCount;

    private ConfigurableDialog cloudDialog;

    private CloudProductInfo cloudProductInfo;

    private Handler handler = new Handler();

    private int expiredRule = EExpiredRule.DEFAULT.value();

    private int directEventType = 2;

    /**
     * 进入界面的时间戳
     */
    private long createTime = 0;

    /**
     * Posted to hide the full screen menu after a delay; it is removed when leaving full screen.
     */
    Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideFullScreenMenu();
        }
    };

    /**
     * Hides the portrait controls; it is removed on entering full screen.
     */
    Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    public interface FinishCallback {
        void onFinish();
    }

    /**
     * Marks the connection as failed and swaps the loading spinner and connecting marquee for the
     * failure icon and message. Each view is checked for null first, so this can run before or
     * after binding.
     */
    private void showConnectError(int resourceId) {
        connectFailed = true;//连接失败 设置成未连接
        if (imgv_loading != null) {
            imgv_loading.setVisibility(View.GONE);
            imgv_loading.clearAnimation();
        }
        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.VISIBLE);
            if (connectErrorCount >= 2 && TextUtils.isEmpty("6468")) {
                tv_connect_error_describe.setText(getString(R.string.live_video_fail_help));
            } else {
                // The error text is the given reason followed by the try-again hint.
                tv_connect_error_describe.setText(getString(resourceId) + getString(R.string.live_video_connect_try_again));
            }
        }

        if (uv_connecting_describe != null) {
            uv_connecting_describe.setVisibility(View.GONE);
            uv_connecting_describe.stop();
        }

        if (imgv_cameraframe != null) {
            imgv_cameraframe.setVisibility(View.GONE);
        }
        if (imgv_conn_fail != null) {
            imgv_conn_fail.setVisibility(View.VISIBLE);
            if (connectErrorCount >= 2 && TextUtils.isEmpty("6468")) {
                imgv_conn_fail.setImageResource(R.drawable.live_faq);
            } else {
                imgv_conn_fail.setImageResource(R.drawable.a_sel_live_video_fail);
            }
        }
    }

    private void showResolutionDialog() {
        Camera currentCamera = camera;
        // The checks run in order: a missing camera does nothing, then an offline camera and then
        // Alexa sleep mode each show a toast and stop.
        if (null == currentCamera) {
            return;
        }
        if (!currentCamera.isOnline()) {
            ToastUtils.show(R.string.live_video_conn_device);
            return;
        }
        if (camera.getAlexaState() == EAlexaState.SLEEP) {
            ToastUtils.show(R.string.live_video_alexa_sleep_mode_des);
            return;
        }
        menuTitles = getResolutionItems();

        if (tv_hdsd != null && menuTitles != null) {
            // With exactly two entries and no HD support, the list holds stream types rather than
            // definitions. The chosen position then goes to switchStreamType instead of
            // switchDefinition.
            boolean isReversed = menuTitles.length == 2 && !AppUtils.isHdSupported(camera);
            // The preselected row is found by matching the label currently shown in tv_hdsd
            // against the titles.
            int selectedIndex = indexOfString(menuTitles, tv_hdsd.getText().toString());
            hdSdDialog = new SelectionDialog(this, selectedIndex, menuTitles, new SelectionDialog.ItemSelectListener() {
                @Override
                public void onItemSelected(int position) {
                    if (isReversed) {
                        presenter.switchStreamType(camera, position);
                    } else {
                        presenter.switchDefinition(camera, position);
                    }
                    // Any recording on this camera's handle is stopped after every switch,
                    // whichever branch ran.
                    presenter.stopRecord(camera.getHandlerNO());
                }
            });
            hdSdDialog.show(tv_hdsd, menuTitles.length == 2, isFullScreen);
        }
    }


    private void showForceUpgradeDialog(String version) {
        // The dialog is built once and cached. The version text is only set on first creation, and
        // because it cannot be cancelled it closes only through its two buttons.
        if (cloudDialog == null) {
            ConfigurableDialog.Builder builder = new ConfigurableDialog.Builder(this);
            builder.setLayoutId(R.layout.dialog_force_firmware_upgrade);

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // The width is 320 dp turned into pixels, e.g. 960 px at density 3.0.
            builder.setWindowSize((int) (320 * metrics.density), ViewGroup.LayoutParams.WRAP_CONTENT);

            builder.setText(R.id.tv_force_upgrade_dia_desc, version);
            builder.setCancelable(false);
            cloudDialog = builder.create();
            cloudDialog.setOnClickListener(R.id.tv_force_upgrade_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cloudDialog.dismiss();
                    showCancelUpgradeDialog();
                }
            });
            cloudDialog.setOnClickListener(R.id.tv_force_upgrade_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cloudDialog.dismiss();
                    openFirmwareUpgrade();
                }
            });
        }

        if (!cloudDialog.isShowing()) {
            cloudDialog.show();
        }
    }

    /**
     * Leaving full screen is always allowed. Entering it needs a connected camera that is not in
     * Alexa sleep mode. Portrait and landscape both use the sensor variants, so either direction
     * of the device is accepted.
     */
    private void toggleOrientation() {
        if (null == camera) {
            return;
        }
        if (!isFullScreen && !camera.getIsConnected()) {
            ToastUtils.show(R.string.live_video_conn_device);
            return;
        }

        if (!isFullScreen && camera.getAlexaState() == EAlexaState.SLEEP) {
            ToastUtils.show(R.string.live_video_alexa_sleep_mode_des);
            return;
        }

        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        // isFullScreen still holds the state from before the switch here, so the layout call gets
        // the old value; the show and hide methods are what flip the flag.
        setFullScreenLayout(isFullScreen);
    }

    private void showFullScreenViews() {
        Logger.debug("LiveVideoActivity", "\u89e6\u53d1  showFullScreenViews");
        isFullScreen = true;

        // The force-not-fullscreen flag is cleared before the fullscreen flag is set, and the
        // opposite method does the reverse, so the two flags are never set together.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (ll_live_video_menu_layout != null) {
            ll_live_video_menu_layout.setVisibility(View.GONE);
        }

        if (live_video_fragment != null) {
            live_video_fragment.setVisibility(View.GONE);
        }

        // ly_include is hidden after a 100 ms delay rather than at once. The same delay restores
        // it when leaving full screen.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.ly_include).setVisibility(View.GONE);
            }
        }, 100);

        showFullScreenMenu(true);
        scheduleAutoHide();
        // In full screen the menu auto-hide takes over, so any pending portrait control hide is
        // dropped.
        mainHandler.removeCallbacks(hideControlsRunnable);

        if (ll_vertical_side_layout != null) {
            ll_vertical_side_layout.setVisibility(View.GONE);
        }
        if (rl_live_video_oper_layout != null) {
            rl_live_video_oper_layout.setVisibility(View.GONE);
        }

        if (ll_live_bottom_tip != null) {
            ll_live_bottom_tip.setVisibility(View.GONE);
        }
        if (ly_cloud_video != null) {
            ly_cloud_video.setVisibility(View.GONE);
        }

        if (hdSdDialog != null) {
            hdSdDialog.hide();
        }

        if (imgv_cameraframe != null && imgv_cameraframe.getVisibility() == View.VISIBLE) {
            // In landscape the cover's width and height are swapped from the portrait screen size.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppConfig.screenHeight, AppConfig.screenWidth);
            imgv_cameraframe.setLayoutParams(layoutParams);
        }
        applyFullScreenLayout();//设置全屏相关View
    }


    private void showNormalUpgradeDialog(int cancelCount, String description, String version) {
        // The dialog is built only once. Later calls reuse the first description, and the cancel
        // handler keeps the first cancelCount and version.
        if (promotionDialog == null) {
            ConfigurableDialog.Builder builder = new ConfigurableDialog.Builder(this);
            builder.setLayoutId(R.layout.dialog_firmware_upgrade);

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            builder.setWindowSize((int) (320 * metrics.density), ViewGroup.LayoutParams.WRAP_CONTENT);

            builder.setText(R.id.tv_normal_upgrade_dia_desc, description);
            builder.setCancelable(false);
            promotionDialog = builder.create();
            promotionDialog.setOnClickListener(R.id.tv_normal_upgrade_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (camera != null) {
                        // The stored cancel count stops growing at 3: 0 becomes 1, 2 becomes 3 and
                        // 3 stays 3.
                        int count = cancelCount < 3 ? cancelCount + 1 : cancelCount;
                        // The record is a small JSON string kept per camera MAC, holding the
                        // count, the current time in milliseconds and the offered version.
                        String data = "{\"cancelCount\":" + count
                                + ",\"lastTime\":" + System.currentTimeMillis()
                                + ",\"version\":\"" + version + "\"}";
                        new AppPreferences(LiveVideoActivity.this).setIpcFirmwareUpgradeStr(data, camera.getMacAddr());
                    }
                    promotionDialog.dismiss();
                }
            });
            promotionDialog.setOnClickListener(R.id.tv_normal_upgrade_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    promotionDialog.dismiss();
                    openFirmwareUpgrade();
                }
            });
        }
        if (!promotionDialog.isShowing()) {
            promotionDialog.show();
        }
    }

    private void showNotFullScreenViews() {
        Logger.debug("LiveVideoActivity", "\u89e6\u53d1  showNotFullScreenViews");
        isFullScreen = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        if (ll_live_video_menu_layout != null) {
            ll_live_video_menu_layout.setVisibility(View.VISIBLE);
        }
        if (live_video_fragment != null) {
            live_video_fragment.setVisibility(View.VISIBLE);
        }

        if (ib_full_screen_return != null) {
            ib_full_screen_return.setVisibility(View.GONE);
            ib_full_screen_return.clearAnimation();
        }

        // The zoom controls are hidden before the menu itself.
        if (ll_full_screen_func_menu != null) {
            setFullScreenZoomVisible(false);
            ll_full_screen_func_menu.setVisibility(View.GONE);
            ll_full_screen_func_menu.clearAnimation();
        }

        if (live_full_screen_ptz_view != null) {
            live_full_screen_ptz_view.setVisibility(View.GONE);
        }
        if (rl_live_video_oper_layout != null) {
            // The full screen button is made visible again while its container stays hidden.
            rl_live_video_oper_layout.findViewById(R.id.ib_full_screen).setVisibility(View.VISIBLE);
            rl_live_video_oper_layout.setVisibility(View.GONE);
        }

        if (hdSdDialog != null) {
            hdSdDialog.hide();
        }

        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.ly_include).setVisibility(View.VISIBLE);
            }
        }, 100);

        mainHandler.removeCallbacks(autoHideRunnable);
        ll_live_bottom_tip.setVisibility(View.VISIBLE);
        if (imgv_cameraframe.getVisibility() == View.VISIBLE) {
            // The portrait height comes from aspectRatio, e.g. a width of 1080 gives (int)(1080 *
            // 0.625) = 675.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppConfig.screenWidth, (int) (AppConfig.screenWidth * aspectRatio));
            imgv_cameraframe.setLayoutParams(layoutParams);
        }

        // The cloud video area appears only when getSupportStore() returns 1.
        if (camera.getSupportStore() == 1) {
            ly_cloud_video.setVisibility(View.VISIBLE);
        } else {
            ly_cloud_video.setVisibility(View.GONE);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppConfig.screenWidth, (int) (AppConfig.screenWidth * aspectRatio));
        Logger.info("LiveVideoActivity", "showNotFullScreenViews width=" + AppConfig.screenWidth + " height=" + (int) (AppConfig.screenWidth * aspectRatio));
        layoutParams.gravity = Gravity.CENTER;
        live_video_frame.setLayoutParams(layoutParams);

        // The parent keeps the full screen width and wraps the frame's height.
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(AppConfig.screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        live_video_frame_parent.setLayoutParams(frameLayoutParams);
    }

    /**
     * This reuses calendarPageCount as the countdown counter and resets it to 3, so it overwrites
     * whatever value it held. The button shows 3, 2 and 1 at one-second steps, and the callback
     * fires about 3 s after the call. The button is left unclickable here.
     */
    private void startCountdown(final Button btnPromotion, final FinishCallback callback) {
        calendarPageCount = 3;
        btnPromotion.setClickable(false);

        btnPromotion.setBackground(null);
        btnPromotion.setBackgroundResource(R.drawable.shape_promotion_countdown_dot);
        btnPromotion.setText(String.valueOf(calendarPageCount));

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                calendarPageCount--;

                if (calendarPageCount > 0) {
                    btnPromotion.setText(String.valueOf(calendarPageCount));
                    mainHandler.postDelayed(this, 1000);
                } else {
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            }
        }, 1000);
    }


    private void startLoadingAnimation() {
        // The linear interpolator keeps the loading rotation at a constant speed.
        Animation ani = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
        ani.setInterpolator(new LinearInterpolator());

        if (imgv_loading != null) {
            imgv_loading.startAnimation(ani);
        }
    }

    /**
     * The adapter's pages are fetched on the first call and cached after that. Exactly three pages
     * are assumed, and empty slots are skipped.
     */
    private void refreshCalendar() {
        if (calendarPages == null) {
            calendarPages = (CloudView[]) calendarAdapter.getPages();
        }
        for (int i = 0; i < 3; i++) {
            if (calendarPages[i] != null) {
                calendarPages[i].setDateList(selectedDate, camera.getDateList());
            }
        }
    }

    private void updateStreamSource(String imagePath) {
        // The snapshot is taken only when a camera is set, but the fragment is updated either way.
        if (camera != null) {
            presenter.snapPicture(camera, live_surface_view, imagePath);
        }
        if (moreFuncFragment != null) {
            moreFuncFragment.setStreamSource(imagePath);
        }
    }


    /**
     * 显示或隐藏全屏功能菜单，返回菜单是否变为显示
     */
    private boolean toggleFullScreenMenu() {

        if (null != ll_full_screen_func_menu && null != ib_full_screen_return) {
            if (ll_full_screen_func_menu.isShown()) {
                hideFullScreenMenu();
                mainHandler.removeCallbacks(autoHideRunnable);
                return false;
            } else {
                showFullScreenMenu(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCloudServicePopup(CurrentCloudServcer server) {
        // Nothing happens when the screen is not active. Otherwise the popup is recorded per
        // camera MAC before opening the details screen.
        if (!isActive) {
            return;
        }
        new AppPreferences(this).writeInt("freecloudservice_pop_tip_" + camera.getMacAddr(), 1);
        Map<String, Serializable> extras = new HashMap<>();
        extras.put("current_free_cloud_service", server);
        ActivityNavigator.open(this, FreeCloudServiceDetailActivity.class, false, extras);
    }

    @Override
    public void onCreateContent() {
        createTime = System.currentTimeMillis();
        Logger.info("LiveVideoActivity", "LiveVideoActivity-------------->>>>>>>>>onCreate");
        setContentView(R.layout.live_video_view);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initLiveView();
        cameraReceiverHandler = new LiveEventHandler(this);
        cameraService = new EventPoller();
        includeView = findViewById(R.id.ly_include);

        // Only the night mode bits of the configuration are kept.
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // streamIndex keeps its default of 0 when no camera is set yet.
        if (camera != null) {
            streamIndex = camera.getStreamType();
        }
    }


    @Override
    protected void onDestroy2() {
        Logger.info("LiveVideoActivity", "LiveVideoActivity---------------->>>>>>>onDestroy");
        presenter.detachView();
        presenter.onDestroy();
        if (functionPopup != null) {
            functionPopup.release();
        }
        // Cancels any request still pending under the "getMigratedUid" tag.
        RequestManager.getInstance().cancelRequest("getMigratedUid");

        if(null != handler) {
            // Only callbacks posted to this handler are cleared here.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onCameraOffline(Camera cam, final int resourceId) {
        // The held camera is marked offline before the MAC check, whatever cam is passed. The
        // error is shown only when cam is null or has the same MAC.
        if (null != camera) {
            camera.setOnline(false);
            if (cam != null) {
                if (camera.getMacAddr().equals(cam.getMacAddr())) {
                    showConnectError(resourceId);
                }
            } else {
                showConnectError(resourceId);
            }
        }
    }

    public void loadCoverImage(String coverImagePath, final ImageView imgv_cameraframe) {
        if (imgv_cameraframe == null) {
            return;
        }
        if (!TextUtils.isEmpty(coverImagePath)) {
            // The memory cache is tried first. On a miss the file is read from the image cache
            // directory as the path plus ".jpg".
            final Bitmap bitmap = BitmapCache.getInstance().get(coverImagePath);
            final Uri uri = Uri.fromFile(new File(AppUtils.getImageCacheDir() + coverImagePath + ".jpg"));
            if (bitmap == null && uri != null) {
                try {
                    System.currentTimeMillis();
                    final Bitmap bb = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                    // If the file cannot be decoded, the cover is left as it was.
                    if (bb == null) {
                        return;
                    }
                    // 设置指定宽高
                    live_video_window.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int width = live_video_window.getWidth();

                            int height = live_video_window.getHeight();
                            if (width == 0 || height == 0) {
                                return;
                            }
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
                            imgv_cameraframe.setLayoutParams(lp);
                            imgv_cameraframe.setVisibility(View.VISIBLE);
                            // The corner radius passed to roundCorners is 25.
                            imgv_cameraframe.setImageBitmap(ImageUtils.roundCorners(25.0F, LiveVideoActivity.this, bb));
                            live_video_window.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                live_video_window.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int width = live_video_window.getWidth();
                        int height = live_video_window.getHeight();
                        if (width == 0 || height == 0) {
                            return;
                        }
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
                        imgv_cameraframe.setLayoutParams(lp);
                        imgv_cameraframe.setVisibility(View.VISIBLE);
                        imgv_cameraframe.setImageBitmap(ImageUtils.roundCorners(25.0F, LiveVideoActivity.this, bitmap));
                        live_video_window.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

            }
        }
    }
}
