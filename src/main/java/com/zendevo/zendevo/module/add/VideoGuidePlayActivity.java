/*
 * Plays a guide video at full width and lets the user toggle full screen, mute, pause and
 * download. create reads the URL, binds views, registers with DownloadManager and starts playback
 * through a VideoPlayerPresenter, whose callbacks drive the loading spinner. Full-screen state
 * lives in one field that only setFullScreen writes. Button taps, orientation changes and onResume
 * all route through setFullScreen, which adjusts window flags, layouts and system bars together.
 * The lifecycle methods pause, resume and cancel the presenter, and onRelease unregisters and
 * releases the player.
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
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.DensityUtil;
import com.zendevo.zendevo.util.ConvertUtils;
import com.generalcomp.pixelshome.R;

public class VideoGuidePlayActivity extends BaseActivity {


	@BindView(R.id.videoplayer)
	VideoPlayer videoplayer;
	@BindView(R.id.imgv_loading)
	ImageView imgv_loading;
	@BindView(R.id.navigate_title)
	TextView mNavigateTitle;


	/**
	 * Read once from the "VideoGuidePlayURL" intent extra in create; it is null if the extra is
	 * missing.
	 */
	private String videoUrl;
	/**
	 * Mirrors the current layout mode; written only at the end of setFullScreen.
	 */
	private boolean fullScreen;
	/**
	 * Posts the 100 ms delayed title-bar show and hide back to the thread that created the
	 * activity.
	 */
	private Handler handler = new Handler();

	@BindView(R.id.ly_include)View ly_include;
	@BindView(R.id.ly_video_player_control_view)View ly_video_player_control_view;
	@BindView(R.id.ib_full_screen)ImageButton ib_full_screen;
	@BindView(R.id.videodownloadbutton)VideoDownloadButton iv_down;
	@BindView(R.id.imgbtn_pause_play)ImageButton imgbtn_pause_play;
	@BindView(R.id.imgbtn_audio)ImageButton imgbtn_audio;
	@BindView(R.id.fl_roll_video_window)FrameLayout fl_roll_video_window;
	@BindView(R.id.iv_back_fullscreen)ImageView iv_back_fullscreen;


	/**
	 * Tracks the mute state toggled by the audio button; starts false.
	 */
	private boolean muted;
	/**
	 * Height-to-width ratio for the non-full-screen player: a screen 1080 px wide gives (int)(1080
	 * * 0.5625) = 607 px of height.
	 */
	private double aspectRatio = 0.5625;
	/**
	 * Created in initControl and null until then, hence the null checks in the lifecycle methods.
	 */
	VideoPlayerPresenter playerController;

	private void initControl() {
		//顶部标题
		mNavigateTitle.setText(getString(R.string.tittle_add_device));


		// Sizes the player to the screen width by width times aspectRatio, centered, matching the
		// portrait layout that setFullScreen(false) restores.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AppConfig.screenWidth, (int)(AppConfig.screenWidth*aspectRatio));
		params.gravity = Gravity.CENTER;
		videoplayer.setLayoutParams(params);

		playerController = new VideoPlayerPresenter(videoplayer);
		// Only onPreparing and onPrepared affect the UI, by showing and then hiding the spinner;
		// the other events are only logged.
		playerController.setPlaybackCallback(new VideoPlayerListener() {
			@Override
			public void onError() {
				Logger.debug("","----onError");
			}

			@Override
			public void onPlaying(int width, int height) {
				Logger.debug("","----onPlaying");
			}

			@Override
			public void onCompletion() {
				Logger.debug("","----onCompletion");
			}

			@Override
			public void onPreparing() {
				Logger.debug("","----onPreparing");
				showLoading();
			}

			@Override
			public void onPause() {
				Logger.debug("","----onPause");
			}

			@Override
			public void onPrepared() {
				Logger.debug("","----onPrepared");
				hideLoading();
			}
		});

		// Runs last, after the player is sized and the callback is installed.
		playerController.playVideo(videoUrl);
	}

	private void setupDownloadCallbacks() {
		// Each tap on the download button calls downloadVideo again with a fresh listener.
		// Messages appear over ly_include only when popwindow is non-null.
		playerController.downloadVideo(new PausableDownloadListener() {
			@Override
			public void onCancel() {

			}

			@Override
			public void onFinish() {

				if (popwindow != null) {
					popwindow.showMessage(ly_include,R.string.download_success);
				}

				if (iv_down != null) {
					iv_down.setProgress(0L);
				}
			}

			@Override
			public void onProgress(float progress) {

				if (iv_down != null) {
					// Progress arrives as a fraction and is scaled to a whole percent: 0.427
					// becomes (int)42.7 = 42.
					iv_down.setProgress((int)(progress*100));
				}
			}

			@Override
			public void onError(int status) {

				// Status 101 shows the file-exists message and every other status shows the
				// generic failure; both paths then reset the button's progress to zero.
				if (status == 101) {
					if (popwindow != null) {
						popwindow.showMessage(ly_include,R.string.file_had_exist);
					}
				}else {
					if (popwindow != null) {
						popwindow.showMessage(ly_include,R.string.download_fail);
					}
				}

				if (iv_down != null) {
					iv_down.setProgress(0L);
				}

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onPause() {

				// This callback shows the not-enough-storage message, onResume shows the
				// no-SD-card message, and onRetry shows the downloading text.
				if (popwindow != null) {
					popwindow.showMessage(ly_include,R.string.live_video_not_enough_sdsize);
				}
			}

			@Override
			public void onResume() {

				if (popwindow != null) {
					popwindow.showMessage(ly_include,R.string.live_video_not_find_sdcard);
				}
			}

			@Override
			public void onRetry() {

				if (popwindow != null) {
					popwindow.showMessage(ly_include,R.string.downloading);
				}

			}
		});
	}

	@Override
	public void create() {
		videoUrl = getIntent().getStringExtra("VideoGuidePlayURL");;
		setContentView(R.layout.activity_video_guide_play);

		//初始化绑定
		ButterKnife.bind(this);
		DownloadManager.getInstance().register(this);
		// initControl uses the views bound above, so it must follow ButterKnife.bind; the
		// DownloadManager registration is undone in onRelease.
		initControl();
	}

	@Override
	protected void onRelease() {
		DownloadManager.getInstance().unregister(this);
		// Stops and then releases the player; this is skipped when binding never set videoplayer.
		if (videoplayer != null) {
			videoplayer.stop();
			videoplayer.release();
		}
	}

	@OnClick({R.id.btn_navigate_left,R.id.ib_full_screen,R.id.imgbtn_audio,R.id.imgbtn_pause_play
			,R.id.videodownloadbutton,R.id.iv_back_fullscreen})
	public void onClick(View v) {
		// Both full-screen buttons share one branch that flips the mode; the back button finishes
		// the activity.
		switch (v.getId()) {
			case R.id.iv_back_fullscreen:
			case R.id.ib_full_screen:

				// setFullScreen stores the new value, so the check below reads the already flipped
				// state: from portrait, fullScreen becomes true and landscape is requested.
				setFullScreen(!fullScreen);
				if (fullScreen) {
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
				} else {
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
				}
				break;
			case R.id.btn_navigate_left:
				finish();
				break;
			case R.id.imgbtn_audio:

				// Mute toggles only while playing; taps on a paused player change neither the icon
				// nor muted.
				if (videoplayer != null && videoplayer.isPlaying()) {
					if(!muted){
						imgbtn_audio.setBackground(getResources().getDrawable(R.drawable.a_sel_audio_mute));
						videoplayer.setMute(true);
					}else{
						imgbtn_audio.setBackground(getResources().getDrawable(R.drawable.a_sel_audio_open));
						videoplayer.setMute(false);
					}
					muted = !muted;
				}

				break;

			case R.id.videodownloadbutton:
				setupDownloadCallbacks();
				break;

			case R.id.imgbtn_pause_play:

				// While playing, this pauses and stops progress updates. Otherwise it restarts
				// progress updates before calling play.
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
		}
	}

	private void setFullScreen(boolean fullScreen) {
		// Entering full screen swaps FLAG_FORCE_NOT_FULLSCREEN for FLAG_FULLSCREEN, and the else
		// branch does the reverse, so only one of the two is set at a time.
		if (fullScreen) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


			//隐藏标题栏（延迟执行）
			this.handler.postDelayed(new Runnable() {
				@Override
				public void run() {

					findViewById(R.id.ly_include).setVisibility(View.GONE);
				}
			},100);
			iv_back_fullscreen.setVisibility(View.VISIBLE);
			ib_full_screen.setVisibility(View.GONE);

			// The video window fills the parent with no padding, and the control bar gets 35 dp of
			// left and 30 dp of right padding.
			RelativeLayout.LayoutParams layoutParams1 =
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			fl_roll_video_window.setLayoutParams(layoutParams1);
			fl_roll_video_window.setPadding(0, 0, 0, 0);
			ly_video_player_control_view.setPadding(DensityUtil.dpToPx(this,35), 0, DensityUtil.dpToPx(this,30), 0);

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.CENTER;
			videoplayer.setLayoutParams(layoutParams);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

			//显示标题栏（延迟执行）
			this.handler.postDelayed(new Runnable() {
				@Override
				public void run() {

					findViewById(R.id.ly_include).setVisibility(View.VISIBLE);
				}
			},100);

			RelativeLayout.LayoutParams layoutParams =
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			fl_roll_video_window.setLayoutParams(layoutParams);
			// Portrait restores 20 dp of top and bottom padding and the width-by-aspectRatio
			// player size, undoing every full-screen layout change.
			fl_roll_video_window.setPadding(0, DensityUtil.dpToPx(this,20), 0, DensityUtil.dpToPx(this,20));


			iv_back_fullscreen.setVisibility(View.GONE);
			ib_full_screen.setVisibility(View.VISIBLE);
			ly_video_player_control_view.setPadding(0, 0, 0, 0);


			FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(AppConfig.screenWidth, (int) (AppConfig.screenWidth*aspectRatio));
			layoutParam.gravity = Gravity.CENTER;
			videoplayer.setLayoutParams(layoutParam);
		}

		// The system bars take the inverse of the new mode, and the field is stored last, after
		// every view change.
		updateSystemBars(!fullScreen);
		this.fullScreen = fullScreen;
	}

	/**
	 * Shows or hides the system UI and, when a navigation bar exists, repositions the full-screen
	 * back button.
	 */
	private void updateSystemBars(boolean visible) {
		if(visible){
			AppUtils.showSystemUi(this);
		}else{
			AppUtils.hideSystemUi(this);
		}
		//有虚拟导航栏时调整返回按钮位置
		if (AppUtils.hasNavigationBar(this)) {

			if(visible){
				AppUtils.showSystemUi(this);
				// With the bars visible, the back button sits 10 dp from the right and top. With
				// them hidden, it moves to a left margin of half statusBarHeight, converted as dp,
				// and 20 dp from the top.
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.rightMargin = (int) ConvertUtils.dpToPx(10, this);
				layoutParams.topMargin = (int) ConvertUtils.dpToPx(10, this);
				iv_back_fullscreen.setLayoutParams(layoutParams);
			}else{
				AppUtils.hideSystemUi(this);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.leftMargin = (int) ConvertUtils.dpToPx(AppConfig.statusBarHeight/2, this);
				layoutParams.topMargin = (int) ConvertUtils.dpToPx(20, this);
				iv_back_fullscreen.setLayoutParams(layoutParams);
			}

		}
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		// Portrait leaves full screen and landscape enters it; any other orientation leaves the
		// layout unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setFullScreen(false);
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setFullScreen(true);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (this.playerController != null) {
			this.playerController.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.playerController != null) {
			this.playerController.resume();
		}

        // Reapplies the full-screen layout whenever the activity resumes in landscape; portrait is
        // left as it is.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreen(true);
        }
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (this.playerController != null) {
			this.playerController.cancelAllCallbacks();
		}
	}


	private void showLoading() {

		// Acts only from GONE, so a repeated onPreparing does not restart the spin; INVISIBLE is
		// skipped as well.
		if (imgv_loading != null && imgv_loading.getVisibility() == View.GONE) {
			imgv_loading.setVisibility(View.VISIBLE);

			Animation rotateAnimation = AnimationUtils.loadAnimation(this,R.anim.dialog_rotate);
			LinearInterpolator lin = new LinearInterpolator();
			rotateAnimation.setInterpolator(lin);

			imgv_loading.startAnimation(rotateAnimation);
		}
	}

	private void hideLoading() {
		if (imgv_loading != null && imgv_loading.getVisibility() == View.VISIBLE) {
			imgv_loading.setVisibility(View.GONE);
			imgv_loading.clearAnimation();
		}

		// Also resets the play button to the drawable that onClick sets when playback starts,
		// whether or not the spinner was showing.
		if (imgbtn_pause_play != null) {
			imgbtn_pause_play.setBackgroundResource(R.drawable.a_sel_video_pause);
		}
	}
}
