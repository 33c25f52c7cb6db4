package com.zendevo.zendevo.entity;

/**
 * Where a cloud recording starting at a time can be downloaded.
 */
public class CloudRecordEntry {
    public final String url;
    public final long timestamp;

    public CloudRecordEntry(String url, long timestamp) {
        this.url = url;
        this.timestamp = timestamp;
    }
}
