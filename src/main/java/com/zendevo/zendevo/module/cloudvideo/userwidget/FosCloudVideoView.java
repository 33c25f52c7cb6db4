/*
 * Plays HLS cloud recordings in a PlayerView without on-screen controls, using one SimpleExoPlayer
 * built in the two-argument constructor. An HLS media-source factory is created with the player;
 * configureMediaFactory can swap it, and setVideoURI and reload build a source from the current
 * factory and start playback. A player listener maps ExoPlayer states to the view's own
 * playbackState code, which play, pause, seekTo and the position queries check before acting; play
 * and pause set the playing and paused codes themselves. On a source error that does not happen
 * while playing, the factory is rebuilt once with a different extractor setup and the same URI is
 * prepared again. State changes and errors are forwarded to one optional listener.
 */
package com.zendevo.zendevo.module.cloudvideo.userwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class FosCloudVideoView extends PlayerView {

    private Context context;
    private SimpleExoPlayer player;
    private HlsMediaSource.Factory mediaSourceFactory;
    /**
     * Set when onPlayerError has rebuilt the factory and retried; setVideoURI and reload clear it
     * so each new load gets one retry.
     */
    private boolean sourceRetried;

    /**
     * Last non-null URI given to setVideoURI, kept so reload and the error retry can prepare it
     * again.
     */
    private Uri videoUri;
    // View state: -1 error, 0 idle, 2 prepared, 3 playing, 4 paused, 5 ended
    private int playbackState;

    Player.EventListener eventListener;

    /**
     * Only this constructor builds the player; it first runs the three-argument super constructor,
     * then sets the fields initPlayer needs.
     */
    public FosCloudVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // initPlayer reads context, so this assignment has to come before it.
        this.context = context;
        player = null;
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        setUseController(false);
        initPlayer();
    }

    /**
     * Used on its own, this constructor creates no player, so every method guarded by a player
     * null check does nothing.
     */
    public FosCloudVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initPlayer() {
        DefaultBandwidthMeter bandwidthMeter =
                new DefaultBandwidthMeter.Builder(context).build();

        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        // Buffers at least 15 s and at most 50 s of media, starts playback with 0 ms buffered and
        // resumes after a rebuffer once 500 ms is buffered. With time not prioritised over size,
        // loading also stops when the byte target is reached.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setAllocator(new DefaultAllocator(true, 16))
                .setBufferDurationsMs(15 * 1000, 50 * 1000, 0, 500)
                .setTargetBufferBytes(-1)
                .setPrioritizeTimeOverSizeThresholds(false).createDefaultLoadControl();
        player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).setLoadControl(loadControl).build();

        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.e("FosCloudVideoView", "onTracksChanged. TrackGroupArray size=" + trackGroups.length + ",TrackSelectionArray size=" + trackSelections.length);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.e("FosCloudVideoView", "onPlayerStateChanged. playWhenReady:" + playWhenReady + ",player state:" + playbackState);
                // Buffering and ready keep 3 and 4, the end sets 5, and idle leaves the view at 2.
                // States 3 and 4 come only from play() and pause().
                switch (playbackState) {
                    case Player.STATE_IDLE:
                        FosCloudVideoView.this.playbackState = 2;
                        break;

                    case Player.STATE_BUFFERING:
                    case Player.STATE_READY:
                        // For example, after setVideoURI the player goes BUFFERING then READY and
                        // the view moves to 2; once play() has set 3, a rebuffer keeps 3.
                        // prepareSource already starts playback, yet the view stays at 2 until
                        // play() is called.
                        if (3 != FosCloudVideoView.this.playbackState && 4 != FosCloudVideoView.this.playbackState) {
                            FosCloudVideoView.this.playbackState = 2;
                        }
                        break;

                    case Player.STATE_ENDED:
                        FosCloudVideoView.this.playbackState = 5;
                        break;
                }

                if (null != eventListener) {
                    // The forwarded state is ExoPlayer's value, not the view's code.
                    eventListener.onPlayerStateChanged(playWhenReady, playbackState);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // A source error during playback is reported as the end of the stream. Otherwise
                // the source is rebuilt with the alternate extractor setup and prepared again, once
                // per load; a further error is forwarded. The rebuilt factory is kept for later prepares.
                if(error.type == ExoPlaybackException.TYPE_SOURCE) {
                    // This is the view's own playbackState field, since this callback has no
                    // parameter of that name, so the check uses the code set by play().
                    if(3 == playbackState) {
                        playbackState = 5;
                        if(null != eventListener) {
                            eventListener.onPlayerStateChanged(false, Player.STATE_ENDED);
                        }
                    } else if (mediaSourceFactory != null && !sourceRetried) {
                        sourceRetried = true;
                        // Retry the source with an alternate extractor configuration

                        // 构造数据源factory
                        DefaultDataSourceFactory dataSourceFactory =
                                new DefaultDataSourceFactory(context, Util.getUserAgent(context, "ExoPlayerInfo"), null);
                        // 构造媒体源

                        DefaultHlsExtractorFactory defaultHlsExtractorFactory =
                                new DefaultHlsExtractorFactory(2, true);
                        DrmSessionManager drmSessionManager = DrmSessionManager.getDummyDrmSessionManager();

                        mediaSourceFactory =
                                        new HlsMediaSource.Factory(dataSourceFactory)
                                        .setDrmSessionManager(drmSessionManager)
                                        .setAllowChunklessPreparation(true)
                                        .setExtractorFactory(defaultHlsExtractorFactory);
                        // Prepares the same URI again with the rebuilt factory and starts
                        // playback.
                        prepareSource();
                    } else {
                        FosCloudVideoView.this.playbackState = -1;
                        if (null != eventListener) {
                            eventListener.onPlayerError(error);
                        }
                    }
                } else {
                    FosCloudVideoView.this.playbackState = -1;
                    if (null != eventListener) {
                        eventListener.onPlayerError(error);
                    }
                }
            }
        });

        // Attaches the player to this view; shutter colour 0 makes the shutter fully transparent.
        setPlayer(player);
        setShutterBackgroundColor(0);

        // Default setup: the same factory configureMediaFactory(false) builds.
        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(context, Util.getUserAgent(context, "ExoPlayerInfo"), null);

        DefaultHlsExtractorFactory defaultHlsExtractorFactory =
                new DefaultHlsExtractorFactory();
        DrmSessionManager drmSessionManager = DrmSessionManager.getDummyDrmSessionManager();

        mediaSourceFactory = new HlsMediaSource.Factory(dataSourceFactory)
                .setDrmSessionManager(drmSessionManager)
                .setAllowChunklessPreparation(true)
                .setExtractorFactory(defaultHlsExtractorFactory);
    }

    /**
     * True only when a player exists and the view code is 2, 3, 4 or 5; the idle and error codes
     * block playback control.
     */
    private boolean isPlayable(){
        return (player != null
                && playbackState != -1
                && playbackState != 0
                && playbackState != 1);
    }

    /**
     * Does nothing without a URI or player; each call builds a new source from the current factory
     * and starts playback automatically.
     */
    private void prepareSource() {
        if (videoUri != null && player != null) {
            HlsMediaSource videoSource = mediaSourceFactory.createMediaSource(videoUri);
            player.prepare(videoSource);
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Only replaces the factory; it takes effect on the next prepare from setVideoURI, reload or
     * the error retry. true builds the same setup the error retry uses, and false builds the
     * default one.
     */
    public void configureMediaFactory(boolean isAdvance) {
        if (isAdvance) {
            DefaultDataSourceFactory dataSourceFactory =
                    new DefaultDataSourceFactory(context, Util.getUserAgent(context, "ExoPlayerInfo"), null);

            DefaultHlsExtractorFactory defaultHlsExtractorFactory =
                    new DefaultHlsExtractorFactory(2,
                            true);
            DrmSessionManager drmSessionManager = DrmSessionManager.getDummyDrmSessionManager();
            this.mediaSourceFactory = new HlsMediaSource.Factory(dataSourceFactory)
                    .setDrmSessionManager(drmSessionManager)
                    .setAllowChunklessPreparation(true)
                    .setExtractorFactory(defaultHlsExtractorFactory);
        } else {
            DefaultDataSourceFactory dataSourceFactory =
                    new DefaultDataSourceFactory(context, Util.getUserAgent(context, "ExoPlayerInfo"), null);

            DefaultHlsExtractorFactory defaultHlsExtractorFactory =
                    new DefaultHlsExtractorFactory();
            DrmSessionManager drmSessionManager = DrmSessionManager.getDummyDrmSessionManager();
            this.mediaSourceFactory = new HlsMediaSource.Factory(dataSourceFactory)
                    .setDrmSessionManager(drmSessionManager)
                    .setAllowChunklessPreparation(true)
                    .setExtractorFactory(defaultHlsExtractorFactory);
        }
    }

    public int getCurrentPosition() {
        // Milliseconds, truncated to int; 0 when the view is not playable.
        return isPlayable() ? (int) player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        // Returns -1 both when the view is not playable and when the player does not yet know the
        // duration.
        return isPlayable() && player.getDuration() != C.TIME_UNSET ? (int)player.getDuration() : -1;
    }

    public boolean isPlaying() {
        // True only after play() and before pause(), stop(), the end of the stream or an idle or error state.
        return isPlayable() && 3 == playbackState;
    }

    public void pause() {
        // Pausing only works from the playing code 3; in any other state the call has no effect.
        if (isPlayable() && 3 == playbackState) {
            player.setPlayWhenReady(false);
            playbackState = 4;
        }
    }

    /**
     * After release the player field is null for good, so every guarded method does nothing; the
     * view code is left unchanged.
     */
    public void release() {
        if (player != null ) {
            player.release();
            player = null;
        }
    }

    /**
     * Allows one more error retry and prepares the current URI again from the start.
     */
    public void reload() {
        sourceRetried = false;
        prepareSource();
    }

    public void seekTo(int msec) {
        if (isPlayable()) {
            // The position is in milliseconds.
            player.seekTo(msec);
        }

    }

    public Bitmap getSnapshot() {
        // The video surface must be a TextureView; another surface type fails this cast.
        TextureView v = (TextureView)getVideoSurfaceView();

        if(v == null) return null;

        return v.getBitmap();
    }

    public void play() {
        // Works from any playable code, including ended, and sets 3 at once without waiting for
        // the player to report ready.
        if (isPlayable()) {
            player.setPlayWhenReady(true);
            playbackState = 3;
        }
    }

    public void stop() {
        if(player != null){
            // Code 0 makes the view unplayable, so play, pause and seekTo do nothing until the
            // listener sets the prepared code again.
            player.stop();
            playbackState = 0;
        }
    }

    public void setDoubleSpeedValue(float value) {
        if (player != null) {
            // Changes speed only; pitch stays at 1.0, e.g. 2.0 plays twice as fast at normal
            // pitch.
            player.setPlaybackParameters(new PlaybackParameters(value, 1.0F));
        }
    }

    public void setMute(boolean isMute) {
        if (player != null) {
            if (isMute) {
                // Volume 0 mutes and 1 restores full volume; values in between are never used
                // here.
                player.setVolume(0.0F);
            } else {
                player.setVolume(1.0F);
            }
        }
    }

    /**
     * Only one listener is kept, and a new one replaces the old. Only state changes and errors are
     * forwarded to it.
     */
    public void setOnEventListener(Player.EventListener eventListener){
        this.eventListener = eventListener;
    }

    /**
     * A null URI keeps the previous one and prepares it again, so passing null acts like reload.
     */
    public void setVideoURI(Uri uri){
        sourceRetried = false;
        if(uri != null){
            videoUri = uri;
        }
        prepareSource();
        // Requests a new layout and a redraw so the view updates for the new stream.
        requestLayout();
        invalidate();
    }
}
