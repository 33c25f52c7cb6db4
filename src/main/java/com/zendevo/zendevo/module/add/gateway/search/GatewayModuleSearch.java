package com.zendevo.zendevo.module.add.gateway.search;

import android.content.Context;

import com.zendevo.zendevo.module.add.gateway.model.GatewayModule;
import com.zendevo.zendevo.net.log.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * Looks for the gateway's Wi-Fi module on the network the phone has joined: broadcasts the search
 * word on the module's UDP port and takes the first "ip,mac,module" answer. onSearchResult runs
 * once, on the search thread, with the module or with null when none answered.
 */
public abstract class GatewayModuleSearch {
    private static final String TAG = "GatewayModuleSearch";
    static final int MODULE_PORT = 48899;
    private static final int ATTEMPTS = 5;
    private static final int REPLY_TIMEOUT_MS = 1000;

    protected final Context context;
    private volatile boolean stopped;
    private DatagramSocket socket;

    public GatewayModuleSearch(Context context) {
        this.context = context;
    }

    public abstract void onSearchResult(GatewayModule module);

    /** Starts the search in the background. */
    public void search(final String keyword) {
        stopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                GatewayModule module = find(keyword);
                if (!stopped) {
                    onSearchResult(module);
                }
            }
        }, TAG).start();
    }

    /** Ends the search; no result is reported after this. */
    public void stop() {
        stopped = true;
        DatagramSocket s = socket;
        if (s != null) {
            s.close();
        }
    }

    private GatewayModule find(String keyword) {
        byte[] request = keyword.getBytes(StandardCharsets.US_ASCII);
        try (DatagramSocket s = new DatagramSocket()) {
            socket = s;
            s.setBroadcast(true);
            s.setSoTimeout(REPLY_TIMEOUT_MS);
            InetAddress broadcast = InetAddress.getByName(
                    System.getProperty("gateway.module.host", "255.255.255.255"));
            byte[] buffer = new byte[256];
            for (int i = 0; i < ATTEMPTS && !stopped; i++) {
                s.send(new DatagramPacket(request, request.length, broadcast, MODULE_PORT));
                try {
                    DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                    s.receive(reply);
                    GatewayModule module = GatewayModule.parse(
                            new String(reply.getData(), 0, reply.getLength(), StandardCharsets.US_ASCII));
                    if (module != null) {
                        return module;
                    }
                } catch (SocketTimeoutException e) {
                    Logger.debug(TAG, "no module answer, attempt " + (i + 1));
                }
            }
        } catch (IOException e) {
            Logger.debug(TAG, "module search failed: " + e.getMessage());
        } finally {
            socket = null;
        }
        return null;
    }
}
