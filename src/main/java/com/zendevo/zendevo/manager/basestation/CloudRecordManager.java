/*
 * A lazily created singleton runs one background thread. Every 500 ms, unless paused, that thread
 * drains the pending SDK events of each station in AppConfig.baseStations, then decodes each event
 * by id and hands it to a snapshot of the registered listeners. Listener callbacks run on this
 * polling thread, not the main thread. No events flow until startPolling is called, and release
 * ends both the polling and the registrations.
 */
package com.zendevo.zendevo.manager.basestation;

import com.google.gson.Gson;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.EventBpiStatusChg;
import com.zendevo.zendevo.entity.basestation.EventVideoStateCHG;
import com.zendevo.zendevo.net.log.Logger;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ivyio.sdk.Event;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the signed-in user's base stations connected and hands their events to the listeners:
 * a polling thread reads each station's events from the device SDK. pauseAll / resumeAll stop
 * and restart polling while the app is in the background; disconnectAll logs the stations out.
 *
 * Event ids (event.data is the event's JSON): BPI_STATUS_CHG {channel, status}, FIRMWARE_UPGRADE
 * {status, bpiType, result}, BPI_DATA {data}, VIDEO_STATE_CHG {channel, state}.
 */
public class CloudRecordManager {
    public static final int EVENT_BPI_STATUS_CHG = 2001;
    public static final int EVENT_FIRMWARE_UPGRADE = 2002;
    public static final int EVENT_BPI_DATA = 2003;
    public static final int EVENT_VIDEO_STATE_CHG = 2004;

    private static final String TAG = "CloudRecordManager";
    /**
     * The pause between sweeps. One sweep drains every queued event of every station before the
     * pause begins.
     */
    private static final long POLL_INTERVAL_MS = 500;
    private static CloudRecordManager instance;

    private final List<BpiStatusListener> listeners = new ArrayList<>();
    private final Gson gson = new Gson();
    /**
     * volatile, so the poll thread sees writes from stopPolling, pauseAll and resumeAll without
     * locking.
     */
    private volatile boolean polling;
    private volatile boolean paused;
    private Thread pollThread;

    private CloudRecordManager() {
    }

    /**
     * synchronized, so two first callers cannot each build an instance.
     */
    public static synchronized CloudRecordManager getInstance() {
        if (instance == null) {
            instance = new CloudRecordManager();
        }
        return instance;
    }

    public void addListener(BpiStatusListener listener) {
        synchronized (listeners) {
            // A second registration of the same listener is ignored, so each event reaches it
            // once.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(BpiStatusListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public synchronized void startPolling() {
        // Clears the pause even when a thread is already running, so calling startPolling also
        // resumes polling.
        paused = false;
        // A call made while polling is active returns here, so only one poll thread exists.
        if (polling) {
            return;
        }
        polling = true;
        pollThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (polling) {
                    // While paused, the thread skips the SDK but keeps sleeping, so it idles
                    // instead of exiting.
                    if (!paused) {
                        pollOnce();
                    }
                    try {
                        Thread.sleep(POLL_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        // An interrupt from stopPolling ends the thread at once instead of waiting
                        // out the sleep.
                        return;
                    }
                }
            }
        }, TAG);
        pollThread.start();
    }

    public synchronized void stopPolling() {
        // The flag is cleared first, so both the outer loop and the drain loop in pollOnce stop at
        // their next check, even if the interrupt arrives outside the sleep.
        polling = false;
        if (pollThread != null) {
            pollThread.interrupt();
            pollThread = null;
        }
    }

    public void pauseAll() {
        paused = true;
    }

    public void resumeAll() {
        paused = false;
    }

    /** Logs every base station out of the device SDK. */
    public void disconnectAll() {
        // Iterates over a copy, so changes to the shared list during logout do not disturb the
        // loop.
        for (BaseStation station : new ArrayList<>(AppConfig.baseStations)) {
            station.logout();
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
        for (BaseStation station : new ArrayList<>(AppConfig.baseStations)) {
            int handle = station.getSDKHandler();
            // A station with a negative handle is skipped in this sweep and checked again in the
            // next one.
            if (handle < 0) {
                continue;
            }
            Event event = new Event();
            // Each GetEvent result of 0 dispatches one filled event. Draining stops on any other
            // result, or as soon as polling is switched off.
            while (polling && EllaRaJNI.GetEvent(handle, event) == 0) {
                dispatch(event, station.getMacAddr());
                // A fresh Event for each call, so an object already handed to listeners is never
                // overwritten by the next GetEvent.
                event = new Event();
            }
        }
    }

    private void dispatch(Event event, String mac) {
        List<BpiStatusListener> targets;
        synchronized (listeners) {
            // The snapshot is taken under the lock, but the callbacks run outside it. A listener
            // can therefore add or remove listeners from inside a callback without changing this
            // loop.
            targets = new ArrayList<>(listeners);
        }
        try {
            // Null data becomes an empty JSON object, so the parsers yield defaults: optInt gives
            // 0 and optString gives an empty string.
            String data = event.data == null ? "{}" : event.data;
            // The whole JSON as UTF-8 bytes. Only onVideoStateChanged receives it.
            byte[] raw = data.getBytes(StandardCharsets.UTF_8);
            for (BpiStatusListener listener : targets) {
                // Any id other than the four constants falls to default and is dropped.
                switch (event.id) {
                    case EVENT_BPI_STATUS_CHG:
                        listener.onBpiStatusChanged(gson.fromJson(data, EventBpiStatusChg.class), mac);
                        break;
                    case EVENT_FIRMWARE_UPGRADE:
                        JSONObject upgrade = new JSONObject(data);
                        // The result string is passed on as its UTF-8 bytes, and the data field
                        // below is handled the same way.
                        listener.onFirmwareUpgradeResult(upgrade.optInt("status"), upgrade.optInt("bpiType"),
                                upgrade.optString("result").getBytes(StandardCharsets.UTF_8), mac);
                        break;
                    case EVENT_BPI_DATA:
                        listener.onBpiDataReceived(new JSONObject(data).optString("data")
                                .getBytes(StandardCharsets.UTF_8), mac);
                        break;
                    case EVENT_VIDEO_STATE_CHG:
                        listener.onVideoStateChanged(gson.fromJson(data, EventVideoStateCHG.class), raw, mac);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // One catch covers the whole loop. If parsing fails or a listener throws, the
            // remaining listeners miss this event and it is logged, while the poll thread carries
            // on with the next one.
            Logger.error(TAG, "event " + event.id + " of " + mac + ": " + e.getMessage());
        }
    }
}
