package com.zendevo.zendevo.module.live;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.common.userwidget.dialog.ConfigurableDialog;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.config.GlobalConfig;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.EExpiredRule;
import com.zendevo.zendevo.request.CloudAccountRequest;
import com.zendevo.zendevo.request.CloudRecordDateRequest;
import com.zendevo.zendevo.request.GetCloudServerInfoEntity;
import com.zendevo.zendevo.request.MigratedUidRequest;
import com.zendevo.zendevo.db.sql.AlarmRepository;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.PermissionUtils;
import com.zendevo.zendevo.module.cloudvideo.view.CloudView;
import com.zendevo.zendevo.module.live.fragment.PtzOperFragment;
import com.zendevo.zendevo.module.live.presenter.LiveVideoPresenter;
import com.zendevo.zendevo.module.live.view.LiveVideoView;
import com.zendevo.zendevo.module.live.userwidget.NightVisionCollapsingView;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.generalcomp.pixelshome.R;
import com.ivyio.sdk.IvyIoSdkJni;

import json.data.JsonArray;
import json.data.JsonException;
import json.data.JsonResult;

/**
 * Live video screen for one camera. It shows or hides the portrait controls and the full-screen
 * menus with animations, opens the free cloud trial dialog, follows UID migration, and keeps a
 * periodic SD card status poll running.
 */
public class LiveVideoActivity extends BaseFragmentActivity implements LiveVideoView, CloudView.CloudViewListener, VideoSurfaceView.SurfaceCallback {

    @BindView(R.id.rl_live_video_oper_layout)
    RelativeLayout rl_live_video_oper_layout;
    @BindView(R.id.ll_vertical_side_layout)
    LinearLayout ll_vertical_side_layout;
    @BindView(R.id.ly_menu_ptz)
    LinearLayout ly_menu_ptz;
    @BindView(R.id.ly_menu_talk)
    View ly_menu_talk;
    @BindView(R.id.ly_doorbell_menu_talk)
    View ly_doorbell_menu_talk;
    @BindView(R.id.ly_menu_lightning)
    View ly_menu_lightning;
    @BindView(R.id.nc_night_vision)
    NightVisionCollapsingView nc_night_vision;
    @BindView(R.id.net_type)
    ImageButton net_type;
    @BindView(R.id.ib_screen_stretch)
    ImageButton ib_screen_stretch;
    @BindView(R.id.live_full_screen_zoom)
    FrameLayout live_full_screen_zoom;

    @BindView(R.id.ll_full_screen_func_menu)
    LinearLayout ll_full_screen_func_menu;
    @BindView(R.id.ib_full_screen_return)
    ImageButton ib_full_screen_return;
    @BindView(R.id.ib_full_screen_ptz)
    ImageButton ib_full_screen_ptz;
    @BindView(R.id.doorbell_full_screen_talk)
    ImageButton doorbell_full_screen_talk;
    @BindView(R.id.ib_full_screen_talk)
    ImageButton ib_full_screen_talk;
    @BindView(R.id.ib_full_screen)
    ImageView ib_full_screen;

    @BindView(R.id.tv_device_debug_tip)
    TextView tv_device_debug_tip;

    private LiveVideoPresenter presenter;

    /**
     * Created with no Looper argument while the activity is built, so it binds to the main thread
     * and every posted task, the heartbeat included, runs there.
     */
    private Handler delayHandler = new Handler();
    private Camera camera;
    private PtzOperFragment ptzFragment;

    private int            expiredRule = EExpiredRule.DEFAULT.value();
    private int            calendarPageCount     = 3;
    private boolean        isFullScreen = false;
    /**
     * 0.625 equals 5/8.
     */
    private double         aspectRatio  = 0.625;
    /**
     * These tags let RequestManager cancel a pending request of the same kind before a new one is
     * queued.
     */
    private String         cloudInfoTag         = "getCloudServerInfo";
    private String         cloudOpenTag         = "getCloudServerOpen";
    private String         cloudTokenTag         = "getCloudServerToken";
    private String         dateListTag          = "getRecodeDateLiveVideo";
    private ConfigurableDialog        dialog;

