/*
 * Shows an installation guide video for the device type passed in the intent, with play/pause,
 * mute, full-screen and download controls. A confirm button either closes the screen or moves on
 * to the next doorbell setup step. create binds the views, registers with DownloadManager and
 * calls initControl, which picks the video URL, sizes the player to a 16:9 box and starts playback
 * through a VideoPlayerPresenter whose callbacks drive the loading spinner. Every button click
 * arrives in onClick, which branches on the view id. The full-screen buttons and orientation
 * changes both go through setFullScreen, which swaps window flags and layout params and records
 * the mode in fullScreen. The lifecycle callbacks pause, resume and cancel the presenter, and
 * onRelease unregisters from DownloadManager and stops and releases the player.
 */
package com.zendevo.zendevo.module.add;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.VideoDownloadButton;
import com.zendevo.zendevo.common.userwidget.videoplayer.VideoPlayer;
import com.zendevo.zendevo.common.userwidget.videoplayer.VideoPlayerPresenter;
import com.zendevo.zendevo.common.userwidget.videoplayer.download.DownloadManager;
import com.zendevo.zendevo.common.userwidget.videoplayer.download.PausableDownloadListener;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.module.cloudvideo.VideoPlayerListener;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.DensityUtil;
import com.zendevo.zendevo.util.ConvertUtils;
import com.generalcomp.pixelshome.R;

/**
 * 设备安装引导视频页面
 */
