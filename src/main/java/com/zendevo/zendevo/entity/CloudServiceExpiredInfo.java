package com.zendevo.zendevo.entity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * When a device's cloud service runs out.
 */
public class CloudServiceExpiredInfo {
    private String ipcMac;
    private long expireTime;
    private long leftSeconds;
    private String productName;

    public String getIpcMac() { return ipcMac; }
    public void setIpcMac(String ipcMac) { this.ipcMac = ipcMac; }
    public long getExpireTime() { return expireTime; }
    public void setExpireTime(long expireTime) { this.expireTime = expireTime; }
    public void setLeftSeconds(long leftSeconds) { this.leftSeconds = leftSeconds; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }

    /** Days left, with the fraction of the last day. */
    public double getLeftDays() {
        return leftSeconds / 86400.0;
    }

    /** The expiry day, e.g. "2026-12-31"; expireTime is in seconds. */
    public String getExpireDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(expireTime * 1000));
    }
}