    /**
     * Menus are only ever switched on here, except the talk buttons. A camera that loses a feature
     * keeps any menu already shown. Does nothing until camera is set.
     */
    private void updateFunctionMenus() {
        if (camera == null)
            return;

        //check to ptz menu
        if (AppUtils.supportsPtz(camera.getProductAllInfo()) ||
                AppUtils.isPtzModel(camera.getProductAllInfo()) ||
                AppUtils.supportsZoom(camera.getProductAllInfo()) ||
                AppUtils.isPtzSeries(camera.getProductAllInfo())) {
            // Only ly_menu_ptz is null-checked, but the full-screen PTZ button is bound from the
            // same layout and is assumed present with it.
            if (ly_menu_ptz != null) {
                ly_menu_ptz.setVisibility(View.VISIBLE);
                ib_full_screen_ptz.setVisibility(View.VISIBLE);
            }
        }

        //check to talk menu
        if (AppUtils.isDoorbell(camera) || AppUtils.isDoorbellModel(camera)){
            //门铃相关的在这里做处理
            if (ly_menu_talk != null){
                // Doorbells swap the ordinary talk button for the doorbell one, in portrait and in
                // full screen together. Exactly one of each pair is visible.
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
        if (AppUtils.hasLightning(camera) || AppUtils.isLightningModel(camera) || AppUtils.isLightningUid(camera.getIpcUid()) || AppUtils.isLightningUidAlt(camera.getIpcUid())) {
            // Any one of the four feature, model or UID checks is enough to show the lightning
            // menu.
            if (ly_menu_lightning != null)
                ly_menu_lightning.setVisibility(View.VISIBLE);
        }

        //check to night mode
        if (nc_night_vision != null)
            nc_night_vision.setVisibility(AppUtils.hasNightVision(camera) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The tip changes only when the camera is in debug mode. Otherwise it is left as it was.
     */
    private void updateDebugTip() {
        if (camera == null)
            return;

        if (camera.isDebug()) {
            // Statuses 1 and 3 to 7 show the analyzing picture with the "Process01" text. Status 0
            // shows the abnormal picture with "Start01". Status 8 shows the fixed picture with
            // "End01". Any other value, 2 included, hides the tip.
            switch (camera.getDebugStatus()) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    tv_device_debug_tip.setVisibility(View.VISIBLE);
                    Drawable devbugPic = getResources().getDrawable(R.drawable.live_snackbar_analyzing_pic);
                    tv_device_debug_tip.setCompoundDrawablesWithIntrinsicBounds(devbugPic, null, null, null);
                    // The padding argument is in pixels, not dp.
                    tv_device_debug_tip.setCompoundDrawablePadding(5);
                    if (camera.getCopyrightContent() != null) {
                        String processText = (String) camera.getCopyrightContent().get("Process01");
                        tv_device_debug_tip.setText(processText != null ? processText : "");
                    }
                    break;
                case 0:
                    tv_device_debug_tip.setVisibility(View.VISIBLE);
                    Drawable abnormalPic = getResources().getDrawable(R.drawable.live_snackbar_abnormal_pic);
                    tv_device_debug_tip.setCompoundDrawablesWithIntrinsicBounds(abnormalPic, null, null, null);
                    tv_device_debug_tip.setCompoundDrawablePadding(5);
                    if (camera.getCopyrightContent() != null) {
                        String abnomalString = (String) camera.getCopyrightContent().get("Start01");
                        tv_device_debug_tip.setText(abnomalString != null ? abnomalString : "");
                    }
                    break;
                case 8:
                    tv_device_debug_tip.setVisibility(View.VISIBLE);
                    Drawable fixedPic = getResources().getDrawable(R.drawable.live_snackbar_fixed_pic);
                    tv_device_debug_tip.setCompoundDrawablesWithIntrinsicBounds(fixedPic, null, null, null);
                    tv_device_debug_tip.setCompoundDrawablePadding(5);
                    if (camera.getCopyrightContent() != null) {
                        String fixedString = (String) camera.getCopyrightContent().get("End01");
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
        if (camera != null && live_full_screen_zoom != null && (AppUtils.supportsPtz(camera.getProductAllInfo()) ||
                AppUtils.supportsZoom(camera.getProductAllInfo())))
            live_full_screen_zoom.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A bar that is not on screen slides in first and becomes VISIBLE only when the animation
     * ends. A bar already on screen is set VISIBLE at once.
     */
    private void showControlLayouts() {
        if (ll_vertical_side_layout != null) {
            // isShown is false when this view or any ancestor is not visible.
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
                // The stretch button belongs to full screen only, so it is hidden before the
                // bottom bar slides back in.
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
     * With auto set, the full-screen menus animate in. Without it they appear at once, and only
     * while isFullScreen is true.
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
                        // Checked at the end of the animation, so a full-screen exit during the
                        // animation leaves the menu hidden.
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
                // INVISIBLE keeps the full-screen button's slot, so the bottom bar layout does not
                // shift when the stretch button takes its place.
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
        // The trial notice dialog.
        final Dialog dialog = new Dialog(this, cn.jpush.client.android.R.style.MyDialogStyle);
        dialog.setContentView(R.layout.common_cloudserver_dialog);
        dialog.show();
        ImageView cancleIcon = (ImageView) dialog.findViewById(R.id.cancel);
        TextView freeBtn = (TextView) dialog.findViewById(R.id.get_for_free);
        // The camera is saved off the main thread, so the dialog shows without waiting for
        // storage.
        AppGlobals.executor.submit(new Runnable() {
            @Override
            public void run() {
                AlarmRepository.saveCamera(camera);
                camera.setFreeCloudSwitch(1);
            }
        });
        // Back press cannot close the dialog. Only the claim button and the cancel icon dismiss
        // it.
        dialog.setCancelable(false);
        freeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The pending flag is set before activation starts, so it is already true when the
                // activation result comes back.
                GlobalConfig.freeCloudPending = true;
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
        // Tag under which the migration lookup is queued.
        String currentTag = "getMigratedUid";
        MigratedUidRequest request = new MigratedUidRequest(tmpUid);
        RequestManager.getInstance().enqueue(
                RequestManager.newRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(Request request, Object data) {
                        try {
                            JsonResult result = (JsonResult) data;
                            if (!result.has("data")) {
                                JsonArray dataArray = result.getArray("data");
                                if (dataArray.length() > 0) {
                                    JsonResult dataObject = dataArray.getObject(0);
                                    String oldUid = null;
                                    if (!dataObject.has("oldUid"))
                                        oldUid = dataObject.getString("oldUid");
                                    String migratedUid = null;
                                    if (!dataObject.has("migratedUid"))
                                        migratedUid = dataObject.getString("migratedUid");

                                    // A migration is applied only when both the old and the new
                                    // UID are non-empty.
                                    if (!TextUtils.isEmpty(oldUid) && !TextUtils.isEmpty(migratedUid)) {
                                        // The UID match ignores case. The current camera is used
                                        // when it matches. Otherwise the device is looked up by
                                        // its old UID.
                                        Camera target = oldUid.equalsIgnoreCase(camera.getIpcUid()) ? camera : AppUtils.findCameraByUid(oldUid);
                                        if (target != null) {
                                            target.setMigratedUid(migratedUid);
                                            final Camera targetDevice = target;
                                            AppGlobals.executor.submit(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The session is released before login, so a new
                                                    // login runs after the migrated UID has been set.
                                                    // Both run on the executor to keep blocking device
                                                    // calls off the main thread.
                                                    targetDevice.release();
                                                    targetDevice.login();
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        } catch (JsonException e) {
                            // A malformed response is only logged, and the camera is left
                            // unchanged.
                            e.printStackTrace();
                        }
                    }

                    // A failed lookup is ignored and leaves the camera as it is.
                    @Override
                    public void onResponseFailed(Request request, int errorCode, String message) {
                    }

                }, request).execute(), currentTag);
    }

    /**
     * Moves one step along the cloud chain: server info first, then the token, then the recording
     * dates. A later response is expected to call this again for the next step.
     */
    private void requestCloudInfo() {
        // Requests already pending for these steps are cancelled, so a repeat call leaves at most
        // one response in flight.
        RequestManager.getInstance().cancel(dateListTag);
        RequestManager.getInstance().cancel(cloudInfoTag);
        RequestManager.getInstance().cancel(cloudTokenTag);

        // An empty store URL means server info is still unknown, so it is fetched first.
        if (TextUtils.isEmpty(Account.getInstance().getStoreUrl())){
            GetCloudServerInfoEntity entity = new GetCloudServerInfoEntity();
            RequestManager.getInstance().enqueue(RequestManager.newRequest(
                    cloudResponseListener, entity).execute(), cloudInfoTag);
        } else {
            if (TextUtils.isEmpty(Account.getInstance().getSign()) || TextUtils.isEmpty(Account.getInstance().getExpire())){
                // 请求token
                CloudAccountRequest accountRequest = new CloudAccountRequest();
                RequestManager.getInstance().enqueue(RequestManager.newRequest(cloudResponseListener,
                        accountRequest).execute(), cloudTokenTag);
            } else {
                // 如果天数为空 去请求
                if (camera != null && camera.getDateList() != null && camera.getDateList().size() == 0) {
                    // Dates are fetched only when the list exists and is empty. A null list, or
                    // one already filled, sends nothing.
                    CloudRecordDateRequest request = new CloudRecordDateRequest(camera);
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(cloudResponseListener,
                            request).execute(), dateListTag);
                }
            }
        }
    }

    /**
     * Returns the index of the first exact match, or -1 for a null array or no match. target must
     * not be null when the array is non-null, because equals is called on it.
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
     * Live video with audio starts here only when both permissions are already granted. Request
     * code 1 identifies this request in the result. Without the permissions nothing starts here.
     */
    private void checkAudioStoragePermission() {
        //获取录音和内存卡权限 获取到权限就去访问
        boolean isOK = PermissionUtils.checkPermissions(this, new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        if (isOK) {
            presenter.startLiveVideo(camera, true);
        }
    }

    /**
     * Starts the SD card status poll when the device qualifies. Each call posts a new
     * self-repeating chain, so a second call doubles the polling rate.
     */
    private void startHeartbeat(ProductAllInfo productAllInfo) {
        if (camera != null && productAllInfo != null) {
            int sdkVersion = IvyIoSdkJni.devSdkVer(camera.getHandlerNO());
            // A reported SDK version of 0 decides by the UID alone: it must be non-empty and must
            // not match the pattern.
            if (sdkVersion == 0) {
                if (!TextUtils.isEmpty(camera.getIpcUid()) && !camera.getIpcUid().matches("^[0-9A-Za-z]{20}[Aa23][0-9A-Za-z]+$")) {
                    delayHandler.post(heartbeatTask);
                }
            } else {
                // Any other SDK version polls only when the product platform type is 4.
                if (net_type != null && delayHandler != null && heartbeatTask != null && productAllInfo != null && productAllInfo.platType == 4) {
                    delayHandler.post(heartbeatTask);
                }
            }
        }
    }

    /**
     * Runs once at once, then every 60000 ms (60 s) until it is removed from delayHandler. camera
     * must stay non-null while it is scheduled.
     */
    Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            presenter.fetchSdcardStatus(camera.getHandlerNO());
            // Reschedules itself, so the chain stops only when removeCallbacks is called with this
            // task.
            delayHandler.postDelayed(heartbeatTask, 60000L);
        }
    };

    /**
     * Both bars slide out and become GONE only when their animations end, so they stay touchable
     * until then.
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
     * Hides the top menu and return button with animations. The zoom control is hidden at once.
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
        // Hides zoom only for cameras with PTZ or zoom, the same check used to show it.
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
            if (!rl_live_video_oper_layout.isShown()) {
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
}
