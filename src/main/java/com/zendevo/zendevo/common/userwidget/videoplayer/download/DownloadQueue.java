/*
 * Holds download tasks in a priority queue that worker threads drain, plus a set of unfinished
 * tasks used for cancelling by tag. Each worker hands its task to the dispatcher. Every resulting
 * event goes through the callback, which by default posts to the main looper. A task leaves the
 * pending set only when it calls back into finish.
 */
package com.zendevo.zendevo.common.userwidget.videoplayer.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zendevo.zendevo.net.log.Logger;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;

public class DownloadQueue {

    private DownloadDispatcher dispatcher;
    private String tag = "DownloadQueue";
    /**
     * Guarded by its own monitor; holds tasks from add until finish, including tasks that are
     * already running.
     */
    private Set<DownloadTask<?>> pendingTasks = new HashSet<>();
    private final PriorityBlockingQueue<DownloadTask> taskQueue = new PriorityBlockingQueue<>();
    private DownloadWorker[] workers;
    /**
     * The public constructor uses this value, so that path creates one worker.
     */
    private static int defaultThreadCount = 1;
    private DownloadCallback callback;

    private DownloadQueue(DownloadDispatcher dispatcher, int threadCount, DownloadCallback callback) {
        this.dispatcher = dispatcher;
        workers = new DownloadWorker[threadCount];
        this.callback = callback;
    }

    private void cancelMatching(TaskFilter filter) {
        synchronized (pendingTasks) {
            for (DownloadTask<?> task : pendingTasks) {
                if (filter.matches(task)) {
                    task.cancel();
                }
            }
        }
    }

    /**
     * The tag is set only when non-empty, so an empty tag leaves any earlier tag in place. The
     * priority queue orders tasks by compareTo.
     */
    public DownloadTask add(DownloadTask task, String tag) {
        task.setQueue(this);
        synchronized (pendingTasks) {
            pendingTasks.add(task);
        }
        if (tag != null && !TextUtils.isEmpty(tag)) {
            task.setTag(tag);
        }
        synchronized (taskQueue) {
            taskQueue.add(task);
            return task;
        }
    }

    /**
     * Matches by identity or equals and only sets each task's cancelled flag. Queued tasks are
     * reported when a worker takes them; running ones are reported when their read loop stops.
     */
    public void cancelAll(final Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
        cancelMatching(new TaskFilter() {
            @Override
            public boolean matches(DownloadTask<?> e) {
                return e.getTag() == tag || tag.equals(e.getTag());
            }
        });
    }

    <T> void finish(DownloadTask<T> task) {
        synchronized (pendingTasks) {
            pendingTasks.remove(task);
        }
    }

    /**
     * Quits any earlier workers first, so repeated calls don't leave extra threads taking from the
     * same queue.
     */
    public void start() {
        stop();
        for (int i = 0; i < workers.length; i++) {
            DownloadWorker worker = new DownloadWorker(taskQueue, dispatcher, callback);
            workers[i] = worker;
            Logger.log(tag, "DownloadThread:" + worker + " begin run!!!");
            worker.start();
        }
    }

    public void stop() {
        for (DownloadWorker worker : workers) {
            if (worker != null) {
                worker.quit();
            }
        }
    }

    private DownloadQueue(DownloadDispatcher dispatcher, int threadCount) {
        this(dispatcher, threadCount, new MainThreadDispatcher(new Handler(Looper.getMainLooper())));
    }

    public DownloadQueue(DownloadDispatcher dispatcher) {
        this(dispatcher, defaultThreadCount);
    }

    interface TaskFilter {
        boolean matches(DownloadTask<?> task);
    }
}
