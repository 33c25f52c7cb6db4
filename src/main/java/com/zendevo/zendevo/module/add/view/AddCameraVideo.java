/*
 * Custom RelativeLayout that plays one guide video in an inline, closable panel with a loading
 * spinner, a countdown and play/pause, mute, full-screen and download controls. The constructor
 * inflates the layout, binds the views through Butter Knife, registers with DownloadManager and
 * wraps the VideoPlayer in a VideoPlayerPresenter whose callbacks drive the countdown and the
 * spinner. The host must call setActivity before showDemoVideo and before any full-screen click,
 * because orientation and window flags are changed through that Activity. showDemoVideo sets
 * visible to true, and pause, resume, stop and release do nothing until it does; the close button
 * clears the flag again.
 */
package com.zendevo.zendevo.module.add.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.common.userwidget.VideoDownloadButton;
import com.zendevo.zendevo.common.userwidget.videoplayer.VideoPlayer;
import com.zendevo.zendevo.common.userwidget.videoplayer.VideoPlayerPresenter;
import com.zendevo.zendevo.common.userwidget.videoplayer.download.DownloadManager;
import com.zendevo.zendevo.common.userwidget.videoplayer.download.PausableDownloadListener;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.module.cloudvideo.VideoPlayerListener;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.DensityUtil;
import com.zendevo.zendevo.util.ConvertUtils;
import com.generalcomp.pixelshome.R;

public class AddCameraVideo extends RelativeLayout {
    /**
     * Host Activity; stays null until setActivity, or one of the setView methods, receives a
     * non-null one.
     */
    private Activity activity;
    private FullScreenListener fullScreenListener;
    /**
     * True only between showDemoVideo and the close click; it gates the lifecycle methods so that
     * host calls are ignored while no video has been started.
     */
    private boolean visible = false;
    /**
     * Height-to-width ratio used for the portrait player size in setViewPortrait.
     */
    private double aspectRatio = 0.5625;
    /**
     * Records whether audio is muted, since the player's mute state is never read back; it flips
     * only when a tap on the audio button is accepted.
     */
    private boolean muted;
    private String videoUrl;
    /**
     * Presenter wrapping videoplayer; created in initPlayer and used for playback, progress
     * updates and downloads.
     */
    VideoPlayerPresenter player;
    @BindView(R.id.rl_video_all)
    RelativeLayout rl_video_all;
    @BindView(R.id.rl_close_add_camera_video)
    RelativeLayout rl_close_add_camera_video;
    @BindView(R.id.tv_close_add_camera_video)
    TextView tv_close_add_camera_video;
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
    
    /**
     * Order matters here: the layout must be inflated into this view before ButterKnife.bind can
     * find the ids, and initPlayer needs the bound videoplayer.
     */
    public AddCameraVideo(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        new Handler();
        LayoutInflater.from(context).inflate(R.layout.add_camera_video, AddCameraVideo.this, true);
        ButterKnife.bind(AddCameraVideo.this);
        // Registers this view with the DownloadManager singleton; only release undoes this, and
        // only while visible is true.
        DownloadManager.getInstance().register(AddCameraVideo.this);
        initPlayer();
    }
    /**
     * Asks the presenter to download the current video and passes a new listener on each call.
     * Only finish, error and progress update the download button; the other events are ignored.
     */
    private void bindDownloadListener(){
        player.downloadVideo(new PausableDownloadListener() {
            @Override
            public void onStart() {
            }
            @Override
            public void onCancel() {
            }
            @Override
            public void onFinish() {
                // Finish and error both reset the button to zero progress.
                if (iv_down!=null)
                iv_down.setProgress(0L);
            }
            @Override
            public void onProgress(float progress) {
                // progress is scaled by 100 and truncated, so 0.427 becomes 42.
                if (iv_down!=null)
                iv_down.setProgress((int)(progress*100));
            }
            @Override
            public void onError(int status) {
                if (iv_down!=null)
                iv_down.setProgress(0L);
            }
            @Override
            public void onPause() {
            }
            @Override
            public void onResume() {
            }
            @Override
            public void onRetry() {
            }
        });
    }

