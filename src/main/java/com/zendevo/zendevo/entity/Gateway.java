/*
 * Models a gateway and the accessories bound to it. The constructor marks the device type as
 * GATEWAY. setSensors never stores null. addSubDevice stamps each sensor with this gateway's MAC
 * before storing it. removeSubDevice drops every entry that is the same object or shares a
 * non-empty ivid.
 */
package com.zendevo.zendevo.entity;

import com.zendevo.zendevo.base.IotDevice;
import com.zendevo.zendevo.entity.basestation.EDeviceType;

import java.util.ArrayList;

/**
 * A smart home gateway with its accessories. armingStatus is the defense status the cloud keeps.
 */
public class Gateway extends IotDevice {
    /**
     * Starts as an empty string rather than null.
     */
    private String phoneMac = "";
    private int armingStatus;
    private int hasusertag;
    private boolean alarming;
    private int batteryStatus;
    private String humidity;
    private String tempereture;
    private String hostLan;
    /**
     * getSensors hands out this list itself, so changes to the returned list change the gateway.
     */
    private ArrayList<GatewaySensor> sensors = new ArrayList<>();

    public Gateway() {
        type = EDeviceType.GATEWAY;
    }

    public String getPhoneMac() {
        return phoneMac;
    }

    public void setPhoneMac(String phoneMac) {
        this.phoneMac = phoneMac;
    }

    public int getArmingStatus() {
        return armingStatus;
    }

    public void setArmingStatus(int armingStatus) {
        this.armingStatus = armingStatus;
    }

    public int getHasusertag() {
        return hasusertag;
    }

    public void setHasusertag(int hasusertag) {
        this.hasusertag = hasusertag;
    }

    public boolean isAlarming() {
        return alarming;
    }

    public void setAlarming(boolean alarming) {
        this.alarming = alarming;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getTempereture() {
        return tempereture;
    }

    public void setTempereture(String tempereture) {
        this.tempereture = tempereture;
    }

    public String getHostLan() {
        return hostLan;
    }

    public void setHostLan(String hostLan) {
        this.hostLan = hostLan;
    }

    public ArrayList<GatewaySensor> getSensors() {
        return sensors;
    }

    public void setSensors(ArrayList<GatewaySensor> sensors) {
        this.sensors = sensors == null ? new ArrayList<GatewaySensor>() : sensors;
    }

    /**
     * The parent MAC is copied from getMacAddr() at the time of the call, so a later MAC change
     * does not reach sensors already added. Adding the same sensor twice stores it twice.
     */
    public void addSubDevice(GatewaySensor sensor) {
        sensor.setParentDeviceMac(getMacAddr());
        sensors.add(sensor);
    }

    public void removeSubDevice(GatewaySensor sensor) {
        // Walks from the end so that removing index i does not shift the entries still to be
        // checked. Every match is removed, not just the first. If the argument's ivid is empty,
        // only the same object matches. Example: with [A(x), B(y), C(x)] and a new sensor with
        // ivid x, C and then A are removed, leaving [B].
        for (int i = sensors.size() - 1; i >= 0; i--) {
            if (sensors.get(i) == sensor || (sensor.getIvid().length() > 0 && sensor.getIvid().equals(sensors.get(i).getIvid()))) {
                sensors.remove(i);
            }
        }
    }
}
