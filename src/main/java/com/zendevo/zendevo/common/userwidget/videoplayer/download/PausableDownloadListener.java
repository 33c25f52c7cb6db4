/*
 * Adds pause, resume and retry callbacks to the basic download listener.
 */
package com.zendevo.zendevo.common.userwidget.videoplayer.download;

public abstract class PausableDownloadListener extends DownloadListener {
    public abstract void onPause();

    public abstract void onResume();

    public abstract void onRetry();
}
