/*
 * Asks the server for the download address of a cloud recording at a given timestamp and pairs
 * that address with the timestamp in a CloudRecordEntry. The constructor builds the URL, and
 * parseData reuses the stored timestamp so the entry matches the moment that was requested.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.CloudRecordEntry;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

/**
 * 获取云录像视频下载地址的请求
 */
public class CloudRecordDownloadUrlRequest extends Request {
    private String logTag = "GetCloudRecodeDownloadURLEntity";
    private String url;
    private long timestamp;

    /**
     * Without a user id, the MAC goes in the URL builder's first argument and null in its second.
     */
    public CloudRecordDownloadUrlRequest(String macAddr, long timestamp) {
        super("GetCloudRecodeDownloadURL", 0, 0);
        this.url = ApiUrls.cloudVideoDownloadUrl(macAddr, null, timestamp);
        this.timestamp = timestamp;
    }

    public CloudRecordDownloadUrlRequest(String userId, String macAddr, long timestamp) {
        super("GetCloudRecodeDownloadURL", 0, 0);
        this.url = ApiUrls.cloudVideoDownloadUrl(userId, macAddr, timestamp);
        this.timestamp = timestamp;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Object parseData(JsonResult result) {
        CloudRecordEntry entry = null;
        if (Request.isSuccess(result)) {
            try {
                String url = "";
                // A reply without "secureUrl" still yields an entry, holding an empty address;
                // only a failed reply or an exception gives null.
                if (!result.isNull("secureUrl")) {
                    url = result.getString("secureUrl");
                }
                entry = new CloudRecordEntry(url, timestamp);
            } catch (Exception e) {
                Logger.error(logTag, e.getMessage());
            }
        }
        return entry;
    }

    @Override
    public String getMethod() {
        return "record.download";
    }

    @Override
    public String getUrl() {
        return url;
    }
}
