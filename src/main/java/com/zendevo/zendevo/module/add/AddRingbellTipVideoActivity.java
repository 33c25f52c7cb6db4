/*
 * Shows a guide video before the user continues adding a doorbell. create binds the layout,
 * registers with DownloadManager and builds a VideoPlayerPresenter that plays a clip chosen by
 * country code, with a spinning loading icon between the preparing and prepared callbacks. onClick
 * routes every bound button: back finishes, the two full-screen buttons flip isFullScreen and
 * request a matching orientation, and the rest pause or play, mute, download the clip or move on
 * to AddRingBellTypeActivity. setFullScreen rearranges window flags, the video frame and button
 * visibility, and onConfigurationChanged reruns it when a new orientation arrives.
 */
package com.zendevo.zendevo.module.add;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.Gravity;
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
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.module.cloudvideo.VideoPlayerListener;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.DensityUtil;
import com.zendevo.zendevo.util.ConvertUtils;
import com.generalcomp.pixelshome.R;

/**
 * 添加门铃选择铃声的页面
 */
public class AddRingbellTipVideoActivity extends BaseActivity {
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.videoplayer)
    VideoPlayer videoplayer;
    @BindView(R.id.imgv_loading)
    ImageView imgv_loading;
    @BindView(R.id.ly_include)
    View ly_include;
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
    @BindView(R.id.confirm)
    View confirm;
    /**
     * Bound to the thread that constructs the activity; setFullScreen posts its delayed header
     * visibility changes here.
     */
    private Handler handler = new Handler();
    /**
     * Starts false and is private, so only setFullScreen changes it, writing it at the end of that
     * method.
     */
    private boolean isFullScreen; // 是否全屏
    private String videoUrl;
    /**
     * Null until initControl runs inside create; the lifecycle overrides check it for null before
     * use.
     */
    VideoPlayerPresenter presenter; // VideoPlayer presenter
    /**
     * Starts false and flips only when the audio button is handled during playback; it decides
     * which icon and setMute value the next press applies.
     */
    private boolean isMuted;
    /**
     * Height-to-width factor for the windowed player: a 1080 px wide screen gives (int)(1080 *
     * 0.5625) = 607 px, with the fraction truncated.
     */
    private double aspectRatio = 0.5625;


    /**
     * Views must be bound before initControl(), which reads them. The DownloadManager registration
     * is undone in onRelease().
     */
    @Override
    public void create() {
        setContentView(R.layout.activity_add_ringbell_tip_video);
        ButterKnife.bind(this);
        DownloadManager.getInstance().register(this);
        initControl();
    }

    @Override
	protected void onRelease() {
		// The player is stopped and then released, and this is skipped if binding never set it.
		DownloadManager.getInstance().unregister(this);
        if(videoplayer != null) {
            videoplayer.stop();
            videoplayer.release();
        }
	}


    @OnClick({R.id.btn_navigate_left, R.id.iv_back_fullscreen, R.id.ib_full_screen, R.id.imgbtn_pause_play, R.id.imgbtn_audio, R.id.videodownloadbutton, R.id.confirm})
    public void onClick(View v) {
        // All clickable views share this method, so the case is chosen by view id; an id with no
        // case falls to default and does nothing.
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.ib_full_screen:
            case R.id.iv_back_fullscreen:
                // setFullScreen stores the new value in isFullScreen before returning, so the
                // check below already sees the toggled state: false becomes true, and landscape is
                // requested.
                setFullScreen(!isFullScreen);
                if(isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.imgbtn_pause_play:
                // Play state comes from the player itself, not from a field. Pausing stops
                // progress updates after the player pauses, while playing starts them before play.
                // hideLoading sets the pause icon again on each onPrepared.
                if (videoplayer != null && videoplayer.isPlaying()) {
                    imgbtn_pause_play.setBackgroundResource(R.drawable.a_sel_video_paly);
                    videoplayer.pause();
                    presenter.stopProgressUpdates();
                } else if (videoplayer != null && !videoplayer.isPlaying()) {
                    imgbtn_pause_play.setBackgroundResource(R.drawable.a_sel_video_pause);
                    presenter.startProgressUpdates();
                    videoplayer.play();
                }
                break;
            case R.id.imgbtn_audio:
                // Mute toggles only while playing; a press while paused changes neither the icon,
                // the player nor isMuted.
                if (videoplayer != null && videoplayer.isPlaying()) {
                    if (!isMuted) {
                        imgbtn_audio.setBackground(getResources().getDrawable(R.drawable.a_sel_audio_mute));
                        videoplayer.setMute(true);
                    } else {
                        imgbtn_audio.setBackground(getResources().getDrawable(R.drawable.a_sel_audio_open));
                        videoplayer.setMute(false);
                    }
                    isMuted = !isMuted;
                }
                break;
            case R.id.videodownloadbutton:
                startVideoDownload();
                break;
            case R.id.confirm:
                // go to next step
                ActivityNavigator.navigate(this, AddRingBellTypeActivity.class, false);
                break;
            default:
                break;
        }
    }

    private void initControl() {
        mNavigateTitle.setText(getString(R.string.activity_add_ring_bell_tip1_select_chime));
        // Windowed size is the full screen width by that width times aspectRatio, centred in its
        // FrameLayout; setFullScreen(false) rebuilds the same params.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppConfig.screenWidth, (int) (AppConfig.screenWidth * aspectRatio));
        layoutParams.gravity = Gravity.CENTER;
        videoplayer.setLayoutParams(layoutParams);
        presenter = new VideoPlayerPresenter(videoplayer);
        // Only onPreparing and onPrepared affect the screen, by showing and hiding the loading
        // icon; the other callbacks only log.
        presenter.setPlaybackCallback(new VideoPlayerListener() {
            @Override
            public void onError() {
                Logger.debug("", "----onError");
            }

            @Override
            public void onPlaying(int videoWidth, int videoHeight) {
                Logger.debug("", "----onPlaying");
            }

            @Override
            public void onCompletion() {
                Logger.debug("", "----onCompletion");

            }

            @Override
            public void onPreparing() {
                Logger.debug("", "----onPreparing");
                showLoading();

            }

            @Override
            public void onPause() {
                Logger.debug("", "----onPause");
            }

            @Override
            public void onPrepared() {
                Logger.debug("", "----onPrepared");
                hideLoading();
            }
        });


        // The country code picks a localized file name under ApiUrls.guideVideoUrl: NLD, FRA and
        // DEU get their suffixed clip. Any other value, null included, gets the plain file,
        // because each literal sits on the left of equals.
        if ("NLD".equals(AppUtils.getCountryCode())) {
            videoUrl = ApiUrls.guideVideoUrl + "chime_type_description_NL.mp4";
        } else if ("FRA".equals(AppUtils.getCountryCode())) {
            videoUrl = ApiUrls.guideVideoUrl + "chime_type_description_FR.mp4";
        }else if ("DEU".equals(AppUtils.getCountryCode())) {
            videoUrl = ApiUrls.guideVideoUrl + "chime_type_description_DE.mp4";
        }else {
            videoUrl = ApiUrls.guideVideoUrl + "chime_type_description.mp4";
        }
        // Playback is requested as soon as the screen is set up, without waiting for a tap.
        presenter.playVideo(videoUrl);


    }

    private void startVideoDownload() {
        // Callbacks report through popwindow, which is checked for null each time, and finish or
        // error reset the download button's progress to 0.
        presenter.downloadVideo(new PausableDownloadListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                if (null != popwindow) {
                    popwindow.showMessage(ly_include,
                            R.string.download_success);
                }
                if(null != iv_down) {
                    iv_down.setProgress(0L);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(int error) {
                // 101: the file already exists
                if (error != 101) {
                    if (null != popwindow) {
                        popwindow.showMessage(ly_include,
                                R.string.download_fail);
                    }
                } else {
                    if (null != popwindow) {
                        popwindow.showMessage(ly_include,
                                R.string.file_had_exist);
                    }
                }
                if(null != iv_down) {
                    iv_down.setProgress(0L);
                }
            }

            // The float is multiplied by 100 and truncated, so 0.257 shows as 25.
            @Override
            public void onProgress(float progress) {
                if(null != iv_down) {
                    iv_down.setProgress((int) (progress * 100));
                }
            }

            // Retry, resume and pause each only show their own message string; none of them
            // changes iv_down.
            @Override
            public void onRetry() {
                if (null != popwindow) {
                    popwindow.showMessage(ly_include,
                            R.string.downloading);
                }

            }

            @Override
            public void onResume() {
                if (null != popwindow) {
                    popwindow.showMessage(ly_include,
                            R.string.live_video_not_find_sdcard);
                }

            }

            @Override
            public void onPause() {
                if (null != popwindow) {
                    popwindow.showMessage(ly_include,
                            R.string.live_video_not_enough_sdsize);
                }
            }

        });


    }

    /**
     * isFull true clears the force-not-fullscreen flag and sets the fullscreen flag; false does
     * the reverse, so this method never leaves both set.
     */
    private void setFullScreen(boolean isFull) {
        if (isFull) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // The header ly_include is hidden after a 100 ms delay on handler rather than at once,
            // and it is looked up again by id when the runnable fires.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.ly_include).setVisibility(View.GONE);
                }
            }, 100);

            iv_back_fullscreen.setVisibility(View.VISIBLE);
            confirm.setVisibility(View.GONE);
            ib_full_screen.setVisibility(View.GONE);
            // The video frame fills its parent and loses its padding, while the control bar gets
            // 35 dp of left and 30 dp of right padding.
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, //width
                    RelativeLayout.LayoutParams.MATCH_PARENT); // height
            fl_roll_video_window.setLayoutParams(rlp);
            fl_roll_video_window.setPadding(0, 0, 0, 0);
            ly_video_player_control_view.setPadding(DensityUtil.dpToPx(AddRingbellTipVideoActivity.this, 35f), 0, DensityUtil.dpToPx(AddRingbellTipVideoActivity.this, 30f), 0);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, //width
                    ViewGroup.LayoutParams.MATCH_PARENT); // height
            layoutParams.gravity = Gravity.CENTER;
            videoplayer.setLayoutParams(layoutParams);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            // Windowed mode shows the header again after the same 100 ms delay, then places the
            // frame below it with a 60 dp top margin and 20 dp vertical padding.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.ly_include).setVisibility(View.VISIBLE);
                }
            }, 100);

            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, //width
                    RelativeLayout.LayoutParams.WRAP_CONTENT); // height
            rlp.addRule(RelativeLayout.BELOW, R.id.ly_include);
            rlp.topMargin = DensityUtil.dpToPx(AddRingbellTipVideoActivity.this, 60f);
            fl_roll_video_window.setLayoutParams(rlp);
            fl_roll_video_window.setPadding(0, DensityUtil.dpToPx(AddRingbellTipVideoActivity.this, 20f), 0, DensityUtil.dpToPx(AddRingbellTipVideoActivity.this, 20f));
            iv_back_fullscreen.setVisibility(View.GONE);
            ib_full_screen.setVisibility(View.VISIBLE);
            confirm.setVisibility(View.VISIBLE);
            ly_video_player_control_view.setPadding(0, 0, 0, 0);

            // Returns the player to the size computed in initControl, so both modes share the
            // aspectRatio rule.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppConfig.screenWidth, (int) (AppConfig.screenWidth * aspectRatio));
            layoutParams.gravity = Gravity.CENTER;
            videoplayer.setLayoutParams(layoutParams);
        }
        // The back button's margins follow the new state, where portrait means not full screen.
        updateBackButtonLayout(!isFull);
        // Stored last, so for the whole method isFullScreen still holds the previous state.
        isFullScreen = isFull;
    }

    private void updateBackButtonLayout(boolean isPortrait) {
        // Only notched screens are adjusted; on others iv_back_fullscreen keeps its layout params.
        // In portrait its right and top margins are both 10 dp. In landscape its left margin is
        // half of AppConfig.screenWidthDp (360 dp gives 180 dp) and its top margin is 20 dp.
        if (AppUtils.hasNotch(this)) {
            if (isPortrait) {
                AppUtils.applyFullScreenLayout(this);
                FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, //width
                        ViewGroup.LayoutParams.WRAP_CONTENT); // height
                rlp.rightMargin = (int) ConvertUtils.dpToPx(10, this);
                rlp.topMargin = (int) ConvertUtils.dpToPx(10, this);
                iv_back_fullscreen.setLayoutParams(rlp);
            } else {
                AppUtils.applyWindowedLayout(this);
                FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, //width
                        ViewGroup.LayoutParams.WRAP_CONTENT); // height
                rlp.leftMargin = (int) ConvertUtils.dpToPx(AppConfig.screenWidthDp / 2, this);
                rlp.topMargin = (int) ConvertUtils.dpToPx(20, this);
                iv_back_fullscreen.setLayoutParams(rlp);
            }
        }
    }

    private void showLoading() {
        // The GONE check keeps repeated onPreparing calls from restarting the rotation, and the
        // linear interpolator keeps the spin at a constant speed.
        if (null != imgv_loading && imgv_loading.getVisibility() == View.GONE) {
            imgv_loading.setVisibility(View.VISIBLE);
            Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            loadAnimation.setInterpolator(lin);
            imgv_loading.startAnimation(loadAnimation);
        }

    }

    private void hideLoading() {
        if (null != imgv_loading && imgv_loading.getVisibility() == View.VISIBLE) {
            imgv_loading.setVisibility(View.GONE);
            imgv_loading.clearAnimation();
        }
        // The pause icon is set on every call, even when the loading icon was already hidden;
        // onClick shows this same icon after starting playback.
        if (null != imgbtn_pause_play) {
            imgbtn_pause_play.setBackgroundResource(R.drawable.a_sel_video_pause);
        }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Portrait maps to windowed and landscape to full screen; other orientation values leave
        // the layout alone. After a button press, setFullScreen runs a second time here with the
        // same value.
        switch (newConfig.orientation){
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
        // The presenter pauses and resumes with the activity, and the null checks cover a
        // presenter that has not been built yet.
        if(presenter!= null) {
            presenter.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(presenter != null) {
            presenter.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(presenter != null) {
            // onStop cancels the presenter's pending callbacks, and a later onResume calls resume
            // on the same presenter.
            presenter.cancelAllCallbacks();
        }
    }
}
