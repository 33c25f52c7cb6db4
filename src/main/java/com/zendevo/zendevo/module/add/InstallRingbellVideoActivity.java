/*
 * Plays the installation guide video on a screen the user confirms after ticking an agree box.
 * create binds the views, registers with DownloadManager and calls initControl, which sizes the
 * player to a 16:9 box, attaches a playback callback that drives the loading spinner and starts
 * streaming the guide URL. All taps go through onClick, and the full-screen toggle shares
 * setFullScreen with onConfigurationChanged; that method swaps window flags and layouts and
 * records the mode in fullScreen. The lifecycle callbacks pause, resume and cancel the presenter,
 * while onRelease unregisters and frees the player.
 */
package com.zendevo.zendevo.module.add;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckedTextView;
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
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.VideoDownloadButton;
import com.zendevo.zendevo.common.userwidget.videoplayer.VideoPlayer;
import com.zendevo.zendevo.common.userwidget.videoplayer.VideoPlayerPresenter;
import com.zendevo.zendevo.common.userwidget.videoplayer.download.DownloadManager;
import com.zendevo.zendevo.common.userwidget.videoplayer.download.PausableDownloadListener;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.module.cloudvideo.VideoPlayerListener;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.DensityUtil;
import com.zendevo.zendevo.util.ConvertUtils;
import com.generalcomp.pixelshome.R;

public class InstallRingbellVideoActivity extends BaseActivity {

