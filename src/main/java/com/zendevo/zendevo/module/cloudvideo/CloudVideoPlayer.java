/*
 * Wraps a FosCloudVideoView and turns its player events into VideoPlayerListener calls.
 * setVideoUrl calls load, which marks the player as preparing. The first READY event after that
 * starts play and seeks to any saved position. A self-reposting Runnable on the main looper
 * reports the position once a second. pause, release, onHostPause and onPlayerError remove that
 * Runnable. release keeps the position and marks the player released, and the next onHostResume
 * loads the same address again. pausedByHost separates pauses made by the host from those made by
 * the user, so a resume only restarts what the host stopped.
 */
package com.zendevo.zendevo.module.cloudvideo;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zendevo.zendevo.module.cloudvideo.userwidget.FosCloudVideoView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

/**
 * Drives one FosCloudVideoView for a cloud recording (an HLS address): loads the address, reports
 * loading, ready, the position once a second while playing, the end and errors to a
 * VideoPlayerListener, and follows the screen's pause and resume. After release (the screen
 * stopped) the next host resume loads the same address again at the position it had.
 */
public class CloudVideoPlayer implements Player.EventListener {
    /**
     * Keys saveState writes the address and position under.
     */
    private static final String STATE_URL = "cloud_video_url";
    private static final String STATE_POSITION = "cloud_video_position";

    private final FosCloudVideoView videoView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoPlayerListener listener;
    private String videoUrl;
    /**
     * True from load until the first READY. That READY starts play and the pending seek.
     */
    private boolean preparing;
    /**
     * A paused player does not start the position updates again when a READY event comes.
     */
    private boolean paused;
    /**
     * Set only if the view was playing when the host paused. A video the user had paused stays
     * paused on resume.
     */
    private boolean pausedByHost;
    /**
     * After release, onHostResume loads the address again instead of calling play.
     */
    private boolean released;
    /**
     * Position in milliseconds to seek to on the next READY after loading. It is 0 for a new
     * address.
     */
    private int resumePosition;

    /**
     * Reposts itself every 1000 ms until removed, even while the view is not playing; it reports
     * only while playing.
     */
    private final Runnable progressPoll = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying() && listener != null) {
                listener.onProgress(videoView.getCurrentPosition(), videoView.getDuration());
            }
            handler.postDelayed(this, 1000);
        }
    };

    public CloudVideoPlayer(FosCloudVideoView videoView) {
        this.videoView = videoView;
        videoView.setOnEventListener(this);
    }

    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    /** Loads and plays the recording at the address from its start. */
    public void setVideoUrl(String url) {
        videoUrl = url;
        // A new address always starts at the beginning, whatever an earlier release saved.
        resumePosition = 0;
        load();
    }

    private void load() {
        released = false;
        paused = false;
        pausedByHost = false;
        preparing = true;
        if (listener != null) {
            listener.onStart();
        }
        videoView.setVideoURI(Uri.parse(videoUrl));
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(progressPoll);
        if (listener != null) {
            listener.onPause();
        }
    }

    public void resume() {
        paused = false;
        startPolling();
    }

    /** Stops the playback; the position is kept for the next host resume. */
    public void release() {
        handler.removeCallbacks(progressPoll);
        // Saves the position only once per load. A position of 0 does not replace an earlier saved
        // one.
        if (videoUrl != null && !released) {
            int position = videoView.getCurrentPosition();
            if (position > 0) {
                resumePosition = position;
            }
        }
        released = true;
        preparing = false;
        videoView.stop();
    }

    public void onHostPause() {
        handler.removeCallbacks(progressPoll);
        if (videoView.isPlaying()) {
            videoView.pause();
            pausedByHost = true;
        }
    }

    public void onHostResume() {
        if (released) {
            if (videoUrl != null) {
                load();
            }
        } else if (pausedByHost) {
            pausedByHost = false;
            paused = false;
            videoView.play();
            startPolling();
        }
    }

    public void saveState(Bundle outState) {
        outState.putString(STATE_URL, videoUrl);
        // While released or preparing, the view does not show the recording's real position, so
        // the saved one is written instead.
        outState.putInt(STATE_POSITION, released || preparing ? resumePosition : videoView.getCurrentPosition());
    }

    private void startPolling() {
        // Removing before posting keeps exactly one update loop running, however often this is
        // called.
        handler.removeCallbacks(progressPoll);
        handler.post(progressPoll);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Without a listener, only READY is handled, so a loading recording still starts and
        // seeks. Buffering and end events are skipped, which also keeps the unchecked listener
        // calls below from running without a listener.
        if (listener == null && playbackState != Player.STATE_READY) {
            return;
        }
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                listener.onStart();
                break;
            case Player.STATE_READY:
                if (preparing) {
                    preparing = false;
                    // the view counts as playing only once play() was called
                    videoView.play();
                    if (resumePosition > 0) {
                        videoView.seekTo(resumePosition);
                        resumePosition = 0;
                    }
                }
                if (listener != null) {
                    listener.onPrepared();
                }
                if (!paused) {
                    startPolling();
                }
                break;
            case Player.STATE_ENDED:
                handler.removeCallbacks(progressPoll);
                // Reports the full length at the end, so the progress shown reaches 100 even if
                // the last update was earlier.
                listener.onProgress(videoView.getDuration(), videoView.getDuration());
                listener.onComplete();
                break;
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        handler.removeCallbacks(progressPoll);
        // Clearing this means a later READY will not start play or seek again.
        preparing = false;
        if (listener != null) {
            listener.onError();
        }
    }
}
