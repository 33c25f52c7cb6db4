/*
 * A lazily created singleton whose background thread sweeps AppConfig.nvrs every 3 s. For each NVR
 * it compares the live handle check with the stored connected flag. When they differ, it stores
 * the new flag and posts onNvrUpdated with that NVR's MAC to the main thread. Only changes are
 * reported, and no updates arrive until startPolling is called.
 */
package com.zendevo.zendevo.manager.nvr;

import android.os.Handler;
import android.os.Looper;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.entity.nvr.NVR;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the signed-in user's NVRs: a polling thread checks each NVR's connection every few
 * seconds and tells the listeners, on the main thread, about every NVR whose state changed.
 */
public class NvrManager {
    private static final String TAG = "NvrManager";
    private static final long POLL_INTERVAL_MS = 3000;
    private static NvrManager instance;

    private final List<NvrListener> listeners = new ArrayList<>();
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread while checkHandle runs
     * on the poll thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean polling;
    private Thread pollThread;

    private NvrManager() {
    }

    public static synchronized NvrManager getInstance() {
        if (instance == null) {
            instance = new NvrManager();
        }
        return instance;
    }

    public void addListener(NvrListener listener) {
        synchronized (listeners) {
            // A duplicate registration is ignored, so each listener hears a change once.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(NvrListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public synchronized void startPolling() {
        // A call made while polling is active returns here, so only one poll thread exists.
        if (polling) {
            return;
        }
        polling = true;
        pollThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (polling) {
                    pollOnce();
                    try {
                        Thread.sleep(POLL_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        // An interrupt from stopPolling ends the thread during its sleep. Clearing
                        // polling stops the loop at its next check otherwise.
                        return;
                    }
                }
            }
        }, TAG);
        pollThread.start();
    }

    public synchronized void stopPolling() {
        polling = false;
        if (pollThread != null) {
            pollThread.interrupt();
            pollThread = null;
        }
    }

    /** Stops polling and forgets the listeners. */
    public void release() {
        stopPolling();
        synchronized (listeners) {
            listeners.clear();
        }
    }

    private void pollOnce() {
        // Iterates over a copy, so changes to the shared list during a sweep do not disturb the
        // loop.
        for (NVR nvr : new ArrayList<>(AppConfig.nvrs)) {
            boolean connected = nvr.checkHandle();
            // An NVR that stays connected, or stays disconnected, produces no callback. The flag
            // is updated on the poll thread before the post, so the next sweep compares against
            // the new state.
            if (connected != nvr.isConnected()) {
                nvr.setConnected(connected);
                notifyUpdated(nvr.getMacAddr());
            }
        }
    }

    private void notifyUpdated(final String mac) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<NvrListener> targets;
                synchronized (listeners) {
                    // The snapshot is taken when the posted task runs on the main thread. A
                    // listener added between the change and that moment still hears about it.
                    targets = new ArrayList<>(listeners);
                }
                for (NvrListener listener : targets) {
                    listener.onNvrUpdated(mac);
                }
            }
        });
    }
}
