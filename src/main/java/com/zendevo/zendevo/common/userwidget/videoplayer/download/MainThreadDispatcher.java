/*
 * Turns each callback event into a runnable posted to the given Handler, so listeners run on that
 * handler's thread, which is the main thread as the queue builds it. Posting order is kept on that
 * thread.
 */
package com.zendevo.zendevo.common.userwidget.videoplayer.download;

import android.os.Handler;

import java.util.concurrent.Executor;

class MainThreadDispatcher implements DownloadCallback {

    private final Executor executor;

    MainThreadDispatcher(final Handler handler) {
        this.executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    @Override
    public void onEvent(DownloadTask task, boolean start, boolean finish, boolean error, float progress, int code) {
        executor.execute(new MainThreadTask(task, start, finish, error, progress, code));
    }

    private class MainThreadTask implements Runnable {

        private final DownloadTask task;
        private final boolean started;
        private final boolean completed;
        private final boolean failed;
        private final float progress;
        private final int errorCode;

        MainThreadTask(DownloadTask task, boolean started, boolean completed,
                       boolean failed, float progress, int errorCode) {
            this.task = task;
            this.started = started;
            this.completed = completed;
            this.errorCode = errorCode;
            this.failed = failed;
            this.progress = progress;
        }

        @Override
        public void run() {
            // Checks run in a fixed order and only the first match acts: cancellation wins over
            // everything, then a positive progress value, then start, finish and error. Start and
            // finish events carry progress 0, so they skip the progress branch.
            if (task.isCancelled()) {
                // a cancelled task is notified only once
                if (!task.notified) {
                    task.notified = true;
                    task.notifyCancel();
                    task.finish();
                }
                return;
            } else if (progress > 0 && progress <= 100) {
                task.notifyProgress(progress);
                return;
            } else if (started) {
                task.notifyStart();
                return;
            } else if (completed) {
                task.notifyFinish();
                // finish detaches the listener, so any event still queued for this task afterwards
                // notifies nobody.
                task.finish();
                return;
            } else if (failed) {
                task.notifyError(errorCode);
                task.finish();
            }
        }
    }
}
