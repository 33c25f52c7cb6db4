package com.zendevo.zendevo.module.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.common.userwidget.MarqueeTextView;
import com.zendevo.zendevo.common.userwidget.ProgressView;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.common.userwidget.dialog.ConfigurableDialog;
import com.zendevo.zendevo.common.userwidget.dialog.ServiceExpiredDialog;
import com.zendevo.zendevo.common.userwidget.liveframe.LiveVideoFrame;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CloudServiceExpiredInfo;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.entity.EDefinitionItem;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.entity.IOTFirmwareUpgradeLink;
import com.zendevo.zendevo.module.cloudvideo.view.CloudView;
import com.zendevo.zendevo.module.live.fragment.LightningOperFragment;
import com.zendevo.zendevo.module.live.fragment.MoreFuncFragment;
import com.zendevo.zendevo.module.live.fragment.PtzOperFragment;
import com.zendevo.zendevo.module.live.model.LiveModel;
import com.zendevo.zendevo.module.live.presenter.LiveVideoPresenter;
import com.zendevo.zendevo.module.live.userwidget.LiveMenuView;
import com.zendevo.zendevo.module.live.userwidget.NightVisionCollapsingView;
import com.zendevo.zendevo.module.live.userwidget.VerticalMarqueeView;
import com.zendevo.zendevo.module.live.view.LiveVideoView;
import com.zendevo.zendevo.module.pay.FreeSmartPushDetailActivity;
import com.zendevo.zendevo.request.SetMigrateCommand;
import com.zendevo.zendevo.service.EventPoller;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.FileUtil;
import com.zendevo.zendevo.util.ImageUtils;
import com.generalcomp.pixelshome.R;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LiveVideoActivity extends BaseFragmentActivity implements LiveVideoView, CloudView.CloudViewListener, VideoSurfaceView.SurfaceCallback {
    private Handler delayHandler = new Handler();
    private int promotionRetryCount;
    @BindView(R.id.fl_loading)
    LinearLayout fl_loading;
    @BindView(R.id.ly_wifi_only)
    LinearLayout ly_wifi_only;
    @BindView(R.id.ib_rotation)
    ImageButton ib_rotation;
    @BindView(R.id.ib_full_screen_ptz)
    ImageButton ib_full_screen_ptz;
    @BindView(R.id.ll_alexa_wake_up)
    LinearLayout ll_alexa_wake_up;

    //自定义的播放窗口
    @BindView(R.id.live_surface_view)
    VideoSurfaceView live_surface_view;
    @BindView(R.id.cb_full_screen_record)
    CheckBox cb_full_screen_record;
    @BindView(R.id.cb_menu_record)
    CheckBox cb_menu_record;
    @BindView(R.id.ib_flip)
    ImageButton ib_flip;//翻转
    @BindView(R.id.ib_full_screen_talk)
    ImageButton ib_full_screen_talk;//对讲
    @BindView(R.id.iv_snap_shot_live)
    ImageView iv_snap_shot_live;
    @BindView(R.id.img_reddot)
    ImageView img_reddot;
    @BindView(R.id.ly_menu_talk)
    View ly_menu_talk;
    @BindView(R.id.ly_menu_ptz)
    LinearLayout ly_menu_ptz;
    @BindView(R.id.ly_menu_lightning)
    View ly_menu_lightning;


    @BindView(R.id.doorbell_full_screen_talk)
    ImageButton doorbell_full_screen_talk;//对讲门铃全屏对讲
    @BindView(R.id.ly_doorbell_menu_talk)
    View ly_doorbell_menu_talk;//对讲门铃对讲
    @BindView(R.id.rl_cloud_video)
    View rl_cloud_video;
    @BindView(R.id.ll_free_cloud_service)
    View ll_free_cloud_service;

    /**
     * Each constant's ordinal is written to preferences under "promotion_status_" plus the MAC, so
     * reordering or inserting constants changes how stored values read back.
     */
    public enum PromotionStatus {
        NONE,
        NOT_SHOW,
        ALREADY_SHOW
    }

    private CloudServiceExpiredInfo expiredInfo;/*过期服务信息*/
    private Camera camera;/*摄像机*/
    private boolean isActive = false;/*当前页面活动标识*/
    int currentIndex;

    private int connectErrorCount = 0;

    //活体检测提示
    @BindView(R.id.tv_active_human_detect_tip)
    MarqueeTextView tv_active_human_detect_tip;
    private CurrentCloudServcer currentCloudServer;

    /* 图片 */
    @BindView(R.id.imgv_conn_fail)
    ImageView imgv_conn_fail;
    @BindView(R.id.tv_connect_error_describe)
    TextView tv_connect_error_describe;
    @BindView(R.id.uv_connecting_describe)
    VerticalMarqueeView uv_connecting_describe;
    @BindView(R.id.imgv_loading)
    ImageView imgv_loading;
    @BindView(R.id.imgv_cameraframe)
    ImageView imgv_cameraframe;

    @BindView(R.id.live_video_frame)
    LiveVideoFrame live_video_frame;//支持的手势缩放功能

    @BindView(R.id.iv_net_flow_speed)
    TextView iv_net_flow_speed;
    //绑定控件
    @BindView(R.id.navigate_title)
    TextView navigate_title;    /*导航标题*/
    @BindView(R.id.net_type)
    ImageButton net_type;

    //推广
    @BindView(R.id.ib_promotion_slide)
    ImageButton mIbPromotionSlide;
    @BindView(R.id.view_promotion)
    View mPromotionView;
    @BindView(R.id.btn_promotion_close)
    Button mPromotionClose;
    @BindView(R.id.img_promorion_content)
    ImageView mPromotionContent;

    /* 夜视 */
    @BindView(R.id.nc_night_vision)
    NightVisionCollapsingView nc_night_vision;

    /* 新推广 */
    @BindView(R.id.ib_new_promotion_slide)
    ImageButton mIbNewPromotionSlide;
    @BindView(R.id.view_new_promotion)
    View mNewPromotionView;
    @BindView(R.id.btn_new_promotion_close)
    Button mNewPromotionClose;
    @BindView(R.id.img_new_promorion_content)
    ImageView mNewPromotionContent;

    private boolean connectFailed = false;/*连接错误*/
    private int streamIndex = 0;
    private boolean isFullScreen = false;
    private boolean isCloudServiceHidden = false;

    LiveModel liveHelper;/*直播Helper*/

    private EventPoller cameraService; /*Service*/
    private LiveEventHandler cameraReceiverHandler;/*Handler*/
    private CloudProductInfo cloudProductInfo;

    /* 主Handler */
    private Handler mainHandler = new Handler();

    private ConfigurableDialog cloudDialog;
    private ConfigurableDialog secondaryDialog;
    private ServiceExpiredDialog customPopup;

    private ProgressView channelPopup;
    private LiveMenuView functionPopup;

    /* PTZFragment */
    private PtzOperFragment ptzFragment;
    private MoreFuncFragment moreFuncFragment;
    private LightningOperFragment lightningFragment;
    private LiveVideoPresenter presenter;

    private Handler handler = new Handler();

    private int playbackMode = 2;

        /**
         * Any version state other than HASNEWVERSION falls back to the per-MAC preference flag. If
         * the flag is set but the camera does not support the upgrade red dot, the dot's
         * visibility is left as it was. The firmware state is stored on the camera even when the
         * view is not bound.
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
        @Override
        public void onNetworkModeChanged(int i){
            // Mode 1 shows the Wi-Fi icon after the signal quality is fetched; mode 0 shows the
            // LAN icon at once. Any other value leaves the icon unchanged.
            if (i == 1) {
                presenter.fetchSignalQuality(camera);
            } else if (i == 0) {
                net_type.setVisibility(View.VISIBLE);
                net_type.setBackgroundResource(R.drawable.live_video_lan);
            }
        }
        @Override
        public void onStreamClosed() {
            if (iv_net_flow_speed != null) {
                iv_net_flow_speed.setVisibility(View.INVISIBLE);
            }
            if (live_video_frame != null) {
                live_video_frame.setAllowScaleOperate(false);
            }
            if (live_surface_view != null)
                live_surface_view.stopDisplay();
            refreshMenuState();
        }
        @Override
        public void onFreeCloudActivated(boolean result) {
            dismissLoading("");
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
         * Switches the live page to the camera registered under handlerNO. It does nothing for -1,
         * for an unknown handler number, when no camera is current, or when the target is already
         * current.
         */
        public void switchCamera(int handlerNO) {
            if (-1 == handlerNO) {
                return;
            }
            if (this.camera == null) {
                return;
            }
            Camera target = AppConfig.cameraMap.get(handlerNO);
            if (target == null) {
                return;
            }
            if (this.camera == target) {
                return;
            }
            // Per-camera state is reset here so that error counts, the expired-service popup and
            // hidden cloud-service flags do not carry over to the new camera.
            connectErrorCount = 0;

            customPopup = null;
            isCloudServiceHidden = false;

            //关闭原摄像机
            presenter.closeCamera(camera);
            // The old camera is closed, its heartbeat stopped and its promotion download cancelled
            // before the field is reassigned, because these calls use the old camera or its MAC.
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
                ly_menu_talk.setVisibility(View.VISIBLE);
                ly_doorbell_menu_talk.setVisibility(View.GONE);
                doorbell_full_screen_talk.setVisibility(View.GONE);
                ib_full_screen_talk.setVisibility(View.VISIBLE);
            }

            // PTZ and lightning controls start hidden for the new camera. Talk controls are reset
            // to the non-doorbell ones.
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
            // Pending requests are cancelled before the promotion and cloud-service queries for
            // the new camera are sent, so that those new requests are not cancelled too.
            presenter.cancelRequests();
            updateHasVideoIcon(camera);

            hidePromotionViews(camera);

            presenter.checkCurrentCloudService(camera);

            // With Wi-Fi-only playback on, the camera is logged in only over a connected Wi-Fi
            // network; otherwise the Wi-Fi-only notice is shown and only the title is updated.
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
            // Both global keys are pointed at the new camera so that other screens reading either
            // key see the same device.
            ZendevoApplication.getInstance().putGlobalData(AppConstants.KEY_LIVE_CAMERA, camera);
            ZendevoApplication.getInstance().putGlobalData("global_current_camera", camera);
            // The stream index goes back to 0 on every switch.
            this.streamIndex = 0;

            // The event poller is re-bound to the new handler number so that its events reach this
            // page's handler.
            cameraService.setCurrentHandlerNo(camera.getHandlerNO());
            cameraService.setReceiverHandler(cameraReceiverHandler);
        }
        @Override
        public void updateWifiSignal(int quality) {
            if (net_type == null) {
                return;
            }
            net_type.setVisibility(View.VISIBLE);
            // Quality is split into four bands: 0–25, 26–50, 51–75 and 76 and above. For example,
            // 30 shows wifi2 and 80 shows wifi4. Values above 100 also show wifi4, and negative
            // values show wifi1.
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
        public void hidePromotionViews(Camera target) {
            if (target != null && !TextUtils.isEmpty(target.getMacAddr())) {
                mIbPromotionSlide.setVisibility(View.GONE);
                mPromotionView.setVisibility(View.GONE);
                mIbNewPromotionSlide.setVisibility(View.GONE);
                mNewPromotionView.setVisibility(View.GONE);
                presenter.fetchPromotion(target);
            }
        }
        @Override
        public void resetRecordCheckBoxes(){
            if (cb_menu_record != null){
                cb_menu_record.setChecked(false);
            }
            if (cb_full_screen_record != null){
                cb_full_screen_record.setChecked(false);
            }
        }
        @Override
        public void updateFlipState(int flip) {
            // Only flip == 1 counts as flipped; any other value clears both buttons.
            this.ib_flip.setSelected(flip == 1);
            ib_rotation.setSelected(flip == 1);
        }
        //获取清晰度选项
        public String[] getResolutionItems(){
            // The order of these checks decides which list is used. Missing product info always
            // gives NORMAL, and IvyR3 wins over the stream-mode flag. camera must not be null
            // here.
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
     * Shows the promotion image for a camera, downloading it first if there is no cached copy or
     * bReload is true. The cached file sits in the MAC's promotion folder as "<mac>.jpg". Nothing
     * happens while the page is not active or once three downloads have been started.
     */
    @Override
    public void showPromotion(final CloudProductInfo info, final boolean bReload) {
        // promotionRetryCount only grows on the download branch. After the third download starts,
        // every later call returns here, including the call made when that download completes.
        if (!isActive || promotionRetryCount >= 3) {
            return;
        }

        if (info == null) {
            return;
        }

        if (TextUtils.isEmpty(info.getIpcMac())) {
            return;
        }

        String picPath = FileUtil.getPromotionSubDir(info.getIpcMac()) +
                File.separator + info.getIpcMac() + ".jpg";

        File file = new File(picPath);
        // bReload forces a new download even when a cached image exists. The completion callback
        // passes false so that the second pass reads the file just written.
        if (file.exists() && !bReload) {
            AppPreferences appPreferences = new AppPreferences(LiveVideoActivity.this);
            appPreferences.writeInt("promotion_status_" + info.getIpcMac(),
                    PromotionStatus.ALREADY_SHOW.ordinal());

            // A non-empty live-bottom URL selects the new promotion view; otherwise the older view
            // is used. The download branch picks its URL with the same test, so the view matches
            // the file.
            if (!TextUtils.isEmpty(info.getLiveBottomImgUrl())) {
                mNewPromotionView.setVisibility(View.VISIBLE);
                // The close button is made clickable and gets its close icon only when the
                // countdown finishes.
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
            // Counted before the request is queued, so a download that fails still uses up one of
            // the three attempts.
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
                    // The download is cancelled on both error and success, so a later call for the
                    // same MAC starts a fresh download. No retry is made from here.
                    presenter.cancelDownload(info.getIpcMac());
                }

                @Override
                public void onComplete() {
                    Logger.debug("LiveVideoActivity", "图片下载成功");
                    // Calls back into this method to display the image that was just saved. It
                    // still passes the isActive and retry checks.
                    showPromotion(info, false);
                    presenter.cancelDownload(info.getIpcMac());
                }
            });
        }
    }
        @Override
        public void onUpgradeRemind(IOTFirmwareUpgradeLink iotFirmwareUpgradeLink, Camera camera) {
            if (!isActive) return;

            Logger.info("", "===========needShowUpgradeDia  remind: " + iotFirmwareUpgradeLink.upgradeModel);
            // upgradeModel 1 offers a normal upgrade, and 3 forces one. 0, 2 and any other value
            // do nothing.
            switch (iotFirmwareUpgradeLink.upgradeModel) {
                case 0:
                    break;
                case 1:
                    int upgradeWhichDialog = checkUpgradeDialogState(iotFirmwareUpgradeLink.firmwareVersion);
                    // A negative result from checkUpgradeDialogState, or an upgrade already in
                    // progress on the current camera, skips the dialog and checks migration
                    // instead. That check uses the camera parameter, which shadows the field.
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
                    // The Chinese description is chosen only when the locale country is "CN";
                    // every other country gets the English text.
                    String des = ZendevoApplication.getInstance().getResources().getConfiguration().locale.getCountry().equals("CN")
                            ? iotFirmwareUpgradeLink.desChinese
                            : iotFirmwareUpgradeLink.desEnglish;
                    showForceUpgradeDialog(des);
                    break;
            }
        }
    @Override
    public void showMigrateDialog() {
        ConfigurableDialog.Builder builder = new ConfigurableDialog.Builder(this);
        builder.setLayoutId(R.layout.dialog_authorize_migrate);
        // 320 dp converted to pixels. For example, at density 3.0 the dialog is 960 px wide.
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
                // Status 2 is reported when the user declines migration.
                RequestManager.getInstance().enqueue(RequestManager.createRequest(null, command).build());
                camera.setMigratedStatus(2);
            }
        });
        dialog.setOnClickListener(R.id.tv_migrate_yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //上报迁移
                SetMigrateCommand command = new SetMigrateCommand(camera.getIpcUid(), 1);
                // Status 1 is reported and playback stops. The local status is still set to 2.
                RequestManager.getInstance().enqueue(RequestManager.createRequest(null, command).build());
                presenter.stopPlayback(camera.getHandlerNO());
                camera.setMigratedStatus(2);
                // The UID is captured now so that the check 30 s later targets this camera even if
                // the user has switched cameras meanwhile.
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
        @Override
        public void hideNetType(){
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
        // Returns false without a message when no camera is selected or it is not connected. A
        // toast is shown only for the Alexa sleep case.
        if (camera == null) return false;
        if (!camera.getIsConnected()) return false;
        if (camera.getAlexaState() == EAlexaState.SLEEP) {
            ToastUtils.show(R.string.live_video_alexa_sleep_mode_des);
            return false;
        }
        return true;
    }

    @Override
    public void showFreeCloudPopTip(CurrentCloudServcer detail) {
        if (!isActive) {
            return;
        }
        Map<String, Serializable> dataMap = new HashMap<>();
        dataMap.put("current_free_cloud_service", detail);
        AppPreferences appPreferences = new AppPreferences(LiveVideoActivity.this);
        // The flag is keyed by MAC, so the tip is marked shown for each camera on its own, before
        // the detail page opens.
        appPreferences.writeInt("freecloudservice_pop_tip_" + camera.getMacAddr(), 1);
        ActivityNavigator.startActivity(LiveVideoActivity.this, FreeSmartPushDetailActivity.class, false, dataMap);
    }

    @Override
    public void showSnapshot(String picPath) {
        if (camera != null) {
            updateStreamSource(picPath);

            // picPath is a name, not a path: the image is read from the camera's preset folder as
            // "<picPath>.jpg".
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

                // The snapshot preview is shown only while the pop-in animation runs and is hidden
                // when it ends.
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

    @Override
    public void showHumanDetectTip() {
        tv_active_human_detect_tip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDisconnected(Camera target) {
        // Cancelled before the null checks so that a pending permission-error callback cannot fire
        // after a disconnect, even if no camera is set.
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
        live_surface_view.stopDisplay();
        live_surface_view.clearDisplay();
        ll_alexa_wake_up.setVisibility(View.VISIBLE);

        // connectFailed is set and all loading and error views are hidden. Only the Alexa wake-up
        // view is left visible.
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
     * Queries SD card status and then re-posts itself every 60 s on delayHandler. It keeps running
     * until removeCallbacks is called on that handler, as switchCamera does.
     */
    Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            presenter.fetchSdcardStatus(camera.getHandlerNO());
            delayHandler.postDelayed(heartbeatTask, 60*1000);
        }
    };

/**
 * Called when a close-button countdown ends.
 */
public interface FinishCallback {
    void onFinish();
}

/**
 * Progress callbacks for a promotion image download. onComplete means the file is saved in the
 * promotion folder.
 */
public interface DownloadCallback {
    void onStart();
    void onError(Exception e);
    void onComplete();
}


}
