/*
 * Shows the add-device guide screen. A video player streams a tutorial chosen from the camera type
 * in the intent, above a ViewPager of instruction pages with a row of indicator dots. create()
 * picks the URL and the page count, then initControl() sizes the player, wires the playback
 * callbacks that show and hide a spinner, attaches the pager and starts playback. The pager starts
 * at a very large index and a self-reposting Runnable on the shared handler advances it every five
 * seconds; it starts in onResume and stops in onPause or on touch. Bound taps all reach onClick,
 * which toggles play, mute, full screen or download, and setFullScreen swaps between the portrait
 * layout and a full-window landscape layout.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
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
import androidx.viewpager.widget.ViewPager;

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
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.module.add.adapter.AddDeviceViewPagerAdapter;
import com.zendevo.zendevo.module.cloudvideo.VideoPlayerListener;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.DensityUtil;
import com.zendevo.zendevo.util.ConvertUtils;
import com.generalcomp.pixelshome.R;

/**
 * Description 添加设备操作视频页
 *
 */
public class AddDeviceVideoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;

    @BindView(R.id.videoplayer)
    VideoPlayer videoplayer;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.iv_add_dot1)
    ImageView mIvDot1;

    @BindView(R.id.iv_add_dot2)
    ImageView mIvDot2;

    @BindView(R.id.iv_add_dot3)
    ImageView mIvDot3;

    @BindView(R.id.iv_add_dot4)
    ImageView mIvDot4;

    @BindView(R.id.imgbtn_pause_play)
    ImageButton imgbtn_pause_play;

    @BindView(R.id.imgbtn_audio)
    ImageButton imgbtn_audio;

    @BindView(R.id.imgv_loading)
    ImageView imgv_loading;

    @BindView(R.id.ly_include)
    View ly_include;

    @BindView(R.id.ly_dot)
    View ly_dot;

    @BindView(R.id.ly_video_player_control_view)
    View ly_video_player_control_view;

    @BindView(R.id.ib_full_screen)
    ImageButton ib_full_screen;

    @BindView(R.id.videodownloadbutton)
    VideoDownloadButton iv_down;

    @BindView(R.id.fl_roll_video_window)
    FrameLayout fl_roll_video_window;

    @BindView(R.id.iv_back_fullscreen)
    ImageView iv_back_fullscreen;

    /**
     * Stays null until initControl() runs, which the lifecycle methods below check for.
     */
    VideoPlayerPresenter videoPlayerController;

    /**
     * Number of instruction pages the dots cycle through; create() lowers it to 3 for the BPI
     * type. currentPage is reduced modulo this value to choose a dot.
     */
    private int dotCount = 4;

    /**
     * An absolute pager index, not a page number. It starts near Integer.MAX_VALUE / 2 and is kept
     * in step by onPageSelected and the auto-scroll task.
     */
    private int currentPage;

    private int cameraType;  // 相机类型

    private String guideVideoUrl;

    /**
     * Flipped only while the video is playing, so it matches the last mute state actually sent to
     * the player.
     */
    private boolean isMuted; // 是否静音

    private boolean isFullScreen; // 全屏

    /**
     * Switches mode by building fresh layout params rather than swapping layouts. The field is
     * updated only at the end, so isFullScreen still holds the previous mode while the views
     * change.
     */
    private void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            // 隐藏状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // ly_include is hidden 100 ms after the window flags change, via the shared handler;
            // the portrait path restores it the same way.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.ly_include).setVisibility(View.GONE);
                }
            }, 100);
            iv_back_fullscreen.setVisibility(View.VISIBLE);
            ib_full_screen.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
            // 布局全屏显示
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The video frame fills the parent with no padding. The rule placing it below
            // ly_include is gone, because a new LayoutParams carries no rules.
            fl_roll_video_window.setLayoutParams(lp);
            fl_roll_video_window.setPadding(0, 0, 0, 0);
            // 设置控制栏左右内边距
            ly_video_player_control_view.setPadding(
                    DensityUtil.dpToPx(this, 35f), 0, DensityUtil.dpToPx(this, 30f), 0);
            // 设置视频为全屏
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            flp.gravity = Gravity.CENTER;
            ly_dot.setVisibility(View.GONE);
            videoplayer.setLayoutParams(flp);
        } else {
            // 显示状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            mViewPager.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.ly_include).setVisibility(View.VISIBLE);
                }
            }, 100);
            // 播放器高度自适应
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Portrait places the frame under ly_include again. The rule must be re-added because
            // each call builds new params.
            lp.addRule(RelativeLayout.BELOW, R.id.ly_include);
            fl_roll_video_window.setLayoutParams(lp);
            fl_roll_video_window.setPadding(0, DensityUtil.dpToPx(this, 20f), 0, DensityUtil.dpToPx(this, 20f));
            // 播放器控制栏无间距
            iv_back_fullscreen.setVisibility(View.GONE);
            ly_dot.setVisibility(View.VISIBLE);
            ib_full_screen.setVisibility(View.VISIBLE);
            ly_video_player_control_view.setPadding(
                    0, 0, 0, 0);
            // 按画面比例设置播放器尺寸
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                    AppConfig.screenWidth, (int) (AppConfig.screenWidth * aspectRatio));
            flp.gravity = Gravity.CENTER;
            videoplayer.setLayoutParams(flp);
        }
        // 切换虚拟按键显示
        applyFullScreenLayout(isFullScreen);
        this.isFullScreen = isFullScreen;
    }

    /**
     * 切换虚拟按键，并调整全屏返回按钮的位置
     */
    private void applyFullScreenLayout(boolean isFullScreen) {
        // System bars are hidden or shown on every call. The back button is repositioned only when
        // a navigation bar exists; otherwise it keeps the params it already has.
        if (isFullScreen) {
            AppUtils.hideSystemUi(this);
        } else {
            AppUtils.showSystemUi(this);
        }
        // 存在虚拟按键时，调整全屏返回按钮的位置
        boolean hasNav = AppUtils.hasNavigationBar(this);
        if (hasNav) {
            if (isFullScreen) {
                AppUtils.hideSystemUi(this);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = (int) ConvertUtils.dpToPx(10, this);
                layoutParams.topMargin = (int) ConvertUtils.dpToPx(10, this);
                iv_back_fullscreen.setLayoutParams(layoutParams);
            } else {
                AppUtils.showSystemUi(this);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The left margin is half of AppConfig.screenHeight passed through dpToPx, so a
                // screenHeight of 1920 enters the conversion as 960.
                layoutParams.leftMargin = (int) ConvertUtils.dpToPx(AppConfig.screenHeight / 2, this);
                layoutParams.topMargin = (int) ConvertUtils.dpToPx(20, this);
                iv_back_fullscreen.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Starts the spinner only when it is hidden, so repeated onPreparing callbacks do not restart
     * the rotation. The LinearInterpolator keeps the rotation at constant speed.
     */
    private void showLoading() {
        if (imgv_loading != null && imgv_loading.getVisibility() == View.GONE) {
            imgv_loading.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
            LinearInterpolator lir = new LinearInterpolator();
            animation.setInterpolator(lir);
            imgv_loading.startAnimation(animation);
        }
    }

    /**
     * Schedules the first auto-scroll step 5 s out, and after that autoScrollTask reposts itself.
     * It is called from onResume and balanced by stopAutoScroll in onPause.
     */
    private void startAutoScroll() {
        if (autoScrollTask != null && handler != null) {
            handler.postDelayed(autoScrollTask, 5000);
        }
    }

    /**
     * Besides stopping the spinner, it always switches the play button to its pause drawable. This
     * marks the video as playing once onPrepared fires.
     */
    private void hideLoading() {
        if (imgv_loading != null && imgv_loading.getVisibility() == View.VISIBLE) {
            imgv_loading.setVisibility(View.GONE);
            imgv_loading.clearAnimation();
        }
        if (imgbtn_pause_play != null) {
            imgbtn_pause_play
                    .setBackgroundResource(R.drawable.a_sel_video_pause);
        }
    }

    /**
     * removeCallbacks drops the pending post, which ends the self-reposting chain until
     * startAutoScroll runs again.
     */
    private void stopAutoScroll() {
        if (handler != null && autoScrollTask != null) {
            handler.removeCallbacks(autoScrollTask);
        }
    }

    /**
     * Height over width for the player, 9/16 = 0.5625. It is used here and again when leaving full
     * screen.
     */
    private double aspectRatio = 9.0 / 16;

    /**
     * Must run after create() has bound the views and set cameraType, guideVideoUrl, dotCount and
     * currentPage, because the adapter, the dots and playback all read them.
     */
    private void initControl() {
        mNavigateTitle.setText(getString(R.string.tittle_add_device));

        // 播放器按画面比例显示
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                AppConfig.screenWidth, (int) (AppConfig.screenWidth * aspectRatio));
        lp.gravity = Gravity.CENTER;
        videoplayer.setLayoutParams(lp);

        videoPlayerController = new VideoPlayerPresenter(videoplayer);
        // Only onPreparing and onPrepared drive the UI: they show the spinner while the stream
        // loads and hide it once it is ready. The other callbacks only log.
        videoPlayerController.setPlaybackCallback(new VideoPlayerListener() {
            @Override
            public void onError() {
                Logger.log("","----onError");
            }

            @Override
            public void onPlaying(int videoWidth, int videoHeight) {
                Logger.log("","----onPlaying");
            }

            @Override
            public void onCompletion() {
                Logger.log("","----onCompletion");
            }

            @Override
            public void onPreparing() {
                Logger.log("","----onPreparing");
                showLoading();
            }

            @Override
            public void onPause() {
                Logger.log("","----onPause");
            }

            @Override
            public void onPrepared() {
                Logger.log("","----onPrepared");
                hideLoading();
            }
        });
        // 适配器
        mViewPager.setAdapter(new AddDeviceViewPagerAdapter(this, cameraType));
        // The page listener is attached after setCurrentItem, so the first dot is set by hand
        // here. Because the starting index is a multiple of dotCount, this selects dot 0.
        mViewPager.setCurrentItem(currentPage);
        updatePageDots(currentPage % dotCount);
        videoPlayerController.playVideo(guideVideoUrl);

        // 监听器
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updatePageDots(position % dotCount);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A touch that starts on the pager cancels auto-scrolling until the next onResume.
        // Returning false lets the pager still handle the swipe.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    stopAutoScroll();
                }
                return false;
            }
        });
    }

    /**
     * Progress, completion and errors update the download button and show messages anchored to
     * ly_include through popwindow, which every callback null-checks. onRetry, onResume and
     * onPause only show messages, while onStart and onCancel do nothing.
     */
    private void downloadGuideVideo() {
        videoPlayerController.downloadVideo(new PausableDownloadListener() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onRetry() {
                if (popwindow != null)
                    popwindow.showMessage(ly_include, R.string.downloading);
            }

            @Override
            public void onResume() {
                if (popwindow != null)
                    popwindow.showMessage(ly_include,
                            R.string.live_video_not_find_sdcard);

            }

            @Override
            public void onProgress(float progress) {
                if (iv_down != null) {
                    // Scaled by 100 and truncated, so 0.427 becomes 42.
                    iv_down.setProgress((int) (progress * 100));
                }
            }

            @Override
            public void onPause() {
                if (popwindow != null)
                    popwindow.showMessage(ly_include,
                            R.string.live_video_not_enough_sdsize);
            }

            @Override
            public void onFinish() {
                if (popwindow != null)
                    popwindow.showMessage(ly_include,
                            R.string.download_success);
                if (iv_down != null) {
                    // Set back to zero after a finish or an error, so the button shows no progress
                    // for the next attempt.
                    iv_down.setProgress(0L);
                }
            }

            @Override
            public void onError(int status) {
                // 101：文件已存在
                if (status == 101) {
                    if (popwindow != null)
                        popwindow.showMessage(ly_include,
                                R.string.file_had_exist);
                } else if (popwindow != null) {
                    popwindow.showMessage(ly_include,
                            R.string.download_fail);
                }
                if (iv_down != null) {
                    iv_down.setProgress(0L);
                }
            }
        });

    }

    private Handler handler = new Handler();

    /**
     * Advances currentPage, scrolls smoothly to it and reposts itself after 5 s. onPageSelected
     * then moves the dots: with four dots, 1073741820 shows dot 0 and the next step, 1073741821,
     * shows dot 1.
     */
    private Runnable autoScrollTask = new Runnable() {
        public void run() {
            currentPage++;
            mViewPager.setCurrentItem(currentPage, true);
            // 每5秒轮播一次
            handler.postDelayed(this, 5000);
        }
    };

    /**
     * Selects exactly one of the four dots for an index from 0 to 3. With dotCount 3 the index
     * never reaches 3, so the hidden fourth dot stays unselected.
     */
    private void updatePageDots(int position) {
        mIvDot1.setSelected(position == 0);
        mIvDot2.setSelected(position == 1);
        mIvDot3.setSelected(position == 2);
        mIvDot4.setSelected(position == 3);
    }

    @Override
    public void create() {
        setContentView(R.layout.activity_add_device_video);
        DownloadManager.getInstance().register(this);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The extra carries an EAddCameraType ordinal, and doorbell is the default when it is
        // absent. A value that matches none of the four checks falls through to the last URL.
        cameraType = intent.getIntExtra("add_camera_type", EAddCameraType.TYPE_DOORBELL.ordinal());
        if (cameraType == EAddCameraType.TYPE_DOORBELL.ordinal()) {
            if ("NLD".equals(AppUtils.getCountryCode())) {
                guideVideoUrl = ApiUrls.guideVideoUrl + "doorbell_guide_video.mp4";
            } else if ("FRA".equals(AppUtils.getCountryCode())) {
                guideVideoUrl = ApiUrls.guideVideoUrl + "doorbell_guide_video.mp4";
            } else if ("DEU".equals(AppUtils.getCountryCode())) {
                guideVideoUrl = ApiUrls.guideVideoUrl + "doorbell_guide_video.mp4";
            } else {
                guideVideoUrl = ApiUrls.guideVideoUrl + "doorbell_guide_video.mp4";
            }
        } else if (cameraType == EAddCameraType.TYPE_SPOTLIGHT.ordinal()) {
            guideVideoUrl = ApiUrls.guideVideoUrl + "203_guide_video.mp4";
        } else if (cameraType == EAddCameraType.TYPE_FLOODLIGHT.ordinal()) {
            guideVideoUrl = ApiUrls.guideVideoUrl + "flootLight_guide_video.mp4";
        } else if (cameraType == EAddCameraType.TYPE_BPI.ordinal()) {
            guideVideoUrl = ApiUrls.guideVideoUrl + "Add_BPI_Video.mp4";
            dotCount = 3;
            mIvDot4.setVisibility(View.GONE);
        } else {
            guideVideoUrl = ApiUrls.guideVideoUrl + "How_to_set_up_for_502_camera.mp4";
        }
        // Starts in the middle of the int range, then rounds down to a multiple of dotCount so the
        // first page maps to dot 0. With four dots 1073741823 becomes 1073741820; with three it
        // stays 1073741823, which divides evenly.
        currentPage = Integer.MAX_VALUE / 2;
        currentPage = currentPage - currentPage % dotCount;
        initControl();
    }

    @Override
    protected void onRelease() {
        DownloadManager.getInstance().unregister(this);
        if (videoplayer != null) {
            videoplayer.stop();
            videoplayer.release();
        }
    }

    @OnClick({R.id.imgbtn_pause_play, R.id.imgbtn_audio, R.id.ib_full_screen, R.id.videodownloadbutton, R.id.iv_back_fullscreen, R.id.btn_navigate_left})
    @Override
    public void onClick(View v) {
        // Every bound click target lands here and is told apart by id; any other id is ignored.
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.imgbtn_pause_play:
                // 播放和暂停
                if (videoplayer != null
                        && videoplayer.isPlaying()) {
                    imgbtn_pause_play
                            .setBackgroundResource(R.drawable.a_sel_video_paly);
                    videoplayer.pause();
                    videoPlayerController.stopProgressUpdates();
                } else if (videoplayer != null
                        && !videoplayer.isPlaying()) {
                    imgbtn_pause_play
                            .setBackgroundResource(R.drawable.a_sel_video_pause);
                    videoPlayerController.startProgressUpdates();
                    videoplayer.play();
                }
                break;

            case R.id.imgbtn_audio:
                // 播放器点击静音
                if (videoplayer != null
                        && videoplayer.isPlaying()) {
                    if (!isMuted) {
                        imgbtn_audio
                                .setBackground(getResources()
                                        .getDrawable(R.drawable.a_sel_audio_mute));
                        videoplayer.setMute(true);
                    } else {
                        imgbtn_audio
                                .setBackground(getResources()
                                        .getDrawable(R.drawable.a_sel_audio_open));
                        videoplayer.setMute(false);
                    }
                    isMuted = !isMuted;
                }
                break;
            case R.id.ib_full_screen:
            case R.id.iv_back_fullscreen:
                // The mode switches first and the orientation request follows. If the activity
                // receives the resulting configuration change, onConfigurationChanged calls
                // setFullScreen again with the same value.
                setFullScreen(!isFullScreen);
                if (isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.videodownloadbutton:
                // 下载帮助视频
                downloadGuideVideo();
                break;

            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Keeps the layout in step with rotation, whether from the user or from onClick's
        // orientation requests. Other orientation values leave it unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setFullScreen(false);
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreen(true);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pauses playback and the carousel while the activity is in the background; onResume
        // reverses both.
        super.onPause();
        if (videoPlayerController != null) {
            videoPlayerController.pause();
        }
        stopAutoScroll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayerController != null) {
            videoPlayerController.resume();
        }
        startAutoScroll();

        // Returning in landscape applies the full-screen layout and system UI hiding again.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreen(true);
        }
    }

    @Override
    protected void onStop() {
        // Drops the presenter's pending callbacks once the activity is stopped.
        super.onStop();
        if (videoPlayerController != null) {
            videoPlayerController.cancelAllCallbacks();
        }
    }
}
