package com.zendevo.zendevo.module.add.iot;

import android.os.Handler;
import android.os.Looper;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.device.command.CameraOperations;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.ivyio.sdk.DiscoveryNode;

/**
 * Waits for one camera (by uid) to show up on the phone's network after it was given the Wi-Fi
 * settings: searches the LAN every few seconds for up to two minutes. Reports on the main thread:
 * onSuccess(node) when found, onComplete() when the time is up.
 */
public class IpcDiscoverer {
    private static final long SEARCH_INTERVAL_MS = 3000;
    private static final long SEARCH_TIMEOUT_MS = 120 * 1000;

    private final CameraOperations searcher = new EllaRaCommandImpl();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void start(final OperationCallback callback) {
        final long deadline = System.currentTimeMillis() + SEARCH_TIMEOUT_MS;
        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    final DiscoveryNode node = searcher.findDiscoveryNode(uid);
                    if (node != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(node);
                            }
                        });
                        return;
                    }
                    if (System.currentTimeMillis() >= deadline) {
                        break;
                    }
                    try {
                        Thread.sleep(SEARCH_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete();
                    }
                });
            }
        });
    }
}
