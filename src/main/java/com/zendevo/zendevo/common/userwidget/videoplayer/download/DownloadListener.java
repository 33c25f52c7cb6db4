/*
 * Callbacks a task forwards on the main thread: cancel, finish, progress as a fraction, an error
 * code, and start.
 */
package com.zendevo.zendevo.common.userwidget.videoplayer.download;

public abstract class DownloadListener {

    public abstract void onCancel();

    public abstract void onFinish();

    public abstract void onProgress(float progress);

    public abstract void onError(int code);

    public abstract void onStart();
}
