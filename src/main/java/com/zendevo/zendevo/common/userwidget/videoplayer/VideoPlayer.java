package com.zendevo.zendevo.common.userwidget.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;

import com.zendevo.zendevo.net.log.Logger;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;

/**
 * 管理播放视频流
 *
 */
public class VideoPlayer extends PlayerView {
    /**
     * 播放状态取值
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_NO_INITED = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_START = 3;
    private static final int STATE_PAUSE = 4;
    private static final int STATE_COMPLETED = 5;
    /**
     * 播放状态.
     */
    private int state;
    /**
     * 播放源
     */
    private Uri videoUri;
    private Context context;
    private ProgressiveMediaSource.Factory mediaSourceFactory;
    /**
     * 专门播放流的
     */
    private SimpleExoPlayer player;
    private Player.EventListener eventListener;

    /**
     * Sets neither context nor the player, so only the two-argument constructor yields a usable
     * view.
     */
    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        this(context,attrs,0);
        // Must be assigned before initPlayer(), which builds every ExoPlayer component from this
        // field. It comes after this(...) because that call has to be the first statement.
        this.context=context;
        player = null;
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        initPlayer();
    }

    /**
     * 播放器是否可用
     *
     * @return
     */
    private boolean isPlayerUsable() {
        // The player counts as usable only when it exists and state is STATE_PREPARED,
        // STATE_START, STATE_PAUSE or STATE_COMPLETED.
        if (null != player&&(state!=STATE_ERROR&&state!=STATE_NO_INITED&&state!=STATE_PREPARING))
            return true;
        else
            return false;
    }

    /**
     * 准备播放
     */
    private void prepareSource() {
        // With no URI set this does nothing. mediaSourceFactory is built in initPlayer, so that
        // must have run first.
        if (null != videoUri) {
            ProgressiveMediaSource createMediaSource = mediaSourceFactory.createMediaSource(videoUri);
            player.prepare(createMediaSource);
            // Playback begins on its own once the source is ready, without a separate play() call.
            player.setPlayWhenReady(true);
        }
    }
    /**
     * 初始化播放器,目标播放流
     */
    public  void initPlayer(){

       DefaultTrackSelector.ParametersBuilder parametersBuilder =
                new DefaultTrackSelector.ParametersBuilder(/* context= */ context);
           // Audio session ids for tunneling can only be generated on API 21 and later.
           if (Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
               parametersBuilder.setTunnelingAudioSessionId(C.generateAudioSessionIdV21(context));
        }
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector.Parameters parameters=parametersBuilder.build();
        DefaultTrackSelector selectorFactory=new DefaultTrackSelector(context,trackSelectionFactory);
        selectorFactory.setParameters(parameters);
        player=new SimpleExoPlayer.Builder(context).setTrackSelector(selectorFactory).build();
        player.addListener(new Player.EventListener() {
            /**
             * 发生错误时的回调
             * @param error
             */
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Logger.debug("", "onPlayerError:" + error.getMessage());
                // IO failures and unknown errors put the view into STATE_ERROR and are forwarded
                // as errors. Source errors of other kinds are forwarded as an ended state, but
                // only while state is STATE_START. In any other state they are not forwarded and
                // state is left unchanged.
                if(error.getCause() instanceof IOException){//发生了IO异常
                    state=STATE_ERROR;
                    if (null != eventListener) {
                        eventListener.onPlayerError(error);
                    }
                }else if(error.type== ExoPlaybackException.TYPE_SOURCE){//不能发生了源异常
                    if (STATE_START == state) {
                        state=STATE_COMPLETED;
                        if (null != eventListener) {
                            // Sent as Player.STATE_ENDED, so listeners see a normal end of playback.
                            eventListener.onPlayerStateChanged(false, Player.STATE_ENDED);
                        }
                    }
                }else {//其他未知异常
                    state=STATE_ERROR;
                    if (null != eventListener) {
                        eventListener.onPlayerError(error);
                    }
                }
            }
            /**
            * Called when the value of {@link #getPlayWhenReady()} changes.
            *
            * @param playWhenReady Whether playback will proceed when ready.
            * @param playbackState The new {@link Player.State}.
            */
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Logger.debug("","onPlayerStateChanged. playWhenReady:" + playWhenReady + ",player state:" + playbackState);
                // Idle keeps STATE_ERROR and otherwise marks the player uninitialised. Buffering
                // and ready keep a started or paused playback and otherwise mark the player
                // prepared, so play() sets STATE_START; ended marks completion.
                switch (playbackState) {
                    case ExoPlayer.STATE_IDLE:
                        //这个状态表示ExoPlayer正在被创建、或者失败、或者被停止
                        if (state != STATE_ERROR) {
                            state = STATE_NO_INITED;
                        }
                        break;
                    case ExoPlayer.STATE_BUFFERING:
                        //表示一些数据缓存
                        if (STATE_START != state && STATE_PAUSE != state) {
                            state = STATE_PREPARED;
                        }
                        break;
                    case ExoPlayer.STATE_READY:
                        //表示可以响应播放操作
                        if (STATE_START != state && STATE_PAUSE != state) {
                            state = STATE_PREPARED;
                        }
                        break;
                    case ExoPlayer.STATE_ENDED:
                        //表示播放结束
                        state = STATE_COMPLETED;
                        break;
                }
                // Forwarded after state is updated, so the listener sees the new value through
                // isPlaying() and the other getters.
                if (null != eventListener) {
                    eventListener.onPlayerStateChanged(playWhenReady, playbackState);
                }
            }
            /**
             * Called when the available or selected tracks change.
             *
             * @param trackGroups     The available tracks. Never null, but may be of length zero.  可用或选定的轨道更改时调用。这里的播放轨道，一般有录像的音频、视频
             * @param trackSelections The track selections for each renderer. Never null and always of
             *                        length {@code RENDERER_COUNT}, but may contain null elements.
             */
            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            /**
             * Called when the current loading state changes.
             *
             * @param isLoading Whether the source is currently being loaded.  表示播放轨道是否是正在加载资源
             */
            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            /**
             * Called when the value of {@link #getRepeatMode()} changes.
             *
             * @param repeatMode The {@link RepeatMode} used for playback.
             */
            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            /**
             *表示 {@link #getShuffleModeEnabled()}的值改变了
             * @param shuffleModeEnabled Whether shuffling of windows is enabled.
             */
            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            /**
             * Called when one of the timelines is due to change. After this method returns, calls to
             * {@link #getCurrentWindowIndex()}, {@link #getCurrentPeriodIndex()},
             * {@link #getDuration()}, {@link #getCurrentPosition()} and
             * {@link #getBufferedPosition()} will reflect the new timeline. A position discontinuity may
             * also have occurred as a result of the change.
             * 如果其中一个时间轴将改变.表示其中一个播放实体时间轴实体发生改变.在该方法调用完的时候,下面的这些方法的得到值会反映出新的“改变过的”时间轴.
             * 在这之前可能会出现 {@link #getCurrentWindowIndex()},
             * {@link #getCurrentPeriodIndex()}时间轴不连续.
             * @param timeline The new timeline. Never null, but may be empty.
             */
            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {

            }

            /**
             * Called when the timeline and/or manifest has been refreshed.
             * 表示其中一个播放实体的时间轴实体的 TimeLine或Manifest资源发生了改变
             *
             * @param timeline The new timeline. Never null, but may be empty.
             * @param manifest The new manifest. May be null.
             * @param reason   The {@link Player.TimelineChangeReason} responsible for this timeline change.
             */
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }
            /**
             * Called when a position discontinuity occurs without a change to the high level timeline
             * resulting from a change to playback that occurred without the {@link Player}'s knowledge
             * (for example, when {@link MediaSource media sources} are used without notifying the player
             * about their new duration).
             *表示不需要改变高级时间轴产生的一个位置出现不连续。改变过程并不知道{@link Player}、{multiple multi-period sources}、
             * 获取周期时间（比如：当multiple multi-period sources）没有通知播放器他们一直存在播放周期
             * @param reason The {@link Player.DiscontinuityReason} responsible for the discontinuity.
             */
            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            /**
             * Called when playback parameters including speed change.
             *包含播放速度的参数发生改变
             * @param playbackParameters
             */
            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            /**
             * Called when the value of {@link #getPlaybackSuppressionReason()} changes.
             *
             * @param playbackSuppressionReason The current {@link PlaybackSuppressionReason}.
             */
            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

            }

            /**
             * Called when the value of {@link #isPlaying()} changes.
             * 播放状态改变的时候调用
             * @param isPlaying Whether the player is playing.
             */
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {

            }

            /**
             * Called when all pending seek requests have been processed by the player. This is guaranteed
             * to happen after any necessary changes to the player state were reported to
             * {@link Player.EventListener}s.
             */
            @Override
            public void onSeekProcessed() {

            }



        });
        setPlayer(player);
        /**
         * 设置播放器背景
         */
        setShutterBackgroundColor(
                Color.TRANSPARENT);
        /**
         * 低级提取器接口ExoPlayer.获取媒体文件的数据和技术信息
         */
        DefaultExtractorsFactory extractorsFactory=new DefaultExtractorsFactory();
        /**
         * 低级组件的一个数据加载管理.提供媒体读取流
         */
        String userAgent=Util.getUserAgent(context,"ExoPlayerInfo");
         DefaultDataSourceFactory dataSourceFactory=new DefaultDataSourceFactory(context,userAgent);
        /**
         * 创建播放该流的多媒体源工厂,该类创建实现ProgressiveMedia
         */
        mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory,extractorsFactory);
    }
    /**
     * 判断播放器当前是否正在播放
     *
     * @return
     */
    public boolean isPlaying() {
        // True while playback is started and not since paused, stopped, failed or ended.
        if (isPlayerUsable() && STATE_START == state) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 获取当前播放位置
     *
     * @return
     */
    public int getCurrentPosition() {
        // Position in milliseconds, narrowed to int, and 0 when the player is not usable.
        return  isPlayerUsable()? (int) player.getCurrentPosition():0;
    }
    /**
     * 获取视频播放流的总时长
     *
     * @return
     */
    public int getDuration() {
        // Duration in milliseconds, narrowed to int, and -1 when the player is not usable or the
        // duration is unknown.
        if (!isPlayerUsable() || player.getDuration() == C.TIME_UNSET) {
            return -1;
        }
        return (int) player.getDuration();
    }
    /**
     * 暂停
     */
    public void pause() {
        // Only a started playback can be paused.
        if (isPlayerUsable() && STATE_START == state) {
            player.setPlayWhenReady(false);
            state=STATE_PAUSE;
        }
    }
    /**
     * 释放播放器
     */
    public void release() {
        // After this, the null checks in stop, setDoubleSpeedValue and setMute turn those calls
        // into no-ops.
        if (null != player) {
            player.release();
            player=null;
        }
    }
    public void reload() {
        prepareSource();
    }
    /**
     * 指定播放位置
     *
     * @param msec
     */
    public void seekTo(int msec) {
        // Seeks in milliseconds. The call is ignored until the player is usable.
        if (isPlayerUsable()) {
            player.seekTo(msec);
        }
    }

    /**
     * 开始播放
     */
    public void play() {
        // Also restarts from STATE_PAUSE or STATE_COMPLETED.
        if (isPlayerUsable()) {
            player.setPlayWhenReady(true);
            state=STATE_START;
        }
    }
    /**
     * 停止播放
     */
    public void stop() {
        if (null != player) {
            player.stop();
            // Makes the player unusable until a later state callback moves state on.
            state=STATE_NO_INITED;
        }
    }
   /**
    * sessionIndex:设置倍速值
     * @param value
     */
    public void setDoubleSpeedValue(float value) {
        if (null != player) {
            // The first value is the speed factor. Pitch stays at 1.0.
            player.setPlaybackParameters(new PlaybackParameters(value, 1.00f));
        }
    }
    /**
     * sessionIndex:设置静音
     * @param mute
     */
    public void setMute(boolean mute) {
        if (null != player) {
            if (mute) {
                // Volume 0 mutes and 1 is full volume.
                player.setVolume(0.0f);
            } else {
                player.setVolume(1);
            }
        }
    }
    /**
     * 设置事件监听器
     *
     * @param listener
     */
    public void setOnEventListener(Player.EventListener listener) {
        // Only one listener is kept. Setting another replaces it, and null stops forwarding.
        this.eventListener = listener;
    }
    public void setVideoURI(Uri uri) {
        // A null URI keeps the previous one and prepares it again. If none was ever set, nothing
        // is prepared.
        if (null != uri) {
            videoUri = uri;
        }
        prepareSource();
        requestLayout();
        invalidate();
    }
}
