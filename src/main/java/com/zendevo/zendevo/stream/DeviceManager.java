/*
 * Keeps one manager per device MAC, and a busy flag per stream kind on each manager. A call sets
 * its flag on the caller's thread, runs the SDK call on AppConfig.executor, clears the flag and
 * only then calls the listener. Live and playback have separate flags, so a live call and a
 * playback call of one device may run together, while an open and a close of the same kind exclude
 * each other.
 */
package com.zendevo.zendevo.stream;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.common.DeviceOpenException;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ivyio.sdk.ClosePlaybackArgsType0;
import com.ivyio.sdk.OpenPlaybackArgs;
import com.ivyio.sdk.OpenVideoArgsType0;

import java.util.HashMap;

/**
 * Opens and closes the live and playback streams of one device (by MAC) on the background
 * executor and reports each result to a DeviceListener. One open or close of a kind runs at a
 * time per device: asking again while one is running throws DeviceOpenException.
 */
public class DeviceManager {

    /**
     * Keyed by the MAC string exactly as given, so the same MAC in other letter case gets its own
     * manager; guarded by the class lock that get and clear hold.
     */
    private static final HashMap<String, DeviceManager> MANAGERS = new HashMap<>();

    private boolean liveBusy;
    private boolean playbackBusy;

    public static synchronized DeviceManager get(String mac) {
        DeviceManager manager = MANAGERS.get(mac);
        if (manager == null) {
            manager = new DeviceManager();
            MANAGERS.put(mac, manager);
        }
        return manager;
    }

    /**
     * After this, get builds new managers with both flags down, while calls already queued finish
     * on the old instances.
     */
    public static synchronized void clear() {
        MANAGERS.clear();
    }

    /**
     * A busy flag makes startLive throw here, before anything is queued, so the listener is not
     * called for the refused call.
     */
    public void openLiveVideo(final int channel, final int streamType, final Device device, final DeviceListener listener) throws DeviceOpenException {
        startLive();
        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {
                OpenVideoArgsType0 args = new OpenVideoArgsType0();
                args.channel = channel;
                args.streamType = streamType;
                int ret = EllaRaJNI.OpenVideo(device.getSDKHandler(), args, 30000);
                // The flag is cleared before the listener runs, so the listener may itself start
                // the next live call of this device.
                endLive();
                listener.onLiveVideoOpened(ret);
            }
        });
    }

    /**
     * Shares liveBusy with openLiveVideo, so a close while a live open of this device is still
     * running throws.
     */
    public void closeLiveVideo(final int handle, final Device device, final DeviceListener listener) throws DeviceOpenException {
        startLive();
        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {
                int ret = EllaRaJNI.CloseVideo(handle, 0);
                endLive();
                listener.onLiveVideoClosed(ret);
            }
        });
    }

    /**
     * Playback has its own flag and may run alongside a live call of the same device.
     */
    public void openPlayback(final int handle, final OpenPlaybackArgs args, final int channel, final DeviceListener listener) throws DeviceOpenException {
        startPlayback();
        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {
                int ret = EllaRaJNI.OpenPBVideo(handle, args, channel);
                endPlayback();
                listener.onPlaybackOpened(ret);
            }
        });
    }

    public void closePlayback(final int handle, final int channel, final DeviceListener listener) throws DeviceOpenException {
        startPlayback();
        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {
                int ret = EllaRaJNI.ClosePBVideo(handle, channel, new ClosePlaybackArgsType0());
                endPlayback();
                listener.onPlaybackClosed(ret);
            }
        });
    }

    /**
     * Checked and set under the instance lock so two callers cannot both pass; the flag stays set
     * until endLive runs on the executor thread.
     */
    private synchronized void startLive() throws DeviceOpenException {
        if (liveBusy) {
            throw new DeviceOpenException("live video of this device is busy");
        }
        liveBusy = true;
    }

    private synchronized void endLive() {
        liveBusy = false;
    }

    private synchronized void startPlayback() throws DeviceOpenException {
        if (playbackBusy) {
            throw new DeviceOpenException("playback of this device is busy");
        }
        playbackBusy = true;
    }

    private synchronized void endPlayback() {
        playbackBusy = false;
    }
}
