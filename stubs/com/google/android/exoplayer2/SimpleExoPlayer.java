// Stand-in for ExoPlayer 2's SimpleExoPlayer (com.google.android.exoplayer2, not served by Maven
// Central). It renders nothing: it opens the media on a loader thread (so a missing file or a
// refused URL is reported as a source error), learns the duration where the media states one, and
// keeps the playback state, position, speed and volume, telling its listeners as ExoPlayer does.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This player decodes and renders nothing: it only opens the media to learn its duration, then
 * moves a position clock and fires the listener events. The real SimpleExoPlayer decodes and
 * renders the media's audio and video tracks.
 */
public class SimpleExoPlayer implements ExoPlayer {

    private final Handler handler;
    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    /** Counts prepare, stop and release calls, so that a load finishing late is dropped. */
    private int generation;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean playing;
    private boolean loading;
    private long durationMs = C.TIME_UNSET;
    /** The position when the clock last started or stopped. */
    private long positionMs;
    /** elapsedRealtime when the clock started, or -1 while it stands still. */
    private long clockStartMs = -1;
    private float volume = 1f;
    private PlaybackParameters parameters = PlaybackParameters.DEFAULT;

    private final Runnable endOfMedia = new Runnable() {
        @Override
        public void run() {
            freeze();
            positionMs = durationMs;
            setState(STATE_ENDED);
        }
    };

    private SimpleExoPlayer(Looper looper) {
        handler = new Handler(looper);
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        /**
         * The track selector is ignored here, and so is the load control below; the real builder
         * uses both to choose tracks and to buffer.
         */
        public Builder setTrackSelector(DefaultTrackSelector trackSelector) {
            return this;
        }

        public Builder setLoadControl(DefaultLoadControl loadControl) {
            return this;
        }

        public SimpleExoPlayer build() {
            Looper looper = Looper.myLooper();
            return new SimpleExoPlayer(looper != null ? looper : Looper.getMainLooper());
        }
    }

    @Override
    public void addListener(Player.EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    /** Starts loading the media from its beginning; the state goes to buffering, then ready. */
    public void prepare(final MediaSource mediaSource) {
        // Unlike ExoPlayer, no samples are extracted or buffered; loading is one call to load() on
        // a separate thread, and its result is dropped if prepare, stop or release runs again
        // first.
        final int loadGeneration = ++generation;
        freeze();
        positionMs = 0;
        durationMs = C.TIME_UNSET;
        setLoading(true);
        setState(STATE_BUFFERING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                long duration = C.TIME_UNSET;
                IOException error = null;
                try {
                    duration = mediaSource.load();
                } catch (IOException e) {
                    error = e;
                }
                final long loadedDuration = duration;
                final IOException loadError = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadGeneration == generation) {
                            onLoaded(loadedDuration, loadError);
                        }
                    }
                });
            }
        }, "ExoPlayer:Loader").start();
    }

    private void onLoaded(long duration, IOException error) {
        setLoading(false);
        if (error != null) {
            ExoPlaybackException playbackException = ExoPlaybackException.createForSource(error);
            for (Player.EventListener listener : listeners) {
                listener.onPlayerError(playbackException);
            }
            setState(STATE_IDLE);
            return;
        }
        freeze();
        durationMs = duration;
        if (durationMs != C.TIME_UNSET && positionMs > durationMs) {
            positionMs = durationMs;
        }
        setState(STATE_READY);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        freeze();
        this.playWhenReady = playWhenReady;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
        startClock();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public boolean isPlaying() {
        // The real ExoPlayer also requires that playback is not suppressed, for example by lost
        // audio focus. This stub has no suppression, so only playWhenReady and the ready state
        // count.
        return playWhenReady && state == STATE_READY;
    }

    public void seekTo(long positionMs) {
        freeze();
        long target = Math.max(0, positionMs);
        if (durationMs != C.TIME_UNSET) {
            target = Math.min(target, durationMs);
        }
        this.positionMs = target;
        if (state == STATE_ENDED) {
            setState(STATE_READY);
        }
        for (Player.EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
            listener.onSeekProcessed();
        }
        startClock();
    }

    public long getCurrentPosition() {
        long position = positionMs;
        if (clockStartMs >= 0) {
            position += (long) ((SystemClock.elapsedRealtime() - clockStartMs) * parameters.speed);
        }
        if (durationMs != C.TIME_UNSET && position > durationMs) {
            position = durationMs;
        }
        return position;
    }

    public long getDuration() {
        return durationMs;
    }

    /** Stops loading and playing; the position stays and a later prepare starts again. */
    public void stop() {
        generation++;
        setLoading(false);
        setState(STATE_IDLE);
    }

    public void release() {
        generation++;
        freeze();
        loading = false;
        state = STATE_IDLE;
        playing = false;
        listeners.clear();
    }

    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        freeze();
        parameters = playbackParameters != null ? playbackParameters : PlaybackParameters.DEFAULT;
        for (Player.EventListener listener : listeners) {
            listener.onPlaybackParametersChanged(parameters);
        }
        startClock();
    }

    public PlaybackParameters getPlaybackParameters() {
        return parameters;
    }

    public void setVolume(float volume) {
        this.volume = Math.max(0f, Math.min(1f, volume));
    }

    public float getVolume() {
        return volume;
    }

    private void setLoading(boolean loading) {
        if (this.loading != loading) {
            this.loading = loading;
            for (Player.EventListener listener : listeners) {
                listener.onLoadingChanged(loading);
            }
        }
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        freeze();
        state = newState;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, newState);
        }
        startClock();
    }

    /** Stops the clock, keeping the position it reached. */
    private void freeze() {
        positionMs = getCurrentPosition();
        clockStartMs = -1;
        handler.removeCallbacks(endOfMedia);
    }

    /** Runs the clock while ready and asked to play, and schedules the end of the media. */
    private void startClock() {
        freeze();
        boolean nowPlaying = isPlaying();
        clockStartMs = nowPlaying ? SystemClock.elapsedRealtime() : -1;
        if (nowPlaying && durationMs != C.TIME_UNSET) {
            handler.postDelayed(endOfMedia, (long) Math.max(0, (durationMs - positionMs) / parameters.speed));
        }
        if (nowPlaying != playing) {
            playing = nowPlaying;
            for (Player.EventListener listener : listeners) {
                listener.onIsPlayingChanged(nowPlaying);
            }
        }
    }
}
