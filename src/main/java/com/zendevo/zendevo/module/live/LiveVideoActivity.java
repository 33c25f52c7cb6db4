/*
 * Drives the live-video screen for one camera at a time, taken from the application-wide
 * "global_current_camera" object. onCreate loads and prepares that camera before super.onCreate.
 * initLayout binds the views and builds the presenter, menu fragments and calendar pages. onResume
 * logs the camera in and starts an EventPoller thread, and onPause stops the poller and
 * disconnects. The presenter reports back through the LiveVideoView callbacks (device name, first
 * frame, disconnect, upgrade reminders, promotions), while device events from the poller reach
 * LiveEventHandler as numbered messages. Cloud-recording state travels through tagged
 * RequestManager requests that cloudResponseListener chains into the timeline icon and calendar
 * marks.
 */
package com.zendevo.zendevo.module.live;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import butterknife.BindView;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.common.userwidget.CommonPopupWindow;
import com.zendevo.zendevo.common.userwidget.MarqueeTextView;
import com.zendevo.zendevo.common.userwidget.ProgressView;
import com.zendevo.zendevo.common.userwidget.SnapLiveVideoView;
import com.zendevo.zendevo.common.userwidget.dialog.ConfigurableDialog;
import com.zendevo.zendevo.common.userwidget.dialog.ServiceExpiredDialog;
import com.zendevo.zendevo.common.userwidget.liveframe.LiveVideoFrame;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CloudServiceExpiredInfo;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.EExpiredRule;
import com.zendevo.zendevo.module.cloudvideo.adaper.CalendarViewAdapter;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils;
import com.zendevo.zendevo.module.cloudvideo.view.CloudView;
import com.zendevo.zendevo.module.live.fragment.LightningOperFragment;
import com.zendevo.zendevo.module.live.fragment.MoreFuncFragment;
import com.zendevo.zendevo.module.live.fragment.PtzOperFragment;
import com.zendevo.zendevo.module.live.model.LiveModel;
import com.zendevo.zendevo.module.live.presenter.LiveVideoPresenter;
import com.zendevo.zendevo.module.live.userwidget.LiveMenuView;
import com.zendevo.zendevo.module.live.userwidget.LiveVideoPtzOperView;
import com.zendevo.zendevo.module.live.userwidget.NightVisionCollapsingView;
import com.zendevo.zendevo.module.live.userwidget.VerticalMarqueeView;
import com.zendevo.zendevo.module.live.view.LiveVideoView;
import com.zendevo.zendevo.request.ActiveFreePermissionRequest;
import com.zendevo.zendevo.request.CloudAccountRequest;
import com.zendevo.zendevo.request.CloudRecordDateRequest;
import com.zendevo.zendevo.service.EventPoller;
import com.zendevo.zendevo.util.AnalyticsHelper;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.ImageUtils;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.generalcomp.pixelshome.R;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;
import java.util.List;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.zendevo.zendevo.request.GetCloudServerInfoEntity;
import com.zendevo.zendevo.request.MigratedUidRequest;
import com.zendevo.zendevo.db.sql.AlarmRepository;
import com.zendevo.zendevo.util.PermissionUtils;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ivyio.sdk.IvyIoSdkJni;
import json.core.JsonArray;
import json.core.JsonException;
import json.core.JsonResult;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import butterknife.ButterKnife;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.CurrencyInfo;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.request.GetCloudServerOpenEntity;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.util.DateUtil;
import com.zendevo.zendevo.module.doorbell.DoorBellFirmwareUpgradeActivity;
import com.zendevo.zendevo.module.pay.CloudServiceProductH5Activity;
import com.zendevo.zendevo.module.pay.PromotionWebActivity;
import com.zendevo.zendevo.module.setting.FirmwareUpgradeActivity;
import com.zendevo.zendevo.module.setting.IOTDoorbellFirmwareUpgradeActivity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import json.core.JsonException;
import json.core.JsonResult;
import android.bluetooth.BluetoothHeadset;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.view.ViewGroup;
import com.zendevo.zendevo.common.DeviceOpenException;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.ConvertUtils;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import com.zendevo.zendevo.common.userwidget.SelectionDialog;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.module.main.cache.BitmapCache;
import com.zendevo.zendevo.module.pay.FreeCloudServiceDetailActivity;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.entity.EDefinitionItem;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.entity.IOTFirmwareUpgradeLink;
import com.zendevo.zendevo.module.pay.FreeSmartPushDetailActivity;
import com.zendevo.zendevo.request.SetMigrateCommand;
import com.zendevo.zendevo.util.FileUtil;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.common.userwidget.CommonDialog;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.entity.UsingCloudService;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.net.log.DeviceLog;
import android.Manifest;
import butterknife.OnClick;
import com.zendevo.zendevo.entity.DateUtilCalendar;
import com.zendevo.zendevo.util.DeviceUtils;
import com.zendevo.zendevo.module.cloudvideo.CloudVideoPlayActivity;
import com.zendevo.zendevo.module.cloudvideo.PlaybackManageActivity;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils.SlideDirection;
import com.zendevo.zendevo.module.devicedebug.view.DeviceDebugActivity;
import com.zendevo.zendevo.module.pay.CloudServiceExpiredDetailActivity;
import com.zendevo.zendevo.module.pay.FreeCloudServiceIntroduceActivity;
import com.zendevo.zendevo.module.setting.CameraSettingActivity;
import com.zendevo.zendevo.module.setting.alert.HumanDetectIntroduceActivity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.ViewFlipper;
import androidx.annotation.NonNull;
import butterknife.OnTouch;
import com.zendevo.zendevo.entity.ECloudServiceStatus;
import com.zendevo.zendevo.request.GetCurrentCloudServerRequest;
import android.content.BroadcastReceiver;
import android.os.Message;
import com.zendevo.zendevo.util.StringUtil;
import java.lang.ref.WeakReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主视频Activity
 */
/**
 * 实时直播界面
 */
public class LiveVideoActivity extends BaseFragmentActivity implements LiveVideoView, CloudView.CloudViewListener, VideoSurfaceView.SurfaceCallback {

    /**
     * Public and static, so it outlives this instance and any class can read it. It is the day the
     * calendar pages mark as chosen, set from the date label when the calendar opens, by the day
     * arrows, and by onCalendarDateChanged.
     */
    public static CustomDateCalendar selectedDate;
    private CalendarViewAdapter calendarAdapter;
    private CloudProductInfo cloudProductInfo;
    /**
     * Receives the radio-button id of the infrared state (auto, off, on or schedule) each time
     * handleIrCutEvent parses an event.
     */
    int currentIndex;
    LiveModel liveModel;
    private ProgressView channelPopup;
    private LiveMenuView functionPopup;
    private ConfigurableDialog streamPopup;
    private ConfigurableDialog dateCalendarPopup;
    private ConfigurableDialog expiredDialog;
    private CloudServiceExpiredInfo expiredInfo;
    /**
     * Night-mode bits of the configuration's uiMode. They are saved in initLayout and after each
     * theme refresh, so applyThemeColors can tell whether the theme really changed since the last
     * pass.
     */
    private int uiMode;
    /**
     * Handler given to cameraService so poller messages are handled on the thread that built it in
     * initLayout. It holds this activity only through a weak reference.
     */
    private LiveEventHandler cameraReceiverHandler;
    /**
     * Polls the device for events. onResume points it at the camera handle and runs it on a new
     * thread each time, onPause stops it, and switchCamera re-points it at the new camera's handle
     * and handler.
     */
    private EventPoller cameraService;
    private CommonPopupWindow popupWindow;
    private View includeView;

