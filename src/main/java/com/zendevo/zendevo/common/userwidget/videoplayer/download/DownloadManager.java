/*
 * Process-wide holder of one download queue, built on first use over the app's shared executor and
 * already started. Objects register so that the values of their @CancelTag methods are collected,
 * keyed by simple class name. Unregistering an object cancels every pending task that carries one
 * of those tags.
 */
package com.zendevo.zendevo.common.userwidget.videoplayer.download;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.util.annotation.CancelTag;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {

    private DownloadQueue queue;
    private Map<String, TagRegistration> dispatchers = new HashMap<>();
    private static DownloadManager instance;

    private DownloadManager() {
        queue = createDefaultQueue();
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, so later calls skip
     * synchronisation.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    private DownloadQueue createDefaultQueue() {
        return createQueue(null);
    }

    /**
     * A null dispatcher means one built over AppConfig.executor; the queue's workers are started
     * before it is returned.
     */
    private DownloadQueue createQueue(DownloadDispatcher dispatcher) {
        DownloadDispatcher newDispatcher;
        if (dispatcher == null) {
            newDispatcher = new DownloadDispatcher(AppConfig.executor);
        } else {
            newDispatcher = dispatcher;
        }

        DownloadQueue defaultQueue = new DownloadQueue(newDispatcher);
        defaultQueue.start();
        return defaultQueue;
    }

    public DownloadQueue getQueue() {
        return queue;
    }

    /**
     * Two objects of the same simple class share one key, so the later replaces the earlier. The
     * return value is the registration previously stored under that key, or null, not the new one.
     */
    public TagRegistration register(Object obj) {
        if (obj == null) {
            return null;
        }
        synchronized (dispatchers) {
            return dispatchers.put(obj.getClass().getSimpleName(), new TagRegistration(obj));
        }
    }

    public void unregister(Object obj) {
        String name = obj.getClass().getSimpleName();
        synchronized (dispatchers) {
            TagRegistration registration = dispatchers.remove(name);
            if (registration != null) {
                registration.cancelTags();
            }
        }
    }

    public static class TagRegistration {
        List<String> tags = new ArrayList<>();

        TagRegistration(Object obj) {
            Method[] methods = obj.getClass().getDeclaredMethods();
            for (Method method : methods) {
                if (method.isAnnotationPresent(CancelTag.class)) {
                    CancelTag annotation = method.getAnnotation(CancelTag.class);
                    tags.add(annotation.value());
                }
            }
        }

        /**
         * Each tag cancels matching tasks on the singleton's queue only.
         */
        public void cancelTags() {
            if (tags.size() <= 0) {
                return;
            }
            for (String tag : tags) {
                DownloadManager.getInstance().getQueue().cancelAll(tag);
            }
        }
    }
}
