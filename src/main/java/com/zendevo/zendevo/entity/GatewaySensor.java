package com.zendevo.zendevo.entity;

import android.content.Context;

import com.zendevo.zendevo.base.IotDevice;

/**
 * An accessory (sensor) bound to a gateway. deviceType is the sub-device type code the cloud
 * gives in hexadecimal; deviceNo its slot on the gateway.
 */
public class GatewaySensor extends IotDevice {
    private int deviceType;
    private int deviceNo;
    private String imei = "";
    private String parentDeviceMac = "";

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(int deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getParentDeviceMac() {
        return parentDeviceMac;
    }

    public void setParentDeviceMac(String parentDeviceMac) {
        this.parentDeviceMac = parentDeviceMac;
    }

    /** The name shown for the sensor: its own name, else its type. */
    public String getSensorName() {
        String name = getDeviceName();
        return name == null || name.isEmpty() ? "0x" + Integer.toHexString(deviceType).toUpperCase() : name;
    }

    /** The type code as the app shows it. */
    public String getDeviceTypeName(Context context) {
        return "0x" + Integer.toHexString(deviceType).toUpperCase();
    }
}
