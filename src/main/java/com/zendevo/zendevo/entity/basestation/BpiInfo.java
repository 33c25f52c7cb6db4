/*
 * Describes one battery camera channel as a Device of type BPI, with its identity, versions, link
 * status, signal and battery. setParent links the channel to its BaseStation and copies the
 * station's MAC into station_mac. That MAC survives serialization, while the transient parent
 * comes back null.
 */
package com.zendevo.zendevo.entity.basestation;

import com.zendevo.zendevo.base.Device;

/**
 * One battery camera (BPI) channel of a base station. online: 1 online, 0 offline, -1 empty
 * channel, -2 not known yet.
 */
public class BpiInfo extends Device {
    private int channel;
    private String uid = "";
    private String station_mac = "";
    private String modelName;
    private String sysVer;
    private String appver;
    /**
     * Starts at -2 until a status arrives. isOnline returns this int rather than a boolean, so
     * callers compare it with 1, 0, -1 or -2.
     */
    private int online = -2;
    /**
     * Stays -1 until a signal level is set.
     */
    private int wifi_level = -1;
    private boolean stationFirmwareUpgrading;
    private BatteryInfo batteryInfo = new BatteryInfo();
    /** The station is not stored with its channels (the station refers back to them). */
    private transient BaseStation parent;

    /**
     * Fixes the device type to BPI through the Device constructor.
     */
    public BpiInfo() {
        super(EDeviceType.BPI);
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getStation_mac() {
        return station_mac;
    }

    public void setStation_mac(String station_mac) {
        this.station_mac = station_mac;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getSysVer() {
        return sysVer;
    }

    public void setSysVer(String sysVer) {
        this.sysVer = sysVer;
    }

    public String getAppver() {
        return appver;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public int isOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getWifi_level() {
        return wifi_level;
    }

    public void setWifi_level(int wifi_level) {
        this.wifi_level = wifi_level;
    }

    public boolean isStationFirmwareUpgrading() {
        return stationFirmwareUpgrading;
    }

    public void setStationFirmwareUpgrading(boolean stationFirmwareUpgrading) {
        this.stationFirmwareUpgrading = stationFirmwareUpgrading;
    }

    /**
     * Never returns null: if the field is null, it creates an empty BatteryInfo with level and
     * status -1, keeps it and returns it.
     */
    public BatteryInfo getBatteryInfo() {
        if (batteryInfo == null) {
            batteryInfo = new BatteryInfo();
        }
        return batteryInfo;
    }

    public BaseStation getParent() {
        return parent;
    }

    /**
     * Any later change to the station's MAC is not reflected here, because the MAC is copied only
     * at the moment of linking.
     */
    public void setParent(BaseStation parent) {
        this.parent = parent;
        // A null parent clears the link but leaves station_mac as it was.
        if (parent != null) {
            this.station_mac = parent.getMacAddr();
        }
    }
}