    @BindView(R.id.btn_alexa_wake_up)
    View btn_alexa_wake_up;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.btn_play)
    Button btn_play;

    private int displayState;

    @BindView(R.id.cb_full_screen_record)
    CheckBox cb_full_screen_record;
    @BindView(R.id.cb_menu_lightning)
    CheckBox cb_menu_lightning;
    @BindView(R.id.cb_menu_more)
    CheckBox cb_menu_more;
    @BindView(R.id.cb_menu_ptz)
    CheckBox cb_menu_ptz;
    @BindView(R.id.cb_menu_record)
    CheckBox cb_menu_record;

    private CurrentCloudServcer currentCloudServer;

    @BindView(R.id.doorbell_full_screen_talk)
    ImageButton doorbell_full_screen_talk;
    @BindView(R.id.doorbell_menu_talk)
    ImageView doorbell_menu_talk;

    /**
     * Cloud-expiry dialog. While it is non-null, onCloudServiceInfo shows nothing more, so at most
     * one such dialog appears for a camera until switchCamera clears it.
     */
    private ServiceExpiredDialog customPopup;

    @BindView(R.id.fl_loading)
    LinearLayout fl_loading;

    /**
     * Set by registerHeadsetReceiver. onPause unregisters it and sets it back to null, so the next
     * resume or product-info callback registers again instead of registering twice.
     */
    AudioRouteReceiver audioRouteReceiver;

    @BindView(R.id.ib_audio)
    ImageView ib_audio;
    @BindView(R.id.ib_flip)
    ImageButton ib_flip;
    @BindView(R.id.ib_full_screen)
    ImageView ib_full_screen;
    @BindView(R.id.ib_full_screen_ptz)
    ImageButton ib_full_screen_ptz;
    @BindView(R.id.ib_full_screen_return)
    ImageButton ib_full_screen_return;
    @BindView(R.id.ib_full_screen_talk)
    ImageButton ib_full_screen_talk;
    @BindView(R.id.ib_menu_capture)
    ImageView ib_menu_capture;
    @BindView(R.id.ib_menu_talk)
    ImageView ib_menu_talk;
    @BindView(R.id.ib_mirror)
    ImageButton ib_mirror;
    @BindView(R.id.ib_rotation)
    ImageButton ib_rotation;
    @BindView(R.id.ib_screen_stretch)
    ImageButton ib_screen_stretch;
    @BindView(R.id.im_navigate_right)
    ImageView im_navigate_right;
    @BindView(R.id.img_reddot)
    ImageView img_reddot;
    @BindView(R.id.imgv_cameraframe)
    ImageView imgv_cameraframe;
    @BindView(R.id.imgv_conn_fail)
    ImageView imgv_conn_fail;
    @BindView(R.id.imgv_loading)
    ImageView imgv_loading;
    @BindView(R.id.iv_NextMonth)
    ImageView iv_NextMonth;
    @BindView(R.id.iv_PreMonth)
    ImageView iv_PreMonth;
    @BindView(R.id.iv_close_calendar)
    ImageView iv_close_calendar;
    @BindView(R.id.iv_date_left_out)
    ImageView iv_date_left_out;
    @BindView(R.id.iv_date_right_out)
    ImageView iv_date_right_out;
    @BindView(R.id.iv_down)
    ImageView iv_down;
    @BindView(R.id.iv_hasvideo)
    ImageView iv_hasvideo;
    @BindView(R.id.iv_navigate_left)
    ImageView iv_navigate_left;
    @BindView(R.id.iv_net_flow_speed)
    TextView iv_net_flow_speed;
    @BindView(R.id.iv_recording_status)
    ImageView iv_recording_status;
    @BindView(R.id.iv_recording_time)
    Chronometer iv_recording_time;
    @BindView(R.id.iv_snap_shot_live)
    ImageView iv_snap_shot_live;
    @BindView(R.id.iv_swipe_down)
    ImageView iv_swipe_down;
    @BindView(R.id.iv_swipe_left)
    ImageView iv_swipe_left;
    @BindView(R.id.iv_swipe_right)
    ImageView iv_swipe_right;
    @BindView(R.id.iv_swipe_up)
    ImageView iv_swipe_up;
    @BindView(R.id.iv_talk_indicator)
    ImageView iv_talk_indicator;

    private Camera camera;
    private LiveVideoPresenter presenter;
    /**
     * Set by talkRunnable once a talk button has been held for 500 ms. On release, onTouch reads
     * it to know that talk was started and must be ended with startLiveVideo(camera, false), then
     * clears it.
     */
    private boolean isBackgrounded;
    /**
     * Two connecting-hint strings cycled by uv_connecting_describe when a connection takes longer
     * than 3 seconds; filled once in initLiveView.
     */
    private List<String> cloudDateList;

    @BindView(R.id.live_full_screen_ptz_view)
    LiveVideoPtzOperView live_full_screen_ptz_view;
    @BindView(R.id.live_full_screen_zoom)
    FrameLayout live_full_screen_zoom;
    @BindView(R.id.live_surface_view)
    VideoSurfaceView live_surface_view;
    @BindView(R.id.live_video_fragment)
    FrameLayout live_video_fragment;
    @BindView(R.id.live_video_frame)
    LiveVideoFrame live_video_frame;
    @BindView(R.id.live_video_frame_parent)
    FrameLayout live_video_frame_parent;
    @BindView(R.id.live_video_snap_view)
    SnapLiveVideoView live_video_snap_view;
    @BindView(R.id.live_video_window)
    FrameLayout live_video_window;
    @BindView(R.id.ll_alexa_wake_up)
    LinearLayout ll_alexa_wake_up;
    @BindView(R.id.ll_free_cloud_service)
    View ll_free_cloud_service;
    @BindView(R.id.ll_full_screen_func_menu)
    LinearLayout ll_full_screen_func_menu;
    @BindView(R.id.ll_live_bottom_tip)
    View ll_live_bottom_tip;
    @BindView(R.id.ll_live_video_menu_layout)
    LinearLayout ll_live_video_menu_layout;
    @BindView(R.id.ll_navigate_title)
    View ll_navigate_title;
    @BindView(R.id.ll_talk_indicator)
    LinearLayout ll_talk_indicator;
    @BindView(R.id.ll_vertical_side_layout)
    LinearLayout ll_vertical_side_layout;
    @BindView(R.id.ly_calendar_view_live)
    View ly_calendar_view_live;
    @BindView(R.id.ly_close_calendar)
    View ly_close_calendar;
    @BindView(R.id.ly_cloud_video)
    View ly_cloud_video;
    @BindView(R.id.ly_date_left_out)
    View ly_date_left_out;
    @BindView(R.id.ly_date_right_out)
    View ly_date_right_out;
    @BindView(R.id.ly_date_seven)
    LinearLayout ly_date_seven;
    @BindView(R.id.ly_doorbell_menu_talk)
    View ly_doorbell_menu_talk;
    @BindView(R.id.ly_menu_lightning)
    View ly_menu_lightning;
    @BindView(R.id.ly_menu_more)
    LinearLayout ly_menu_more;
    @BindView(R.id.ly_menu_ptz)
    LinearLayout ly_menu_ptz;
    @BindView(R.id.ly_menu_talk)
    View ly_menu_talk;
    @BindView(R.id.ly_scrollview)
    ScrollView ly_scrollview;
    @BindView(R.id.ly_wifi_only)
    LinearLayout ly_wifi_only;
    @BindView(R.id.ib_new_promotion_silde_out)
    ImageButton mIbNewPromotionSlide;
    @BindView(R.id.ib_promotion_silde_out)
    ImageButton mIbPromotionSlide;
    @BindView(R.id.new_promotion_product_close)
    Button mNewPromotionClose;
    @BindView(R.id.new_promotion_product_content)
    ImageView mNewPromotionContent;
    @BindView(R.id.mNewPromotionView)
    View mNewPromotionView;
    @BindView(R.id.promotion_product_close)
    Button mPromotionClose;
    @BindView(R.id.promotion_product_content)
    ImageView mPromotionContent;
    @BindView(R.id.mPromotionView)
    View mPromotionView;
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.nc_night_vision)
    NightVisionCollapsingView nc_night_vision;
    @BindView(R.id.net_type)
    ImageButton net_type;

    private PtzOperFragment ptzFragment;
    private MoreFuncFragment moreFuncFragment;
    private LightningOperFragment lightningFragment;

    @BindView(R.id.rl_cloud_video)
    View rl_cloud_video;
    @BindView(R.id.rl_live_video_oper_layout)
    RelativeLayout rl_live_video_oper_layout;
    @BindView(R.id.rl_recording_detail)
    RelativeLayout rl_recording_detail;

    /**
     * Raw message string from the last 42033 or 42034 event. handleStreamTypeEvent hands it to
     * onStreamTypeChanged, which parses its "param" array for bit rates and resolutions.
     */
    private String cachedDeviceId;

    @BindView(R.id.tvCurrentMonth)
    TextView tvCurrentMonth;
    @BindView(R.id.tv_active_human_detect_tip)
    MarqueeTextView tv_active_human_detect_tip;
    @BindView(R.id.tv_calendar_date_out)
    TextView tv_calendar_date_out;
    @BindView(R.id.tv_cloud_service_expired_tip)
    MarqueeTextView tv_cloud_service_expired_tip;
    @BindView(R.id.tv_connect_error_describe)
    TextView tv_connect_error_describe;
    @BindView(R.id.tv_device_debug_tip)
    TextView tv_device_debug_tip;
    @BindView(R.id.tv_free_cloud_service)
    TextView tv_free_cloud_service;
    @BindView(R.id.tv_free_cloud_video_tip)
    TextView tv_free_cloud_video_tip;
    @BindView(R.id.tv_hdsd)
    TextView tv_hdsd;
    @BindView(R.id.uv_connecting_describe)
    VerticalMarqueeView uv_connecting_describe;
    @BindView(R.id.vp_calendar)
    ViewPager vp_calendar;

    /**
     * Day shown by the date label and stepped by the left and right day arrows. Its lookup key in
     * the camera's date list is the year followed by the two-digit month and two-digit day.
     */
    private CustomDateCalendar currentDate;
    /**
     * The three CloudView month pages the calendar adapter reuses; every loop over them uses the
     * fixed count 3.
     */
    private CloudView[] calendarPages;
    /**
     * Cleared by showDeviceName and set true by a connection error, a disconnect or the first
     * frame. The 3-second check posted by showDeviceName shows the connecting hints only while it
     * is still false.
     */
    private boolean connectFailed = false;
    /**
     * Height over width of the video frame. A screen width of 1080 px gives a portrait frame 675
     * px high, and in full screen without stretch a screen height of 1080 px gives a frame 1728 px
     * wide.
     */
    private double aspectRatio = 0.625;
    private boolean isTalking = false;
    /**
     * Index into menuTitles for the quality label. It is taken from the camera in initLayout,
     * reset to 0 by switchCamera, and clamped to 1 for dual-stream-only cameras in showStreamType.
     */
    private int streamIndex = 0;
    /**
     * Quality labels from getResolutionItems; showStreamType indexes it and showResolutionDialog
     * offers it as the choices.
     */
    private String[] menuTitles = null;
    /**
     * Request tags. Callers cancel a tag before sending under it, so a new date, info, token or
     * open-status request replaces an earlier pending one of the same kind.
     */
    private String dateListTag = "getRecodeDateLiveVideo";
    private String cloudInfoTag = "getCloudServerInfo";
    private String cloudTokenTag = "getCloudServerToken";
    private String cloudOpenTag = "getCloudServerOpen";
    /**
     * Direction handed to CalendarUtils.onPageChanged. The month arrows and onCalendarDateChanged
     * set it before changing page, and picking a day with recordings resets it to NO_SILDE.
     */
    private CalendarUtils.SlideDirection slideDirection = CalendarUtils.SlideDirection.NO_SILDE;
    /**
     * Counter for the promotion close-button countdown; startCountdown resets it to 3 and its
     * runnable lowers it once a second.
     */
    private int calendarPageCount = 3;
    /**
     * True while the full-screen views are shown. showFullScreenViews and showNotFullScreenViews
     * are its only writers, and the animation end listeners check it again before making
     * full-screen controls visible.
     */
    private boolean isFullScreen = false;
    /**
     * Set when the user taps the free-cloud tip, so showCloudVideoTip stops reshowing it;
     * switchCamera clears it for the next camera.
     */
    private boolean isCloudServiceHidden = false;
    /**
     * Handler for autoHideRunnable and hideControlsRunnable. Each show path removes the pending
     * runnable before posting again, so only one 5-second timer of each kind is pending.
     */
    private Handler mainHandler = new Handler();
    /**
     * True between onResume and onStop. Callbacks that open screens or dialogs return early while
     * it is false, and refreshMenuState changes the controls only while it is true.
     */
    private boolean isActive = false;
    /**
     * Runs the heartbeat, the snapshot retry chain, the 30-second permission timeout and the 100
     * ms header toggles; onPause removes the heartbeat and snapshot work.
     */
    private Handler delayHandler = new Handler();
    /**
     * Retry taps on the connection error. It is reset to 0 on resume, stop, camera switch and
     * successful reconnection, and the error view and retry handler compare it with 2.
     */
    private int connectErrorCount = 0;
    private Handler tipHandler = new Handler();
    /**
     * Expiry rule last computed by onCloudServiceInfo. Tapping the expiry tip stores it under
     * "service_expired_" plus the MAC, so the same rule does not pop up again.
     */
    private int expiredRule = EExpiredRule.DEFAULT.value();
    private int streamMode = 2;
    private boolean isStopped = false;
    private long lastClickTime = 0L;
    private long lastActionTime = 0L;

    // Refreshes the device state once a minute
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.fetchSdcardStatus(camera.getHandlerNO());
            delayHandler.postDelayed(refreshRunnable, 60000L);
        }
    };

    /**
     * Turns the current frame into a picture file. captureFrame grabs raw data, the native
     * SnapshotRawVideoData call converts it into outdata, and a return of 0 means outdata is
     * decoded and saved at the snapshot path. Any other return re-posts this runnable after 100
     * ms, so it keeps trying until conversion succeeds or cancelPendingRunnable removes it. When
     * no frame can be captured it stops without retrying.
     */
    private Runnable snapshotRunnable = new Runnable() {
        @Override
        public void run() {
            FrameData frameData = live_surface_view.captureFrame(false);
            if (frameData != null && frameData.data != null) {
                // Same path that onFrameReady and onBitmapReady build, so the saved picture is
                // this camera's snapshot file.
                String filePath = AppUtils.getSnapshotDir() + AppUtils.getSnapshotName(camera) + ".jpg";
                // Output buffer of 10485760 bytes, that is 10 × 1024 × 1024; the whole buffer is
                // handed to the bitmap decoder.
                byte[] outdata = new byte[10485760];
                IvyIoInteger outlength = new IvyIoInteger(-1);
                int ret = EllaRaJNI.SnapshotRawVideoData(camera.getHandlerNO(), frameData.data, outdata, outlength, 0);
                Logger.debug("", "SnapshotRawVideoData: " + ret + " snapFrameData.data" + frameData.data.length);
                if (ret == 0) {
                    ImageUtils.saveBitmap(BitmapFactory.decodeByteArray(outdata, 0, 10485760), filePath);
                } else {
                    delayHandler.postDelayed(snapshotRunnable, 100L);
                }
            }
        }
    };

    /**
     * Connection timeout. It is posted 30 seconds after drawing starts in onCameraLoaded and again
     * by showSetupPermissionError, and removed by the first frame, a disconnect or a camera
     * change. If it still fires while the screen is active, it shows the permission error and
     * stops polling and drawing.
     */
    Runnable permissionErrorRunnable = new Runnable() {
        @Override
        public void run() {
            if (isActive) {
                showConnectError(R.string.fs_setup_permission_err);
                // The error text is shown even when the camera or surface is gone; only the
                // teardown below needs them.
                if (camera == null || live_surface_view == null) {
                    return;
                }
                if (iv_net_flow_speed != null) {
                    iv_net_flow_speed.setVisibility(View.INVISIBLE);
                }
                presenter.stopPolling();
                live_surface_view.stopDraw();
                live_surface_view.reset();
            }
        }
    };


    final Runnable talkRunnable = new Runnable() {
        @Override
        public void run() {
            // Marks the talk button as held, then starts talk (after the permission check).
            isBackgrounded = true;
            // Talk starts only when both permissions are already granted. Otherwise the permission
            // result with code 1 just toasts on denial and does nothing on grant, so the user has
            // to hold the button again.
            checkAudioStoragePermission();
            if (isFullScreen) {
                // Cancels any pending auto-hide so the full-screen menu stays shown while the talk
                // button is held.
                mainHandler.removeCallbacks(autoHideRunnable);
                showFullScreenMenu(false);
            }
        }
    };

    /**
     * Hides the full-screen menu. It is posted 5 seconds after the menu shows, restarted by
     * touches while a tap opened the menu, and removed while talk is held.
     */
    Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideFullScreenMenu();
        }
    };

    /**
     * Hides the portrait side and bottom control bars; every show path posts it 5 seconds later.
     */
    Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControlLayouts();
        }
    };

    /**
     * One listener serves the four cloud requests, told apart by entity name, and chains server
     * info to token to recording dates.
     */
    ResponseListener cloudResponseListener = new ResponseListener() {
        @Override
        public void onResponseFailed(Request request, int errorCode, String errorMsg) {
            String command = request.getEntityName();
            // Only two request kinds react to failure. A failed open-status request falls back to
            // requestCloudInfo, and a failed date request shows the buy icon when the open-cloud
            // value is 10101. Token and info failures leave the icon as it is.
            if (!command.equals("GetCloudRecodeDate")) {
                if (command.equals("GetCloudServerOpen")) {
                    requestCloudInfo();
                }
            } else if (camera != null && camera.get_open_cloud() == 10101) {
                iv_hasvideo.setBackground(getResources()
                        .getDrawable(AppConfig.ThemeSettings.themeStyle == 0
                        ? R.drawable.lm_timeaxis_buyvideo
                        : R.drawable.dm_timeaxis_buyvideo));
            }
        }

        @Override
        public void onResponseSucceed(Request request, Object o) {
            // Each case either updates the timeline icon or starts the next request in the chain:
            // info, then a token when no signature is stored, then the date list when it is empty.
            String command = request.getEntityName();
            switch (command) {
                case "GetCloudRecodeDate": {
                    String selectedDay;
                    // Key of the day in the date label, compared with the camera's date-list
                    // entries. An empty key skips the have-video branch, so the no-video icon is
                    // used.
                    if (tv_calendar_date_out != null) {
                        selectedDay = CalendarUtils.toDateKey(tv_calendar_date_out.getText().toString());
                    } else {
                        selectedDay = "";
                    }
                    if (camera != null && iv_hasvideo != null) {
                        // No recorded dates although cloud is open: show the "buy video" mark
                        if (camera.get_open_cloud() == 1 && camera.getDateList() != null
                                && camera.getDateList().size() == 0) {
                            // Storing 10101 makes later icon refreshes and taps on the timeline
                            // icon take their 10101 branch without asking the server again.
                            camera.set_open_cloud(10101);
                            iv_hasvideo.setBackground(getResources()
                                    .getDrawable(AppConfig.ThemeSettings.themeStyle == 0
                                    ? R.drawable.lm_timeaxis_buyvideo
                                    : R.drawable.dm_timeaxis_buyvideo));
                            break;
                        }
                        // Any other outcome resets the open-cloud value to 0. The icon then shows
                        // whether the label's day is in the date list.
                        camera.set_open_cloud(0);
                        if (camera.getDateList() != null && !TextUtils.isEmpty(selectedDay)
                                && camera.getDateList().contains(selectedDay)) {
                            iv_hasvideo.setBackground(getResources()
                                    .getDrawable(AppConfig.ThemeSettings.themeStyle == 0
                                    ? R.drawable.lm_timeaxis_havevideo
                                    : R.drawable.dm_timeaxis_havevideo));
                            break;
                        }
                        iv_hasvideo.setBackground(getResources()
                                .getDrawable(AppConfig.ThemeSettings.themeStyle == 0
                                ? R.drawable.lm_timeaxis_novideo
                                : R.drawable.dm_timeaxis_novideo));
                    }
                    break;
                }
                // Once signature and expiry are stored, the date list is fetched if it is still
                // empty.
                case "GetCloudServerToken":
                    if (!TextUtils.isEmpty(Account.getInstance().getSign())
                            && !TextUtils.isEmpty(Account.getInstance().getExpire()) && camera != null
                            && camera.getDateList() != null
                            && camera.getDateList().size() == 0) {
                        // Same request and tag that requestCloudInfo uses, so a later
                        // cancelByTag(dateListTag) drops it.
                        CloudRecordDateRequest dateRequest = new CloudRecordDateRequest(camera);
                        RequestManager.getInstance().execute(
                                RequestManager.createRequest(cloudResponseListener, dateRequest).build(), dateListTag);
                    }
                    break;
                // With signature and expiry already stored, the info step goes straight to the
                // dates. Otherwise it asks for a token first, and the token case continues the
                // chain.
                case "GetCloudServerInfo": {
                    if (!TextUtils.isEmpty(Account.getInstance().getSign())
                            && !TextUtils.isEmpty(Account.getInstance().getExpire())) {
                        if (camera != null && camera.getDateList() != null
                                && camera.getDateList().size() == 0) {
                            CloudRecordDateRequest dateRequest = new CloudRecordDateRequest(camera);
                            RequestManager.getInstance().execute(
                                    RequestManager.createRequest(cloudResponseListener, dateRequest).build(), dateListTag);
                        }
                        break;
                    }
                    // No signature yet, so a token is fetched; its success case then requests the
                    // dates.
                    CloudAccountRequest accountRequest = new CloudAccountRequest();
                    RequestManager.getInstance().execute(
                            RequestManager.createRequest(cloudResponseListener, accountRequest).build(), cloudTokenTag);
                    break;
                }
                // A positive open-status reply clears the cached dates, so requestCloudInfo
                // fetches them again from the start of the chain.
                case "GetCloudServerOpen":
                    if (camera != null) {
                        if (camera.getDateList() != null) {
                            camera.getDateList().clear();
                        }
                        requestCloudInfo();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Activates the free cloud plan planId for a camera with a known MAC address; nothing happens
     * when either value is empty. A failed request hides the loading view and toasts through
     * onFreeCloudActivated(false). Success only asks the presenter to cancel the camera's
     * rich-media and cloud-record grants.
     */
    private void activateFreeCloud(final Camera camera, String planId) {
        if (camera == null) {
            return;
        }
        if (!TextUtils.isEmpty(camera.getMacAddr()) && !TextUtils.isEmpty(planId)) {
            AnalyticsHelper.getInstance().logCameraEvent("ActivateFreeCloudService", null, camera);
            // The loading view stays up until onFreeCloudActivated hides it.
            showLoading();
            ActiveFreePermissionRequest activateRequest = new ActiveFreePermissionRequest(camera, planId);
            RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
                @Override
                public void onResponseFailed(Request request, int errorCode, String errorMsg) {
                    onFreeCloudActivated(false);
                }

                @Override
                public void onResponseSucceed(Request request, Object o) {
                    presenter.cancelRichMediaGrants(camera);
                    presenter.cancelCloudRecordGrants(camera);
                }
            }, activateRequest).build());
        }
    }

    /**
     * Applies the bit rate and resolution of stream streamType from a message whose "param" array
     * has one object per stream. For streamType 1 and param
     * [{bitRate:2048,resolution:0},{bitRate:512,resolution:1}] it sends 512 and 1 to
     * updateStreamInfo. Missing keys stay 0 and an index past the array is ignored. Nothing
     * happens while the presenter is switching streams or for a negative streamType.
     */
    private void onStreamTypeChanged(int streamType, String message) {
        Logger.info("LiveVideoActivity", "event message(STREAMTYPE_EVENT_CHG):" + message);
        if (!presenter.isSwitchingStream() && !TextUtils.isEmpty(message) && camera != null && streamType >= 0) {
            try {
                json.core.JsonResult json = new json.core.JsonResult(message);
                if (!json.isNull("param")) {
                    json.core.JsonArray params = json.getArray("param");
                    int[] bitRates = new int[params.length()];
                    int[] resolutions = new int[params.length()];
                    for (int i = 0; i < params.length(); i++) {
                        json.core.JsonResult item = params.getObject(i);
                        if (!item.isNull("bitRate")) {
                            bitRates[i] = item.getInt("bitRate");
                        }
                        if (!item.isNull("resolution")) {
                            resolutions[i] = item.getInt("resolution");
                        }
                    }
                    if (streamType < bitRates.length) {
                        presenter.updateStreamInfo(camera.getHandlerNO(), bitRates[streamType], resolutions[streamType]);
                    }
                }
            } catch (json.core.JsonException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the calendar on the month of the date label. The promotion slide button is disabled
     * until the calendar closes, all three pages get the label's day and the camera's date list,
     * and the scroll view moves to that day.
     */
    private void showCalendarView() {
        CalendarUtils.showCalendar(ly_calendar_view_live, this);
        mIbPromotionSlide.setClickable(false);
        if (calendarPages == null) {
            calendarPages = (CloudView[]) calendarAdapter.getPages();
        }
        CustomDateCalendar calendar = CalendarUtils.dateFromTextView(tv_calendar_date_out);
        // This static field and CloudView's static selectedDate get the same object, so the pages
        // and this screen agree on the chosen day.
        selectedDate = calendar;
        CloudView currentPage = calendarPages[vp_calendar.getCurrentItem() % calendarPages.length];
        CloudView.selectedDate = calendar;
        for (int i = 0; i < 3; i++) {
            if (calendarPages[i] != null) {
                calendarPages[i].setDateList(selectedDate, camera.getDateList());
            }
        }
        Logger.info("LiveVideoActivity",
                "\u88ab\u9009\u4e2d\u7684\u65e5\u671f------->" + selectedDate.year + "--" + selectedDate.month + "--" + selectedDate.day);
        CalendarUtils.scrollToDay(ly_scrollview, calendar.day);
    }

    /**
     * Removing before posting restarts the 5-second timer instead of stacking a second hide.
     */
    private void scheduleAutoHide() {
        mainHandler.removeCallbacks(autoHideRunnable);
        mainHandler.postDelayed(autoHideRunnable, 5000L);
    }






    private ConfigurableDialog        dialog;

    /**
     * Only makes entries visible: PTZ for pan, tilt or zoom devices, lightning for lightning
     * devices, and the doorbell or normal talk buttons. It never hides PTZ or lightning, so
     * switchCamera hides them before logging in the next camera. The night-vision control is shown
     * or made invisible from the camera's capabilities.
     */
    private void updateFunctionMenus() {
        if (camera == null)
            return;

        //check to ptz menu
        if (AppUtils.supportsPtz(camera.getProductAllInfo()) ||
                AppUtils.supportsPtz(camera.getProductAllInfo()) ||
                AppUtils.supportsZoom(camera.getProductAllInfo()) ||
                AppUtils.supportsPtz(camera.getProductAllInfo())) {
            if (ly_menu_ptz != null) {
                ly_menu_ptz.setVisibility(View.VISIBLE);
                ib_full_screen_ptz.setVisibility(View.VISIBLE);
            }
        }

        //check to talk menu
        if (AppUtils.isDoorbell(camera) || AppUtils.isDoorbell(camera)){
            //门铃相关的在这里做处理
            if (ly_menu_talk != null){
                ly_menu_talk.setVisibility(View.GONE);
                ly_doorbell_menu_talk.setVisibility(View.VISIBLE);
                doorbell_full_screen_talk.setVisibility(View.VISIBLE);
                ib_full_screen_talk.setVisibility(View.GONE);
            }
        }else {
            if (ly_menu_talk != null) {
                ly_menu_talk.setVisibility(View.VISIBLE);
                ly_doorbell_menu_talk.setVisibility(View.GONE);
                doorbell_full_screen_talk.setVisibility(View.GONE);
                ib_full_screen_talk.setVisibility(View.VISIBLE);
            }
        }

        //check to lightning menu
        if (AppUtils.hasLightning(camera) || AppUtils.hasLightning(camera) || AppUtils.isLightningUid(camera.getIpcUid()) || AppUtils.isLightningUidAlt(camera.getIpcUid())) {
            if (ly_menu_lightning != null)
                ly_menu_lightning.setVisibility(View.VISIBLE);
        }

        //check to night mode
        if (nc_night_vision != null)
            nc_night_vision.setVisibility(AppUtils.hasNightVision(camera) ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateDebugTip() {
        if (camera == null)
            return;

        if (camera.isDebug()) {
            switch (camera.getDebugStatus()) {
                case Device.DEBUGSTATUS_AUTHORIZED:
                case Device.DEBUGSTATUS_CHECK_VERSION:
                case Device.DEBUGSTATUS_INIT:
                case Device.DEBUGSTATUS_ACCEPTED:
                case Device.DEBUGSTATUS_CHECK_ACCEPTED:
                case Device.DEBUGSTATUS_CHECK_INIT:
                    tv_device_debug_tip.setVisibility(View.VISIBLE);
                    Drawable devbugPic = getResources().getDrawable(R.drawable.live_snackbar_analyzing_pic);
                    tv_device_debug_tip.setCompoundDrawablesWithIntrinsicBounds(devbugPic, null, null, null);
                    tv_device_debug_tip.setCompoundDrawablePadding(5);
                    if (camera.getCopyrightContent() != null) {
                        String processText = camera.getCopyrightContent().get("Process01");
                        tv_device_debug_tip.setText(processText != null ? processText : "");
                    }
                    break;
                case Device.DEBUGSTATUS_UNAUTHORIZED:
                    tv_device_debug_tip.setVisibility(View.VISIBLE);
                    Drawable abnormalPic = getResources().getDrawable(R.drawable.live_snackbar_abnormal_pic);
                    tv_device_debug_tip.setCompoundDrawablesWithIntrinsicBounds(abnormalPic, null, null, null);
                    tv_device_debug_tip.setCompoundDrawablePadding(5);
                    if (camera.getCopyrightContent() != null) {
                        String abnomalString = camera.getCopyrightContent().get("Start01");
                        tv_device_debug_tip.setText(abnomalString != null ? abnomalString : "");
                    }
                    break;
                case Device.DEBUGSTATUS_CLOSED:
                    tv_device_debug_tip.setVisibility(View.VISIBLE);
                    Drawable fixedPic = getResources().getDrawable(R.drawable.live_snackbar_fixed_pic);
                    tv_device_debug_tip.setCompoundDrawablesWithIntrinsicBounds(fixedPic, null, null, null);
                    tv_device_debug_tip.setCompoundDrawablePadding(5);
                    if (camera.getCopyrightContent() != null) {
                        String fixedString = camera.getCopyrightContent().get("End01");
                        tv_device_debug_tip.setText(fixedString != null ? fixedString : "");
                    }
                    break;
                default:
                    tv_device_debug_tip.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 处理全屏下的zoom控制 满足条件才显示
     */
    private void setFullScreenZoomVisible(boolean visible) {
        // Only PTZ- or zoom-capable cameras have the zoom overlay toggled; for others it stays as
        // it is.
        if (camera != null && live_full_screen_zoom != null && (AppUtils.supportsPtz(camera.getProductAllInfo()) ||
                AppUtils.supportsZoom(camera.getProductAllInfo())))
            live_full_screen_zoom.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A bar that is not on screen fades in and becomes VISIBLE in the animation's end callback; a
     * bar already shown is just set VISIBLE. The stretch button belongs to the full-screen layout,
     * so it is hidden on the animated portrait path.
     */
    private void showControlLayouts() {
        if (ll_vertical_side_layout != null) {
            if (!ll_vertical_side_layout.isShown()) {
                Animation ani = AnimationUtils.loadAnimation(this, R.anim.right_fade_in);
                ll_vertical_side_layout.startAnimation(ani);
                ani.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ll_vertical_side_layout.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                ll_vertical_side_layout.setVisibility(View.VISIBLE);
            }
        }

        if (rl_live_video_oper_layout != null) {
            if (!rl_live_video_oper_layout.isShown()) {
                Animation ani = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_in);
                rl_live_video_oper_layout.findViewById(R.id.ib_screen_stretch).setVisibility(View.GONE);
                rl_live_video_oper_layout.startAnimation(ani);
                ani.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rl_live_video_oper_layout.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                rl_live_video_oper_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With auto, the menu, return button and bottom bar animate in, and each end listener checks
     * isFullScreen again so that leaving full screen during the animation does not leave them
     * visible. Without auto they appear at once, and only in full screen. Both paths swap the
     * full-screen button for the stretch button.
     */
    private void showFullScreenMenu(boolean auto) {
        setFullScreenZoomVisible(true);
        if (auto) {
            if (ll_full_screen_func_menu != null) {
                Animation ani = AnimationUtils.loadAnimation(this, R.anim.right_fade_in);
                ll_full_screen_func_menu.startAnimation(ani);
                ani.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (isFullScreen)
                            ll_full_screen_func_menu.setVisibility(View.VISIBLE);
                    }
                });
            }

            if (ib_full_screen_return != null) {
                Animation ani = AnimationUtils.loadAnimation(this, R.anim.top_fade_in);
                ib_full_screen_return.startAnimation(ani);
                ani.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (isFullScreen)
                            ib_full_screen_return.setVisibility(View.VISIBLE);
                    }
                });
            }

            if (rl_live_video_oper_layout != null) {
                Animation ani = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_in);
                rl_live_video_oper_layout.startAnimation(ani);
                // INVISIBLE keeps the button's space in the bar while the stretch button takes its
                // role.
                rl_live_video_oper_layout.findViewById(R.id.ib_full_screen).setVisibility(View.INVISIBLE);
                rl_live_video_oper_layout.findViewById(R.id.ib_screen_stretch).setVisibility(View.VISIBLE);
                ani.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (isFullScreen)
                            rl_live_video_oper_layout.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else {
            if (isFullScreen) {
                if (ib_full_screen_return != null) {
                    ib_full_screen_return.setVisibility(View.VISIBLE);
                }
                if (ll_full_screen_func_menu != null) {
                    ll_full_screen_func_menu.setVisibility(View.VISIBLE);
                }
                if (rl_live_video_oper_layout != null) {
                    rl_live_video_oper_layout.setVisibility(View.VISIBLE);
                    rl_live_video_oper_layout.findViewById(R.id.ib_full_screen).setVisibility(View.INVISIBLE);
                    rl_live_video_oper_layout.findViewById(R.id.ib_screen_stretch).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 获取到免费云存储试用公告的弹窗
     */
    private void showFreeCloudDialog(final CurrentCloudServcer cloudServcer){
        // Offers the free cloud trial. The camera's free-cloud switch is set to 1 and saved on the
        // executor as soon as the dialog shows, and checkCloudService offers the trial only at
        // switch 0. The dialog is not cancelable; only the close icon or the free button dismisses
        // it, and the free button marks the activation pending and starts it.
        final Dialog dialog = new Dialog(this, cn.jpush.client.android.R.style.MyDialogStyle);
        dialog.setContentView(R.layout.common_cloudserver_dialog);
        dialog.show();
        ImageView cancleIcon = (ImageView) dialog.findViewById(R.id.cancel);
        TextView freeBtn = (TextView) dialog.findViewById(R.id.get_for_free);
        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {
                camera.setFreeCloudSwitch(1);
                AlarmRepository.saveCamera(camera);
            }
        });
        dialog.setCancelable(false);
        freeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppConfig.freeCloudPending = true;
                activateFreeCloud(camera, cloudServcer.getActivityCode());
            }
        });
        cancleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 检测迁移后的 UID 地址
     */
    private void checkMigratedUid(String tmpUid) {
        // Asks the server whether tmpUid was migrated. When the first data entry names both an old
        // and a migrated UID, the migrated UID goes to the matching camera: the current one when
        // the old UID matches ignoring case, else one looked up by UID. That camera is released
        // and logged in again on the executor. Failures and unmatched UIDs are ignored, and
        // onRelease cancels the pending request by its tag.
        String currentTag = "getMigratedUid";
        MigratedUidRequest request = new MigratedUidRequest(tmpUid);
        RequestManager.getInstance().execute(
                RequestManager.createRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(Request request, Object data) {
                        try {
                            JsonResult result = (JsonResult) data;
                            if (!result.isNull("data")) {
                                JsonArray dataArray = result.getArray("data");
                                if (dataArray.length() > 0) {
                                    JsonResult dataObject = dataArray.getObject(0);
                                    String oldUid = null;
                                    if (!dataObject.isNull("oldUid"))
                                        oldUid = dataObject.getString("oldUid");
                                    String migratedUid = null;
                                    if (!dataObject.isNull("migratedUid"))
                                        migratedUid = dataObject.getString("migratedUid");

                                    if (!TextUtils.isEmpty(oldUid) && !TextUtils.isEmpty(migratedUid)) {
                                        Camera target = oldUid.equalsIgnoreCase(camera.getIpcUid()) ? camera : AppUtils.findCameraByUid(oldUid);
                                        if (target != null) {
                                            target.setMigratedUid(migratedUid);
                                            final Camera targetDevice = target;
                                            AppConfig.executor.submit(new Runnable() {
                                                @Override
                                                public void run() {
                                                    targetDevice.release();
                                                    targetDevice.login();
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        } catch (JsonException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponseFailed(Request request, int errorCode, String message) {
                    }

                }, request).build(), currentTag);
    }

    /**
     * Cancels any pending date, info and token requests so only one chain runs, then starts at the
     * first missing piece. With no store URL it fetches server info; with signature or expiry
     * missing it fetches a token; otherwise it fetches the date list if the camera's list is
     * empty. When everything is stored and dates are present it sends nothing. The open-status tag
     * is not cancelled here.
     */
    private void requestCloudInfo() {
        RequestManager.getInstance().cancelByTag(dateListTag);
        RequestManager.getInstance().cancelByTag(cloudInfoTag);
        RequestManager.getInstance().cancelByTag(cloudTokenTag);

        if (TextUtils.isEmpty(Account.getInstance().getStoreUrl())){
            GetCloudServerInfoEntity entity = new GetCloudServerInfoEntity();
            RequestManager.getInstance().execute(RequestManager.createRequest(
                    cloudResponseListener, entity).build(), cloudInfoTag);
        } else {
            if (TextUtils.isEmpty(Account.getInstance().getSign()) || TextUtils.isEmpty(Account.getInstance().getExpire())){
                // 请求token
                CloudAccountRequest accountRequest = new CloudAccountRequest();
                RequestManager.getInstance().execute(RequestManager.createRequest(cloudResponseListener,
                        accountRequest).build(), cloudTokenTag);
            } else {
                // 如果天数为空 去请求
                if (camera != null && camera.getDateList() != null && camera.getDateList().size() == 0) {
                    CloudRecordDateRequest request = new CloudRecordDateRequest(camera);
                    RequestManager.getInstance().execute(RequestManager.createRequest(cloudResponseListener,
                            request).build(), dateListTag);
                }
            }
        }
    }

    /**
     * Linear search returning the first index whose entry equals target, or -1 for a null array or
     * no match; for ["A","B"] and "B" it returns 1. target must not be null.
     */
    private int indexOfString(String[] collects, String target) {
        if (collects != null) {
            for (int i = 0; i < collects.length; i++) {
                if (target.equals(collects[i]))
                    return i;
            }
            return -1;
        }
        return -1;
    }

    /**
     * Requests microphone and storage permission with request code 1. Talk starts with
     * startLiveVideo(camera, true) only if both are already granted; every release path ends talk
     * with false.
     */
    private void checkAudioStoragePermission() {
        //获取录音和内存卡权限 获取到权限就去访问
        boolean isOK = PermissionUtils.checkPermissions(this, new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        if (isOK) {
            presenter.startLiveVideo(camera, true);
        }
    }

    /**
     * Starts the one-minute SD-card status loop. When the device SDK version is 0, it runs only
     * for a non-empty UID that does not match the pattern of 20 letters or digits, then A, a, 2 or
     * 3, then more letters or digits. For other SDK versions it needs platType 4. Each post starts
     * its own chain, and onPause and switchCamera remove all pending ones.
     */
    private void startHeartbeat(ProductAllInfo productAllInfo) {
        if (camera != null && productAllInfo != null) {
            int sdkVersion = IvyIoSdkJni.devSdkVer(camera.getHandlerNO());
            if (sdkVersion == 0) {
                if (!TextUtils.isEmpty(camera.getIpcUid()) && !camera.getIpcUid().matches("^[0-9A-Za-z]{20}[Aa23][0-9A-Za-z]+$")) {
                    delayHandler.post(heartbeatTask);
                }
            } else {
                if (net_type != null && delayHandler != null && heartbeatTask != null && productAllInfo != null && productAllInfo.platType == 4) {
                    delayHandler.post(heartbeatTask);
                }
            }
        }
    }

    /**
     * Polls the SD-card status and re-posts itself every 60 seconds until removeCallbacks drops
     * it.
     */
    Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            presenter.fetchSdcardStatus(camera.getHandlerNO());
            delayHandler.postDelayed(heartbeatTask, 60000L);
        }
    };

    /**
     * Fades out both portrait bars and sets them GONE in the end callbacks, whether or not they
     * were visible.
     */
    private void hideControlLayouts() {
        if (ll_vertical_side_layout != null) {
            Animation ani = AnimationUtils.loadAnimation(this, R.anim.right_fade_out);
            ll_vertical_side_layout.startAnimation(ani);
            ani.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ll_vertical_side_layout.setVisibility(View.GONE);
                }
            });
        }

        if (rl_live_video_oper_layout != null) {
            Animation ani = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_out);
            rl_live_video_oper_layout.startAnimation(ani);
            ani.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rl_live_video_oper_layout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Fades out the full-screen menu and return button and hides the zoom overlay. The bottom bar
     * is animated only when it is on screen and otherwise hidden at once.
     */
    private void hideFullScreenMenu() { //隐藏全屏状态下上面的菜单
        if (ll_full_screen_func_menu != null) {
            Animation ani = AnimationUtils.loadAnimation(this, R.anim.right_fade_out);
            ll_full_screen_func_menu.startAnimation(ani);
            ani.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ll_full_screen_func_menu.setVisibility(View.GONE);
                }
            });
        }
        setFullScreenZoomVisible(false);
        if (ib_full_screen_return != null) {
            Animation ani = AnimationUtils.loadAnimation(this, R.anim.top_fade_out);
            ib_full_screen_return.startAnimation(ani);
            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ib_full_screen_return.setVisibility(View.GONE);
                }
            });
        }

        if (rl_live_video_oper_layout != null) {
            if (rl_live_video_oper_layout.isShown()) {
                Animation ani = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_out);
                rl_live_video_oper_layout.startAnimation(ani);
                ani.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rl_live_video_oper_layout.setVisibility(View.GONE);
                    }
                });
            } else {
                rl_live_video_oper_layout.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Force-upgrade dialog, built on first use and reused; its description is set only when it is
     * built.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private ConfigurableDialog cloudDialog, upgradeDialog;
    /**
     * Read from the "isOpenDoubleAudio" intent extra. When true, the first frame asks the
     * presenter to resume cloud video.
     */
    private boolean isCloudVideoVisible = false;

    /**
     * Builds everything that does not need a connection. It binds views, attaches the presenter,
     * rebuilds the shared list of non-shared cameras, sets up the recording timer, creates the
     * three menu fragments bound to the current camera, builds the calendar pages, wires touch
     * handling on the video frame, and starts the promotion and cloud-service checks.
     */
    private void initLiveView() {
        ButterKnife.bind(this);
        presenter = new LiveVideoPresenter();
        presenter.attachView(this);
        btn_navigate_right.setVisibility(View.VISIBLE);
        live_surface_view.setVideoSurfaceExtendsListener(this);
        // realCameras is rebuilt from cameraList with only cameras that are not shared, then
        // sorted; the channel arrow appears only when more than one remains.
        AppConfig.realCameras.clear();
        for (Camera camera : AppConfig.cameraList) {
            if (camera.getShareType() != ESharedType.SHARED) {
                AppConfig.realCameras.add(camera);
            }
        }
        Collections.sort(AppConfig.realCameras);
        Log.d("LiveVideoActivity", "iv_down Global.real_camera.size=" + AppConfig.realCameras.size());
        if (AppConfig.realCameras.size() > 1) {
            findViewById(R.id.iv_down).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_down).setVisibility(View.GONE);
        }
        iv_recording_time.setOnChronometerTickListener(chronometer -> {
            // Formats elapsed recording time as hh:mm:ss. For 3725000 ms, h = 1, m = 62 − 60 = 2
            // and s = 3725 − 3600 − 120 = 5, giving "01:02:05". Each part under 10 gets a leading
            // zero.
            long t = SystemClock.elapsedRealtime() - chronometer.getBase();
            /*
			 * 计算时分秒部分
			 */
            int h = (int) (t / 1000 / 3600);
            int m = (int) (t / 1000 / 60 - h * 60);
            int s = (int) (t / 1000 - h * 3600 - m * 60);
            String hh;
            String mm;
            String ss;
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
        camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        // The three checkboxes and fragments are paired by index (PTZ, more, lightning), so
        // LiveModel shows the fragment at the same position as the checked box.
        List<CheckBox> checkBoxList = new ArrayList<>();
        List liveFragmentList = new ArrayList<>();
        checkBoxList.add(cb_menu_ptz);
        checkBoxList.add(cb_menu_more);
        checkBoxList.add(cb_menu_lightning);
        ptzFragment = new PtzOperFragment();
        moreFuncFragment = new MoreFuncFragment();
        lightningFragment = new LightningOperFragment();
        // Fragments get the camera before LiveModel takes them, since they may be shown as soon as
        // a box is checked.
        lightningFragment.bindCamera(this, camera);
        ptzFragment.bindCamera(this, camera);
        moreFuncFragment.bindCamera(this, camera);
        liveFragmentList.add(ptzFragment);
        liveFragmentList.add(moreFuncFragment);
        liveFragmentList.add(lightningFragment);
        liveModel = new LiveModel(this, liveFragmentList, R.id.live_video_fragment, checkBoxList);
        liveModel.setOnCheckedListener((id, checked) -> onMenuChecked(id, checked));
        // 创建当前日期对象
        currentDate = new CustomDateCalendar();
        ly_calendar_view_live.setVisibility(View.GONE);
        selectedDate = currentDate;
        tv_calendar_date_out.setText(CalendarUtils.formatDate(selectedDate));
        ly_date_right_out.setEnabled(false);
        // Pages get the camera's date list when a camera exists, else null.
        calendarPages = new CloudView[3];
        for (int i = 0; i < 3; i++) {
            calendarPages[i] = new CloudView(this, this);
            if (null != camera) {
                calendarPages[i].setDateList(selectedDate, camera.getDateList());
            } else {
                calendarPages[i].setDateList(selectedDate, null);
            }
        }
        calendarAdapter = new CalendarViewAdapter(calendarPages);
        setupCalendarPager();
        live_video_frame.setLiveVideoExtendsListener(new LiveVideoFrame.LiveVideoListener() {
            // Remembers whether the last full-screen tap opened the menu, so a later touch
            // restarts auto-hide only in that case.
            boolean menuToggled = false;

            @Override
            public void onTouchDown() {
                if (isFullScreen && menuToggled) {
                    scheduleAutoHide();
                }
                // On electronic-PTZ cameras any touch stops the swipe arrow animations, hides them
                // and sends EPT mode 0.
                if (AppUtils.supportsElectronicPtz(camera.getProductAllInfo()) || 1 == camera.getIsSupportEpt()) {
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
                // In full screen a tap closes the PTZ overlay if it is open, else toggles the
                // menu. In portrait it first collapses an expanded night-vision panel; otherwise
                // it toggles the side and bottom bars, showing them for 5 seconds.
                if (isFullScreen) {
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
                    if (nc_night_vision.isExpanded()) {
                        nc_night_vision.collapse();
                    } else {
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
                // Each swipe shows the animated arrow for its direction and sends that direction's
                // EPT mode value: 3 up, 2 down, 5 left and 4 right.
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
        // Hides any promotion and fetches a fresh one for this camera.
        hidePromotionViews(camera);
        presenter.checkCurrentCloudService(camera);
        refreshCloudVideoEntry();
        nc_night_vision.setNightVisionData(camera);
        // Portrait bars are drawn at 60% opacity over the video.
        rl_live_video_oper_layout.setAlpha(0.6f);
        Intent intent = getIntent();
        if (intent != null) {
            isCloudVideoVisible = intent.getBooleanExtra("isOpenDoubleAudio", false);
        }
    }

    /**
     * Shows the cloud-video entry only when the camera's storage support value is 1, then asks for
     * the cloud open status; the reply goes to cloudResponseListener.
     */
    private void refreshCloudVideoEntry() {
        if (camera != null && ly_cloud_video != null) {
            ly_cloud_video.setVisibility(camera.getSupportStore() == 1 ? View.VISIBLE : View.GONE);
            GetCloudServerOpenEntity cloudServerOpenEntity = new GetCloudServerOpenEntity(camera);
            RequestManager.getInstance().execute(
                    RequestManager.createRequest(cloudResponseListener, cloudServerOpenEntity).build(), cloudOpenTag);
        }
    }

    /**
     * In full screen, stretch makes the frame fill the whole screen. Otherwise the frame keeps its
     * shape: width = screen height / aspectRatio, centred, so a 1080 px screen height gives a 1728
     * px wide frame. The parent always fills the screen, and nothing changes outside full screen.
     */
    private void applyFullScreenLayout() {
        if (isFullScreen) {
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

    /**
     * LiveModel callback for the menu checkboxes. Unchecking "more" on a camera with the more or
     * extended menu opens the function popup unless the popup is disabled for it. For any
     * checkbox, the cloud-video entry then shows only while the box is checked and the camera
     * supports storage; otherwise the entry and promotion panel are hidden.
     */
    private void onMenuChecked(int id, boolean checked) {
        switch (id) {
            case R.id.cb_menu_more:
                if (!checked && (AppUtils.hasMoreMenuFeature(camera.getProductAllInfo()) || AppUtils.hasExtendedMenuFeature(camera
                        .getProductAllInfo()))) {
                    if (!AppUtils.isMenuPopupDisabled(camera)) {
                        if (functionPopup == null)
                            functionPopup = new LiveMenuView(this, camera);
                        functionPopup.show();
                    }
                }
                break;
        }
        if (ly_cloud_video != null) {
            if (checked && camera.getSupportStore() == 1) {
                ly_cloud_video.setVisibility(View.VISIBLE);
            } else {
                ly_cloud_video.setVisibility(View.GONE);
                mPromotionView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Decides whether and how to show the optional upgrade dialog, from JSON stored per MAC as
     * {cancelCount, lastTime, version}. It returns 0 when nothing is stored or the stored version
     * differs from upgradeInfo. For the same version it returns cancelCount once at least that
     * many days (1, 2 or 3) have passed since lastTime, else -1. After two cancels and one day it
     * returns -1; after two days it returns 2.
     */
    @SuppressWarnings("unused")
    private int checkUpgradeDialogState(String upgradeInfo) {
        AppPreferences pre = new AppPreferences(this);
        String version;
        int cancelcount = 0;
        long lasttime = 0;
        // Keyed by MAC, so each camera keeps its own cancel history.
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

        // Passes only when the stored version is non-empty and equals upgradeInfo; a count of 0 or
        // above 3 then falls through to -1.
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
        if (!isActive) {
            return;
        }
        Logger.debug("LiveVideoActivity", "orientationChg isFullScreen=" + isFullScreen
                + " orientation="
                + this.getResources().getConfiguration().orientation);
        if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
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
        setFullScreenLayout(!isFullScreen);
    }

    /**
     * Opens the firmware upgrade screen for immediate upgrade, chosen by platform: the IOT
     * doorbell screen for new-platform cameras, the doorbell screen when the camera has an ivid,
     * else the general one.
     */
    private void openFirmwareUpgrade() {
        if (camera != null) {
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

    /**
     * Follows a promotion. Forward type 2 opens the web page with URL, MAC, activity code and
     * name. Type 1 opens an in-app page chosen by forwardUrl: "3" firmware upgrade, "2" the
     * product order page, "1" the cloud product page. Both promotion panels are hidden afterwards
     * whatever the type.
     */
    private void handlePromotionClick(CloudProductInfo pMsg) {
        Intent intent = new Intent();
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
                    // Price extras come from the first entry with currency "CNY"; with none, the
                    // order page gets no price.
                    List<CurrencyInfo> currencyInfoList = pMsg.getCurrencys();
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
        mPromotionView.setVisibility(View.GONE);
        mNewPromotionView.setVisibility(View.GONE);
    }















    //--------------------------------




























    // PTZ菜单的Fragment





    // 表明当前的云录影视图滑动的方向




    /** 取消固件升级的提示框 */
    private ConfigurableDialog cancelDialog;






    /**
     * 加载当前的设备
     */
    private void loadCurrentCamera() {
        // onCreate calls this before super.onCreate, so camera is set early. Cameras that are not
        // low-power and pass checkHandle are prepared; a DeviceOpenException is only printed.
        camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);

        if (camera != null && !AppUtils.isLowPowerDevice(camera) && camera.checkHandle()) {
            try {
                new EllaRaCommandImpl().prepareCamera(camera, null);
            } catch (DeviceOpenException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets the timeline icon and calendar for a newly current camera. It closes an open
     * calendar, refreshes the pages, then picks have-video or no-video from the date list. With no
     * dates, open value 10101 shows the buy icon; otherwise the open status is requested again,
     * with a null listener, and requestCloudInfo restarts the chain.
     */
    private void updateHasVideoIcon(Camera camera) {
        iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_novideo : R.drawable.dm_timeaxis_novideo));
        if (ly_calendar_view_live != null && ly_calendar_view_live.getVisibility() == View.VISIBLE) {
            CalendarUtils.closeCalendar(ly_calendar_view_live, this);
            mIbPromotionSlide.setClickable(true);
        }

        refreshCalendar();
        String depionDate = CalendarUtils.toDateKey(tv_calendar_date_out.getText().toString());
        if (camera.getDateList() != null && camera.getDateList().size() > 0) {
            if (TextUtils.isEmpty(depionDate) || !camera.getDateList().contains(depionDate)) {
                iv_hasvideo
                        .setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_novideo : R.drawable.dm_timeaxis_novideo));
            } else {
                iv_hasvideo
                        .setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_havevideo : R.drawable.dm_timeaxis_havevideo));
            }
        } else {
            if (camera.get_open_cloud() == 10101) {
                iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_buyvideo : R.drawable.dm_timeaxis_buyvideo));
            } else {
                RequestManager.getInstance().cancelByTag(cloudOpenTag);
                GetCloudServerOpenEntity request = new GetCloudServerOpenEntity(camera);
                RequestManager.getInstance().execute(RequestManager.createRequest(null, request).build(), cloudOpenTag);

                requestCloudInfo();
            }
        }
    }

    /**
     * Syncs the controls with the camera's state while active. Audio and talk need the camera
     * online and the feature supported, quality needs online and more than one stream, and full
     * screen, capture and record need online. Offline, PTZ, more and lightning are unchecked and
     * disabled. Rotation replaces flip and mirror on rotation-capable cameras. updateFunctionMenus
     * runs last even when inactive.
     */
    private void refreshMenuState() {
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
                    // Single-stream cameras have nothing to switch, so quality stays disabled.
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
                    // The unchecked box is then passed to liveModel.onClick, the same entry a tap
                    // uses.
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
                    cb_menu_lightning.setChecked(false);
                    cb_menu_lightning.setEnabled(false);
                    if (liveModel != null) {
                        liveModel.onClick(cb_menu_lightning);
                    }
                }
            }

            if (ib_flip != null && ib_mirror != null && ib_rotation != null) {
                if (AppUtils.supportsRotation(camera.getProductAllInfo())) {
                    ib_flip.setVisibility(View.GONE);
                    ib_mirror.setVisibility(View.GONE);
                    ib_rotation.setVisibility(View.VISIBLE);
                } else {
                    ib_flip.setVisibility(AppUtils.hasVerticalFlip(camera) ? View.VISIBLE : View.GONE);
                    ib_mirror.setVisibility(AppUtils.hasHorizontalFlip(camera) ? View.VISIBLE : View.GONE);
                    ib_rotation.setVisibility(View.GONE);
                }
            }
            // Swipes on the frame drive PTZ only for electronic-PTZ cameras.
            if (live_video_frame != null) {
                live_video_frame.setSupportPtzSwipe(
                        AppUtils.supportsElectronicPtz(camera.getProductAllInfo()) || camera.getIsSupportEpt()
                                == 1);
            }
        }

        updateFunctionMenus();
    }

    /**
     * Applies the theme only after ActivityNavigator.checkUiMode reports a change from the saved
     * uiMode. The indices read below must follow the order of the array given to
     * obtainStyledAttributes, and the TypedArray is recycled at the end.
     */
    private void applyThemeColors() {
        // 检查是否需要刷新主题
        if (!ActivityNavigator.checkUiMode(this, uiMode, false, false)) {
            return;
        }
        AppUtils.updateThemeStyle(this);
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        TypedArray ta = obtainStyledAttributes(
                new int[] {R.attr.navigate_bar_bg, R.attr.text_style_1_text_color, R.attr.navigate_bar_down_arrow_bg,
                        R.attr.navigate_bar_left_arrow, R.attr.navigate_bar_setting, android.R.attr.windowBackground,
                        R.attr.text_style_4_text_color, R.attr.date_leftarrow_bg, R.attr.date_rightarrow_bg,
                        R.attr.text_style_6_text_color, R.attr.live_bottom_tip_bg, R.attr.calendar_close_bg,
                        R.attr.app_theme_bg});

        int navigateBg = ta.getColor(0, 0);
        int navigateText = ta.getColor(1, 0);
        Drawable navigateDownArrow = ta.getDrawable(2);
        Drawable navigateLeftArrow = ta.getDrawable(3);
        Drawable navigateSet = ta.getDrawable(4);
        int calendarText = ta.getColor(6, 0);
        Drawable calendarLeftArrow = ta.getDrawable(7);
        // Indices 7 and 8 each supply two drawables: one for the day arrows and one for the month
        // arrows.
        Drawable calendarPreMonth = ta.getDrawable(7);
        Drawable calendarRightArrow = ta.getDrawable(8);
        Drawable calendarNextMonth = ta.getDrawable(8);
        int liveBottomTipText = ta.getColor(9, 0);
        int liveBottomTipBg = ta.getColor(10, 0);
        Drawable calendarClose = ta.getDrawable(11);
        int appThemeBg = ta.getColor(12, 0);

        // includeView is the header bar looked up in initLayout.
        includeView.setBackgroundColor(navigateBg);
        navigate_title.setTextColor(navigateText);
        iv_down.setBackground(navigateDownArrow);
        iv_navigate_left.setImageDrawable(navigateLeftArrow);
        im_navigate_right.setImageDrawable(navigateSet);
        ll_live_video_menu_layout.setBackgroundColor(navigateBg);
        ly_cloud_video.setBackgroundColor(navigateBg);
        tv_calendar_date_out.setTextColor(calendarText);
        iv_date_left_out.setBackground(calendarLeftArrow);
        iv_date_right_out.setBackground(calendarRightArrow);

        // The timeline icon is chosen again for currentDate because its drawables differ by theme.
        String currMonth = CalendarUtils.twoDigits(currentDate.month);
        String currDay = CalendarUtils.twoDigits(currentDate.day);
        if (camera != null && (camera.get_open_cloud() == 0 || camera.get_open_cloud() == 1)) {
            if (camera.getDateList() != null && camera.getDateList().contains(currentDate.year + currMonth + currDay)) {
                iv_hasvideo.setBackground(
                        getResources().getDrawable(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_havevideo : R.drawable.dm_timeaxis_havevideo));
            } else {
                iv_hasvideo
                        .setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_novideo : R.drawable.dm_timeaxis_novideo));
            }
        } else {
            if (camera != null && camera.get_open_cloud() == 10101) {
                iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_buyvideo : R.drawable.dm_timeaxis_buyvideo));
            } else {
                iv_hasvideo
                        .setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_novideo : R.drawable.dm_timeaxis_novideo));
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
        // Every TextView child of ly_date_seven gets the calendar text colour.
        for (int i = 0; i < ly_date_seven.getChildCount(); i++) {
            if (ly_date_seven.getChildAt(i) instanceof TextView) {
                ((TextView) ly_date_seven.getChildAt(i)).setTextColor(calendarText);
            }
        }

        // 刷新日历
        for (int i = 0; i < 3; i++) {
            if (calendarPages[i] != null) {
                calendarPages[i].invalidate();
            }
        }

        live_video_fragment.setBackgroundColor(appThemeBg);

        if (ptzFragment != null) {
            ptzFragment.applyTheme();
        }
        if (moreFuncFragment != null) {
            moreFuncFragment.applyTheme();
        }

        ta.recycle();
    }

    /**
     * 注册耳机接收
     */
    private void registerHeadsetReceiver() {
        // Listens for wired-headset plug, Bluetooth headset connection and SCO audio state
        // changes; the receiver itself re-routes audio.
        audioRouteReceiver = new AudioRouteReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        registerReceiver(audioRouteReceiver, intentFilter);
    }

    /**
     * Hides system UI for full screen and shows it otherwise. On notched screens it also sets
     * margins: in full screen 15 dp right of the menu and 10 dp right and top for the return
     * button; otherwise half of norchHeight right of the menu and half of norchTop left of the
     * return button, with 20 dp on top.
     */
    private void setFullScreenLayout(boolean isFullScreen) {
        if (isFullScreen) {
            AppUtils.hideSystemUi(this);
        } else {
            AppUtils.showSystemUi(this);
        }
        if (AppUtils.hasNotch(this)) {
            if (isFullScreen) {
                AppUtils.hideSystemUi(this);
                //全屏功能菜单布局右边刘海
                FrameLayout.LayoutParams functionLayoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
                AppUtils.showSystemUi(this);
                Logger.log("", "当前的分辨率 Global.norchHeight：" + AppConfig.norchHeight);
                Logger.log("", "当前的分辨率 Global.norchTop：" + AppConfig.norchTop);
                //全屏功能菜单布局右边刘海
                FrameLayout.LayoutParams functionLayoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                functionLayoutParams.rightMargin = (int) ConvertUtils.dpToPx(AppConfig.norchHeight / 2, this);
                functionLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                ll_full_screen_func_menu.setLayoutParams(functionLayoutParams);

                FrameLayout.LayoutParams ibFullScreenReturnParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
        // Starts the pager at page 498. showCalendarView maps a position to a page by modulo 3, so
        // 498 selects page 0. Page changes go to CalendarUtils.onPageChanged with the current
        // slideDirection.
        vp_calendar.setAdapter(calendarAdapter);
        vp_calendar.setCurrentItem(498);
        vp_calendar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                CalendarUtils
                        .onPageChanged(position, calendarPages, slideDirection, calendarAdapter);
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
        // Shown only when more than one camera is listed. The list appears above the title for
        // fewer than three cameras and below it otherwise, offset 185. The chosen position goes to
        // switchCamera, then the debug tip is refreshed.
        if (AppConfig.cameraList.size() > 1) {
            String[] channelNames = presenter.getCameraNames();
            int position = presenter.indexOfCamera(camera);
            channelPopup = new ProgressView(this, position, channelNames,
                    new ProgressView.OnItemSelectListener() {
                        @Override
                        public void onItemSelected(int position) {
                            // 切换设备
                            switchCamera(position);
                            updateDebugTip();
                        }
                    });

            if (ll_navigate_title != null) {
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
        // Built once and reused. "No" dismisses and finishes this screen; "yes" opens the upgrade.
        // The window is 320 dp wide, 960 px at density 3.
        if (cancelDialog == null) {
            ConfigurableDialog.Builder builder = new ConfigurableDialog.Builder(this);
            builder.setLayoutId(R.layout.dialog_cancel_firmware_upgrade);
            builder.setWindowSize(

                    (int) (320 * this.getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT);
            builder.setCancelable(false);
            cancelDialog = builder.create();
            cancelDialog.setOnClickListener(R.id.tv_upgrade_cancel_no, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();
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
        // Showing only when not already showing avoids a second show call on the same dialog.
        if (!cancelDialog.isShowing()) {
            cancelDialog.show();
        }
    }




























    // 私有对象 ============================================================

    private SelectionDialog hdSdDialog;


    // 标识当前界面活动状态


    private ConfigurableDialog promotionDialog;

    /**
     * Download attempts for the promotion image; showPromotion and loadPromotion each add one per
     * download and return once it reaches 3.
     */
    private int promotionRetryCount;



    /**
     * Runs the delayed migrated-UID check; onRelease clears all its callbacks and messages.
     */
    private Handler handler = new Handler();


    /**
     * Sent as the "direct_event" extra when the human-detection tip opens its screen.
     */
    private int directEventType = 2;

    /**
     * 进入界面的时间戳
     */
    private long createTime = 0;



    /**
     * Called by startCountdown once its counter reaches zero.
     */
    public interface FinishCallback {
        void onFinish();
    }

    private void showConnectError(int resourceId) {
        // Marks the connection failed and swaps the spinner and connecting hints for the error
        // text and icon; the text is the given message followed by a try-again hint.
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
                tv_connect_error_describe.setText(getString(resourceId) + getString(R.string.live_video_connect_try_again));
            }
        }

        if (uv_connecting_describe != null) {
            uv_connecting_describe.setVisibility(View.GONE);
            uv_connecting_describe.stopScroll();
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
        // Offers quality choices only for an online camera not in Alexa sleep. With exactly two
        // choices on a camera without HD support, a pick switches stream type; otherwise it
        // switches definition. Recording is stopped after any pick. The current choice is found by
        // label text, -1 when none matches.
        Camera currentCamera = camera;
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
            boolean isReversed = menuTitles.length == 2 && !AppUtils.isHdSupported(camera);
            int selectedIndex = indexOfString(menuTitles, tv_hdsd.getText().toString());
            hdSdDialog = new SelectionDialog(this, selectedIndex, menuTitles, new SelectionDialog.ItemSelectListener() {
                @Override
                public void onItemSelected(int position) {
                    if (isReversed) {
                        presenter.switchStreamType(camera, position);
                    } else {
                        presenter.switchDefinition(camera, position);
                    }
                    presenter.stopRecord(camera.getHandlerNO());
                }
            });
            hdSdDialog.show(tv_hdsd, menuTitles.length == 2, isFullScreen);
        }
    }


    /**
     * Force-upgrade dialog. Cancel leads to the cancel dialog, whose "no" closes this screen;
     * confirm opens the upgrade. It is not cancelable with back.
     */
    private void showForceUpgradeDialog(String version) {
        if (cloudDialog == null) {
            ConfigurableDialog.Builder builder = new ConfigurableDialog.Builder(this);
            builder.setLayoutId(R.layout.dialog_force_firmware_upgrade);

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // 320 dp in pixels: at density 2.5 the window is 800 px wide.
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
     * Entering full screen needs a connected camera not in Alexa sleep; leaving is always allowed.
     * It requests the sensor orientation of the other mode and passes the current isFullScreen,
     * before any change, to setFullScreenLayout.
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
        setFullScreenLayout(isFullScreen);
    }

    /**
     * Switches to the full-screen views. It sets the window flags, hides the portrait menu and
     * fragment, hides the header 100 ms later on delayHandler, animates the full-screen menu in
     * with a 5-second auto-hide, and cancels the portrait bars' pending hide. A visible cover
     * image gets screen height by screen width. applyFullScreenLayout sizes the video last.
     */
    private void showFullScreenViews() {
        Logger.debug("LiveVideoActivity", "\u89e6\u53d1  showFullScreenViews");
        isFullScreen = true;

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (ll_live_video_menu_layout != null) {
            ll_live_video_menu_layout.setVisibility(View.GONE);
        }

        if (live_video_fragment != null) {
            live_video_fragment.setVisibility(View.GONE);
        }

        // The header is hidden after a 100 ms delay rather than at once; showNotFullScreenViews
        // restores it the same way.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.ly_include).setVisibility(View.GONE);
            }
        }, 100);

        showFullScreenMenu(true);
        scheduleAutoHide();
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
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppConfig.screenHeight, AppConfig.screenWidth);
            imgv_cameraframe.setLayoutParams(layoutParams);
        }
        applyFullScreenLayout();//设置全屏相关View
    }


    /**
     * Optional-upgrade dialog, built once and reused. Cancel stores {cancelCount, lastTime,
     * version} for the MAC, with the count raised by one up to 3, which checkUpgradeDialogState
     * reads next time. Confirm opens the upgrade.
     */
    private void showNormalUpgradeDialog(int cancelCount, String description, String version) {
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
                        // A count of 0 stores 1, 2 stores 3, and 3 stays 3, so after the third
                        // cancel the prompt returns no sooner than three days after each later
                        // cancel.
                        int count = cancelCount < 3 ? cancelCount + 1 : cancelCount;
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

    /**
     * Restores the portrait views. It clears the full-screen flags, shows the portrait menu and
     * fragment, hides the full-screen controls and PTZ overlay, shows the header after 100 ms and
     * cancels auto-hide. The frame is sized to screen width by width × aspectRatio, 1080 by 675 px
     * for a 1080 px width, and the cloud entry follows the storage support.
     */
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

        if (ll_full_screen_func_menu != null) {
            setFullScreenZoomVisible(false);
            ll_full_screen_func_menu.setVisibility(View.GONE);
            ll_full_screen_func_menu.clearAnimation();
        }

        if (live_full_screen_ptz_view != null) {
            live_full_screen_ptz_view.setVisibility(View.GONE);
        }
        if (rl_live_video_oper_layout != null) {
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
        // The bottom tips return with the portrait layout.
        ll_live_bottom_tip.setVisibility(View.VISIBLE);
        if (imgv_cameraframe.getVisibility() == View.VISIBLE) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppConfig.screenWidth, (int) (AppConfig.screenWidth * aspectRatio));
            imgv_cameraframe.setLayoutParams(layoutParams);
        }

        if (camera.getSupportStore() == 1) {
            ly_cloud_video.setVisibility(View.VISIBLE);
        } else {
            ly_cloud_video.setVisibility(View.GONE);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppConfig.screenWidth, (int) (AppConfig.screenWidth * aspectRatio));
        Logger.info("LiveVideoActivity", "showNotFullScreenViews width=" + AppConfig.screenWidth + " height=" + (int) (AppConfig.screenWidth * aspectRatio));
        layoutParams.gravity = Gravity.CENTER;
        live_video_frame.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(AppConfig.screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        live_video_frame_parent.setLayoutParams(frameLayoutParams);
    }

    /**
     * Disables the close button and counts 3, 2, 1 on it once a second; at zero the callback runs,
     * about 3 seconds after the call. The runnable re-posts itself until the counter reaches 0.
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
        // A linear interpolator keeps the loading icon spinning at a steady speed.
        Animation ani = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
        ani.setInterpolator(new LinearInterpolator());

        if (imgv_loading != null) {
            imgv_loading.startAnimation(ani);
        }
    }

    private void refreshCalendar() {
        // Gives all three pages the current selectedDate and the camera's date list, fetching the
        // pages from the adapter if they are not set yet.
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
        // Asks the presenter to save a snapshot named imagePath from the live surface and gives
        // the same name to the more-functions fragment; a reached preset point passes the preset's
        // name here.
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

        // Returns true only when the menu was just shown; hiding also cancels the pending
        // auto-hide.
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

    /**
     * Records in preferences that the free-cloud popup was shown for this MAC, then opens its
     * detail screen; ignored while inactive.
     */
    @Override
    public void onCloudServicePopup(CurrentCloudServcer server) {
        if (!isActive) {
            return;
        }
        new AppPreferences(this).writeInt("freecloudservice_pop_tip_" + camera.getMacAddr(), 1);
        Map<String, Serializable> extras = new HashMap<>();
        extras.put("current_free_cloud_service", server);
        ActivityNavigator.navigateWithExtras(this, FreeCloudServiceDetailActivity.class, false, extras);
    }

    /**
     * Builds the screen. It records the start time for first-frame logging, keeps the screen on,
     * runs initLiveView before the event handler and poller exist, and takes the initial stream
     * index from the camera.
     */
    @Override
    public void initLayout() {
        createTime = System.currentTimeMillis();
        Logger.info("LiveVideoActivity", "LiveVideoActivity-------------->>>>>>>>>onCreate");
        setContentView(R.layout.live_video_view);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initLiveView();
        cameraReceiverHandler = new LiveEventHandler(this);
        cameraService = new EventPoller();
        includeView = findViewById(R.id.ly_include);

        // Saved so applyThemeColors can detect a later change of night mode.
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (camera != null) {
            streamIndex = camera.getStreamType();
        }
    }


    /**
     * Detaches and destroys the presenter, releases the function popup, cancels the migrated-UID
     * request and clears the migration handler, so no delayed check runs after release.
     */
    @Override
    protected void onRelease() {
        Logger.info("LiveVideoActivity", "LiveVideoActivity---------------->>>>>>>onDestroy");
        presenter.detachView();
        presenter.onDestroy();
        if (functionPopup != null) {
            functionPopup.release();
        }
        RequestManager.getInstance().cancelByTag("getMigratedUid");

        if(null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Marks the current camera offline; the error shows when the failed camera has the current
     * camera's MAC, or when no camera is given.
     */
    @Override
    public void showLoginFailed(Camera cam, final int resourceId) {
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

    /**
     * Shows the cached cover picture named coverImagePath over the video window, from the bitmap
     * cache or from the image-cache file of that name plus ".jpg". It waits for a layout pass in
     * which the window has a non-zero size, sizes the image to it, rounds the corners by 25 and
     * removes the listener. A file that cannot be opened or decoded shows nothing.
     */
    public void loadCoverImage(String coverImagePath, final ImageView imgv_cameraframe) {
        if (imgv_cameraframe == null) {
            return;
        }
        if (!TextUtils.isEmpty(coverImagePath)) {
            final Bitmap bitmap = BitmapCache.getInstance().get(coverImagePath);
            final Uri uri = Uri.fromFile(new File(AppUtils.getImageCacheDir() + coverImagePath + ".jpg"));
            if (bitmap == null && uri != null) {
                try {
                    System.currentTimeMillis();
                    InputStream coverStream = getContentResolver().openInputStream(uri);
                    final Bitmap bb = BitmapFactory.decodeStream(coverStream);
                    try {
                        coverStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bb == null) {
                        return;
                    }
                    // 设置指定宽高
                    live_video_window.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int width = live_video_window.getWidth();

                            int height = live_video_window.getHeight();
                            // A pass before the window has a size is skipped; the listener stays
                            // registered for the next one.
                            if (width == 0 || height == 0) {
                                return;
                            }
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
                            imgv_cameraframe.setLayoutParams(lp);
                            imgv_cameraframe.setVisibility(View.VISIBLE);
                            imgv_cameraframe.setImageBitmap(ImageUtils.roundCorners(25.0F, LiveVideoActivity.this, bb));
                            // Removing the listener inside its first sized pass makes it run once
                            // per load.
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

    //自定义的播放窗口





    //活体检测提示


    //推广




    private ConfigurableDialog secondaryDialog;




    private int playbackMode = 2;

        /**
         * Shows the red dot when a new version is reported. Otherwise the MAC's stored flag
         * decides: set and supported shows it, unset hides it. The reported state is saved on the
         * camera.
         */
        @Override
        public void showFirmwareRedDot(EFirmwareVersion eFirmwareVersion) {
            if(img_reddot!=null){
                if (eFirmwareVersion == EFirmwareVersion.HASNEWVERSION) {
                    img_reddot.setVisibility(View.VISIBLE);
                } else if (camera != null) {
                    AppPreferences appPreferences = new AppPreferences(this);
                    if (appPreferences.readBoolean(camera.getMacAddr())) {
                        if (AppUtils.isUpgradeRedDotSupported(camera)) {
                            img_reddot.setVisibility(View.VISIBLE);
                        }
                    } else {
                        img_reddot.setVisibility(View.GONE);
                    }
                }
            }
            if (camera != null)
                camera.setFirmwareState(eFirmwareVersion);
        }
        /**
         * Mode 1 asks the presenter for signal quality, answered by showSignalLevel; mode 0 shows
         * the LAN icon.
         */
        @Override
        public void onNetworkModeChanged(int i){
            if (i == 1) {
                presenter.fetchSignalQuality(camera);
            } else if (i == 0) {
                net_type.setVisibility(View.VISIBLE);
                net_type.setBackgroundResource(R.drawable.live_video_lan);
            }
        }
        /**
         * Stops drawing, disables zoom gestures, hides the speed readout and refreshes menus for
         * the closed stream.
         */
        @Override
        public void onStreamClosed() {
            if (iv_net_flow_speed != null) {
                iv_net_flow_speed.setVisibility(View.INVISIBLE);
            }
            if (live_video_frame != null) {
                live_video_frame.setAllowScaleOperate(false);
            }
            if (live_surface_view != null)
                live_surface_view.stopDraw();
            refreshMenuState();
        }
        /**
         * Hides the loading view. Success records the activation, toasts and swaps the free-offer
         * row for the cloud-video row; failure only toasts.
         */
        @Override
        public void onFreeCloudActivated(boolean result) {
            hideLoading("");
            if (result) {
                AppConstants.freeCloudServiceActivated = true;
                ToastUtils.show(R.string.free_cloud_service_activated_successfully);
                rl_cloud_video.setVisibility(View.VISIBLE);
                ll_free_cloud_service.setVisibility(View.GONE);
            } else {
                ToastUtils.show(R.string.failed_to_activate_the_free_cloud_service);
            }
        }
        /**
         * Switches the live page to the camera at position handlerNO of the channel popup. It does
         * nothing for -1, when no camera is current, or when the target is already
         * current.
         */
        public void switchCamera(int handlerNO) {
            if (-1 == handlerNO) {
                return;
            }
            if (this.camera == null) {
                return;
            }
            // the popup lists the cameras that are not shared with this account, in list order
            Camera target = null;
            // The popup position counts only non-shared cameras: for [A, B shared, C], position 1
            // skips B and picks C, because the post-decrement runs only for non-shared entries.
            for (Camera listed : AppConfig.cameraList) {
                if (listed.getShareType() != ESharedType.SHARED && handlerNO-- == 0) {
                    target = listed;
                    break;
                }
            }
            if (target == null) {
                return;
            }
            if (this.camera == target) {
                return;
            }
            // Per-camera state is cleared before the switch, so the new camera starts with no
            // retry count, no expiry dialog and the cloud tip allowed.
            connectErrorCount = 0;

            customPopup = null;
            isCloudServiceHidden = false;

            //关闭原摄像机
            presenter.closeLiveVideo(camera);
            delayHandler.removeCallbacks(heartbeatTask);
            presenter.cancelDownload(camera.getMacAddr());
            camera = target;
            if (ptzFragment != null) {
                ptzFragment.updateCamera(LiveVideoActivity.this, target);
            }
            if (moreFuncFragment != null) {
                moreFuncFragment.updateCamera(LiveVideoActivity.this, target);
            }
            if (lightningFragment != null) {
                lightningFragment.updateCamera(LiveVideoActivity.this, target);
            }
            //刷新夜视数据
            if (nc_night_vision != null) {
                nc_night_vision.setNightVisionData(camera);
            }
            //门铃对讲隐藏
            if (null != ly_menu_talk) {
                // Menus go back to their defaults; refreshMenuState later runs
                // updateFunctionMenus, which shows the right entries for the new camera.
                ly_menu_talk.setVisibility(View.VISIBLE);
                ly_doorbell_menu_talk.setVisibility(View.GONE);
                doorbell_full_screen_talk.setVisibility(View.GONE);
                ib_full_screen_talk.setVisibility(View.VISIBLE);
            }

            if (null != ly_menu_ptz) {
                ly_menu_ptz.setVisibility(View.GONE);
                ib_full_screen_ptz.setVisibility(View.GONE);
            }

            if (null != ly_menu_lightning) {
                ly_menu_lightning.setVisibility(View.GONE);
            }
            //重置免费云服务
            rl_cloud_video.setVisibility(View.VISIBLE);
            ll_free_cloud_service.setVisibility(View.GONE);
            // Pending presenter requests are cancelled before the new camera's icon, promotion and
            // cloud checks start.
            presenter.cancelRequests();
            updateHasVideoIcon(camera);

            hidePromotionViews(camera);

            presenter.checkCurrentCloudService(camera);

            // With Wi-Fi-only playback the camera logs in only on a connected Wi-Fi network;
            // otherwise the play prompt appears, and btn_play logs in after clearing the setting.
            if (AppConfig.wifiOnlyPlay) {
                //检测网络状态
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI && activeNetInfo.isConnected()) {
                    presenter.loginCamera(camera);
                } else {
                    ly_wifi_only.setVisibility(View.VISIBLE);
                    fl_loading.setVisibility(View.GONE);
                    navigate_title.setText(camera.getDeviceName());
                }
            } else {
                presenter.loginCamera(camera);
            }
            // The new camera becomes the global current camera so onResume and other screens pick
            // it up; the stream index restarts at 0 and the poller is re-pointed at its handle.
            ZendevoApplication.getInstance().putGlobal(AppConstants.KEY_LIVE_CAMERA, camera);
            ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
            this.streamIndex = 0;

            cameraService.setHandlerNO(camera.getHandlerNO());
            cameraService.setHandler(cameraReceiverHandler);
        }
        /**
         * Quality up to 25 shows one bar, up to 50 two, up to 75 three, and anything above,
         * including over 100, four; 60 shows three bars.
         */
        @Override
        public void showSignalLevel(int quality) {
            if (net_type == null) {
                return;
            }
            net_type.setVisibility(View.VISIBLE);
            if (quality <= 25) {
                net_type.setBackgroundResource(R.drawable.live_video_wifi1);
            } else if (quality <= 50) {
                net_type.setBackgroundResource(R.drawable.live_video_wifi2);
            } else if (quality <= 75) {
                net_type.setBackgroundResource(R.drawable.live_video_wifi3);
            } else if (quality <= 100) {
                net_type.setBackgroundResource(R.drawable.live_video_wifi4);
            } else {
                net_type.setBackgroundResource(R.drawable.live_video_wifi4);
            }
        }
        /**
         * Hides both promotion panels and slide buttons and asks the presenter for a promotion,
         * only for a camera with a MAC.
         */
        public void hidePromotionViews(Camera target) {
            if (target != null && !TextUtils.isEmpty(target.getMacAddr())) {
                mIbPromotionSlide.setVisibility(View.GONE);
                mPromotionView.setVisibility(View.GONE);
                mIbNewPromotionSlide.setVisibility(View.GONE);
                mNewPromotionView.setVisibility(View.GONE);
                presenter.fetchPromotion(target);
            }
        }
        /**
         * Unchecks both record boxes without touching the timer or indicator.
         */
        @Override
        public void resetRecordCheckBoxes(){
            if (cb_menu_record != null){
                cb_menu_record.setChecked(false);
            }
            if (cb_full_screen_record != null){
                cb_full_screen_record.setChecked(false);
            }
        }
        /**
         * A flip value of 1 selects both the flip and rotation buttons.
         */
        @Override
        public void updateFlipState(int flip) {
            this.ib_flip.setSelected(flip == 1);
            ib_rotation.setSelected(flip == 1);
        }
        //获取清晰度选项
        public String[] getResolutionItems(){
            // Picks the label set by product checks in this order, the first match winning; a
            // camera without product info gets the normal set.
            if ((camera.getProductAllInfo()) == null) {
                return EDefinitionItem.NORMAL.getResolutionItem(this);
            } else if (AppUtils.isIvyR3(camera)) {
                return EDefinitionItem.IVY_R3.getResolutionItem(this);
            } else if (camera.getProductAllInfo().bStreamMode) {
                return EDefinitionItem.LOWEST.getResolutionItem(this);
            } else if (AppUtils.isMstar313E(camera)) {
                return EDefinitionItem.MSTAR_313E.getResolutionItem(this);
            } else if (AppUtils.isMstar400W(camera)) {
                return EDefinitionItem.MSTAR_400W.getResolutionItem(this);
            } else if (AppUtils.isMstar337DE400W(camera)) {
                return EDefinitionItem.Mstar_337DE_400W.getResolutionItem(this);
            } else {
                return EDefinitionItem.NORMAL.getResolutionItem(this);
            }
        }
    /**
     * Shows the promotion panel with a countdown close button once its image is on disk. Without
     * the file, or with bReload, it downloads the image (counting an attempt) and calls itself
     * with bReload false on completion. A first call with bReload true downloads, then the
     * recursive call finds the file and shows it. At most three attempts run, and nothing happens
     * while inactive.
     */
    @Override
    public void showPromotion(final CloudProductInfo info, final boolean bReload) {
        if (!isActive || promotionRetryCount >= 3) {
            return;
        }

        if (info == null) {
            return;
        }

        if (TextUtils.isEmpty(info.getIpcMac())) {
            return;
        }

        // Image path per MAC in the promotion folder, the same one loadPromotion checks.
        String picPath = FileUtil.getPromotionSubDir(info.getIpcMac()) +
                File.separator + info.getIpcMac() + ".jpg";

        File file = new File(picPath);
        // A bottom image URL selects the new-style panel, otherwise the older one. Both record the
        // info for click handling and mark the MAC as ALREADY_SHOW.
        if (file.exists() && !bReload) {
            AppPreferences appPreferences = new AppPreferences(LiveVideoActivity.this);
            appPreferences.writeInt("promotion_status_" + info.getIpcMac(),
                    PromotionStatus.ALREADY_SHOW.ordinal());

            if (!TextUtils.isEmpty(info.getLiveBottomImgUrl())) {
                mNewPromotionView.setVisibility(View.VISIBLE);
                startCountdown(mNewPromotionClose, new FinishCallback() {
                    @Override
                    public void onFinish() {
                        mNewPromotionClose.setClickable(true);
                        mNewPromotionClose.setText("");
                        mNewPromotionClose.setBackground(null);
                        mNewPromotionClose.setBackgroundResource(R.drawable.a_sel_ad_close);
                    }
                });

                Bitmap bitmap = ImageUtils.loadBitmap(picPath);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                mNewPromotionContent.setBackground(bitmapDrawable);

                cloudProductInfo = info;
            } else {
                mPromotionView.setVisibility(View.VISIBLE);
                startCountdown(mPromotionClose, new FinishCallback() {
                    @Override
                    public void onFinish() {
                        mPromotionClose.setClickable(true);
                        mPromotionClose.setText("");
                        mPromotionClose.setBackground(null);
                        mPromotionClose.setBackgroundResource(R.drawable.a_sel_ad_close);
                    }
                });

                Bitmap bitmap = ImageUtils.loadBitmap(picPath);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                mPromotionContent.setBackground(bitmapDrawable);

                cloudProductInfo = info;
            }
        } else {
            promotionRetryCount++;
            String imageUrl = "";
            if (TextUtils.isEmpty(info.getLiveBottomImgUrl())) {
                imageUrl = info.getDownloadUrl();
            } else {
                imageUrl = info.getLiveBottomImgUrl();
            }
            presenter.downloadImage(imageUrl, info.getIpcMac(), new DownloadCallback() {
                @Override
                public void onStart() {
                    Logger.debug("LiveVideoActivity", "开始下载图片");
                }

                @Override
                public void onError(Exception e) {
                    Logger.debug("LiveVideoActivity", "图片下载失败:" + e.getMessage());
                    // A failed download is cancelled and not retried here; a later call may try
                    // again while attempts remain.
                    presenter.cancelDownload(info.getIpcMac());
                }

                @Override
                public void onComplete() {
                    Logger.debug("LiveVideoActivity", "图片下载成功");
                    showPromotion(info, false);
                    presenter.cancelDownload(info.getIpcMac());
                }
            });
        }
    }
        /**
         * Handles IOT upgrade reminders. Model 1 shows the optional dialog when
         * checkUpgradeDialogState allows it and no upgrade is running, otherwise checks migration;
         * model 3 shows the forced dialog; 0 and 2 do nothing. The description is the Chinese one
         * for country "CN", else the English one.
         */
        @Override
        public void onUpgradeRemind(IOTFirmwareUpgradeLink iotFirmwareUpgradeLink, Camera camera) {
            if (!isActive) return;

            Logger.info("", "===========needShowUpgradeDia  remind: " + iotFirmwareUpgradeLink.upgradeModel);
            switch (iotFirmwareUpgradeLink.upgradeModel) {
                case 0:
                    break;
                case 1:
                    int upgradeWhichDialog = checkUpgradeDialogState(iotFirmwareUpgradeLink.firmwareVersion);
                    if (upgradeWhichDialog > -1 && !LiveVideoActivity.this.camera.getIsFirmwareUpgrading()) {
                        // 显示升级对话框
                        String des = ZendevoApplication.getInstance().getResources().getConfiguration().locale.getCountry().equals("CN")
                                ? iotFirmwareUpgradeLink.desChinese
                                : iotFirmwareUpgradeLink.desEnglish;
                        showNormalUpgradeDialog(upgradeWhichDialog, des, iotFirmwareUpgradeLink.firmwareVersion);
                    } else {
                        presenter.checkMigration(camera);
                    }
                    break;
                case 2:
                    break;
                case 3:
                    String des = ZendevoApplication.getInstance().getResources().getConfiguration().locale.getCountry().equals("CN")
                            ? iotFirmwareUpgradeLink.desChinese
                            : iotFirmwareUpgradeLink.desEnglish;
                    showForceUpgradeDialog(des);
                    break;
            }
        }
    /**
     * Both answers report the choice for the UID and set migration status 2. Accepting also stops
     * playback and checks for the migrated UID 30 seconds later on handler, which onRelease
     * clears.
     */
    @Override
    public void showMigrateDialog() {
        ConfigurableDialog.Builder builder = new ConfigurableDialog.Builder(this);
        builder.setLayoutId(R.layout.dialog_authorize_migrate);
        int width = (int) (320 * getResources().getDisplayMetrics().density);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        builder.setWindowSize(width, height);
        final ConfigurableDialog dialog = builder.create();
        dialog.setOnClickListener(R.id.tv_migrate_no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //上报不迁移
                SetMigrateCommand command = new SetMigrateCommand(camera.getIpcUid(), 2);
                // Sent with a null listener, so nothing here waits on the reply.
                RequestManager.getInstance().execute(RequestManager.createRequest(null, command).build());
                camera.setMigratedStatus(2);
            }
        });
        dialog.setOnClickListener(R.id.tv_migrate_yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //上报迁移
                SetMigrateCommand command = new SetMigrateCommand(camera.getIpcUid(), 1);
                RequestManager.getInstance().execute(RequestManager.createRequest(null, command).build());
                presenter.stopPlayback(camera.getHandlerNO());
                camera.setMigratedStatus(2);
                final String ipcUid = camera.getIpcUid();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkMigratedUid(ipcUid);
                    }
                }, 30 * 1000);
            }
        });
        dialog.show();
    }
        /**
         * Hides the signal icon.
         */
        @Override
        public void showSignalUnavailable(){
            net_type.setVisibility(View.GONE);
        }
    /**
     * 判断当前选中摄像机是否可用
     * def:可用
     * alexa睡眠状态：在睡眠中不可用
     *
     * @return true 可用
     */
    public boolean isCameraReady() {
        // Only the Alexa sleep case shows a toast; no camera or no connection returns false
        // without one.
        if (camera == null) return false;
        if (!camera.getIsConnected()) return false;
        if (camera.getAlexaState() == EAlexaState.SLEEP) {
            ToastUtils.show(R.string.live_video_alexa_sleep_mode_des);
            return false;
        }
        return true;
    }

    /**
     * Same flow as onCloudServicePopup, but opens the smart-push detail screen.
     */
    @Override
    public void showFreeCloudPopTip(CurrentCloudServcer detail) {
        if (!isActive) {
            return;
        }
        Map<String, Serializable> dataMap = new HashMap<>();
        dataMap.put("current_free_cloud_service", detail);
        AppPreferences appPreferences = new AppPreferences(LiveVideoActivity.this);
        appPreferences.writeInt("freecloudservice_pop_tip_" + camera.getMacAddr(), 1);
        ActivityNavigator.navigateWithExtras(LiveVideoActivity.this, FreeSmartPushDetailActivity.class, false, dataMap);
    }

    /**
     * Saves a snapshot under the preset name picPath, then flashes the preset picture from the
     * camera's preset folder with an animation and hides it when the animation ends.
     */
    @Override
    public void showSnapshot(String picPath) {
        if (camera != null) {
            updateStreamSource(picPath);

            String filePath = FileUtil.getPresetPicDir(camera.getMacAddr()) + File.separator + picPath + ".jpg";
            Bitmap bitmap = ImageUtils.loadBitmap(filePath);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            iv_snap_shot_live.setVisibility(View.VISIBLE);
            iv_snap_shot_live.setBackground(bitmapDrawable);

            Animation animIn = AnimationUtils.loadAnimation(LiveVideoActivity.this, R.anim.popview_in_anim);
            animIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    iv_snap_shot_live.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            iv_snap_shot_live.startAnimation(animIn);
        }
    }

    /**
     * Shows the human-detection tip; onCameraChanged hides it again.
     */
    @Override
    public void showHumanDetectTip() {
        tv_active_human_detect_tip.setVisibility(View.VISIBLE);
    }

    /**
     * Tears down drawing and polling and shows the Alexa wake-up button. The permission timeout is
     * cancelled first, even when no camera is set, and connectFailed is set so the delayed
     * connecting hints stay hidden.
     */
    @Override
    public void onDisconnected(Camera target) {
        delayHandler.removeCallbacks(permissionErrorRunnable);
        if (camera == null) {
            return;
        }
        if (live_surface_view == null) {
            return;
        }
        if (iv_net_flow_speed != null) {
            iv_net_flow_speed.setVisibility(View.INVISIBLE);
        }
        presenter.stopPolling();
        live_surface_view.stopDraw();
        live_surface_view.reset();
        ll_alexa_wake_up.setVisibility(View.VISIBLE);

        connectFailed = true;
        if (imgv_loading != null) {
            imgv_loading.setVisibility(View.GONE);
            imgv_loading.clearAnimation();
        }
        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.GONE);
        }
        if (uv_connecting_describe != null) {
            uv_connecting_describe.setVisibility(View.GONE);
            uv_connecting_describe.stopScroll();
        }
        if (imgv_cameraframe != null) {
            imgv_cameraframe.setVisibility(View.GONE);
        }
        if (imgv_conn_fail != null) {
            imgv_conn_fail.setVisibility(View.GONE);
        }
    }



/**
 * Progress callbacks for presenter.downloadImage; showPromotion and loadPromotion retry their
 * display from onComplete.
 */
public interface DownloadCallback {
    void onStart();
    void onError(Exception e);
    void onComplete();
}


    //免费云录制




    private LiveMenuView liveMenuView;


    //重试次数

    private long connectStartTime = 0L;
    final Handler uiHandler = new Handler();

    /**
     * Shows the free-cloud tip only when the user has not dismissed it, the expiry tip is not
     * shown, and usingCloudServiceMap has an entry for the camera's MAC.
     */
    @Override
    public void showCloudVideoTip(){
        if (isCloudServiceHidden){
            return;
        }
        if (camera == null){
            return;
        }
        if (tv_free_cloud_video_tip!=null&&tv_cloud_service_expired_tip!=null) {
            if(!tv_cloud_service_expired_tip.isShown()) {
                //该设备有正在使用的云服务时才显示
                UsingCloudService cloudService= (UsingCloudService) AppConfig.usingCloudServiceMap.get(camera.getMacAddr());
                if (cloudService!=null){
                 tv_free_cloud_video_tip.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Opens the account-confirmation screen when macAddr is the current camera's; the camera type
     * comes from UID checks in the order doorbell, spotlight, floodlight, else IPC.
     */
    @Override
    public void onNeedSetPassword(String macAddr) {
        if (!isActive){
            return;
        }
        if (this.camera != null && this.camera.getMacAddr().equals(macAddr)) {
            Map<String, Serializable> itemMap = new HashMap<>();
            if (AppUtils.isDoorbellUid(camera.getIpcUid())){
                itemMap.put("add_camera_type", EAddCameraType.TYPE_DOORBELL.ordinal());
            }else if (AppUtils.isSpotlightUid(camera.getIpcUid())){
                itemMap.put("add_camera_type",EAddCameraType.TYPE_SPOTLIGHT.ordinal());
            }else if (AppUtils.isFloodlightUid(camera.getIpcUid())){
                itemMap.put("add_camera_type",EAddCameraType.TYPE_FLOODLIGHT.ordinal());
            }else {
                itemMap.put("add_camera_type",EAddCameraType.TYPE_IPC.ordinal());
            }
            itemMap.put("live_device_type", EDeviceType.CAMERA.getValue());
            ActivityNavigator.navigateWithExtras(this, LiveAccountConfirmActivity.class, false, itemMap);
        }
    }
    /**
     * Prepares the slide-out promotion buttons. Without the image file it hides the old slide
     * button, downloads (one attempt toward the limit of 3) and calls itself on completion. With
     * the file it shows the new-style button when there is a bottom image URL, else the old one,
     * and loads the image into the matching panel.
     */
    @Override
    public void loadPromotion(CloudProductInfo cloudProductInfo) {
        if (!isActive||promotionRetryCount>=3){
            return;
        }
        if(TextUtils.isEmpty(cloudProductInfo.getIpcMac())){
            return;
        }
        String imagePath = FileUtil.getPromotionSubDir(cloudProductInfo.getIpcMac())+ File.separator+cloudProductInfo.getIpcMac() + ".jpg";
        File imgFile = new File(imagePath);
        if (!imgFile.exists()){
            mIbPromotionSlide.setVisibility(View.GONE);
            promotionRetryCount++;
            String downloadUrl;
            if (!TextUtils.isEmpty(cloudProductInfo.getLiveBottomImgUrl())){
                downloadUrl = cloudProductInfo.getLiveBottomImgUrl();
            }else {
                downloadUrl = cloudProductInfo.getDownloadUrl();
            }
            presenter.downloadImage(downloadUrl, cloudProductInfo.getIpcMac(), new DownloadCallback() {
                @Override
                public void onStart() {
                    Logger.info("LiveVideoActivity","开始下载图片");
                }

                @Override
                public void onError(Exception e) {
                    Logger.info("LiveVideoActivity","图片下载失败:"+e.getMessage());
                }

                @Override
                public void onComplete() {
                    Logger.info("LiveVideoActivity","图片下载成功");
                    loadPromotion(cloudProductInfo);
                }
            });
        }else{
            if (!TextUtils.isEmpty(cloudProductInfo.getLiveBottomImgUrl())){
                //显示新的
                mIbNewPromotionSlide.setVisibility(View.VISIBLE);
                Bitmap bitmap = ImageUtils.loadBitmap(imagePath);
                BitmapDrawable bitmapDrawable=new BitmapDrawable(getResources(),bitmap);
                mNewPromotionContent.setBackground(bitmapDrawable);
                this.cloudProductInfo = cloudProductInfo;
            }else {
                //显示旧的
                mIbPromotionSlide.setVisibility(View.VISIBLE);
                Bitmap bitmap = ImageUtils.loadBitmap(imagePath);
                BitmapDrawable bitmapDrawable=new BitmapDrawable(getResources(),bitmap);
                mPromotionContent.setBackground(bitmapDrawable);
                this.cloudProductInfo = cloudProductInfo;
            }

        }
    }
    /**
     * 1 to 19 shows level 1, 20 to 39 level 2, 40 to 59 level 3 and 60 to 79 level 4; everything
     * else, including 0 or less and 80 up, shows level 5. A volume of 45 shows level 3.
     */
    @Override
    public void setTalkVolume(int volume) {
        if (this.iv_talk_indicator == null){
            return;
        }
        if(volume>0&&volume<20){
            this.iv_talk_indicator.setBackgroundResource(R.drawable.speak_voice_1);
        }else if(20<=volume&&volume<40){
            this.iv_talk_indicator.setBackgroundResource(R.drawable.speak_voice_2);
        }else if(40<=volume&&volume<60){
            this.iv_talk_indicator.setBackgroundResource(R.drawable.speak_voice_3);
        }else if(60<=volume&&volume<80){
            this.iv_talk_indicator.setBackgroundResource(R.drawable.speak_voice_4);
        }else{
            this.iv_talk_indicator.setBackgroundResource(R.drawable.speak_voice_5);
        }
    }

    /**
     * Reconnection succeeded: the retry count is reset and the error and connecting views hidden;
     * an upgrading camera's firmware state goes back to UNKNOW.
     */
    @Override
    public void hideConnectError(int firmwareFlag) {
        connectErrorCount = 0;
        if (null != this.imgv_conn_fail) {
            this.imgv_conn_fail.setVisibility(View.GONE);
        }
        if (null != this.tv_connect_error_describe) {
            this.tv_connect_error_describe.setVisibility(View.GONE);
        }
        if (null != this.uv_connecting_describe) {
            this.uv_connecting_describe.setVisibility(View.GONE);
        }
        if (camera.getIsFirmwareUpgrading()) {
            camera.setFirmwareState(EFirmwareVersion.UNKNOW);
        }
    }

    /**
     * Start of a connection attempt. It sets the title, starts the spinner, clears the error,
     * hides wake-up, loads the cover image, and after 3 seconds shows the connecting hints if
     * connectFailed is still false. refreshMenuState runs at the end.
     */
    @Override
    public void showDeviceName(String message) {
        if (null != this.navigate_title) {
            this.navigate_title.setText(message);
        }
        if (imgv_loading != null) {
            this.imgv_loading.setVisibility(View.VISIBLE);
            startLoadingAnimation();
        }
        if (null != this.tv_connect_error_describe) {
            this.tv_connect_error_describe.setVisibility(View.GONE);
        }
        ll_alexa_wake_up.setVisibility(View.GONE);
        connectFailed = false;

        loadCoverImage(camera.getMacAddr(), imgv_cameraframe);

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!LiveVideoActivity.this.connectFailed) {
                    if (null != LiveVideoActivity.this.uv_connecting_describe) {
                        LiveVideoActivity.this.uv_connecting_describe.setVisibility(View.VISIBLE);
                        if (cloudDateList!=null){
                            uv_connecting_describe.setTextList(cloudDateList);
                        }
                    }
                }
            }
        }, 3000);
        if (imgv_conn_fail != null) {
            this.imgv_conn_fail.setVisibility(View.GONE);
        }
        refreshMenuState();
    }

    /**
     * For full-duplex cameras the audio route is set once per registration: communication mode,
     * then Bluetooth SCO when a Bluetooth headset is connected, speaker off for a wired headset,
     * and speaker on otherwise. Menus, quality labels and the stream label are then refreshed and
     * the heartbeat is started from the product info.
     */
    @Override
    public void onProductInfo(ProductAllInfo devProductInfo) {
        Log.e("dasdsadas",""+AppUtils.isFullDuplexDevice(camera));
        if (AppUtils.isFullDuplexDevice(camera)) {
            if (audioRouteReceiver == null) {
                registerHeadsetReceiver();

                AudioManager audioManager = (AudioManager) ZendevoApplication.getInstance().getSystemService(AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                if (BluetoothProfile.STATE_CONNECTED == BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET)) {
                    Logger.info("","蓝牙已连接");
                    audioManager.startBluetoothSco();
                    audioManager.setBluetoothScoOn(true);
                    audioManager.setSpeakerphoneOn(false);
                } else {
                    //判断耳机是否插拔
                    if (audioManager.isWiredHeadsetOn()) {
                        Logger.info("","耳机已连接");
                        audioManager.setSpeakerphoneOn(false);
                    } else {
                        Logger.info("","耳机和蓝牙都未连接");
                        audioManager.setSpeakerphoneOn(true);
                    }
                }
            }
        }
        refreshMenuState();
        menuTitles = this.getResolutionItems();
        showStreamType(streamIndex);
        startHeartbeat(devProductInfo);

    }

    /**
     * Selected when the value is not 1, the opposite sense of updateFlipState.
     */
    @Override
    public void updateFlipRotationState(int flip) {
        ib_flip.setSelected(flip != 1);
        ib_rotation.setSelected(flip != 1);
    }

    /**
     * Hides the recording indicator, resets the timer to 00:00:00 and stops it, and unchecks both
     * record boxes.
     */
    @Override
    public void resetRecordingUi() {
        if (rl_recording_detail != null) {
            this.rl_recording_detail.setVisibility(View.INVISIBLE);
        }
        if (iv_recording_status != null) {
            this.iv_recording_status.setVisibility(View.INVISIBLE);
        }
        if (iv_recording_time != null) {
            this.iv_recording_time.setBase(SystemClock.elapsedRealtime());
            this.iv_recording_time.stop();
        }
        if (cb_menu_record != null) {
            this.cb_menu_record.setChecked(false);
        }
        if (cb_full_screen_record != null) {
            this.cb_full_screen_record.setChecked(false);
        }
    }

    /**
     * Fills the free-offer tip from the current service, swapping the order of validity and
     * service name for locales whose language ends in "zh", and shows the offer row in place of
     * cloud video. A null argument keeps the previous text but still swaps the rows.
     */
    @Override
    public void showFreeCloudService(CurrentCloudServcer currentCloudServcer) {
        if(currentCloudServcer!=null){
            this.currentCloudServer =currentCloudServcer;
            String tipContent = "";
            if (ZendevoApplication.getInstance().getResources().getConfiguration().locale.getLanguage().endsWith("zh")){
                tipContent = getString(R.string.free_cloud_service_detail_tip, currentCloudServcer.getValidity(),currentCloudServcer.getServiceName());
            }else {
                tipContent = getString(R.string.free_cloud_service_detail_tip, currentCloudServcer.getServiceName(),currentCloudServcer.getValidity());
            }
            tv_free_cloud_service.setText(tipContent);
        }
        rl_cloud_video.setVisibility(View.GONE);
        ll_free_cloud_service.setVisibility(View.VISIBLE);
    }

    /**
     * Formats the surface's current flow value for the speed readout.
     */
    @Override
    public void getCurrNetFlowSpeed() {
        if (live_surface_view == null) {
            return;
        }
        String currentSpeed = FileUtil.formatSpeed(live_surface_view.getCurrFlowValue());
        if (null != iv_net_flow_speed) {
            iv_net_flow_speed.setText(currentSpeed);
        }
    }

    /**
     * Opens the account screen only while active and when devMac is the current camera's.
     */
    @Override
    public void openModifyAccount(String devMac) {
        if (!isActive){
            return;
        }
        if (camera != null && camera.getMacAddr().equals(devMac)) {
            ActivityNavigator.navigate(this, LiveModifyAccountActivity.class, false);
        }
    }

    /**
     * Flips the recording dot between visible and invisible, so repeated calls make it blink.
     */
    @Override
    public void toggleRecordingStatus() {
        if(iv_recording_status==null){
            return;
        }
        if (iv_recording_status.isShown()){
            iv_recording_status.setVisibility(View.INVISIBLE);
        }else {
            iv_recording_status.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the timer from zero and checks both record boxes.
     */
    @Override
    public void showRecordingUi() {
        if (rl_recording_detail != null) {
            this.rl_recording_detail.setVisibility(View.VISIBLE);
        }
        if (iv_recording_status != null) {
            this.iv_recording_status.setVisibility(View.VISIBLE);
        }
        if (iv_recording_time != null) {
            this.iv_recording_time.setBase(SystemClock.elapsedRealtime());
            this.iv_recording_time.start();
        }
        if (cb_menu_record != null) {
            this.cb_menu_record.setChecked(true);
        }
        if (cb_full_screen_record != null) {
            this.cb_full_screen_record.setChecked(true);
        }
    }

    @Override
    public void setAudioOff() {
        if (ib_audio != null) {
            this.ib_audio.setSelected(false);
        }
    }

    @Override
    public void updateMirrorState(int mirror) {
        this.ib_mirror.setSelected(mirror == 1);
    }

    /**
     * First-frame path. It reports the time since onCameraLoaded, hides the loading and connecting
     * views, cancels the permission timeout, and starts polling and zoom gestures. A frame starts
     * scheduleRefresh to save it as the snapshot; without one the presenter captures a snapshot to
     * the same path. connectFailed is set so the delayed connecting hints do not appear.
     */
    @Override
    public void onFrameReady(FrameData frameData) {
        Logger.debug("","直播硬解出画面的时间："+(System.currentTimeMillis()-createTime));
        DeviceLog.reportFirstFrameTime(new Date().getTime() - connectStartTime, this.camera);
        connectFailed = true;
        if (isActive) {
            if (imgv_loading != null) {
                this.imgv_loading.setVisibility(View.GONE);
            }
            if (null != iv_net_flow_speed) {
                iv_net_flow_speed.setVisibility(View.VISIBLE);
            }

            if (isCloudVideoVisible){
                presenter.resumeCloudVideo(this.camera);
            }
        }
        if (null != this.tv_connect_error_describe) {
            this.tv_connect_error_describe.setVisibility(View.GONE);
        }
        if (null != this.uv_connecting_describe) {
            this.uv_connecting_describe.setVisibility(View.GONE);
        }
        if (imgv_cameraframe != null) {
            this.imgv_cameraframe.setVisibility(View.GONE);
        }
        this.delayHandler.removeCallbacks(permissionErrorRunnable);
        presenter.startPolling();
        presenter.onConnected(camera);
        live_video_frame.setAllowScaleOperate(true);
        String picPath = AppUtils.getSnapshotDir() + AppUtils.getSnapshotName(camera) + ".jpg";
        if (frameData != null) {
            scheduleRefresh();
        } else {
            presenter.snapCapture(this.camera.getHandlerNO(), picPath, false);
        }
        refreshMenuState();
        showCloudVideoTip();
        checkCloudService();
    }

    /**
     * Handles the older upgrade reminder: remind 1 offers the optional dialog when allowed and no
     * upgrade runs, else checks migration; remind 2 shows the forced dialog.
     */
    @Override
    public void onUpgradeRemind(com.zendevo.zendevo.module.setting.upgrade.FirmwareUpgradeInfo remindModel, Camera camera) {
        if (!isActive) {
            return;
        }
        Logger.debug("", "===========needShowUpgradeDia  remind: " + remindModel.remind);
        switch (remindModel.remind) {
            case 1: //显示非强制升级
                int showDialogIndex = checkUpgradeDialogState(remindModel.version);
                if (showDialogIndex > -1 && !this.camera.getIsFirmwareUpgrading()) {
                    showNormalUpgradeDialog(showDialogIndex, remindModel.description, remindModel.version);
                }else { //直接检测迁移
                    presenter.checkMigration(camera);
                }
                break;
            case 2: //显示强制升级
                showForceUpgradeDialog(remindModel.description);
                break;
        }
    }

    /**
     * Same steps as onFrameReady, but the decoded bitmap is saved straight to the snapshot path.
     */
    @Override
    public void onBitmapReady(Bitmap bitmap) {
        Logger.debug("","直播软解出画面的时间："+(System.currentTimeMillis()-createTime));
        DeviceLog.reportFirstFrameTime(new Date().getTime() - connectStartTime, this.camera);
        connectFailed = true;
        if (isActive) {
            if (imgv_loading != null) {
                this.imgv_loading.setVisibility(View.GONE);
            }
            if (null != iv_net_flow_speed) {
                iv_net_flow_speed.setVisibility(View.VISIBLE);
            }
            if (isCloudVideoVisible){
                presenter.resumeCloudVideo(this.camera);
            }
        }

        if (null != this.tv_connect_error_describe) {
            this.tv_connect_error_describe.setVisibility(View.GONE);
        }
        if (null != this.uv_connecting_describe) {
            this.uv_connecting_describe.setVisibility(View.GONE);
        }
        if (imgv_cameraframe != null) {
            this.imgv_cameraframe.setVisibility(View.GONE);
        }
        this.delayHandler.removeCallbacks(permissionErrorRunnable);
        presenter.startPolling();
        presenter.onConnected(camera);
        live_video_frame.setAllowScaleOperate(true);
        String picPath = AppUtils.getSnapshotDir() + AppUtils.getSnapshotName(camera) + ".jpg";
        if (bitmap != null) {
            Logger.verbose("LiveVideoActivity","saveBmp2file ");
            ImageUtils.saveBitmap(bitmap, picPath);
        } else {
            presenter.snapCapture(this.camera.getHandlerNO(), picPath, false);
        }
        refreshMenuState();
        showCloudVideoTip();
        checkCloudService();
    }

    /**
     * Selected when the value is not 1.
     */
    @Override
    public void updateMirrorInverted(int mirrorAndInverted) {
        this.ib_mirror.setSelected(mirrorAndInverted != 1);
    }
    /**
     * Ends the talk display; the doorbell talk buttons are unselected for doorbell or full-duplex
     * cameras.
     */
    @Override
    public void hideTalkIndicator() {
        isTalking = false;
        if(ll_talk_indicator!=null){
            ll_talk_indicator.setVisibility(View.GONE);
            if (AppUtils.isDoorbell(camera)|| AppUtils.isFullDuplexDevice(camera)){
                doorbell_menu_talk.setSelected(false);
                doorbell_full_screen_talk.setSelected(false);
            }
        }
    }

    @Override
    public void setAudioOn() {
        if (ib_audio != null) {
            this.ib_audio.setSelected(true);
        }
    }
    /**
     * In full screen, back only requests portrait. Otherwise it opens MainActivity when that is
     * not alive, else finishes, and then calls super.
     */
    @Override
    public void onBackPressed() {
        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            if (!AppConfig.mainActivityAlive){
                ActivityNavigator.navigate(this, MainActivity.class, true);
            }else{
                finish();
            }
            super.onBackPressed();
        }
    }


    // full menu



    // no wifi connect
    // calendar



    // 云视频
    // 云视频界面

    //PromotionView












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
        // Click handler for all bound views; zoom and hold-to-talk buttons are handled in onTouch
        // instead.
        switch (v.getId()) {
            // Doorbell talk toggles on tap: it starts talk when idle and stops it with
            // startLiveVideo(camera, false) when talking. In full screen the menu stays up while
            // talking and auto-hide is re-armed for 5 seconds afterwards.
            case R.id.doorbell_full_screen_talk:
            case R.id.doorbell_menu_talk:
                if (!isTalking) {
                    checkAudioStoragePermission();
                    if (R.id.doorbell_full_screen_talk == v.getId()) {
                        mainHandler.removeCallbacks(autoHideRunnable);
                        showFullScreenMenu(false);
                    }
                } else {
                    presenter.startLiveVideo(camera, false);
                    if (R.id.doorbell_full_screen_talk == v.getId()) {
                        mainHandler.postDelayed(autoHideRunnable, 5000);
                    }
                }
                break;
            case R.id.btn_navigate_left:
                onBackPressed();
                break;
            case R.id.btn_alexa_wake_up:
                // A camera asleep by schedule is woken by setting the schedule state to 1,
                // changing mode 1 to 2 and sending the config; otherwise the Alexa state is
                // checked and the camera connected.
                if (DeviceUtils.isScheduleSleeping(camera)) {
                    if (camera.getScheduleSleepConfig() != null) {
                        camera.getScheduleSleepConfig().state = 1;
                        if (camera.getScheduleSleepConfig().mode == 1) {
                            camera.getScheduleSleepConfig().mode = 2;
                        }
                        presenter.setSleepSchedule(((LiveVideoActivity) this).camera, camera.getScheduleSleepConfig());
                    }
                } else {
                    presenter.checkAlexaStateAndConnect(camera);
                }
                break;
            case R.id.ly_date_left_out:// 云录像上一天
                // Day arrows do nothing while the calendar is open. Going back re-enables the
                // next-day arrow, and the icon follows the open-cloud value and whether the date
                // key (year, two-digit month, two-digit day) is in the date list.
                if (((this).ly_calendar_view_live).getVisibility() == View.VISIBLE) {
                    break;
                }
                CalendarUtils.previousDay(currentDate);
                selectedDate = currentDate;
                if (tv_calendar_date_out != null) {
                    tv_calendar_date_out.setText(CalendarUtils.formatDate(currentDate));
                }
                iv_date_right_out.setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.a_sel_cloud_video_date_right_arrow_light
                        : R.drawable.a_sel_cloud_video_date_right_arrow_dark));
                ly_date_right_out.setEnabled(true);
                String m = (CalendarUtils.twoDigits(currentDate.month));
                String d = (CalendarUtils.twoDigits(currentDate.day));
                if (camera != null && (camera.get_open_cloud() == 0 || camera.get_open_cloud() == 1)) {
                    if (camera.getDateList() != null && camera.getDateList().contains(currentDate.year + m + d)) {
                        iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_havevideo
                                : R.drawable.dm_timeaxis_havevideo));
                    } else {
                        iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_novideo
                                : R.drawable.dm_timeaxis_novideo));
                    }
                } else if (camera != null && camera.get_open_cloud() == 10101) {
                    iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_buyvideo
                            : R.drawable.dm_timeaxis_buyvideo));
                } else {
                    iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_novideo
                            : R.drawable.dm_timeaxis_novideo));
                }
                break;
            case R.id.ly_date_right_out:// 云录像下一天
                if (((this).ly_calendar_view_live).getVisibility() == View.VISIBLE) {
                    break;
                }
                CalendarUtils.nextDay(currentDate);
                // Reaching today disables the next-day arrow again.
                if (DateUtilCalendar.isToday(currentDate)) {
                    iv_date_right_out.setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_date_rightarrow_disable
                            : R.drawable.dm_date_rightarrow_disable));
                    ly_date_right_out.setEnabled(false);
                }
                selectedDate = currentDate;
                tv_calendar_date_out.setText(CalendarUtils.formatDate(currentDate));
                String M = (CalendarUtils.twoDigits(currentDate.month));
                String D = (CalendarUtils.twoDigits(currentDate.day));
                if (camera != null && (camera.get_open_cloud() == 0 || camera.get_open_cloud() == 1)) {
                    if (camera.getDateList() != null && camera.getDateList().contains(currentDate.year + M + D)) {
                        iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_havevideo
                                : R.drawable.dm_timeaxis_havevideo));
                    } else {
                        iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_novideo
                                : R.drawable.dm_timeaxis_novideo));
                    }
                } else if (camera != null && camera.get_open_cloud() == 10101) {
                    iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_buyvideo
                            : R.drawable.dm_timeaxis_buyvideo));
                } else {
                    iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_novideo
                            : R.drawable.dm_timeaxis_novideo));
                }
                break;
            case R.id.btn_navigate_right:
                // Publishes the camera globally for the settings screen and records launch source
                // 3 for analytics.
                ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
                ActivityNavigator.navigate(this, CameraSettingActivity.class, false, true);
                AppConfig.launchSource = 3;
                AnalyticsHelper.getInstance().logCameraEvent("Home_Live_Setup", null, camera);
                break;
            case R.id.ib_screen_stretch:
                Logger.debug("LiveVideoActivity", "ib_screen_stretch.isSelected()=" + ib_screen_stretch.isSelected());
                // Toggles stretch and resizes the video right away.
                ib_screen_stretch.setSelected(!ib_screen_stretch.isSelected());
                applyFullScreenLayout();
                break;
            case R.id.tv_active_human_detect_tip:
                ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
                Map<String, Serializable> datas = new HashMap<>();
                datas.put("direct_event", directEventType);
                ActivityNavigator.navigateWithExtras(this, HumanDetectIntroduceActivity.class, false, datas);
                break;

            // Closing the old-style panel brings back its slide button and the cloud entry.
            case R.id.promotion_product_close:
                ly_cloud_video.setVisibility(View.VISIBLE);
                mIbPromotionSlide.setVisibility(View.VISIBLE);
                mPromotionView.setVisibility(View.GONE);
                break;
            case R.id.promotion_product_content:
                if (cloudProductInfo != null) {
                    mIbPromotionSlide.setVisibility(View.VISIBLE);
                    handlePromotionClick(cloudProductInfo);
                }
                break;

            case R.id.ib_promotion_silde_out:
                // The slide button only reopens the panel, sliding in from the right.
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
                // Rotation, mirror and flip keep the portrait bars up 5 more seconds and send the
                // opposite of the button's selected state: selected sends 0, unselected 1. Mirror
                // and flip are refused while a connected camera sleeps.
                mainHandler.removeCallbacks(hideControlsRunnable);
                showControlLayouts();
                mainHandler.postDelayed(hideControlsRunnable, 5 * 1000);
                presenter.setImageMode(camera, !ib_rotation.isSelected() ? 1 : 0);
                break;
            case R.id.ib_mirror:
                if (camera.getIsConnected()) {
                    if (camera.getAlexaState() == EAlexaState.SLEEP) {
                        ToastUtils.show(R.string.live_video_alexa_sleep_mode_des);
                        return;
                    }
                }
                mainHandler.removeCallbacks(hideControlsRunnable);
                showControlLayouts();
                mainHandler.postDelayed(hideControlsRunnable, 5 * 1000);
                presenter.setPictureMirror(camera, !ib_mirror.isSelected() ? 1 : 0);
                break;
            case R.id.ib_flip:
                if (camera.getIsConnected()) {
                    if(camera.getAlexaState()==EAlexaState.SLEEP){
                        ToastUtils.show(R.string.live_video_alexa_sleep_mode_des);
                        return;
                    }
                }
                mainHandler.removeCallbacks(hideControlsRunnable);
                showControlLayouts();
                mainHandler.postDelayed(hideControlsRunnable, 5 * 1000);
                presenter.setPictureFlip(camera, !ib_flip.isSelected() ? 1 : 0);
                break;
            case R.id.ib_audio:
                if (!isFullScreen) {
                    mainHandler.removeCallbacks(hideControlsRunnable);
                    showControlLayouts();
                    mainHandler.postDelayed(hideControlsRunnable, 5 * 1000);
                }
                // Audio needs MODIFY_AUDIO_SETTINGS; request code 3 starts the stream when the
                // permission is granted later.
                if (PermissionUtils.checkPermissions(this, new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS}, 3)) {
                    presenter.startStream(camera);
                }
                break;
            case R.id.tv_hdsd:
                if (!isFullScreen) {
                    mainHandler.removeCallbacks(hideControlsRunnable);
                    showControlLayouts();
                    mainHandler.postDelayed(hideControlsRunnable, 5 * 1000);
                }
                showResolutionDialog();
                break;
            case R.id.ib_menu_capture:
                // Capture needs storage permission; request code 2 captures when it is granted
                // later.
                if (PermissionUtils.checkPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2)) {
                    presenter.snapPictureToGallery(camera, live_surface_view);
                }
                break;
            case R.id.iv_PreMonth:
                // Month arrows take the label's date as selected and page the calendar left or
                // right.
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
                if (this.camera != null) {
                    ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
                    Logger.debug("LiveVideoActivity", "play_camera.get_open_cloud()-------->" + camera.get_open_cloud());
                    // Which screen opens depends on the open-cloud value.
                    // AppConfig.cloudSdCardMerge chooses between the playback manager and cloud
                    // video player, and the label date is stored as "current_custom_date" before
                    // either is started.
                    if (this.camera.get_open_cloud() == 10101) {
                        // The label's date is published as "current_custom_date" before the
                        // playback screen opens.
                        ZendevoApplication.getInstance().putGlobal("current_custom_date",
                                CalendarUtils.dateFromTextView(tv_calendar_date_out));
                        if (AppConfig.cloudSdCardMerge) {
                            ActivityNavigator.navigate(this, PlaybackManageActivity.class, false);
                        } else {
                            ActivityNavigator.navigate(this, CloudVideoPlayActivity.class, false);
                        }
                    } else if (this.camera.get_open_cloud() == 1) {
                        if (this.camera.getDateList() != null
                                && this.camera.getDateList().size() > 0) {
                            ZendevoApplication.getInstance().putGlobal("current_custom_date",
                                    CalendarUtils.dateFromTextView(tv_calendar_date_out));
                            if (AppConfig.cloudSdCardMerge) {
                                ActivityNavigator.navigate(this, PlaybackManageActivity.class, false);
                            } else {
                                ActivityNavigator.navigate(this, CloudVideoPlayActivity.class, false);
                            }
                        }
                        // Value 1 re-runs the cloud chain after any navigation, even without
                        // dates.
                        requestCloudInfo();
                    } else if (this.camera.get_open_cloud() == 0) {
                        // Value 0 refetches only when no dates are cached, then always opens
                        // playback.
                        if (this.camera.getDateList() != null
                                && this.camera.getDateList().size() == 0) {
                            requestCloudInfo();
                        }
                        ZendevoApplication.getInstance().putGlobal("current_custom_date",
                                CalendarUtils.dateFromTextView(tv_calendar_date_out));
                        if (AppConfig.cloudSdCardMerge) {
                            ActivityNavigator.navigate(this, PlaybackManageActivity.class, false);
                        } else {
                            ActivityNavigator.navigate(this, CloudVideoPlayActivity.class, false);
                        }
                    } else if (this.camera.get_open_cloud() == -1) {
                        // Value -1 opens playback only with cached dates, then asks for the open
                        // status again.
                        if (this.camera.getDateList() != null
                                && this.camera.getDateList().size() > 0) {
                            ZendevoApplication.getInstance().putGlobal("current_custom_date",
                                    CalendarUtils.dateFromTextView(tv_calendar_date_out));
                            if (AppConfig.cloudSdCardMerge) {
                                ActivityNavigator.navigate(this, PlaybackManageActivity.class, false);
                            } else {
                                ActivityNavigator.navigate(this, CloudVideoPlayActivity.class, false);
                            }
                        }
                        RequestManager.getInstance().cancelByTag(cloudOpenTag);
                        GetCloudServerOpenEntity cloudOpenEntity = new GetCloudServerOpenEntity(camera);
                        RequestManager.getInstance().execute(
                                RequestManager.createRequest(cloudResponseListener,
                                        cloudOpenEntity).build(), cloudOpenTag);
                    }
                    // Launch source and analytics are recorded for every open-cloud value, even
                    // when nothing opens.
                    AppConfig.launchSource = 3;
                    AnalyticsHelper.getInstance().logCameraEvent("Home_Live_TimeLine", null, camera);
                }
                break;
            case R.id.btn_play:// 播放按钮
                // Turns off Wi-Fi-only playback in preferences and for this run, then logs in.
                ly_wifi_only.setVisibility(View.GONE);
                fl_loading.setVisibility(View.VISIBLE);
                new AppPreferences(this).setWifiOnly(false);
                AppConfig.wifiOnlyPlay = false;
                presenter.loginCamera(camera);
                break;
            case R.id.ib_full_screen_ptz:
                // The PTZ overlay replaces the full-screen menu.
                if (live_full_screen_ptz_view != null) {
                    live_full_screen_ptz_view.bindCamera(this, camera);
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
                presenter.snapPictureToGallery(camera, live_surface_view);
                break;
            case R.id.cb_full_screen_record:
                presenter.toggleRecording(camera);
                break;
            case R.id.cb_menu_record:
                if (PermissionUtils.checkPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2)) {
                    presenter.toggleRecording(camera);
                }
                break;
            // Each retry tap logs in again and adds one to connectErrorCount.
            case R.id.imgv_conn_fail:// 重连
            case R.id.tv_connect_error_describe:
                if (this.tv_connect_error_describe != null) {
                    this.tv_connect_error_describe.setVisibility(View.GONE);
                }

                if (connectErrorCount >= 2
                        && TextUtils.isEmpty("6468")) {
                    ActivityNavigator.navigate(this, TroubleShootingActivity.class,
                            false, true);
                } else {
                    presenter.loginCamera(camera);// 登录
                }
                connectErrorCount++;
                break;
            case R.id.ll_titleanddown:
                showChannelPopup();
                break;
            case R.id.ly_close_calendar:
                CalendarUtils.closeCalendar(ly_calendar_view_live, this);
                mIbPromotionSlide.setClickable(true);
                break;
            case R.id.tv_calendar_date_out:
                // Opening the calendar also restarts the cloud chain when the camera has no dates
                // and open value -1.
                if ((this).ly_calendar_view_live.isShown()) {
                    break;
                }
                showCalendarView();
                if (camera != null && camera.getDateList() != null && camera.getDateList().size() == 0
                        && camera.get_open_cloud() == -1) {
                    requestCloudInfo();
                }
                break;
            case R.id.btn_activate_free_service:
                if (currentCloudServer != null) {
                    activateFreeCloud(camera, currentCloudServer.getActivityCode());
                }
                break;
            case R.id.tv_cloud_service_expired_tip:
                // Storing the current rule for the MAC keeps onCloudServiceInfo from showing the
                // same rule again; the tip hides and the detail screen opens.
                if (expiredInfo != null) {
                    new AppPreferences(this).writeInt("service_expired_" + camera.getMacAddr(), expiredRule);
                    Map<String, Serializable> expiredDatas = new HashMap<>();
                    expiredDatas.put("expired_date", expiredInfo.getExpireDate());
                    expiredDatas.put("expired_product", expiredInfo.getProductName());
                    tv_cloud_service_expired_tip.setVisibility(View.GONE);
                    ActivityNavigator.navigateWithExtras(this, CloudServiceExpiredDetailActivity.class, false, expiredDatas);
                }
                break;
            case R.id.tv_free_cloud_video_tip:
                if (camera != null) {
                    // Hides the tip until switchCamera resets the flag.
                    isCloudServiceHidden = true;
                    tv_free_cloud_video_tip.setVisibility(View.GONE);
                    Map<String, Serializable> freeDatas = new HashMap<>();
                    freeDatas.put(AppConstants.KEY_MAC_ADDR, camera.getMacAddr());
                    ActivityNavigator.navigateWithExtras(this, FreeCloudServiceIntroduceActivity.class, false, freeDatas);
                }
                break;
            case R.id.tv_device_debug_tip:
                // The debug screen opens only for a debug camera in one of the listed statuses.
                if (camera != null && camera.isDebug()
                        && (camera.getDebugStatus() == Device.DEBUGSTATUS_UNAUTHORIZED
                        || camera.getDebugStatus() == Device.DEBUGSTATUS_CLOSED
                        || camera.getDebugStatus() == Device.DEBUGSTATUS_AUTHORIZED
                        || camera.getDebugStatus() == Device.DEBUGSTATUS_CHECK_VERSION
                        || camera.getDebugStatus() == Device.DEBUGSTATUS_INIT
                        || camera.getDebugStatus() == Device.DEBUGSTATUS_ACCEPTED
                        || camera.getDebugStatus() == Device.DEBUGSTATUS_CHECK_ACCEPTED
                        || camera.getDebugStatus() == Device.DEBUGSTATUS_CHECK_INIT)) {
                    Map<String, Serializable> debugDatas = new HashMap<>();
                    debugDatas.put(AppConstants.MAC_DATA, camera.getMacAddr());
                    ActivityNavigator.navigateWithExtras(this, DeviceDebugActivity.class, false, debugDatas);
                }
                break;
            default:
                break;
        }
    }

    // Calendar date

    private ConfigurableDialog noticeDialog;
    private int viewState;










    // Runs the delayed talk-button action posted while the button is held
    final Handler talkHandler = new Handler();



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        onOrientationChanged();
        super.onConfigurationChanged(newConfig);
        applyThemeColors();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The camera is loaded before super.onCreate.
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
        if (AppUtils.isTalkbackDoorbell(camera) || AppUtils.isFullDuplexDevice(camera)) {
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
                presenter.startStream(camera);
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

        camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        // Everything below needs a camera, so resume stops here without one.
        if (camera == null) return;
        updateDebugTip();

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
        // A new thread runs the poller on each resume; onPause stops it.
        new Thread(this.cameraService).start();

        if (img_reddot != null && camera != null) {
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

        if (functionPopup == null) {
            functionPopup = new LiveMenuView(this, camera);
            functionPopup.initialize();
        }

        presenter.showPromotion(camera.getMacAddr());
        // Allows any sensor orientation; portrait shows the bars for 5 seconds.
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        int orientation = getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            showControlLayouts();
            mainHandler.postDelayed(hideControlsRunnable, 5000);
        }
        if (AppUtils.isTalkbackDoorbell(camera) || AppUtils.isFullDuplexDevice(camera)) {
            // Same audio routing as onProductInfo, here for talkback doorbells as well.
            if (audioRouteReceiver == null) {
                registerHeadsetReceiver();
                AudioManager audioManager = (AudioManager) ZendevoApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                int retVal = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);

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
                        return false;
                    case R.id.imgbtn_ptz_zoomreduce:
                        presenter.zoomCamera(camera, 12, false);
                        return false;
                    case R.id.ib_full_screen_talk:
                    case R.id.ib_menu_talk:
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
                        if (isBackgrounded) {
                            isBackgrounded = false;
                            presenter.startLiveVideo(camera, false);
                            if (R.id.ib_full_screen_talk == view.getId()) {
                                mainHandler.postDelayed(autoHideRunnable, 5000);
                            }
                        }
                        break;
                    case R.id.imgbtn_ptz_zoomadd:
                    case R.id.imgbtn_ptz_zoomreduce:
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

        delayHandler.removeCallbacks(permissionErrorRunnable);

        presenter.stopPolling();

        live_surface_view.stopDraw();
        live_surface_view.reset();
        presenter.closeLiveVideo(camera);
    }

    @Override
    public void onCameraLoaded(Camera camera) {
        if (!isActive) return;
        if (camera != null) {
            SurfaceView live_surface_view = this.live_surface_view;
            if (live_surface_view != null) {
                live_surface_view.setVisibility(View.VISIBLE);
                this.live_surface_view.startDraw(camera.getHandlerNO());
                delayHandler.postDelayed(permissionErrorRunnable, 30 * 1000);
            }
        }

        connectStartTime = new Date().getTime();
    }

    @Override
    public void onTalkStarted() {
        isTalking = true;
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
        if (ll_talk_indicator != null) {
            ll_talk_indicator.setVisibility(View.VISIBLE);
            if (AppUtils.isDoorbell(camera) || AppUtils.isTalkbackDoorbell(camera)) {
                doorbell_menu_talk.setSelected(true);
                doorbell_full_screen_talk.setSelected(true);
            }
        }
    }

    @Override
    public void showStreamType(int index) {
        streamIndex = index;
        if (AppUtils.isDualStreamOnly(camera)) {
            if (streamIndex > 1) streamIndex = 1;
        }
        if (menuTitles != null && tv_hdsd != null) {
            tv_hdsd.setText(menuTitles[streamIndex]);
        }
    }

    @Override
    public void checkCloudService() {
        if (camera == null) return;
        if (camera.getSupportFaceAi() == 1) return;

        if (camera.getFirstcCick() == 0){
            AppConfig.executor.submit(new Runnable() {
                @Override
                public void run() {
                    AlarmRepository.saveFirstClick(camera);
                    camera.setFirstcCick(1);
                }
            });
        }

        if (camera.getDeviceInfo() == null) {
            presenter.loadDevInfo(camera);
            return;
        }
        if (camera.getFreeCloudSwitch() == 0 && AppConfig.optimize7DFreeCloud &&
                camera.getSupportStore() == 1 && !"P2".equals(camera.getDeviceInfo().productName) &&
                !"P4".equals(camera.getDeviceInfo().productName) && !"P4 V2".equals(camera.getDeviceInfo().productName) &&  camera.getFirstcCick() != 0) {
            GetCurrentCloudServerRequest request = new GetCurrentCloudServerRequest(camera.getMacAddr());
            RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(Request request, Object result) {
                    CurrentCloudServcer model = (CurrentCloudServcer) result;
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
        if (camera == null || vp_calendar == null || iv_hasvideo == null || iv_date_right_out == null || ly_date_right_out == null)
            return;

        selectedDate = date;
        String month = CalendarUtils.twoDigits(date.month);
        String day = CalendarUtils.twoDigits(date.day);

        if (direction == -1) {
            slideDirection = CalendarUtils.SlideDirection.LEFT;
            vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() - 1);     //设置当前显示的页;
            CalendarUtils.scrollToDay(ly_scrollview, date.day);
        } else if (direction == 1) {
            slideDirection = CalendarUtils.SlideDirection.RIGHT;
            vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() + 1); //设置当前显示的页;
        }
        if (CalendarUtils.isSelectable(date)) {
            if (camera.get_open_cloud() == 0 || camera.get_open_cloud() == 1) {
                if (camera.getDateList() != null) {
                    if (camera.getDateList().contains(date.year + month + day)) {
                        iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_havevideo : R.drawable.dm_timeaxis_havevideo));
                    }
                }
            } else {
                if (camera.get_open_cloud() == 10101) {
                    iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_buyvideo : R.drawable.dm_timeaxis_buyvideo));
                } else {
                    iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_novideo : R.drawable.dm_timeaxis_novideo));
                    if (AppUtils.isYearFirstDateFormat()) {
                        tv_calendar_date_out.setText(date.year + "-" + month + "-" + day);
                    } else {
                        tv_calendar_date_out.setText(month + "-" + day + "-" + date.year);
                    }
                }
            }

            if (camera != null && camera.getDateList() != null && camera.getDateList().contains(date.year + month + day)) {
                currentDate = date;
                if (AppUtils.isYearFirstDateFormat()) {
                    tv_calendar_date_out.setText(date.year + "-" + month + "-" + day);
                } else {
                    tv_calendar_date_out.setText(month + "-" + day + "-" + date.year);
                }
                slideDirection = CalendarUtils.SlideDirection.NO_SILDE;
                CalendarUtils.closeCalendar(ly_calendar_view_live, this);

                mIbPromotionSlide.setClickable(true);
                iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_timeaxis_havevideo : R.drawable.dm_timeaxis_havevideo));

                if (DateUtilCalendar.isBeforeToday(date)) {
                    iv_date_right_out.setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.a_sel_cloud_video_date_right_arrow_light : R.drawable.a_sel_cloud_video_date_right_arrow_dark));
                    ly_date_right_out.setEnabled(true);
                } else {
                    iv_date_right_out.setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_date_rightarrow_disable : R.drawable.dm_date_rightarrow_disable));
                    ly_date_right_out.setEnabled(false);
                }
            }
        }
    }

    public void scheduleRefresh() {
        // Removing before posting keeps a single snapshot chain.
        delayHandler.removeCallbacks(snapshotRunnable);
        delayHandler.post(snapshotRunnable);
    }

    @Override
    public void applyMirrorAndFlip(JsonResult msg) {
        try {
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

    private ConfigurableDialog dia;

    private ConfigurableDialog clarityPopup;











    /**
     * Handles poller messages, holding the activity weakly so the poller thread does not keep it
     * alive.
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
                // 88 reports a disconnect to the presenter; 95 and 91 restart recording by
                // stopping and then starting; 2056, 92 and 93 stop it; 90 also warns that SD space
                // is short.
                case 88:
                    activityRef.get().presenter.onDisconnected(activityRef.get().camera);// 断开视频
                    break;

                case 95:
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
                // The 42xxx codes carry a JSON string in msg.obj that the helpers below parse.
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
                case 42033:
                case 42034:
                    // 42033 and 42034 only cache the message for the next stream-type event.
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
         * Bit 0 of ambarellaFlag sets HDR support. Bit 2 (value 4) clear sets EPT support to 0;
         * set leaves it as it was. Flag 5 gives HDR 1 with EPT unchanged, and flag 2 gives HDR 0
         * and EPT 0.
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
         * Maps mode and onoff to radio ids: mode 0 is auto, mode 1 is off or on by onoff, mode 2
         * is schedule. Empty or unparsable input counts as 0, auto. Mode 1 with any other onoff
         * keeps the auto night-vision id and leaves currentIndex unchanged.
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

        /**
         * Rotation shows as selected when either flip or mirror is 1.
         */
        private void handleMirrorFlipEvent(String jsonStr, LiveVideoActivity activity) {
            Logger.log("LiveVideoActivity", "event message(MIRRORFLIP_EVENT_CHG):" + jsonStr);
            if (TextUtils.isEmpty(jsonStr)) {
                return;
            }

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
         * Each fragment gets its own freshly parsed list.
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

        /**
         * Waits 2 seconds after the preset point is reached, then saves a snapshot named after the
         * preset.
         */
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

        /**
         * A missing name or state defaults to "" and 0.
         */
        private void handleCruiseMapState(String jsonStr, LiveVideoActivity activity) {
            Logger.log("LiveVideoActivity", "event message(PTZ_CURRENT_CRUISE_MAP_STATE):" + jsonStr);
            if (TextUtils.isEmpty(jsonStr)) {
                return;
            }

            try {
                String mapName = "";
                int state = 0;
                JSONObject data = new JSONObject(jsonStr);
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

        /**
         * Combines the event's streamType with the message cached from 42033 or 42034.
         */
        private void handleStreamTypeEvent(String jsonStr, LiveVideoActivity activity) {
            Logger.log("LiveVideoActivity", "event message(STREAMTYPE_EVENT_CHG):" + jsonStr);
            if (TextUtils.isEmpty(jsonStr)) {
                return;
            }

            try {
                JSONObject data = new JSONObject(jsonStr);
                if (!data.isNull("streamType")) {
                    activity.onStreamTypeChanged(data.getInt("streamType"), activity.cachedDeviceId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Empty entries are dropped, so ["a","","b"] gives ["a","b"]; invalid JSON gives an empty
         * list.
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
         * Routes call audio as headsets come and go. A Bluetooth headset disconnect stops SCO and
         * turns the speaker on; a connect starts SCO and turns it off. A wired unplug (state 0)
         * turns the speaker on only when no Bluetooth headset is connected, and a plug (1) turns
         * it off. SCO state updates are only logged.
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
                int state = intent.getIntExtra("state", BluetoothProfile.STATE_DISCONNECTED);
                Logger.log("", "ACTION_HEADSET_PLUG------------>>>>>>>>>" + state);
                if (state == 0) {
                    if (adapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothHeadset.STATE_DISCONNECTED) {
                        audioManager.setSpeakerphoneOn(true);
                    }
                } else if (state == 1) {
                    // 有线耳机插入,Speakerphone    false
                    audioManager.setSpeakerphoneOn(false);
                }
            } else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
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


    /**
     * Shows the expiry dialog once per camera session. More than SIX days left resets the stored
     * rule to DEFAULT. Exactly SIX, TWO or ZERO days picks that rule, fewer than ZERO picks
     * EXPIRE, and other counts keep the previous expiredRule. The dialog shows only when the rule
     * is not DEFAULT and differs from the stored one, for example stored SIX and TWO days left.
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
        int leftDays = (int) expiredCloudInfo.getLeftDays();
        if (leftDays > EExpiredRule.SIX.value()) {
            new AppPreferences(this).putInt("service_expired_" + camera.getMacAddr(), EExpiredRule.DEFAULT.value());
            return;
        }

        AppPreferences preferences = new AppPreferences(this);
        // 上次保存的值
        int lastOldRule = preferences.getInt("service_expired_" + camera.getMacAddr(), EExpiredRule.DEFAULT.value());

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
     * Cancels the snapshot retry chain; onPause calls it.
     */
    public void cancelPendingRunnable() {
        delayHandler.removeCallbacks(snapshotRunnable);
    }

    @Override
    public void showSnapshot2(String path) {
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
        String month = CalendarUtils.twoDigits(cus.month);
        tvCurrentMonth.setText(cus.year + "-" + month);
        String day = CalendarUtils.twoDigits(cus.day);

        if (ly_scrollview.isShown()) {// 日历显示状态
            if (camera.getDateList() != null && camera.getDateList().contains(cus.year + month + day)) {
                iv_hasvideo.setBackground(getResources().getDrawable(AppConfig.ThemeSettings.themeStyle != 0 ?
                        R.drawable.dm_timeaxis_havevideo : R.drawable.lm_timeaxis_havevideo));
            }
            return;
        }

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

    @Override
    public void showSetupPermissionError(final Camera currentCamera, int eventID) {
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


    /** Whether the promotion popup of a camera has been shown ("promotion_status_" + MAC). */
    public enum PromotionStatus {
        NOT_SHOW, ALREADY_SHOW
    }

    @Override
    public void onCameraClosed(Camera target) {
        if (live_surface_view != null) {
            live_surface_view.stopDraw();
        }
        refreshMenuState();
    }

    /** The device asks for the stored credentials again: they are edited for this camera. */
    @Override
    public void onNeedLogin(int handlerNo) {
        if (camera != null && camera.getHandlerNO() == handlerNo) {
            openModifyAccount(camera.getMacAddr());
        }
    }

    /** The rotation (image mode) the device accepted. */
    @Override
    public void showImageMode(int mode) {
        if (ib_rotation != null) {
            ib_rotation.setSelected(mode == 1);
        }
    }
}