    /**
     * Must run after binding, because the presenter wraps videoplayer. Its callbacks log each
     * event and update the countdown text and the loading spinner.
     */
    private void initPlayer(){
         player = new VideoPlayerPresenter(videoplayer);
         player.setPlaybackCallback(new VideoPlayerListener() {
            @Override
            public void onError() {
                Logger.log("" ,"----onError");
            }
            @Override
            public void onProgress(int position, int duration) {
                Logger.log("" ,"----onPlayingposition= "+position+"   duration="+duration);
                // Remaining whole seconds by integer division: duration 41000 and position 12500
                // give 28500 / 1000 = 28, shown as "28s".
                int seconds = (duration - position) / 1000;
                // Integer division truncates toward zero, so an overshoot of under one second
                // still yields 0 and shows "0s"; only larger overshoots leave the text unchanged.
                if (seconds>=0){
                    tv_close_add_camera_video.setText(seconds + "s");
                }
            }
            @Override
            public void onCompletion() {
                Logger.log("" ,"----onCompletion");
            }
            @Override
            public void onPreparing() {
                Logger.log("", "----onPreparing");
                showLoading();
            }
            @Override
            public void onPause() {
                Logger.log("" ,"----onPause");
            }
            @Override
            public void onPrepared() {
                Logger.log("","----onPrepared");
                hideLoading();
            }
        });
    }

