/*
 * Extends Device with the fields of a cloud-managed IoT device: product and device identifiers,
 * online flag, Wi-Fi level, software version, device clock, product name and type, login
 * credentials and a map of property values. It only holds data; getIvid is the single getter that
 * normalizes its value.
 */
package com.zendevo.zendevo.base;

import android.text.TextUtils;

import com.zendevo.zendevo.entity.tsl.PropertyValue;

import java.util.LinkedHashMap;

public class IotDevice extends Device {
    /**
     * Package-private, so classes in this package can read and write these two fields directly,
     * without the setters.
     */
    String  productId;
    String  deviceId;
    private String ivid;
    private boolean _isOnline;
    /**
     * A LinkedHashMap iterates in the order entries were put; it is null until setPropertyValues
     * is called.
     */
    protected LinkedHashMap<String, PropertyValue> propertyValues;
    private int                                  wifiStatus;            //wifi信号大小
    private String                               softwareVersion;       //软件版本
    private long                                 lastTime;              //设备本地时间
    private String                               productName;
    private String                               productType;
    private String userName;
    private String password;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public LinkedHashMap<String, PropertyValue> getPropertyValues() {
        return propertyValues;
    }

    public void setPropertyValues(LinkedHashMap<String, PropertyValue> propertyValues) {
        this.propertyValues = propertyValues;
    }

    public boolean isOnline() {
        return _isOnline;
    }

    public void setOnline(boolean online) {
        this._isOnline = online;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Returns "" for a null or empty ivid, never null.
     */
    public String getIvid() {
        return TextUtils.isEmpty(ivid) ? "" : ivid;
    }

    public void setIvid(String ivid) {
        this.ivid = ivid;
    }

    public int getWifiStatus() {
        return wifiStatus;
    }

    public void setWifiStatus(int wifiStatus) {
        this.wifiStatus = wifiStatus;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
