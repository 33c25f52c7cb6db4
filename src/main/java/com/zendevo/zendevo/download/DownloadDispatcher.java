/*
 * Starts a download: process() reports the start, then reports error code 101 if a non-empty file
 * already exists at the task's path, or else submits a DownloadWorker for the task to the
 * ExecutorService.
 */
package com.zendevo.zendevo.download;

import java.io.File;
import java.util.concurrent.ExecutorService;

public class DownloadDispatcher {

    public ExecutorService executor;

    public DownloadDispatcher(ExecutorService exexutor) {
        this.executor = exexutor;
    }

    /**
     * 
     * 方法描述：提交任务
     * @param task
     * @param listener
     */
    public void submitTask(DownloadTask task, DownloadListener listener) {
        executor.submit(new DownloadWorker(task, listener));
    }

    /**
     * 
     * 方法描述：开始下载任务
     * @param task
     */
    public void process(DownloadTask task, DownloadListener listener) {
        listener.onStateChanged(task, true, false, false, 0f, -1);

        // 判断文件是否存在，存在时以错误码101回调
        File file = new File(task.getPath());
        // A zero-length file counts as absent and is downloaded again; through MainThreadListener
        // the 101 reaches the callback's onFailed and the task is finished.
        if (file.exists() && file.length() > 0) {
            listener.onStateChanged(task, false, false, true, 0f, 101);
        } else {
            submitTask(task, listener);
        }
    }
}