    /**
     * Locks the activity to its current requested orientation and moves the back button. In
     * landscape, AppConfig.screenHeight / 2 is used directly as a pixel margin. If the
     * activity is not valid, nothing changes.
     */
    private void adjustBackButton(){
        if (AppUtils.isActivityValid(activity)){
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                AppUtils.lockLandscape(activity);
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param.leftMargin = AppConfig.screenHeight / 2;
                param.topMargin = (int) ConvertUtils.dpToPx(20, activity);
                iv_back_fullscreen.setLayoutParams(param);
            } else {
                AppUtils.lockPortrait(activity);
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param.rightMargin = (int) ConvertUtils.dpToPx(10, activity);
                param.topMargin = (int) ConvertUtils.dpToPx(10, activity);
                iv_back_fullscreen.setLayoutParams(param);
            }
        }
    }

    /**
     * Starts the spinner only from GONE, so repeated onPreparing calls do not restart the
     * animation; an INVISIBLE spinner is left as it is.
     */
    private void showLoading() {
        if (imgv_loading != null && imgv_loading.getVisibility() == View.GONE) {
            imgv_loading.setVisibility(VISIBLE);
            // A linear interpolator keeps the rotation at a constant speed.
            Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            imgv_loading.startAnimation(operatingAnim);
        }
    }

    private void hideLoading() {
        if (imgv_loading != null && imgv_loading.getVisibility() == View.VISIBLE) {
            imgv_loading.setVisibility(GONE);
            imgv_loading.clearAnimation();
        }
        // Runs even when no spinner was shown, so each onPrepared resets the button to the pause
        // drawable, which marks a playing video.
        if (imgbtn_pause_play!=null)
            imgbtn_pause_play.setBackgroundResource(R.drawable.a_sel_video_pause);
    }

    /**
     * Stops and releases the player and unregisters from DownloadManager, but only while visible;
     * once the close click has cleared visible, later calls do nothing.
     */
    public void release(){
        if (!visible){
            return;
        }
        DownloadManager.getInstance().unregister(AddCameraVideo.this);
        if (videoplayer!=null){
            videoplayer.stop();
            videoplayer.release();
        }
    }

    public void pause(){
        if (!visible){
            return;
        }
        if (player!=null)
            player.pause();
    }

    public void resume(){
        if (!visible){
            return;
        }
        if (player!=null)
            player.resume();
    }

    /**
     * Only cancels the presenter's callbacks; the VideoPlayer itself is left as it is.
     */
    public void stop(){
        if (!visible){
            return;
        }
        if (player!=null)
            player.cancelAllCallbacks();
    }

    /**
     * Must follow setActivity for the portrait layout to apply, since setViewPortrait returns
     * early on a null activity. The player view is initialised before playVideo, and the countdown
     * shows a fixed text until the first onProgress overwrites it.
     */
    public void showDemoVideo(){
        visible = true;
        videoUrl = ApiUrls.guideVideoUrl + "How_to_set_up_for_502_camera.mp4";
        rl_video_all.setVisibility(VISIBLE);
        videoplayer.initPlayer();
        player.playVideo(videoUrl);
        AddCameraVideo.this.setVisibility(VISIBLE);
        setViewPortrait(activity);
        tv_close_add_camera_video.setText("41s");
    }

    /**
     * One handler for the six buttons the binder wires up, told apart by view id.
     */
    @OnClick({R.id.rl_close_add_camera_video, R.id.ib_full_screen, R.id.videodownloadbutton, R.id.imgbtn_pause_play, R.id.imgbtn_audio, R.id.iv_back_fullscreen})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_close_add_camera_video:
                if (rl_video_all!=null){
                 rl_video_all.setVisibility(GONE);
                }
                setVisibility(GONE);
                if (player!=null)
                player.cancelAllCallbacks();
                // release returns early unless visible is true, so it must run before visible is
                // cleared; swapping these two lines would leave the player running and the
                // DownloadManager registration in place.
                release();
                visible = false;
                break;
            case R.id.iv_back_fullscreen:
            case R.id.ib_full_screen:
                // Toggles on the requested orientation: only a landscape request switches back to
                // portrait, and any other value, such as unspecified, switches to landscape. The
                // orientation is requested first so that adjustBackButton, called inside the
                // setView methods, locks the new one. activity must already be set.
                if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    setViewPortrait(activity);
                    if (fullScreenListener!=null)
                    fullScreenListener.onPortrait();
                }else {
                   activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                   setViewLandscape(activity);
                    if (fullScreenListener!=null)
                    fullScreenListener.onLandscape();
                }
                break;
            case R.id.imgbtn_pause_play:
                // The pause drawable marks a playing video and the paly drawable a paused one;
                // progress updates stop along with playback and are restarted before play.
                if (videoplayer!=null && videoplayer.isPlaying()){
                    imgbtn_pause_play.setBackgroundResource(R.drawable.a_sel_video_paly);
                    videoplayer.pause();
                    player.stopProgressUpdates();
                }else if (videoplayer!=null && !videoplayer.isPlaying()){
                    imgbtn_pause_play.setBackgroundResource(R.drawable.a_sel_video_pause);
                    player.startProgressUpdates();
                    videoplayer.play();
                }
                break;
            case R.id.imgbtn_audio:
                // Taps are ignored while the video is not playing, so muted stays in step with the
                // player only through accepted taps.
                if (videoplayer!=null && videoplayer.isPlaying()){
                    if (!muted){
                        imgbtn_audio.setBackground(getResources().getDrawable(R.drawable.a_sel_audio_mute));
                        videoplayer.setMute(true);
                    }else {
                        imgbtn_audio.setBackground(getResources().getDrawable(R.drawable.a_sel_audio_open));
                        videoplayer.setMute(false);
                    }
                    muted = !muted;
                }
                break;
            case R.id.videodownloadbutton:
                // Downloads the video, with its progress shown on the button.
                bindDownloadListener();
                break;
        }
    }

    public void setActivity(Activity activity1){
        activity = activity1;
    }

    public void setOnClickFullScreen(FullScreenListener listener){
        fullScreenListener = listener;
    }

    /**
     * Switches to full screen. The conflicting FORCE_NOT_FULLSCREEN flag is cleared before
     * FULLSCREEN is set, the back arrow replaces the full-screen button, the close row is hidden
     * and the video fills its parent.
     */
    public void setViewLandscape(Activity activity1){
        if (activity1==null){
            return;
        }
        activity = activity1;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        iv_back_fullscreen.setVisibility(VISIBLE);
        ib_full_screen.setVisibility(GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fl_roll_video_window.setLayoutParams(layoutParams);
        // Landscape insets the controls by 35 dp on the left and 30 dp on the right, converted to
        // pixels; setViewPortrait resets this padding to zero.
        ly_video_player_control_view.setPadding(DensityUtil.dpToPx(getContext(), 35.0F),0,
                DensityUtil.dpToPx(getContext(), 30.0F),0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        videoplayer.setLayoutParams(params);
        rl_close_add_camera_video.setVisibility(GONE);
        adjustBackButton();
    }

    /**
     * Inverse of setViewLandscape: restores the non-full-screen window flag, centres a wrap-height
     * video window, and shows the close row and the full-screen button again.
     */
    public void setViewPortrait(Activity activity1){
        if (activity1==null){
            return;
        }
        activity = activity1;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        fl_roll_video_window.setLayoutParams(layoutParams);
        iv_back_fullscreen.setVisibility(GONE);
        ib_full_screen.setVisibility(VISIBLE);
        ly_video_player_control_view.setPadding(0,0,0,0);
        // Width is the screen width, and height follows aspectRatio and is truncated: a 1080-pixel
        // width gives 1080 * 0.5625 = 607.5, so 607 pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AppConfig.screenWidth,
                (int) (AppConfig.screenWidth * aspectRatio));
        params.gravity = Gravity.CENTER;
        videoplayer.setLayoutParams(params);
        rl_close_add_camera_video.setVisibility(VISIBLE);
        // Called last in both layout methods so that the orientation lock and the back-button
        // position match the orientation the activity now requests.
        adjustBackButton();
    }

    /**
     * Set through setOnClickFullScreen; onClick calls it after the layout has already switched to
     * the new orientation.
     */
    public interface FullScreenListener{
        void onPortrait();
        void onLandscape();
    }
}
