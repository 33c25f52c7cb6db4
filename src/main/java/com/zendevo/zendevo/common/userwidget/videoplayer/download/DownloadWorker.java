/*
 * Background thread that takes tasks from the shared priority queue one at a time, blocking while
 * the queue is empty. It hands each task to the dispatcher unless the task was cancelled while
 * queued.
 */
package com.zendevo.zendevo.common.userwidget.videoplayer.download;

import android.os.Process;

import java.util.concurrent.PriorityBlockingQueue;

public class DownloadWorker extends Thread {

    private PriorityBlockingQueue<DownloadTask> queue;
    private DownloadDispatcher dispatcher;
    private volatile boolean quitting = false;
    private DownloadCallback callback;

    DownloadWorker(PriorityBlockingQueue<DownloadTask> queue, DownloadDispatcher dispatcher, DownloadCallback callback) {
        this.callback = callback;
        this.dispatcher = dispatcher;
        this.queue = queue;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            try {
                DownloadTask task = queue.take();
                if (task.isCancelled()) {
                    // A cancelled task still sends an event, so the main thread can deliver
                    // onCancel and call finish.
                    callback.onEvent(task, false, false, true, 0, -1);
                    continue;
                }
                dispatcher.start(task, callback);
            } catch (InterruptedException e) {
                if (quitting) {
                    return;
                }
            }
        }
    }

    /**
     * The flag is set before the interrupt so the interrupted take sees it and the thread ends;
     * other interrupts are ignored.
     */
    void quit() {
        quitting = true;
        interrupt();
    }
}