    /**
     * These fields are filled by the generated ViewBinder during ButterKnife.bind; they are null
     * before create and after unbind, which is why several handlers null-check them.
     */
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.chk_scannext_agree)
    CheckedTextView chkScannextAgree;
    @BindView(R.id.videoplayer)
    VideoPlayer videoplayer;
    @BindView(R.id.imgv_loading)
    ImageView imgv_loading;
    @BindView(R.id.ly_video_player_control_view)
    View ly_video_player_control_view;
    @BindView(R.id.ib_full_screen)
    ImageButton ib_full_screen;
    @BindView(R.id.videodownloadbutton)
    VideoDownloadButton iv_down;
    @BindView(R.id.imgbtn_pause_play)
    ImageButton imgbtn_pause_play;
    @BindView(R.id.imgbtn_audio)
    ImageButton imgbtn_audio;
    @BindView(R.id.fl_roll_video_window)
    FrameLayout fl_roll_video_window;
    @BindView(R.id.iv_back_fullscreen)
    ImageView iv_back_fullscreen;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.rl_confirm)
    View rl_confirm;
    @BindView(R.id.confirm)
    Button confirm;
    @BindView(R.id.ly_include)
    View ly_include;

    /**
     * muted holds the mute state the activity last set, and it changes only in the audio click
     * path.
     */
    private boolean muted;
    /**
     * fullScreen is written only at the end of setFullScreen, so it still holds the old mode while
     * that method runs.
     */
    private boolean fullScreen;
    /**
     * The handler is used to delay the ly_include visibility change by 100 ms after each mode
     * switch.
     */
    private Handler handler = new Handler();

    /**
     * The presenter stays null until initControl runs, hence the null checks in the lifecycle
     * methods.
     */
    VideoPlayerPresenter videoPlayerController;
    
    // Height-to-width ratio of the player in portrait (16:9 video)
    private double aspectRatio = 0.5625;
    private String videoUrl;

    @Override
    public void create() {
        setContentView(R.layout.activity_install_ringbell_video);
        // Binding must come before initControl, which dereferences the bound fields at once.
        ButterKnife.bind(this);
        // Paired with unregister in onRelease().
        DownloadManager.getInstance().register(this);
        initControl();
    }

    private void initControl() {
        mNavigateTitle.setText(getString(R.string.install_the_device));
        // The player box is screen width wide and width × 0.5625 tall, truncated to int: a
        // 1080-pixel width gives 607.5, so 607 pixels.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(AppConfig.screenWidth, (int) (AppConfig.screenWidth * aspectRatio));
        params1.gravity = Gravity.CENTER;
        videoplayer.setLayoutParams(params1);

        videoPlayerController = new VideoPlayerPresenter(videoplayer);
        // The callback is attached before playVideo is called, and it is what shows and hides the
        // loading spinner.
        videoPlayerController.setPlaybackCallback(new VideoPlayerListener() {

            @Override
            public void onPlaying(int width, int height) {
                Logger.log("", "----onPlaying");
            }

            @Override
            public void onPrepared() {
                Logger.log("", "----onPrepared");
                // hideLoading also sets the pause-play button background, so the button changes
                // once the video is prepared.
                hideLoading();
            }

            @Override
            public void onPause() {
                Logger.log("", "----onPause");
            }

            @Override
            public void onCompletion() {
                Logger.log("", "----onCompletion");

            }

            @Override
            public void onPreparing() {
                Logger.log("", "----onPreparing");
                showLoading();
            }

            @Override
            public void onError() {
                Logger.log("", "----onError");
            }
        });

        // The branch is chosen by the country code from AppUtils, but all four branches append the
        // same file name to ApiUrls.guideVideoUrl.
        if ("NLD".equals(AppUtils.getCountryCode())) {
            videoUrl = ApiUrls.guideVideoUrl + "how_to_install_powerkit_no_logo.mp4";
        } else if ("FRA".equals(AppUtils.getCountryCode())) {
            videoUrl = ApiUrls.guideVideoUrl + "how_to_install_powerkit_no_logo.mp4";
        } else if ("DEU".equals(AppUtils.getCountryCode())) {
            videoUrl = ApiUrls.guideVideoUrl + "how_to_install_powerkit_no_logo.mp4";
        } else {
            videoUrl = ApiUrls.guideVideoUrl + "how_to_install_powerkit_no_logo.mp4";

        }
        videoPlayerController.playVideo(videoUrl);
    }

    /**
     * This runs on every tap of the download button, and each call starts downloadVideo with a
     * fresh listener. The listener null-checks each view before using it because unbind nulls
     * those fields.
     */
    private void initDownloadCallbacks() {
        videoPlayerController.downloadVideo(new PausableDownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(float progress) {
                if (iv_down != null) {
                    // progress is scaled by 100 and truncated, so a value of 0.427 shows as 42.
                    iv_down.setProgress((int) (progress * 100));
                }
            }

            @Override
            public void onPause() {
                if (popwindow != null) {
                    popwindow.showMessage(ly_include, R.string.live_video_not_enough_sdsize);
                }
            }

            @Override
            public void onResume() {
                if (popwindow != null) {
                    popwindow.showMessage(ly_include, R.string.live_video_not_find_sdcard);
                }
            }

            @Override
            public void onError(int errorCode) {
                // Code 101 shows the file-exists message and any other code shows the generic
                // failure message; both cases then reset the button's progress to 0.
                switch (errorCode) {
                    case 101:
                        if (popwindow != null) {
                            popwindow.showMessage(ly_include, R.string.file_had_exist);
                        }
                        break;
                    default:
                        if (popwindow != null) {
                            popwindow.showMessage(ly_include, R.string.download_fail);
                        }
                        break;
                }
                if (iv_down != null) {
                    iv_down.setProgress(0);
                }
            }

            @Override
            public void onFinish() {
                // A successful download shows its message and then also resets the button's
                // progress to 0.
                if (popwindow != null) {
                    popwindow.showMessage(ly_include, R.string.download_success);
                }
                if (iv_down != null) {
                    iv_down.setProgress(0);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRetry() {
                if (popwindow != null) {
                    popwindow.showMessage(ly_include, R.string.downloading);
                }
            }
        });
    }

    @Override
    protected void onRelease() {
        DownloadManager.getInstance().unregister(this);
        // The null check covers a release after unbind has cleared the field; stop is called
        // before release.
        if (videoplayer != null) {
            videoplayer.stop();
            videoplayer.release();
        }
    }

    @OnClick({R.id.chk_scannext_agree, R.id.ib_full_screen, R.id.videodownloadbutton, R.id.imgbtn_pause_play, R.id.imgbtn_audio, R.id.iv_back_fullscreen, R.id.confirm, R.id.btn_navigate_left})
    public void onClick(View v) {
        // Every bound clickable view arrives here, and the switch picks the action by view id.
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.videodownloadbutton:
                initDownloadCallbacks();
                break;
            case R.id.chk_scannext_agree:
                // The tap flips the checked state here, so confirm ends up enabled exactly while
                // the box is checked.
                chkScannextAgree.setChecked(!chkScannextAgree.isChecked());
                if (chkScannextAgree.isChecked()) {
                    confirm.setEnabled(true);
                } else {
                    confirm.setEnabled(false);
                }
                break;
            case R.id.confirm:
                // When the "from" extra equals "TraditionalRingBellActivity" the screen only
                // closes; any other value, including none, clears the activity stack and opens
                // MainActivity.
                String from = getIntent().getStringExtra("from");
                if ("TraditionalRingBellActivity".equals(from)) {
                    finish();
                } else {

                    AppUtils.clearActivityStack();
                    ActivityNavigator.navigate(this, MainActivity.class, true);
                }
                break;
            case R.id.imgbtn_pause_play:
                // Pausing stops the presenter's progress updates, and resuming restarts them
                // before play; the button background switches between the two drawables each time.
                if (videoplayer != null && videoplayer.isPlaying()) {
                    imgbtn_pause_play.setBackgroundResource(R.drawable.a_sel_video_paly);
                    videoplayer.pause();
                    videoPlayerController.stopProgressUpdates();
                } else if (videoplayer != null && !videoplayer.isPlaying()) {
                    imgbtn_pause_play.setBackgroundResource(R.drawable.a_sel_video_pause);
                    videoPlayerController.startProgressUpdates();
                    videoplayer.play();
                }
                break;
            case R.id.imgbtn_audio:
                // Mute toggles only while the video is playing; a tap during pause or loading is
                // ignored and muted keeps its value.
                if (videoplayer != null && videoplayer.isPlaying()) {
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
            case R.id.ib_full_screen:
            case R.id.iv_back_fullscreen:
                // setFullScreen updates fullScreen before the check below, so landscape is
                // requested after entering full screen and portrait after leaving. If the rotation
                // then reaches onConfigurationChanged, setFullScreen runs again with the same
                // mode.
                setFullScreen(!fullScreen);
                if (fullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
        }
    }

    /**
     * Entering hides the tip, the confirm row and the enter button, stretches the container and
     * player to fill the parent, and pads the controls 35 dp left and 30 dp right. Leaving places
     * the container below tv_tip with 20 dp top and bottom padding and returns the player to the
     * width × 0.5625 box.
     */
    private void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The title bar changes only after 100 ms. If the mode flips twice within that delay,
            // both runnables still run in posting order, so the last call decides the final
            // visibility.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.ly_include).setVisibility(View.GONE);
                }
            }, 100);
            iv_back_fullscreen.setVisibility(View.VISIBLE);
            tv_tip.setVisibility(View.GONE);
            ib_full_screen.setVisibility(View.GONE);
            rl_confirm.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
            fl_roll_video_window.setLayoutParams(params);
            fl_roll_video_window.setPadding(0, 0, 0, 0);
            ly_video_player_control_view.setPadding(DensityUtil.dpToPx(this, 35.0f), 0, DensityUtil.dpToPx(this, 30.0f), 0);

            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params1.gravity = Gravity.CENTER;
            videoplayer.setLayoutParams(params1);


        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.ly_include).setVisibility(View.VISIBLE);
                }
            }, 100);
            rl_confirm.setVisibility(View.VISIBLE);
            tv_tip.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.tv_tip);
            fl_roll_video_window.setLayoutParams(params);
            fl_roll_video_window.setPadding(0, DensityUtil.dpToPx(this, 20.0f), 0, DensityUtil.dpToPx(this, 20.0f));
            iv_back_fullscreen.setVisibility(View.GONE);
            ib_full_screen.setVisibility(View.VISIBLE);
            ly_video_player_control_view.setPadding(0, 0, 0, 0);
      
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(AppConfig.screenWidth, (int) (AppConfig.screenWidth * aspectRatio));
            params1.gravity = Gravity.CENTER;
            videoplayer.setLayoutParams(params1);
        }
        // The notch adjustment receives the new mode inverted, as a portrait flag; fullScreen is
        // written afterwards, so callers see the new value once this returns.
        adjustFullScreenLayout(!fullScreen);
        this.fullScreen = fullScreen;
    }

    private void adjustFullScreenLayout(boolean portrait) {
        // This does nothing on devices without a notch. On notched devices the back button gets 10
        // dp right and top margins in portrait, and in landscape a left margin of half the status
        // bar height converted as dp plus a 20 dp top margin.
        if (AppUtils.hasNotch(this)) {
            if (portrait) {
                AppUtils.applyWindowedLayout(this);
                FrameLayout.LayoutParams bt_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                bt_params.rightMargin = (int) ConvertUtils.dpToPx(10, this);
                bt_params.topMargin = (int) ConvertUtils.dpToPx(10, this);
                iv_back_fullscreen.setLayoutParams(bt_params);
            } else {
                AppUtils.applyFullScreenLayout(this);
                FrameLayout.LayoutParams bt_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                bt_params.leftMargin = (int) ConvertUtils.dpToPx(AppConfig.statusBarHeight / 2, this);
                bt_params.topMargin = (int) ConvertUtils.dpToPx(20, this);
                iv_back_fullscreen.setLayoutParams(bt_params);
            }
        }
    }

    private void showLoading() {
        // Only a spinner that is GONE gets started, so repeated onPreparing calls do not restart
        // the rotation.
        if (imgv_loading != null && imgv_loading.getVisibility() == View.GONE) {
            imgv_loading.setVisibility(View.VISIBLE);
            Animation mAnimationRotate;
            mAnimationRotate = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            mAnimationRotate.setInterpolator(lin);
            imgv_loading.startAnimation(mAnimationRotate);
        }
    }

    private void hideLoading() {
        // The spinner is hidden only when it is visible, but the pause-play background is set even
        // when it was already hidden.
        if (imgv_loading != null && imgv_loading.getVisibility() == View.VISIBLE) {
            imgv_loading.setVisibility(View.GONE);
            imgv_loading.clearAnimation();
        }
        if (imgbtn_pause_play != null) {
            imgbtn_pause_play.setBackgroundResource(R.drawable.a_sel_video_pause);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Orientations other than portrait and landscape leave the layout unchanged; super is
        // called only after the layout is updated.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                setFullScreen(false);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                setFullScreen(true);
                break;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause and onResume pause and resume the presenter together with the activity.
        if (videoPlayerController != null) {
            videoPlayerController.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayerController != null) {
            videoPlayerController.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (videoPlayerController != null) {
            // onStop drops the presenter's pending callbacks, and stopping and releasing the
            // player are left to onRelease.
            videoPlayerController.cancelAllCallbacks();
        }
    }
}
