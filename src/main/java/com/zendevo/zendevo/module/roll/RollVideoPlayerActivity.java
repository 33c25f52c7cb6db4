/*
 * Plays one local video file, passed as a File extra under "current_video", in an ExoPlayer view,
 * and switches between a portrait layout under a nav bar and a landscape full-screen layout.
 * create sets the theme and layout and binds the views; initControl then sizes the player view,
 * builds the player through initPlayer and starts playback. onConfigurationChanged maps the new
 * orientation to setFullscreen, which resizes the containers and records isFullscreen. userPaused
 * records an explicit pause so that onResume does not restart playback, onStop pauses the player,
 * and onRelease stops and frees it.
 */
package com.zendevo.zendevo.module.roll;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.util.StatusBarUtil;
import com.generalcomp.pixelshome.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

public class RollVideoPlayerActivity extends BaseActivity {

    /**
     * Set only by the play and pause buttons; onResume checks it so a video the user paused stays
     * paused.
     */
    boolean userPaused = false;
    @BindView(R.id.iv_back_fullscreen)
    ImageView iv_back_fullscreen;
    @BindView(R.id.pv_video_player)
    PlayerView pv_video_player;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.fl_roll_video_window)
    FrameLayout fl_roll_video_window;
    @BindView(R.id.nav_bar)
    View nav_bar;
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    private SimpleExoPlayer player;
    /**
     * Mirrors the last value passed to setFullscreen; both the back key and the fullscreen button
     * read it to decide which orientation to request.
     */
    private boolean isFullscreen;
    /**
     * Height-to-width ratio of the video box. In portrait a 1080 screen width gives a height of
     * 1080 * 0.625 = 675; in landscape the width becomes 1080 / 0.625 = 1728.
     */
    private double aspectRatio = 0.625;

    private void initPlayer(File videoFile) {

        DefaultTrackSelector.ParametersBuilder builder = new DefaultTrackSelector.ParametersBuilder(this);
        // generateAudioSessionIdV21 needs API 21, so tunneling is only requested on Lollipop and
        // later.
        if (Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setTunnelingAudioSessionId(C.generateAudioSessionIdV21(this));
        }

        AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector.Parameters parameters = builder.build();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this, adaptiveTrackSelectionFactory);
        trackSelector.setParameters(parameters);
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();


        // The listener only logs state changes; on an error it shows a toast but does not retry or
        // release the player.
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.e("RollVideoPlayerActivity", "onPlayerStateChanged. playWhenReady:" + playWhenReady + ",player state:" + playbackState);
            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {
                // Playback errors are logged and reported to the user.
                Log.e("RollVideoPlayerActivity", "onPlayerError", e);
                Toast.makeText(RollVideoPlayerActivity.this, R.string.pb_video_load_failed, Toast.LENGTH_LONG).show();
            }
        });


        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        String userAgent = Util.getUserAgent(this, "ExoPlayerInfo");


        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, userAgent);

        // The progressive source reads the file URI directly. prepare starts loading the file, but
        // playback only begins once initControl sets playWhenReady.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(
                dataSourceFactory, extractorsFactory).createMediaSource(Uri.fromFile(videoFile));
        player.prepare(mediaSource);
    }


    private void initControl() {

        btn_navigate_right.setVisibility(View.GONE);
        nav_bar.setBackgroundResource(R.color.viewfinder_mask);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Requires the launching intent to carry extras holding a File under "current_video"; if
        // the bundle is missing, this line throws a NullPointerException.
        File videoFile = (File) extras.get("current_video");

        //Setting video view's width and height
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppConfig.screenWidth, (int) (AppConfig.screenWidth * aspectRatio));
        layoutParams.gravity = Gravity.CENTER;
        // This starting size matches the portrait branch of setFullscreen, so the first layout
        // looks the same as one after rotating back.
        pv_video_player.setLayoutParams(layoutParams);

        initPlayer(videoFile);
        // initPlayer must run first, because the view is attached to the player field that it
        // assigns.
        pv_video_player.setPlayer(player);

        player.setPlayWhenReady(true);
    }

    private void setFullscreen(boolean isFullscreen) {
        Window window = getWindow();
        if (isFullscreen) {

            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            nav_bar.setVisibility(View.GONE);
            iv_back_fullscreen.setVisibility(View.VISIBLE);

            // With the nav bar hidden, the container fills its parent and has no BELOW rule.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            fl_roll_video_window.setLayoutParams(layoutParams);

            // Uses screenWidth as the height and screenWidth / aspectRatio as the width, which
            // keeps the same box shape turned sideways.
            FrameLayout.LayoutParams layoutParamsVideo = new FrameLayout.LayoutParams((int) (AppConfig.screenWidth / aspectRatio), AppConfig.screenWidth);
            layoutParamsVideo.gravity = Gravity.CENTER;
            pv_video_player.setLayoutParams(layoutParamsVideo);

        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            nav_bar.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            // The BELOW rule places the container under the visible nav bar again.
            layoutParams.addRule(RelativeLayout.BELOW,R.id.nav_bar);
            fl_roll_video_window.setLayoutParams(layoutParams);

            iv_back_fullscreen.setVisibility(View.GONE);

            FrameLayout.LayoutParams layoutParamsVideo = new FrameLayout.LayoutParams(AppConfig.screenWidth, (int) (AppConfig.screenWidth * aspectRatio));
            layoutParamsVideo.gravity = Gravity.CENTER;
            pv_video_player.setLayoutParams(layoutParamsVideo);
        }


        // The field is updated only after the layout work, so callers such as onclick read the new
        // state.
        this.isFullscreen = isFullscreen;
    }

    @Override
    public void create() {
        // The theme is set before setContentView so it applies to the inflated views. Binding must
        // follow setContentView so the ids resolve, and initControl needs the bound fields.
        setTheme(R.style.zendevo_app_theme_dark);

        StatusBarUtil.setStatusBarColor(this, false, R.color.viewfinder_mask);

        setContentView(R.layout.roll_video_player_view);
        ButterKnife.bind(this);

        initControl();
    }

    @Override
    protected void onRelease() {
        // The null check makes a repeated release harmless, and setting player to null lets
        // onResume and onStop skip a player that was already released.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

    }

    @Override
    public void onBackPressed() {
        // In full screen, back only asks for portrait and does not leave the activity; the layout
        // changes later through onConfigurationChanged.
        if (isFullscreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Any orientation other than portrait or landscape leaves the layout and isFullscreen
        // unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                setFullscreen(false);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                setFullscreen(true);
                break;
        }


        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes only if the user did not pause it explicitly and the player has not
        // been released.
        if (!userPaused && player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != player) {
            // The player is paused but kept, so onResume can restart it without rebuilding.
            player.setPlayWhenReady(false);
        }
    }

    @OnClick({R.id.btn_navigate_left, R.id.iv_back_fullscreen, R.id.exo_play, R.id.exo_pause})
    public void onclick(View view) {
        switch (view.getId()) {

            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.iv_back_fullscreen:
                // The layout toggles first, and the orientation request then reads the updated
                // isFullscreen to pick landscape or portrait.
                setFullscreen(!isFullscreen);

                if (isFullscreen)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                else
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                break;
            case R.id.exo_play:
                userPaused = false;
                if (null != player) {
                    // Once playback has ended, setting playWhenReady alone would not replay, so
                    // the player seeks to the start first.
                    if(player.getPlaybackState() == Player.STATE_ENDED){
                        player.seekTo(0);
                    }
                    player.setPlayWhenReady(true);
                }
                break;
            case R.id.exo_pause:
                userPaused = true;
                if (null != player) {
                    player.setPlayWhenReady(false);
                }
                break;

        }
    }
}
