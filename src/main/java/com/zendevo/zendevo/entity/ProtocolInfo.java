package com.zendevo.zendevo.entity;

import java.io.Serializable;

/**
 * A user protocol (terms, privacy policy ...) that the user has not read since it changed: its
 * page and its kind.
 */
public class ProtocolInfo implements Serializable {
    private final String url;
    private final String protocolType;

    public ProtocolInfo(String url, String protocolType) {
        this.url = url;
        this.protocolType = protocolType;
    }

    public String getUrl() {
        return url;
    }

    public String getProtocolType() {
        return protocolType;
    }
}
