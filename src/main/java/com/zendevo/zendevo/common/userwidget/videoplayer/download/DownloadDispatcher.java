/*
 * Sends a task's start event, then either reports error 101 when the target file already holds
 * data or hands the task to an executor for the transfer.
 */
package com.zendevo.zendevo.common.userwidget.videoplayer.download;

import java.io.File;
import java.util.concurrent.ExecutorService;

public class DownloadDispatcher {

    private ExecutorService executor;

    public DownloadDispatcher(ExecutorService executor) {
        this.executor = executor;
    }

    private void submitTask(DownloadTask task, DownloadCallback callback) {
        executor.submit(new DownloadRunnable(task, callback));
    }

    /**
     * Called on a worker thread; it returns right after submitting, so the worker can take its
     * next task while this one downloads.
     */
    public void start(DownloadTask task, DownloadCallback callback) {

        callback.onEvent(task, true, false, false, 0, -1);

        File file = new File(task.getPath());
        if (file.exists() && file.length() > 0) {
            // the target file already exists
            callback.onEvent(task, false, false, true, 0, 101);
        } else {
            submitTask(task, callback);
        }

    }


}
