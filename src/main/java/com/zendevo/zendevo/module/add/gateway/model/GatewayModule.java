package com.zendevo.zendevo.module.add.gateway.model;

import java.io.Serializable;

/**
 * The gateway's Wi-Fi module as it answered the search on the gateway's own network: its address
 * and MAC.
 */
public class GatewayModule implements Serializable {
    private final String ip;
    private final String mac;

    public GatewayModule(String ip, String mac) {
        this.ip = ip;
        this.mac = mac;
    }

    /** The module's answer "ip,mac,module", or null when the text is not one. */
    public static GatewayModule parse(String reply) {
        if (reply == null) {
            return null;
        }
        String[] parts = reply.trim().split(",");
        if (parts.length < 2 || parts[0].isEmpty() || parts[1].isEmpty()) {
            return null;
        }
        return new GatewayModule(parts[0], parts[1]);
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }
}
