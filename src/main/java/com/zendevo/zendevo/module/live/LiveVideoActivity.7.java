package com.zendevo.zendevo.module.live;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.common.userwidget.CommonDialog;
import com.zendevo.zendevo.common.userwidget.MarqueeTextView;
import com.zendevo.zendevo.common.userwidget.liveframe.LiveVideoFrame;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.entity.UsingCloudService;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.core.log.DeviceLog;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.FileUtil;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.ImageUtils;
import com.zendevo.zendevo.module.cloudvideo.view.CloudView;
import com.zendevo.zendevo.module.live.fragment.PtzOperFragment;
import com.zendevo.zendevo.module.live.presenter.LiveVideoPresenter;
import com.zendevo.zendevo.module.live.view.LiveVideoView;
import com.zendevo.zendevo.module.live.userwidget.LiveMenuView;
import com.zendevo.zendevo.module.live.userwidget.VerticalMarqueeView;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.generalcomp.pixelshome.R;
import com.ivyio.sdk.FrameData;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveVideoActivity extends BaseFragmentActivity implements LiveVideoView, CloudView.CloudViewListener, VideoSurfaceView.SurfaceCallback {
    @BindView(R.id.ib_rotation)
    ImageButton ib_rotation;
    @BindView(R.id.ib_mirror)
    ImageButton ib_mirror;
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.tv_connect_error_describe)
    TextView tv_connect_error_describe;
    @BindView(R.id.uv_connecting_describe)
    VerticalMarqueeView uv_connecting_describe;
    @BindView(R.id.imgv_loading)
    ImageView imgv_loading;
    @BindView(R.id.ib_flip)
    ImageButton ib_flip;
    @BindView(R.id.ll_talk_indicator)
    LinearLayout ll_talk_indicator;
    @BindView(R.id.iv_talk_indicator)
    ImageView iv_talk_indicator;
    @BindView(R.id.live_surface_view)
    VideoSurfaceView live_surface_view;
    @BindView(R.id.live_video_frame)
    LiveVideoFrame live_video_frame;
    @BindView(R.id.imgv_conn_fail)
    ImageView imgv_conn_fail;
    @BindView(R.id.ib_audio)
    ImageView ib_audio;
    @BindView(R.id.iv_net_flow_speed)
    TextView iv_net_flow_speed;
    @BindView(R.id.cb_menu_record)
    CheckBox cb_menu_record;
    @BindView(R.id.cb_full_screen_record)
    CheckBox cb_full_screen_record;
    @BindView(R.id.iv_recording_status)
    ImageView iv_recording_status;
    @BindView(R.id.rl_recording_detail)
    RelativeLayout rl_recording_detail;
    @BindView(R.id.iv_recording_time)
    Chronometer iv_recording_time;
    @BindView(R.id.imgv_cameraframe)
    ImageView imgv_cameraframe;
    @BindView(R.id.rl_cloud_video)
    View rl_cloud_video;
    //免费云录制
    @BindView(R.id.tv_free_cloud_service)
    TextView tv_free_cloud_service;

    @BindView(R.id.doorbell_menu_talk)
    ImageView doorbell_menu_talk;
    @BindView(R.id.doorbell_full_screen_talk)
    ImageButton doorbell_full_screen_talk;
    @BindView(R.id.mIbPromotionSlide)
    ImageButton mIbPromotionSlide;
    @BindView(R.id.mIbNewPromotionSlide)
    ImageButton mIbNewPromotionSlide;
    @BindView(R.id.mPromotionContent)
    ImageView mPromotionContent;
    @BindView(R.id.mNewPromotionContent)
    ImageView mNewPromotionContent;
    @BindView(R.id.ll_free_cloud_service)
    View ll_free_cloud_service;
    @BindView(R.id.tv_free_cloud_video_tip)
    TextView tv_free_cloud_video_tip;
    @BindView(R.id.tv_cloud_service_expired_tip)
    MarqueeTextView tv_cloud_service_expired_tip;
    @BindView(R.id.ll_alexa_wake_up)
    LinearLayout ll_alexa_wake_up;
    private CloudProductInfo cloudProductInfo;
    private CurrentCloudServcer currentCloudServer;
    private LiveVideoPresenter presenter;

    private Camera camera;

    private PtzOperFragment ptzFragment;

    private LiveMenuView liveMenuView;

    private CommonDialog hdSdDialog;

    AudioRouteReceiver audioRouteReceiver;
    //重试次数
    private int promotionRetryCount=0;
    private boolean isTalking = false;
    private double aspectRatio = 0.625;
    /**
     * 是否已经第一次建立了连接
     */
    private boolean connectFailed = false;

    private int streamIndex = 0;
    private String[] menuTitles = null;
    private boolean isFullScreen = false;
    private boolean isCloudServiceHidden = false;
    private String cachedDeviceId;
    private boolean isActive = false;
    private boolean isBackgrounded;
    private Handler delayHandler = new Handler();
    private int connectErrorCount = 0;
    private boolean isCloudVideoVisible = false;
    private List<String> cloudDateList;
    private long connectStartTime = 0L;
    private long createTime = 0L;
    final Handler uiHandler = new Handler();

    /**
     * 下载监听器
     */
    public interface DownloadCallback {
        void onStart();
        void onError(Exception e);
        void onComplete();
    }
    @Override
    public void showCloudVideoTip(){
        if (isCloudServiceHidden){
            return;
        }
        if (camera == null){
            return;
        }
        if (tv_free_cloud_video_tip!=null&&tv_cloud_service_expired_tip!=null) {
            // The free-cloud tip stays hidden while the expiry tip is on screen, and it is shown
            // only when the device has an active service in AppConfig keyed by its MAC.
            if(!tv_cloud_service_expired_tip.isShown()) {
                //该设备有正在使用的云服务时才显示
                UsingCloudService cloudService= (UsingCloudService) AppConfig.usingCloudServices.get(camera.getMacAddr());
                if (cloudService!=null){
                 tv_free_cloud_video_tip.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    @Override
    public void openAccountConfirm(String macAddr) {
        if (!isActive){
            return;
        }
        // The prompt opens only for the camera shown here. Events for other MACs are ignored.
        if (this.camera != null && this.camera.getMacAddr().equals(macAddr)) {
            Map<String, Serializable> itemMap = new HashMap<>();
            // The checks run in order, so a UID matching several types is classed by the first
            // test it passes: doorbell, then spotlight, then floodlight, and IPC otherwise.
            if (AppUtils.isDoorbell(camera.getIpcUid())){
                itemMap.put("add_camera_type", EAddCameraType.TYPE_DOORBELL.ordinal());
            }else if (AppUtils.isSpotlight(camera.getIpcUid())){
                itemMap.put("add_camera_type",EAddCameraType.TYPE_SPOTLIGHT.ordinal());
            }else if (AppUtils.isFloodlight(camera.getIpcUid())){
                itemMap.put("add_camera_type",EAddCameraType.TYPE_FLOODLIGHT.ordinal());
            }else {
                itemMap.put("add_camera_type",EAddCameraType.TYPE_IPC.ordinal());
            }
            itemMap.put("live_device_type", EDeviceType.CAMERA.getValue());
            ActivityNavigator.startWithExtras(this, LiveAccountConfirmActivity.class, false, itemMap);
        }
    }
    @Override
    public void loadPromotion(CloudProductInfo cloudProductInfo) {
        // Each pass that finds no cached image counts as one attempt, so at most three downloads
        // are tried per activity. After that the method returns at once, even when a later call
        // brings new product info.
        if (!isActive||promotionRetryCount>=3){
            return;
        }
        if(TextUtils.isEmpty(cloudProductInfo.getIpcMac())){
            return;
        }
        // The image is cached per device under the promotion folder, named after the MAC. A MAC of
        // "AA11" gives "<promotion dir>/AA11.jpg".
        String imagePath = FileUtil.getPromotionSubDir(cloudProductInfo.getIpcMac())+ File.separator+cloudProductInfo.getIpcMac() + ".jpg";
        File imgFile = new File(imagePath);
        if (!imgFile.exists()){
            mIbPromotionSlide.setVisibility(View.GONE);
            promotionRetryCount++;
            String downloadUrl;
            // The download prefers the live-bottom image URL. The same non-empty test below
            // decides whether the new or the old promotion slide shows the file.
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
                    // Calling back in once the download finishes makes the next pass find the file
                    // and take the display branch. If the file still does not exist, this counts
                    // as another attempt toward the limit of three.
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
    @Override
    public void setTalkVolume(int volume) {
        if (this.iv_talk_indicator == null){
            return;
        }
        // Volume levels: 1–19 shows image 1, 20–39 image 2, 40–59 image 3 and 60–79 image 4. Every
        // other value, including 80 and up and 0 or below, shows image 5.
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

    @Override
    public void hideConnectError(int firmwareFlag) {
        // The error count restarts at zero after each successful connection.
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
        // A device that reconnects while marked as upgrading gets its firmware state reset to
        // UNKNOW.
        if (camera.getIsFirmwareUpgrading()) {
            camera.setFirmwareState(EFirmwareVersion.UNKNOW);
        }
    }

    @Override
    public void onConnecting(String message) {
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
        // The flag goes back to false at every connect attempt, so the 3000 ms task below shows
        // the connecting text only when no frame has come in by then.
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

    @Override
    public void setupAudioRoute(ProductAllInfo devProductInfo) {
        Log.e("dasdsadas",""+AppUtils.isFullDuplexDevice(camera));
        // Audio routing is changed only for full-duplex devices, and only while no headset
        // receiver is held, so it is set up once rather than on every call.
        if (AppUtils.isFullDuplexDevice(camera)) {
            if (audioRouteReceiver == null) {
                registerHeadsetReceiver();

                AudioManager audioManager = (AudioManager) ZendevoApplication.getInstance().getSystemService(AUDIO_SERVICE);
                // Communication mode is set before choosing the output. A connected Bluetooth
                // headset takes audio over SCO with the speaker off, a wired headset also turns
                // the speaker off, and otherwise the speaker is on.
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
        // Resolution items are rebuilt before the current stream index is applied again.
        menuTitles = this.getResolutionItems();
        onStreamChanged(streamIndex);
        startHeartbeat(devProductInfo);

    }

    @Override
    public void updateFlipRotationState(int flip) {
        // Both flip and rotation buttons are shown selected whenever the flip value is anything
        // other than 1.
        ib_flip.setSelected(flip != 1);
        ib_rotation.setSelected(flip != 1);
    }

    @Override
    public void resetRecordingUi() {
        if (rl_recording_detail != null) {
            this.rl_recording_detail.setVisibility(View.INVISIBLE);
        }
        if (iv_recording_status != null) {
            this.iv_recording_status.setVisibility(View.INVISIBLE);
        }
        if (iv_recording_time != null) {
            // The base is reset to now, so the next start counts from zero.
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

    @Override
    public void showFreeCloudService(CurrentCloudServcer currentCloudServcer) {
        if(currentCloudServcer!=null){
            this.currentCloudServer =currentCloudServcer;
            String tipContent = "";
            // The format arguments are swapped for Chinese locales: validity comes before service
            // name there, and service name before validity elsewhere. Any language code ending in
            // "zh" takes the first order.
            if (ZendevoApplication.getInstance().getResources().getConfiguration().locale.getLanguage().endsWith("zh")){
                tipContent = getString(R.string.free_cloud_service_detail_tip, currentCloudServcer.getValidity(),currentCloudServcer.getServiceName());
            }else {
                tipContent = getString(R.string.free_cloud_service_detail_tip, currentCloudServcer.getServiceName(),currentCloudServcer.getValidity());
            }
            tv_free_cloud_service.setText(tipContent);
        }
        // The regular cloud video panel is hidden and the free-service panel shown even when the
        // argument is null. In that case the tip text keeps its earlier value.
        rl_cloud_video.setVisibility(View.GONE);
        ll_free_cloud_service.setVisibility(View.VISIBLE);
    }

    @Override
    public void getCurrNetFlowSpeed() {
        // The speed is read from the surface view's current flow value. The method does nothing
        // before that view is bound.
        if (live_surface_view == null) {
            return;
        }
        String currentSpeed = FileUtil.formatSpeed(live_surface_view.getCurrFlowValue());
        if (null != iv_net_flow_speed) {
            iv_net_flow_speed.setText(currentSpeed);
        }
    }

    @Override
    public void openModifyAccount(String devMac) {
        if (!isActive){
            return;
        }
        if (camera != null && camera.getMacAddr().equals(devMac)) {
            ActivityNavigator.start(this, LiveModifyAccountActivity.class, false);
        }
    }

    @Override
    public void toggleRecordingStatus() {
        if(iv_recording_status==null){
            return;
        }
        // Each call flips visibility, so calling it repeatedly makes the recording dot blink.
        if (iv_recording_status.isShown()){
            iv_recording_status.setVisibility(View.INVISIBLE);
        }else {
            iv_recording_status.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRecordingUi() {
        if (rl_recording_detail != null) {
            this.rl_recording_detail.setVisibility(View.VISIBLE);
        }
        if (iv_recording_status != null) {
            this.iv_recording_status.setVisibility(View.VISIBLE);
        }
        if (iv_recording_time != null) {
            // The chronometer starts from zero at the moment recording begins.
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

    @Override
    public void onHardwareFrame(FrameData frameData) {
        Logger.debug("","直播硬解出画面的时间："+(System.currentTimeMillis()-createTime));
        // The first-frame time is measured from connectStartTime, so that value must be set before
        // the connection starts.
        DeviceLog.reportFirstFrameTime(new Date().getTime() - connectStartTime, this.camera);
        // This flag becomes true once any frame has arrived. It stops the delayed connecting
        // marquee started in onConnecting from appearing over live video.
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
        // The pending permission-error task is dropped once video is flowing, so it cannot show an
        // error after a successful connection.
        this.delayHandler.removeCallbacks(permissionErrorRunnable);
        presenter.startPolling();
        presenter.onConnected(camera);
        live_video_frame.setAllowScaleOperate(true);
        String picPath = AppUtils.getSnapshotDir() + AppUtils.getSnapshotName(camera) + ".jpg";
        // A hardware-decoded frame comes with no bitmap to save. A refresh is scheduled instead,
        // and a device snapshot is requested only when frameData is null.
        if (frameData != null) {
            scheduleRefresh();
        } else {
            presenter.snapCapture(this.camera.getHandlerNO(), picPath, false);
        }
        refreshMenuState();
        showCloudVideoTip();
        checkCloudService();
    }

    @Override
    public void onUpgradeRemind(com.zendevo.zendevo.module.setting.upgrade.UpgradeRemind remindModel, Camera camera) {
        if (isActive == false) {
            return;
        }
        Logger.debug("", "===========needShowUpgradeDia  remind: " + remindModel.remindType);
        // Type 1 offers the optional upgrade only when checkUpgradeDialogState gives an index of 0
        // or more and no upgrade is in progress. Otherwise it goes straight to the migration
        // check. Type 2 always shows the forced dialog, and any other type is ignored.
        switch (remindModel.remindType) {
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

    @Override
    public void onSoftwareFrame(Bitmap bitmap) {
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
        // The first software-decoded bitmap is written to the snapshot path, for example
        // "<snapshot dir><name>.jpg". Without a bitmap the device is asked for a snapshot to that
        // same path.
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

    @Override
    public void updateMirrorInverted(int mirrorAndInverted) {
        // This selects the mirror button when the value is not 1, which is the opposite of the
        // test in updateMirrorState.
        this.ib_mirror.setSelected(mirrorAndInverted != 1);
    }
    @Override
    public void hideTalkIndicator() {
        isTalking = false;
        if(ll_talk_indicator!=null){
            ll_talk_indicator.setVisibility(View.GONE);
            // Only doorbell and full-duplex devices use the separate talk buttons that need
            // clearing here.
            if (AppUtils.isDoorbellDevice(camera)|| AppUtils.isFullDuplexDevice(camera)){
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
    @Override
    public void onBackPressed() {
        // In full screen, Back only returns to portrait and does not leave the activity.
        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            // If the main screen was never launched, it is started before leaving, so Back does
            // not drop the user out of the app.
            if (!AppConfig.mainActivityLaunched){
                ActivityNavigator.start(this, MainActivity.class, true);
            }else{
                finish();
            }
            super.onBackPressed();
        }
    }

}
