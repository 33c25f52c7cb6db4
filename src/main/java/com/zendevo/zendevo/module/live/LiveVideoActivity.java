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

/**
 * Activity for one camera's live view. It acts as the presenter's LiveVideoView, listens to the
 * calendar's CloudView pages and receives VideoSurfaceView surface callbacks.
 */
public class LiveVideoActivity extends BaseFragmentActivity implements LiveVideoView, CloudView.CloudViewListener, VideoSurfaceView.SurfaceCallback {

    /**
     * Static, so it is shared by every instance of this activity. showCalendarView sets it
     * together with CloudView.selectedDate so the calendar pages and this screen agree on the
     * chosen day.
     */
    public static CustomDateCalendar selectedDate;
    private CalendarViewAdapter calendarAdapter;
    private CloudView[] calendarViews;
    private CloudProductInfo cloudProductInfo;
    int currentIndex;
    LiveModel liveHelper;
    private ProgressView channelPopup;
    private LiveMenuView functionPopup;
    private ConfigurableDialog streamPopup;
    private ConfigurableDialog dateCalendarPopup;
    private ConfigurableDialog expiredDialog;
    private CloudServiceExpiredInfo expiredInfo;
    private int uiMode;
    private LiveEventHandler cameraReceiverHandler;
    private EventPoller cameraService;
    private CommonPopupWindow popupWindow;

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

    private ServiceExpiredDialog customPopup;

    @BindView(R.id.fl_loading)
    LinearLayout fl_loading;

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
    private boolean isBackgrounded;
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
    @BindView(R.id.mIbNewPromotionSlide)
    ImageButton mIbNewPromotionSlide;
    @BindView(R.id.mIbPromotionSlide)
    ImageButton mIbPromotionSlide;
    @BindView(R.id.mNewPromotionClose)
    Button mNewPromotionClose;
    @BindView(R.id.mNewPromotionContent)
    ImageView mNewPromotionContent;
    @BindView(R.id.mNewPromotionView)
    View mNewPromotionView;
    @BindView(R.id.mPromotionClose)
    Button mPromotionClose;
    @BindView(R.id.mPromotionContent)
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

    private CustomDateCalendar currentDate;
    private CloudView[] calendarPages;
    private boolean connectFailed = false;
    private double aspectRatio = 0.625;
    private boolean isTalking = false;
    private int streamIndex = 0;
    private String[] menuTitles = null;
    /**
     * Tags passed to RequestManager.enqueue. The date requests are queued under dateListTag and
     * the token request under cloudTokenTag.
     */
    private String dateListTag = "getRecodeDateLiveVideo";
    private String cloudInfoTag = "getCloudServerInfo";
    private String cloudTokenTag = "getCloudServerToken";
    private String cloudOpenTag = "getCloudServerOpen";
    private CalendarUtils.SlideDirection slideDirection = CalendarUtils.SlideDirection.NO_SILDE;
    /**
     * Matches the fixed three-page loop in showCalendarView.
     */
    private int calendarPageCount = 3;
    private boolean isFullScreen = false;
    private boolean isCloudServiceHidden = false;
    /**
     * Handler() binds to the looper of the thread building the activity, which is the main thread,
     * so posted runnables can touch views.
     */
    private Handler mainHandler = new Handler();
    private boolean isActive = false;
    private Handler delayHandler = new Handler();
    private int connectErrorCount = 0;
    private Handler tipHandler = new Handler();
    private int expiredRule = EExpiredRule.DEFAULT.value();
    private int streamMode = 2;
    private boolean isStopped = false;
    private long lastClickTime = 0L;
    private long lastActionTime = 0L;