public class InstallDoorbellVideoActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.fl_roll_video_window)
    FrameLayout fl_roll_video_window;
    @BindView(R.id.imgbtn_audio)
    ImageButton imgbtn_audio;
    @BindView(R.id.imgbtn_pause_play)
    ImageButton imgbtn_pause_play;//播放或者暂停
    @BindView(R.id.ib_full_screen)
    ImageButton ib_full_screen;
    @BindView(R.id.ly_include)
    View ly_include;
    @BindView(R.id.ly_video_player_control_view)
    View ly_video_player_control_view;
    @BindView(R.id.btn_navigate_left)
    RelativeLayout btnNavigateLeft;
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.videoplayer)
    VideoPlayer videoplayer;
    @BindView(R.id.iv_back_fullscreen)
    ImageView iv_back_fullscreen;
    @BindView(R.id.imgv_loading)
    ImageView imgv_loading;

    @BindView(R.id.videodownloadbutton)
    VideoDownloadButton iv_down;

    /**
     * Created in initControl, so it is null until create has run, and the lifecycle methods check
     * for that.
     */
    VideoPlayerPresenter playerController;
    @BindView(R.id.ly_tip)
    View ly_tip;
    /**
     * Bound to the thread that builds the activity, and used only to delay header visibility
     * changes in setFullScreen.
     */
    private Handler handler = new Handler();
    private String videoUrl;
    /**
     * Ordinal of EAddCameraType read from the intent, and compared again in onClick to decide what
     * confirm does.
     */
    private int cameraType;
    /**
     * Tracks the mute state the audio button last set; it starts false, so the first toggle mutes.
     */
    private boolean muted;
    /**
     * Current display mode; setFullScreen writes it only after applying the layout, so inside that
     * method it still holds the previous mode.
     */
    private boolean fullScreen;
    /**
     * Height-to-width ratio of the windowed player; with a 1080 px screen width the player is 1080
     * by 607 px after the int cast of 607.5.
     */
    private double aspectRatio = 0.5625;
    @Override
    public void create() {
        setContentView(R.layout.activity_install_doorbell_video);
        // Binding must come before initControl, which uses the bound views immediately.
        ButterKnife.bind(this);
        // This registration is paired with the unregister call in onRelease.
        DownloadManager.getInstance().register(this);
        initControl();

    }

    @Override
    protected void onRelease() {
        DownloadManager.getInstance().unregister(InstallDoorbellVideoActivity.this);
        if (videoplayer != null) {
            // Playback is stopped before the player is released.
            videoplayer.stop();
            videoplayer.release();
        }
    }

    private void hideLoading() {
        // Acts only when the spinner is VISIBLE, so repeated onPrepared calls change nothing more,
        // and it also clears the rotation started in showLoading.
        if (imgv_loading != null && imgv_loading.getVisibility() == View.VISIBLE) {
            imgv_loading.setVisibility(View.GONE);
            imgv_loading.clearAnimation();
        }
        if (imgbtn_pause_play != null) {
            // Shows the pause icon, the same drawable the pause/play branch in onClick sets when
            // it starts playback.
            imgbtn_pause_play.setBackgroundResource(R.drawable.a_sel_video_pause);
        }
    }

    private void initControl() {
        mNavigateTitle.setText(getString(R.string.install_the_device));
        // 隐藏返回键
        btnNavigateLeft.setVisibility(View.GONE);
        // Defaults to the IPC ordinal when the extra is absent, and that value falls into the
        // doorbell branch below.
        cameraType = getIntent().getIntExtra("add_camera_type", EAddCameraType.TYPE_IPC.ordinal());
        if (cameraType == EAddCameraType.TYPE_FLOODLIGHT.ordinal()) {
            // For floodlights, an account country code of US or CA selects the US file and every
            // other code selects the EU file.
            if("US".equals(Account.getInstance().getCountryCode())||"CA".equals(Account.getInstance().getCountryCode())){
                videoUrl = ApiUrls.guideVideoUrl + "Flootlight_setup_guide_US_no_logo.mp4";
            }else{
                videoUrl = ApiUrls.guideVideoUrl + "Flootlight_setup_guide_EU_no_logo.mp4";
            }
        } else {
            // These branches use the three-letter code from AppUtils, and each of them resolves to
            // the same doorbell file.
            if("NLD".equals(AppUtils.getCountryCode())){
                videoUrl = ApiUrls.guideVideoUrl + "how_to_install_the_doorbell_to_the_door_no_logo.mp4";
            }else
            if("FRA".equals(AppUtils.getCountryCode())){
                videoUrl = ApiUrls.guideVideoUrl + "how_to_install_the_doorbell_to_the_door_no_logo.mp4";
            }else if("DEU".equals(AppUtils.getCountryCode())){
                videoUrl = ApiUrls.guideVideoUrl + "how_to_install_the_doorbell_to_the_door_no_logo.mp4";
            }else{
                videoUrl = ApiUrls.guideVideoUrl + "how_to_install_the_doorbell_to_the_door_no_logo.mp4";
            }
        }
        FrameLayout.LayoutParams params = null;
        // The player box is the full screen width by width times aspectRatio, centered;
        // setFullScreen restores this same size when leaving full screen.
        params = new FrameLayout.LayoutParams(AppConfig.screenWidth, (int) ((AppConfig.screenWidth * aspectRatio)));
        params.gravity = Gravity.CENTER;
        videoplayer.setLayoutParams(params);
        playerController = new VideoPlayerPresenter(videoplayer);
        // Only onPreparing and onPrepared change the UI, by showing and hiding the spinner; the
        // other callbacks only log.
        playerController.setPlaybackCallback(new VideoPlayerListener() {
            @Override
            public void onError() {
                Logger.log("", "----onError");
            }

            @Override
            public void onPreparing() {
                Logger.log("", "----onPreparing");
                showLoading();
            }

            @Override
            public void onCompletion() {
                Logger.log("", "----onCompletion");
            }

            @Override
            public void onPlaying(int minutes, int seconds) {
                Logger.log("", "----onPlaying");
            }

            @Override
            public void onPrepared() {
                Logger.log("", "----onPrepared");
                hideLoading();
            }

            @Override
            public void onPause() {
                Logger.log("", "----onPause");
            }
        });
        // Playback starts as soon as the screen is set up, and the spinner appears from
        // onPreparing.
        playerController.playVideo(videoUrl);
    }

    /**
     * 初始化下载
     */
    private void initDownloadListener() {
        // Each download click starts a download with a fresh listener; the button's progress goes
        // back to 0 after a finish or an error, and popwindow, which is null-checked, shows the
        // status messages.
        playerController.downloadVideo(new PausableDownloadListener() {
            @Override
            public void onFinish() {
                if (popwindow != null) {
                    popwindow.showMessage(ly_include, R.string.download_success);
                }
                if (iv_down != null) {
                    iv_down.setProgress(0L);
                }
            }

            @Override
            public void onProgress(float process) {
                if (iv_down != null) {
                    // process is multiplied by 100 for the button and the int cast truncates, so
                    // 0.427 gives 42.
                    iv_down.setProgress((int) (process * 100));
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(int errorCode) {
                // 101 表示文件已存在
                if (errorCode == 101) {
                    if (popwindow != null) {
                        popwindow.showMessage(ly_include, R.string.file_had_exist);
                    }
                } else {
                    if (popwindow != null) {
                        popwindow.showMessage(ly_include, R.string.download_fail);
                    }
                }
                if (iv_down != null) {
                    iv_down.setProgress(0L);
                }
            }

            @Override
            public void onCancel() {
                if (popwindow != null) {
                    popwindow.showMessage(ly_include, R.string.live_video_not_enough_sdsize);
                }
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onResume() {
                if (popwindow != null) {
                    popwindow.showMessage(ly_include, R.string.downloading);
                }
            }

            @Override
            public void onRetry() {
                if (popwindow != null) {
                    popwindow.showMessage(ly_include, R.string.live_video_not_find_sdcard);
                }
            }
        });
    }

    @OnClick({R.id.btn_navigate_left, R.id.ib_full_screen, R.id.videodownloadbutton, R.id.imgbtn_pause_play, R.id.imgbtn_audio, R.id.iv_back_fullscreen, R.id.confirm})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgbtn_pause_play:
                // The branch depends on the player's live state, not on the icon; progress updates
                // stop together with the pause and restart before play resumes.
                if (videoplayer != null && videoplayer.isPlaying()) {
                    imgbtn_pause_play.setBackgroundResource(R.drawable.a_sel_video_paly);
                    videoplayer.pause();
                    playerController.stopProgressUpdates();
                } else if (videoplayer != null && !videoplayer.isPlaying()) {
                    imgbtn_pause_play.setBackgroundResource(R.drawable.a_sel_video_pause);
                    playerController.startProgressUpdates();
                    videoplayer.play();
                }
                break;
            case R.id.imgbtn_audio:
                if (videoplayer != null && videoplayer.isPlaying()) {
                    // Mute toggles only while the video is playing; on a paused video the click is
                    // ignored and muted is left unchanged.
                    if (!muted) {
                        imgbtn_audio.setBackground(getResources().getDrawable(R.drawable.a_sel_audio_mute));
                        videoplayer.setMute(true);
                    } else {
                        imgbtn_audio.setBackground(getResources().getDrawable(R.drawable.a_sel_audio_open));
                        videoplayer.setMute(false);
                    }
                    muted = !muted;
                }
                break;
            // No break here, so the enter-full-screen button falls through to the same toggle as
            // the back-from-full-screen button.
            case R.id.ib_full_screen:
                //横屏
            case R.id.iv_back_fullscreen:
                //切换全屏状态
                setFullScreen(!fullScreen);
                // setFullScreen has just updated fullScreen, so entering full screen requests
                // landscape and leaving it requests portrait.
                if (fullScreen) {//横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.videodownloadbutton:
                // Starts a download of the current video right away through the presenter.
                initDownloadListener();
                break;
            case R.id.confirm:
                // Floodlight setup ends here, and every other type continues to
                // AddRingBellTip1Activity.
                if (cameraType == EAddCameraType.TYPE_FLOODLIGHT.ordinal()) {
                    finish();
                } else {
                    ActivityNavigator.navigate(this, AddRingBellTip1Activity.class, false);
                }
                break;
            case R.id.btn_navigate_left:
                finish();
                break;
        }
    }

    private void showLoading() {
        // Starts only from GONE, so a spinner that is already visible is not restarted; the linear
        // interpolator keeps the rotation at a constant speed.
        if (imgv_loading != null && imgv_loading.getVisibility() == View.GONE) {
            imgv_loading.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
            LinearInterpolator interpolator = new LinearInterpolator();  //匀速
            animation.setInterpolator(interpolator);
            imgv_loading.startAnimation(animation);
        }
    }

    /**
     * 设置是否为全屏模式
     *
     * @param fullScreen
     */
    private void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            // The fullscreen and force-not-fullscreen flags are swapped as a pair, so the two are
            // never set together.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The header's visibility change is posted 100 ms later on handler, and the header is
            // looked up again by id instead of through ly_include.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.ly_include).setVisibility(View.GONE);
                }
            }, 100);
            ly_tip.setVisibility(View.GONE);
            iv_back_fullscreen.setVisibility(View.VISIBLE);
            ib_full_screen.setVisibility(View.GONE);
            // In full screen the video frame fills its parent with no padding, and the control bar
            // gets 35 dp padding on the left and 30 dp on the right.
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            fl_roll_video_window.setLayoutParams(rlp);
            //填充区域
            fl_roll_video_window.setPadding(0, 0, 0, 0);
            ly_video_player_control_view.setPadding(DensityUtil.dpToPx
                    (this, 35.0f), 0, DensityUtil.dpToPx(this, 30.0f), 0);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            flp.gravity = Gravity.CENTER;
            videoplayer.setLayoutParams(flp);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.ly_include).setVisibility(View.VISIBLE);
                }
            }, 100);
            // Back in windowed mode the frame sits below the header with 20 dp padding top and
            // bottom, and the player returns to the 16:9 size set in initControl.
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.BELOW, R.id.ly_include);
            ly_tip.setVisibility(View.VISIBLE);
            fl_roll_video_window.setLayoutParams(rlp);
            //填充区域
            fl_roll_video_window.setPadding(0, DensityUtil.dpToPx(this, 20.0f), 0, DensityUtil.dpToPx(this, 20.0f));
            iv_back_fullscreen.setVisibility(View.GONE);
            ib_full_screen.setVisibility(View.VISIBLE);
            ly_video_player_control_view.setPadding(0, 0, 0, 0);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(AppConfig.screenWidth, (int) (AppConfig.screenWidth * aspectRatio));
            flp.gravity = Gravity.CENTER;
            videoplayer.setLayoutParams(flp);
        }
        // Passes the inverse of the new mode, so entering full screen runs the second branch of
        // updateBackButtonLayout.
        updateBackButtonLayout(!fullScreen);
        // Written last, and onClick reads it right after this call to choose the orientation.
        this.fullScreen = fullScreen;
    }


    /**
     * 调整全屏返回按钮的位置
     *
     * @param landscapeOrientation
     */

    private void updateBackButtonLayout(boolean landscapeOrientation) {
        // Does nothing unless AppUtils.shouldAdjustFullScreen allows it for this activity.
        if (!AppUtils.shouldAdjustFullScreen(this)) {
            return;
        }
        if (landscapeOrientation) {
            // With true, which setFullScreen passes for windowed mode, the back button sits 10 dp
            // from the top and right edges.
            AppUtils.applyWindowedLayout(this);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            flp.rightMargin = (int) ConvertUtils.dpToPx(10, this);
            flp.topMargin = (int) ConvertUtils.dpToPx(10, this);
            iv_back_fullscreen.setLayoutParams(flp);
        } else {
            AppUtils.applyFullScreenLayout(this);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The left margin is half the screen width in dp, using integer division, so 411 dp
            // gives 205 dp; the button also sits 20 dp from the top.
            flp.leftMargin = (int) ConvertUtils.dpToPx(AppConfig.screenWidthDp / 2, this);
            flp.topMargin = (int) ConvertUtils.dpToPx(20, this);
            iv_back_fullscreen.setLayoutParams(flp);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Maps the new orientation onto setFullScreen, and any other orientation value leaves the
        // mode unchanged. When this follows a button click, setFullScreen runs again with the same
        // mode.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setFullScreen(false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreen(true);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys adjust the music stream and show the system volume UI.
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        boolean keyEventchange = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                return keyEventchange;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
                return keyEventchange;
            default:
                // Returns true for every key code, so each key event is reported as handled and
                // super.onKeyDown is never called.
                return keyEventchange;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // playerController is created in initControl, so these null checks cover callbacks that
        // arrive before it exists.
        if (playerController != null) {
            playerController.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerController != null) {
            playerController.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playerController != null) {
            // Cancels the presenter's callbacks once the activity is stopped.
            playerController.cancelAllCallbacks();
        }
    }
}
