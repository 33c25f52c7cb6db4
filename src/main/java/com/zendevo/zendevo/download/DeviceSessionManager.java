package com.zendevo.zendevo.download;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.module.review.download.DownloadTaskBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download session of this package: one queue, whose worker threads run from the first
 * session task until stopSession.
 */
public class DeviceSessionManager {
    private static DeviceSessionManager instance;

    private final DownloadQueue queue = new DownloadQueue(new DownloadDispatcher(AppConfig.executor));
    private final ExecutorService sessionExecutor = Executors.newSingleThreadExecutor();
    private volatile boolean active;

    private DeviceSessionManager() {
    }

    public static synchronized DeviceSessionManager getInstance() {
        if (instance == null) {
            instance = new DeviceSessionManager();
        }
        return instance;
    }

    public static boolean isSessionActive() {
        return instance != null && instance.active;
    }

    public DownloadQueue getQueue() {
        return queue;
    }

    /**
     * The task that opens a session: it prepares the builder's folder and starts the queue.
     */
    public Runnable createTask(final DownloadTaskBuilder builder) {
        return new Runnable() {
            @Override
            public void run() {
                builder.prepare();
                startSession();
            }
        };
    }

    public void submit(Runnable task) {
        sessionExecutor.execute(task);
    }

    private synchronized void startSession() {
        if (!active) {
            queue.start();
            active = true;
        }
    }

    public synchronized void stopSession() {
        queue.stopThreads();
        active = false;
    }
}
