/*
 * Describes one download by URL and target path and carries state shared between threads. That
 * state is a volatile cancel flag, set by callers and polled by the download loop, plus the
 * content length, a tag for group cancellation and the listener. Notifications reach the listener
 * only until finish detaches it and removes the task from its queue's pending set.
 */
package com.zendevo.zendevo.common.userwidget.videoplayer.download;

public class DownloadTask<T> implements Comparable<DownloadTask<T>> {
    private String url;
    private String path;
    private DownloadListener listener;
    private DownloadQueue queue;
    private volatile boolean cancelled;
    private Object tag;
    private int priority = 1;
    /**
     * Set on the main thread so that a cancelled task's listener hears onCancel once, however many
     * events arrive.
     */
    public boolean notified;
    private int totalLength;

    public DownloadTask(String url, String path, DownloadListener listener) {
        this.url = url;
        this.path = path;
        this.listener = listener;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Lower getPriority values sort first, so the queue hands them out earlier.
     */
    @Override
    public int compareTo(DownloadTask<T> o) {
        return getPriority() - o.getPriority();
    }

    /**
     * Detaching first means later events for this task reach no listener.
     */
    void finish() {
        detachListener();
        if (queue != null) {
            queue.finish(this);
        }
    }

    public String getPath() {
        return path;
    }

    public int getTotalLength() {
        return totalLength;
    }

    /**
     * Equal when the other task has a non-null URL equal to this one; path, tag and priority are
     * ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (obj instanceof DownloadTask) {
            if (((DownloadTask) obj).url != null) {
                return ((DownloadTask) obj).url.equals(this.url);
            }
        }
        return false;
    }

    public String getUrl() {
        return url;
    }

    public int getPriority() {
        return priority;
    }

    public Object getTag() {
        return tag;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Each notify method reads the field once into a local, so the null check and the call see the
     * same listener.
     */
    public void notifyCancel() {
        DownloadListener listener = this.listener;
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void notifyFinish() {
        DownloadListener listener = this.listener;
        if (listener != null) {
            listener.onFinish();
        }
    }

    public void notifyProgress(float value) {
        DownloadListener listener = this.listener;
        if (listener != null) {
            listener.onProgress(value);
        }

    }

    public void notifyError(int code) {
        DownloadListener listener = this.listener;
        if (listener != null) {
            listener.onError(code);
        }
    }

    protected void detachListener() {
        listener = null;
    }

    public void notifyStart() {
        DownloadListener listener = this.listener;
        if (listener != null) {
            listener.onStart();
        }
    }

    public void setDownloadedBytes(int length) {
    }

    public void setTotalLength(int totalLength) {
        this.totalLength = totalLength;
    }

    public void setQueue(DownloadQueue queue) {
        this.queue = queue;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
