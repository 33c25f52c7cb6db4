package com.zendevo.zendevo.module.cloudvideo;

/**
 * What a video player reports to its screen. Every callback is optional. The player reports the
 * start of loading as onStart, its position as onProgress and the end as onComplete; screens listen
 * to these under the names onPreparing, onPositionChanged and onCompletion, which they lead to.
 */
public abstract class VideoPlayerListener {

    /** Loading has started. */
    public void onStart() {
        onPreparing();
    }

    public void onPreparing() {
    }

    public void onPrepared() {
    }

    public void onPlaying(int videoWidth, int videoHeight) {
    }

    /** Position and duration in milliseconds. */
    public void onProgress(int position, int duration) {
        onPositionChanged(position, duration);
    }

    public void onPositionChanged(int newPosition, int maxPosition) {
    }

    public void onPause() {
    }

    public void onComplete() {
        onCompletion();
    }

    public void onCompletion() {
    }

    public void onError() {
    }
}
