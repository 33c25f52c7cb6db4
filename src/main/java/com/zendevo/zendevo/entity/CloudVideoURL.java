package com.zendevo.zendevo.entity;

/**
 * Where a cloud recording plays: its stream URL and its I-frame URL.
 */
public class CloudVideoURL {
    public final String secureUrl;
    public final String secureIFrameUrl;

    public CloudVideoURL(String secureUrl, String secureIFrameUrl) {
        this.secureUrl = secureUrl;
        this.secureIFrameUrl = secureIFrameUrl;
    }
}