    // Refreshes the device state once a minute
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.refreshDeviceState(camera.getHandlerNO());
            // Re-posts itself, so the cycle keeps going until refreshRunnable is removed from
            // delayHandler.
            delayHandler.postDelayed(refreshRunnable, 60000L);
        }
    };

    private Runnable snapshotRunnable = new Runnable() {
        @Override
        public void run() {
            // With no frame, or a frame with no data, nothing is saved and no retry is scheduled.
            FrameData frameData = live_surface_view.getFrameData(false);
            if (frameData != null && frameData.data != null) {
                String filePath = AppUtils.getSnapshotDir() + AppUtils.getCameraFileName(camera) + ".jpg";
                // Output buffer of 10485760 bytes (10 MiB) for the encoded snapshot.
                byte[] outdata = new byte[10485760];
                IvyIoInteger outlength = new IvyIoInteger(-1);
                int ret = EllaRaJNI.SnapshotRawVideoData(camera.getHandlerNO(), frameData.data, outdata, outlength, 0);
                Logger.debug("", "SnapshotRawVideoData: " + ret + " snapFrameData.data" + frameData.data.length);
                // Only a 0 result saves the file. Any other result re-posts this runnable after
                // 100 ms, and each run reads a fresh frame.
                if (ret == 0) {
                    ImageUtils.saveBitmap(BitmapFactory.decodeByteArray(outdata, 0, 10485760), filePath);
                } else {
                    delayHandler.postDelayed(snapshotRunnable, 100L);
                }
            }
        }
    };

    Runnable permissionErrorRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing once the activity is inactive, so a late post cannot show an error on a
            // screen that has gone.
            if (isActive) {
                showConnectError(R.string.fs_setup_permission_err);
                // The error text is shown even when the camera or surface is missing. Only the
                // stream teardown below needs them.
                if (camera == null || live_surface_view == null) {
                    return;
                }
                if (iv_net_flow_speed != null) {
                    iv_net_flow_speed.setVisibility(View.INVISIBLE);
                }
                // Polling stops first, then the video stops and the surface is cleared, so the
                // last frame does not stay on screen.
                presenter.stopPolling();
                live_surface_view.stopVideo();
                live_surface_view.clearSurface();
            }
        }
    };

    final Handler hideHandler = new Handler();

    final Runnable hideMenuRunnable = new Runnable() {
        @Override
        public void run() {
            // Marks the screen as backgrounded before hiding the floating views.
            isBackgrounded = true;
            hideFloatingViews();
            if (isFullScreen) {
                // Cancels any pending auto-hide so it cannot fire again after the full-screen menu
                // has already been hidden here.
                mainHandler.removeCallbacks(autoHideRunnable);
                showFullScreenMenu(false);
            }
        }
    };

    Runnable autoHideRunnable = new Runnable() {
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

    ResponseListener cloudResponseListener = new ResponseListener() {
        @Override
        public void onResponseFailed(Request request, int errorCode, String errorMsg) {
            String command = request.getCommand();
            // Only two failures are handled. A failed GetCloudServerOpen still reloads the dates.
            // A failed GetCloudRecodeDate changes the icon only when the camera is marked 10101.
            // All other failures are ignored.
            if (!command.equals("GetCloudRecodeDate")) {
                if (command.equals("GetCloudServerOpen")) {
                    loadCloudRecordDates();
                }
            } else if (camera != null && camera.get_open_cloud() == 10101) {
                // themeStyle 0 selects the lm_ drawables and any other value selects the dm_ ones.
                // The same rule applies to every icon in this listener.
                iv_hasvideo.setBackground(getResources()
                        .getDrawable(AppConfig.currentTheme.themeStyle == 0
                        ? R.drawable.lm_timeaxis_buyvideo
                        : R.drawable.dm_timeaxis_buyvideo));
            }
        }

        @Override
        public void onResponseSucceed(Request request, Object o) {
            String command = request.getCommand();
            switch (command) {
                case "GetCloudRecodeDate": {
                    String selectedDay;
                    if (tv_calendar_date_out != null) {
                        // The label's text is the day being checked. Without the label,
                        // selectedDay stays empty and the "have video" icon is never chosen.
                        selectedDay = CalendarUtils.formatDate(tv_calendar_date_out.getText().toString());
                    } else {
                        selectedDay = "";
                    }
                    if (camera != null && iv_hasvideo != null) {
                        // No recorded dates although cloud is open: show the "buy video" mark
                        if (camera.get_open_cloud() == 1 && camera.getDateList() != null
                                && camera.getDateList().size() == 0) {
                            // The 10101 mark is what the failure branch checks, so a later failed
                            // date request keeps showing the same "buy video" icon.
                            camera.set_open_cloud(10101);
                            iv_hasvideo.setBackground(getResources()
                                    .getDrawable(AppConfig.currentTheme.themeStyle == 0
                                    ? R.drawable.lm_timeaxis_buyvideo
                                    : R.drawable.dm_timeaxis_buyvideo));
                            // These breaks leave the switch, so only one icon is set per response.
                            break;
                        }
                        // Clears a previous 10101 mark once dates exist or the cloud state is not
                        // 1.
                        camera.set_open_cloud(0);
                        if (camera.getDateList() != null && !TextUtils.isEmpty(selectedDay)
                                && camera.getDateList().contains(selectedDay)) {
                            iv_hasvideo.setBackground(getResources()
                                    .getDrawable(AppConfig.currentTheme.themeStyle == 0
                                    ? R.drawable.lm_timeaxis_havevideo
                                    : R.drawable.dm_timeaxis_havevideo));
                            break;
                        }
                        iv_hasvideo.setBackground(getResources()
                                .getDrawable(AppConfig.currentTheme.themeStyle == 0
                                ? R.drawable.lm_timeaxis_novideo
                                : R.drawable.dm_timeaxis_novideo));
                    }
                    break;
                }
                case "GetCloudServerToken":
                    // Date requests are sent only when the account has both a sign and an expire
                    // value, and only while the camera's date list is empty. An already loaded
                    // list is not fetched again.
                    if (!TextUtils.isEmpty(Account.getInstance().getSign())
                            && !TextUtils.isEmpty(Account.getInstance().getExpire()) && camera != null
                            && camera.getDateList() != null
                            && camera.getDateList().size() == 0) {
                        CloudRecordDateRequest dateRequest = new CloudRecordDateRequest(camera);
                        RequestManager.getInstance().enqueue(
                                RequestManager.prepare(cloudResponseListener, dateRequest).build(), dateListTag);
                    }
                    break;
                case "GetCloudServerInfo": {
                    // Without a sign or expire value, a token is requested instead. Its
                    // GetCloudServerToken response goes through this listener and can then trigger
                    // the date request.
                    if (!TextUtils.isEmpty(Account.getInstance().getSign())
                            && !TextUtils.isEmpty(Account.getInstance().getExpire())) {
                        if (camera != null && camera.getDateList() != null
                                && camera.getDateList().size() == 0) {
                            CloudRecordDateRequest dateRequest = new CloudRecordDateRequest(camera);
                            RequestManager.getInstance().enqueue(
                                    RequestManager.prepare(cloudResponseListener, dateRequest).build(), dateListTag);
                        }
                        break;
                    }
                    CloudAccountRequest accountRequest = new CloudAccountRequest();
                    RequestManager.getInstance().enqueue(
                            RequestManager.prepare(cloudResponseListener, accountRequest).build(), cloudTokenTag);
                    break;
                }
                case "GetCloudServerOpen":
                    if (camera != null) {
                        if (camera.getDateList() != null) {
                            // Empties the cached dates before reloading them.
                            camera.getDateList().clear();
                        }
                        loadCloudRecordDates();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A null camera, an empty MAC address or an empty plan id returns without a request and
     * without showing the loading dialog.
     */
    private void activateFreeCloud(final Camera camera, String planId) {
        if (camera == null) {
            return;
        }
        if (!TextUtils.isEmpty(camera.getMacAddr()) && !TextUtils.isEmpty(planId)) {
            AnalyticsHelper.getInstance().logCameraEvent("ActivateFreeCloudService", null, camera);
            showLoadingDialog();
            ActiveFreePermissionRequest activateRequest = new ActiveFreePermissionRequest(camera, planId);
            // Sent directly, not enqueued under a tag. On success the presenter cancels the
            // rich-media and cloud-record grants for this camera. On failure
            // onFreeCloudActivated(false) is called.
            RequestManager.getInstance().send(RequestManager.prepare(new ResponseListener() {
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

    private void onStreamTypeChanged(int streamType, String message) {
        Logger.info("LiveVideoActivity", "event message(STREAMTYPE_EVENT_CHG):" + message);
        // Skipped while quality is locked, when the message is empty, when there is no camera, or
        // when the stream type is negative.
        if (!presenter.isQualityLocked() && !TextUtils.isEmpty(message) && camera != null && streamType >= 0) {
            try {
                f.b.c_2 json = new f.b.c_2(message);
                if (!json.j("param")) {
                    f.b.a_2 params = json.e("param");
                    // Each entry of "param" supplies bitRate and resolution at the same index. An
                    // entry missing a field keeps 0 at that index.
                    int[] bitRates = new int[params.k()];
                    int[] resolutions = new int[params.k()];
                    for (int i = 0; i < params.k(); i++) {
                        f.b.c_2 item = params.f(i);
                        if (!item.j("bitRate")) {
                            bitRates[i] = item.d("bitRate");
                        }
                        if (!item.j("resolution")) {
                            resolutions[i] = item.d("resolution");
                        }
                    }
                    // streamType selects the entry. For example, a streamType of 1 sends the
                    // second entry's bit rate and resolution.
                    presenter.updateStreamInfo(camera.getHandlerNO(), bitRates[streamType], resolutions[streamType]);
                }
            } catch (f.b.b_2 e) {
                e.printStackTrace();
            }
        }
    }

    private void showCalendarView() {
        CalendarUtils.showCalendar(ly_calendar_view_live, this);
        // The promotion slide button cannot be clicked while the calendar is open.
        mIbPromotionSlide.setClickable(false);
        // The adapter's pages are read once and reused on later openings.
        if (calendarPages == null) {
            calendarPages = (CloudView[]) calendarAdapter.getAllItems();
        }
        CustomDateCalendar calendar = CalendarUtils.parseDate(tv_calendar_date_out);
        selectedDate = calendar;
        // The pager index can exceed the page count, so it wraps around. Item 7 with 3 pages maps
        // to page 1.
        CloudView currentPage = calendarPages[vp_calendar.getCurrentItem() % calendarPages.length];
        CloudView.selectedDate = calendar;
        // Expects at least three cached pages. Null pages are skipped, and the rest mark the
        // selected day against the camera's recorded dates.
        for (int i = 0; i < 3; i++) {
            if (calendarPages[i] != null) {
                calendarPages[i].updateSelection(selectedDate, camera.getDateList());
            }
        }
        Logger.info("LiveVideoActivity",
                "\u88ab\u9009\u4e2d\u7684\u65e5\u671f------->" + selectedDate.year + "--" + selectedDate.month + "--" + selectedDate.day);
        CalendarUtils.scrollToDay(ly_scrollview, calendar.day);
    }

    private void restartAutoHide() {
        // Removing the pending runnable first keeps at most one auto-hide scheduled, so each call
        // restarts the full 5 s delay.
        mainHandler.removeCallbacks(autoHideRunnable);
        mainHandler.postDelayed(autoHideRunnable, 5000L);
    }
}
