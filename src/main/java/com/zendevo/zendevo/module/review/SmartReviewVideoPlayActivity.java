/*
 * Plays one recorded clip and lets the user download it to external storage. initControl reads the
 * device address, record type and start time from the intent, then builds the player around the
 * bound video view and requests a playback URL. Both the playback-URL and download-URL requests
 * report to one ResponseListener, which branches on the request's entity name. A download runs as
 * a queued DownloadTask that writes a .ts file, and on finishing it hands that file to a
 * conversion command that produces an .mp4. Full-screen mode, the auto-hiding control bar, and the
 * isDownloading and isSeekPending flags are shared state that the click handler and the player and
 * download callbacks all read and change.
 */
package com.zendevo.zendevo.module.review;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.DiskUtil;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.util.annotation.CancelTag;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.download.DeviceSessionManager;
import com.zendevo.zendevo.download.DownloadCallback;
import com.zendevo.zendevo.download.DownloadTask;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.module.cloudvideo.CloudVideoPlayer;
import com.zendevo.zendevo.module.cloudvideo.VideoPlayerListener;
import com.zendevo.zendevo.module.cloudvideo.userwidget.FosCloudVideoView;
import com.zendevo.zendevo.module.review.download.DownloadTaskBuilder;
import com.zendevo.zendevo.request.GetSmartReviewVideoUrl;
import com.zendevo.zendevo.request.SmartReviewDownloadRequest;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.ConvertUtils;
import com.zendevo.zendevo.util.DateUtil;
import com.zendevo.zendevo.util.StringUtil;
import com.generalcomp.pixelshome.R;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class SmartReviewVideoPlayActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.navigate_title)
    TextView navigate_title;

    @BindView(R.id.iv_navigate_left)
    ImageView iv_navigate_left;

    @BindView(R.id.iv_back_fullscreen)
    ImageView iv_back_fullscreen;

    @BindView(R.id.rl_download)
    RelativeLayout rl_download;

    @BindView(R.id.ly_videoview)
    View ly_videoview;

    @BindView(R.id.iv_loading_video)
    ImageView iv_loading_video;

    @BindView(R.id.imgbtn_pause)
    ImageButton imgbtn_pause;

    @BindView(R.id.ib_smart_play_full_screen)
    ImageButton ib_smart_play_full_screen;

    @BindView(R.id.sb_progress)
    SeekBar sb_progress;

    @BindView(R.id.ib_screen_stretch)
    ImageButton ib_screen_stretch;

    @BindView(R.id.iv_smart_download)
    ImageView iv_download;

    @BindView(R.id.tv_download_title)
    TextView tv_download_title;

    @BindView(R.id.iv_download_close)
    ImageView iv_download_close;

    @BindView(R.id.progressBarLarge)
    ProgressBar progressBarLarge;

    @BindView(R.id.rl_download_state)
    RelativeLayout rl_download_state;

    @BindView(R.id.ly_video_control_seekbar)
    LinearLayout ly_video_control_seekbar;

    @BindView(R.id.videoView)
    FosCloudVideoView videoView;

    /**
     * Read from the intent as text. It is treated as seconds, because the file-name code
     * multiplies it by 1000 before formatting. It is sent together with macAddress and recordType
     * in both URL requests.
     */
    private long startTime;
    private String macAddress;
    private String recordType;
    private String recordUrl;
    /**
     * Created in initControl before the first URL request. onResponseSucceed calls setVideoUrl on
     * it, so it must exist before any response arrives.
     */
    private CloudVideoPlayer mPlayer;

    DownloadTask downloadTask;

    /**
     * Height-to-width ratio for the portrait video area. For example, with a screen width of 1080
     * px the area is 1080 × 675.
     */
    private double aspectRatio = 0.625;

    private boolean isFullScreen = false;

    /**
     * Set before the download-URL request is sent. It is cleared on an empty URL, on request
     * failure, and when the task finishes, fails or is cancelled. While it is set, the download
     * button does nothing.
     */
    private boolean isDownloading = false;

    /**
     * Set when playback completes. The next play tap consumes it and seeks back to 0, so replay
     * starts from the beginning.
     */
    private boolean isSeekPending = false;

    /**
     * Posted on AppConfig.mainHandler with a 5000 ms delay. Callers remove any pending copy before
     * reposting, so only one timer is active.
     */
    Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControlBar();
        }
    };

    private void requestDownloadUrl() {
        // The flag is set before the request goes out, so taps during the network round trip are
        // ignored too.
        isDownloading = true;
        SmartReviewDownloadRequest getSmartReviewVideoUrlRequest = new SmartReviewDownloadRequest(macAddress, recordType, startTime);
        // The tag differs from the video-URL tag. The response is routed by entity name, not by
        // this tag.
        RequestManager.getInstance().execute(RequestManager.createRequest(requestCallback, getSmartReviewVideoUrlRequest).build(), "getSmartReviewRecordDownloadUrlTag");
    }

    private void requestVideoUrl() {
        GetSmartReviewVideoUrl getSmartReviewVideoUrlRequest = new GetSmartReviewVideoUrl(macAddress, recordType, startTime);
        RequestManager.getInstance().execute(RequestManager.createRequest(requestCallback, getSmartReviewVideoUrlRequest).build(), "getSmartReviewRecordVideoUrlTag");
    }

    /**
     * Shared by both requests. Routing depends on the entity names matched below, and any other
     * name falls through with no effect.
     */
    ResponseListener requestCallback = new ResponseListener() {

        @Override
        public void onResponseSucceed(Request request, Object data) {
            switch (request.getEntityName()) {
                case "get_smart_review_video_url":
                    recordUrl = (String) data;
                    if (!StringUtil.isEmpty(recordUrl)) {
                        Logger.log("SmartReviewVideoPlayActivity", "SmartReview recordUrl=" + recordUrl);
                        // Playback of any earlier URL is stopped on both the player and the view
                        // before the new URL is set. An empty URL leaves the current playback
                        // untouched.
                        releaseVideoPlayer();
                        mPlayer.setVideoUrl(recordUrl);
                    }
                    break;

                // An empty download URL is ignored silently, and isDownloading is cleared.
                case "get_smart_review_download_url":
                    String downloadUrl = (String) data;
                    if (!StringUtil.isEmpty(downloadUrl)) {
                        // 下载视频文件
                        downloadVideo(downloadUrl);
                    } else {
                        isDownloading = false;
                    }
                    break;
            }
        }

        @Override
        public void onResponseFailed(Request request, int code, String message) {
            // Only the download request's failure changes state: clearing isDownloading lets the
            // button be used again.
            switch (request.getEntityName()) {
                case "get_smart_review_download_url":
                    isDownloading = false;
                    break;
            }
        }
    };

    /**
     * 显示或隐藏系统界面, 平板上同时调整全屏返回按钮的位置
     */
    private void setSystemUiVisible(boolean visible) {
        if (visible) {
            AppUtils.showSystemUi(this);
        } else {
            AppUtils.hideSystemUi(this);
        }

        // On tablets the system-UI call is made again, and the full-screen back button is
        // repositioned. When the UI is visible it gets a 15 dp left and 10 dp top margin. When the
        // UI is hidden it gets half of AppConfig.leftMarginUnit on the left and 20 dp at the top.
        // Both variants use a 33 dp square.
        if (AppUtils.isTablet(this)) {
            if (visible) {
                AppUtils.showSystemUi(this);
                RelativeLayout.LayoutParams backFullscreenParams = new RelativeLayout.LayoutParams((int) ConvertUtils.dpToPx(33, this), (int) ConvertUtils.dpToPx(33, this));
                backFullscreenParams.leftMargin = (int) ConvertUtils.dpToPx(15, this);
                backFullscreenParams.topMargin = (int) ConvertUtils.dpToPx(10, this);
                backFullscreenParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                backFullscreenParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                iv_back_fullscreen.setLayoutParams(backFullscreenParams);
            } else {
                AppUtils.hideSystemUi(this);
                RelativeLayout.LayoutParams backFullscreenParams = new RelativeLayout.LayoutParams((int) ConvertUtils.dpToPx(33, this), (int) ConvertUtils.dpToPx(33, this));
                backFullscreenParams.leftMargin = (int) ConvertUtils.dpToPx(AppConfig.leftMarginUnit / 2, this);
                backFullscreenParams.topMargin = (int) ConvertUtils.dpToPx(20, this);
                backFullscreenParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                backFullscreenParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                iv_back_fullscreen.setLayoutParams(backFullscreenParams);
            }
        }
    }

    private void updateDownloadProgressText() {
        // The log labels show getType() used as the total size and getSize() as the completed
        // size, and the text below follows the same pairing.
        Logger.log("SmartReviewVideoPlayActivity", "fileSize=" + downloadTask.getType() + " completeSize=" + downloadTask.getSize());
        // Locale.US keeps '.' as the decimal separator whatever the device locale.
        Locale locale = Locale.US;

        // Bytes are converted to MB with one decimal. For example, 5242880 bytes becomes "5.0",
        // giving text such as "1.3 / 5.0 Mb".
        String fileSize = String.format(locale, "%.1f", (float) (downloadTask.getType() / (1024.0 * 1024.0)));

        String completeSize = String.format(locale, "%.1f", (float) (downloadTask.getSize() / (1024.0 * 1024.0)));

        tv_download_title.setText(completeSize + " / " + fileSize + " Mb");
    }

    /**
     * Switches the window flag and control visibility together. In full screen, video sizing is
     * left to adjustVideoLayout, which reads the stretch button's selected state. System UI is
     * shown only when not full screen, and isFullScreen is updated last, after the layout already
     * reflects the new mode.
     */
    private void setFullScreen(boolean isFull) {
        Window mWindow = this.getWindow();
        if (isFull) {
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            iv_back_fullscreen.setVisibility(View.VISIBLE);
            ib_smart_play_full_screen.setVisibility(View.GONE);
            rl_download.setVisibility(View.GONE);
            ib_screen_stretch.setVisibility(View.VISIBLE);
            adjustVideoLayout(true);
        } else {
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            iv_back_fullscreen.setVisibility(View.GONE);
            ib_smart_play_full_screen.setVisibility(View.VISIBLE);
            rl_download.setVisibility(View.VISIBLE);
            ib_screen_stretch.setVisibility(View.GONE);
            // Restores the portrait size under the navigation bar, for example 1080 × 675 when
            // aspectRatio is 0.625.
            RelativeLayout.LayoutParams videoViewParams = new RelativeLayout.LayoutParams(AppConfig.screenWidth, (int) (AppConfig.screenWidth * aspectRatio));
            videoViewParams.addRule(RelativeLayout.BELOW, R.id.ly_navigate_bar);
            ly_videoview.setLayoutParams(videoViewParams);
        }
        setSystemUiVisible(!isFull);
        isFullScreen = isFull;

    }

    private void startVideoRequest() {
        requestVideoUrl();
    }

    /**
     * Stops both the player and the view. This is used before a new URL is loaded.
     */
    private void releaseVideoPlayer() {
        // 关闭上一次的视频播放
        if (mPlayer != null) {
            mPlayer.release();
        }

        if (videoView != null) {
            videoView.stop();
        }
    }

    /**
     * Only the view is stopped, and mPlayer is left as it is. This is what the player's onError
     * calls.
     */
    private void releaseVideoView() {
        if (videoView == null) return;

        if (videoView != null) {
            videoView.stop();
        }
    }

    private void initControl() {
        navigate_title.setText("my camera");
        // Extras are read by these exact keys. The title set just above is replaced with
        // deviceName a few lines later.
        String deviceName = getIntent().getStringExtra("deviceName");
        String startTimeStr = getIntent().getStringExtra("startTime");
        recordType = getIntent().getStringExtra("recordType");
        macAddress = getIntent().getStringExtra("macAdd");

        // Long.valueOf throws NumberFormatException if the startTime extra is missing or not a
        // number, which ends initControl here.
        startTime = Long.valueOf(startTimeStr);
        Logger.log("SmartReviewVideoPlayActivity", "startTimeStr=" + startTimeStr);

        Logger.log("SmartReviewVideoPlayActivity", "startTime=" + startTime);

        navigate_title.setText(deviceName);

        RelativeLayout.LayoutParams videoViewParams;
        videoViewParams = new RelativeLayout.LayoutParams(AppConfig.screenWidth, (int) (AppConfig.screenWidth * aspectRatio));
        videoViewParams.addRule(RelativeLayout.BELOW, R.id.ly_navigate_bar);
        ly_videoview.setLayoutParams(videoViewParams);

        // The control bar hides on its own 5 s after the screen is set up, unless a tap on the
        // video resets the timer.
        AppConfig.mainHandler.postDelayed(hideControlsRunnable, 5000);

        // 拖动progressBar时的监听
        sb_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is a percentage of the duration. For example, a duration of 60000 with
                // the bar at 25 gives a seek to 15000.
                int duration = videoView.getDuration();
                int progress = seekBar.getProgress();

                int sec = duration * progress / 100;

                Logger.log("SmartReviewVideoPlayActivity", "progress=" + progress + " duration=" + duration + " position=" + sec);

                imgbtn_pause.setBackground(getResources().getDrawable(R.drawable.a_sel_video_pause));

                // Playback is resumed before seeking, so the seek also restarts a paused or
                // completed clip, and the pause icon is switched to match.
                mPlayer.resume();
                videoView.play();
                videoView.seekTo(sec);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        // Must be created before startVideoRequest below, because the URL response calls
        // setVideoUrl on it.
        mPlayer = new CloudVideoPlayer(videoView);
        mPlayer.setListener(new VideoPlayerListener() {
            @Override
            public void onError() {
                Logger.log("SmartReviewVideoPlayActivity", "mPlayer onError()");
                hideLoadingAnimation();
                releaseVideoView();
            }

            @Override
            public void onPositionChanged(int newPosition, int maxPosition) {
                // Maps the player position to the 0–100 seek bar. For example, 30000 of 120000
                // gives 0.25 and then 25.
                float persent = (float) newPosition / (float) maxPosition;
                int sec = (int) (persent * 100);
                Logger.log("SmartReviewVideoPlayActivity", "currentPosition----------->>" + newPosition + ",,during------------------>>>" + maxPosition + ",,prpgress------------->>" + persent + " progress=" + sec);
                sb_progress.setProgress(sec);
            }

            @Override
            public void onCompletion() {
                Logger.log("SmartReviewVideoPlayActivity", "mPlayer onCompletion()");
                imgbtn_pause.setBackground(getResources().getDrawable(R.drawable.a_sel_video_paly));

                // After completion both the view and the player are paused. isSeekPending makes
                // the next play tap restart from 0 rather than resume at the end.
                videoView.pause();
                mPlayer.pause();

                isSeekPending = true;
            }

            @Override
            public void onPreparing() {
                Logger.log("SmartReviewVideoPlayActivity", "mPlayer onPreparing()");
                onVideoPreparing();
            }

            @Override
            public void onPause() {
                Logger.log("SmartReviewVideoPlayActivity", "mPlayer onPause()");
                hideLoadingAnimation();
            }

            @Override
            public void onPrepared() {
                Logger.log("SmartReviewVideoPlayActivity", "mPlayer onPrepared()");
                hideLoadingAnimation();
            }
        });

        startVideoRequest();
    }

    /**
     * When the bar is hidden, it fades in and becomes VISIBLE only when the animation ends. When
     * it is already shown, it is just kept visible.
     */
    private void showControlBar() {
        if (ly_video_control_seekbar == null) return;

        if (!ly_video_control_seekbar.isShown()) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_in);
            ly_video_control_seekbar.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ly_video_control_seekbar.setVisibility(View.VISIBLE);
                }
            });
        } else {
            ly_video_control_seekbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the fade-out whatever the current state, and sets GONE when the animation ends. This is
     * the method the 5 s timer calls.
     */
    private void hideControlBar() {
        if (ly_video_control_seekbar == null) return;

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_out);
        ly_video_control_seekbar.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ly_video_control_seekbar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Acts only in full screen, where the container fills the parent and the video is centred
     * horizontally. Stretched mode uses AppConfig.screenHeight × screenWidth. Otherwise the width
     * is derived from the ratio, for example 1080 / 0.625 = 1728 wide by 1080 high.
     */
    private void adjustVideoLayout(boolean fullScreen) {
        if (fullScreen) {
            if (ib_screen_stretch.isSelected()) {
                RelativeLayout.LayoutParams videoViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                ly_videoview.setLayoutParams(videoViewParams);
                videoViewParams = new RelativeLayout.LayoutParams(AppConfig.screenHeight, AppConfig.screenWidth);
                videoViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                videoView.setLayoutParams(videoViewParams);
            } else {
                RelativeLayout.LayoutParams videoViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                ly_videoview.setLayoutParams(videoViewParams);
                videoViewParams = new RelativeLayout.LayoutParams((int) (AppConfig.screenWidth / aspectRatio), AppConfig.screenWidth);
                videoViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                videoView.setLayoutParams(videoViewParams);
            }
        }
    }

    /**
     * 显示加载框
     */
    private void showLoadingAnimation(View animView, boolean show) {
        // Callers pass show=true, which returns early when the view is null or already shown, so a
        // running rotation is not restarted.
        if (show) {
            if (animView == null || animView.isShown())
                return;
        }

        animView.setVisibility(View.VISIBLE);
        Animation loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
        // A linear interpolator keeps the rotation at a steady speed instead of easing in and out.
        loadingAnimation.setInterpolator(new LinearInterpolator());
        animView.startAnimation(loadingAnimation);
    }

    @OnClick({R.id.navigate_title, R.id.iv_navigate_left, R.id.iv_back_fullscreen, R.id.ly_videoview, R.id.imgbtn_pause, R.id.ib_smart_play_full_screen, R.id.ib_screen_stretch, R.id.iv_smart_download, R.id.iv_download_close})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_navigate_left:
                onBackPressed();
                break;
            case R.id.ly_videoview:
                // Hiding here is immediate, without the fade, and also cancels the pending
                // auto-hide. Showing restarts the 5 s timer, after removing any earlier one.
                if (ly_video_control_seekbar.isShown()) {
                    ly_video_control_seekbar.setVisibility(View.GONE);
                    AppConfig.mainHandler.removeCallbacks(hideControlsRunnable);
                } else {
                    AppConfig.mainHandler.removeCallbacks(hideControlsRunnable);
                    showControlBar();
                    // 5秒后隐藏video_control_seekbar
                    AppConfig.mainHandler.postDelayed(hideControlsRunnable, 5000);
                }
                break;
            case R.id.imgbtn_pause:
                // Play and pause are both ignored while the loading spinner is shown. Pause stops
                // the view and the player and switches the icon to "play".
                if (videoView != null && videoView.isPlaying() && !iv_loading_video.isShown()) {
                    imgbtn_pause.setBackground(getResources().getDrawable(R.drawable.a_sel_video_paly));

                    hideLoadingAnimation();
                    videoView.pause();
                    mPlayer.pause();
                } else if (videoView != null && !videoView.isPlaying() && !iv_loading_video.isShown()) {

                    imgbtn_pause.setBackground(getResources().getDrawable(R.drawable.a_sel_video_pause));

                    mPlayer.resume();
                    videoView.play();

                    // position and duration are read only for the log line below.
                    int position = videoView.getCurrentPosition();
                    int duration = videoView.getDuration();

                    // After completion, playback restarts at 0 instead of continuing from the end.
                    if (isSeekPending) {
                        isSeekPending = false;

                        videoView.onResume();
                        videoView.seekTo(0);
                        Logger.log("SmartReviewVideoPlayActivity", "smart videoView.seekTo");
                    }

                    Logger.log("SmartReviewVideoPlayActivity", "smart  position=" + position + " duration=" + duration);

                }
                break;
            case R.id.iv_back_fullscreen:
            case R.id.ib_smart_play_full_screen:
                // Toggles the mode first, then requests the matching orientation. When the
                // resulting configuration change reaches onConfigurationChanged, it applies the
                // same mode again.
                setFullScreen(!isFullScreen);
                if (isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;

            case R.id.ib_screen_stretch:
                // The selected state records stretch mode for adjustVideoLayout. Outside full
                // screen the toggle is stored but the layout does not change.
                v.setSelected(!v.isSelected());
                adjustVideoLayout(isFullScreen);
                break;

            case R.id.iv_download_close:
                // Cancels by the same tag used when the task is queued in downloadVideo. The
                // task's onCancelled then deletes the partial .ts file and restores the download
                // icon.
                DeviceSessionManager.getInstance().getQueue().cancelAll("download_smart_review_video");
                break;

            case R.id.iv_smart_download:
                // Checks run in order: storage mounted, available size at least 250 × 1024 × 1024
                // (262144000), clip not still loading, no download running, and no .mp4 of the
                // same name already present.
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    ToastUtils.show(R.string.live_video_not_find_sdcard);
                } else if (DiskUtil.getAvailableSize() < 250 * 1024 * 1024) {
                    ToastUtils.show(R.string.live_video_not_enough_sdsize);
                } else
                    //视频还没有加载完成，跳过
                    if (iv_loading_video.isShown()) {
                        return;
                    } else {
                        String videoDir = AppUtils.getVideoDir(macAddress);
                        Calendar cal = Calendar.getInstance();
                        TimeZone timeZone = cal.getTimeZone();
                        // startTime in seconds plus the zone's raw offset converted from ms to s,
                        // all multiplied by 1000 for the formatter. For example, an offset of
                        // 3600000 ms adds 3600 s. The name built here matches the .mp4 that
                        // downloadVideo produces, which is what makes the exists check work.
                        String formatTime = DateUtil.format("yyyy-MM-dd", (startTime + timeZone.getRawOffset() / 1000) * 1000);
                        String fileNameMp4 = formatTime + "-" + recordType + ".mp4";
                        String fileName = videoDir + fileNameMp4;
                        File file = new File(fileName);
                        if (isDownloading) {
                            // This break leaves the switch, so a tap during a running download
                            // does nothing.
                            break;
                        } else if (file.exists()) {
                            Logger.log("SmartReviewVideoPlayActivity", file.getName() + " had exist!!! path;" + videoDir);
                            ToastUtils.show(R.string.file_had_exist);
                        } else {
                            requestDownloadUrl();
                        }
                    }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Applies full screen for any landscape configuration and leaves it for portrait. Other
        // orientation values change nothing.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                setFullScreen(true);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                setFullScreen(false);
                break;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards host lifecycle events to the player, which it needs because it is not itself
        // lifecycle-aware here.
        if (mPlayer != null)
            mPlayer.onHostPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mPlayer != null) {
            mPlayer.onHostResume();

            // The icon is reset to "pause" on every resume, matching the player resuming.
            imgbtn_pause.setBackground(getResources().getDrawable(R.drawable.a_sel_video_pause));
        }

        // Re-applies full-screen layout when the activity resumes already in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreen(true);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPlayer != null)
            mPlayer.saveState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is released on every stop. After that only videoView is stopped and released,
        // in onRelease.
        if (mPlayer != null)
            mPlayer.release();
    }

    @Override
    public void create() {
        // ButterKnife.bind must run after setContentView and before initControl, because
        // initControl uses the bound views.
        setContentView(R.layout.activity_smart_review_video_play);
        ButterKnife.bind(this);
        initControl();
    }

    @Override
    protected void onRelease() {
        Logger.log("SmartReviewVideoPlayActivity", "SmartReview destroy()");

        // Stops and then releases the video view. The null check covers the case where binding
        // never happened.
        if (videoView != null) {
            videoView.stop();
            videoView.release();
        }
    }

    @CancelTag("download_cloud_video")
    private void downloadVideo(String downloadUrl) {
        final String videoDir = AppUtils.getVideoDir(macAddress);
        Calendar cal = Calendar.getInstance();
        TimeZone timeZone = cal.getTimeZone();
        final String formatTime = DateUtil.format("yyyy-MM-dd", (startTime + timeZone.getRawOffset() / 1000) * 1000);
        final String fileName = formatTime + "-" + recordType;
        final String tsFileName = videoDir + fileName + ".ts";

        Logger.log("SmartReviewVideoPlayActivity", "SmartReview downloadUrl=" + downloadUrl + " fileName=" + tsFileName);

        downloadTask = new DownloadTask<>(downloadUrl, tsFileName, new DownloadCallback() {

            @Override
            public void onProgress(float progress) {
                // The incoming progress is a fraction, scaled to 0–100 for the bar. For example,
                // 0.42 becomes 42.
                int progress_int = (int) (progress * 100);
                Logger.log("SmartReviewVideoPlayActivity", "file downloading progress----->>" + progress_int);

                updateDownloadProgressText();

                if (progressBarLarge != null) {
                    progressBarLarge.setProgress(progress_int);
                }
            }

            @Override
            public void onStart() {
                Logger.log("SmartReviewVideoPlayActivity", "file download start----->>" + fileName);
                // The views are checked for null before use, so callbacks that arrive after
                // unbinding do not touch missing views.
                if (rl_download_state != null && iv_download != null) {
                    rl_download_state.setVisibility(View.VISIBLE);
                    iv_download.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinished() {
                isDownloading = false;

                ToastUtils.show(R.string.download_success);

                // The progress panel stays on screen for 500 ms before the download icon returns.
                AppConfig.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (rl_download_state != null && iv_download != null) {
                            rl_download_state.setVisibility(View.GONE);
                            iv_download.setVisibility(View.VISIBLE);
                        }

                    }
                }, 500);
                Logger.log("SmartReviewVideoPlayActivity", "file download complete----->>" + tsFileName);
                String saveFile = videoDir + fileName + ".mp4";
                // Converts the finished .ts file into the .mp4 path whose existence onClick checks
                // before downloading.
                new EllaRaCommandImpl().sendRequest(tsFileName, saveFile, 1, new OperationCallback() {
                    @Override
                    public void onSuccess(Object ret) {

                        String outPutPath = (String) ret;
                        Logger.log("SmartReviewVideoPlayActivity", "ts2Mp4 Succ：" + outPutPath);
                        if (!TextUtils.isEmpty(outPutPath)) {
                            File tsFile = new File(outPutPath);
                            tsFile.delete();
                        }
                    }

                    @Override
                    public void onComplete() {
                        Logger.log("SmartReviewVideoPlayActivity", "ts2Mp4 Fail");
                    }

                    @Override
                    public void onProgress(Object ret, int progress) {
                        Logger.log("SmartReviewVideoPlayActivity", "ts2Mp4 LoginError");
                    }
                });

            }

            @Override
            public void onFailed(int error) {

                isDownloading = false;

                // Error code 101 keeps the file. Any other code deletes the partial .ts so a later
                // attempt starts clean.
                if (error != 101) {
                    File file = new File(tsFileName);
                    boolean rs = file.delete();
                    Logger.log("SmartReviewVideoPlayActivity", "file download error:" + error + ",,delete file----->>" + fileName + "----->>" + rs);
                } else {
                    Logger.log("SmartReviewVideoPlayActivity", "file had exist---------->>" + fileName);
                }
                if (rl_download_state != null && iv_download != null) {
                    rl_download_state.setVisibility(View.GONE);
                    iv_download.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled() {
                // A cancel clears the flag and deletes the partial .ts, just as failures other
                // than 101 do.
                isDownloading = false;

                File file = new File(tsFileName);
                boolean rs = file.delete();
                Logger.log("SmartReviewVideoPlayActivity", "onCancel delete file----->>" + tsFileName + "----->>" + rs);
                if (rl_download_state != null && iv_download != null) {
                    rl_download_state.setVisibility(View.GONE);
                    iv_download.setVisibility(View.VISIBLE);
                }
            }
        });

        // A session task is submitted before the download task is queued under the tag that the
        // close button cancels.
        DeviceSessionManager.getInstance().submit(DeviceSessionManager.getInstance().createTask(new DownloadTaskBuilder(AppConfig.downloadDir)));
        DeviceSessionManager.getInstance().getQueue().addTask(downloadTask, "download_smart_review_video");
    }

    @SuppressLint("NewApi")
    public void onVideoPreparing() {
        showLoadingAnimation(iv_loading_video, true);
    }

    public void hideLoadingAnimation() {
        // Only acts while the spinner is shown. It hides the spinner and clears its rotation so
        // the animation does not keep running.
        if (iv_loading_video != null && iv_loading_video.isShown()) {
            iv_loading_video.setVisibility(View.GONE);
            iv_loading_video.clearAnimation();
        }
    }


}
