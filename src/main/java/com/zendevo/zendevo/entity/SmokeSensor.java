/*
 * Models a smoke sensor as an IotDevice whose type the constructor fixes to SMOKESENSOR, with
 * plain getters and setters for its account, identity, last message and alarm flags. The parent
 * camera is kept only as MAC and name text, not as an object reference, so nothing here ties the
 * sensor to a live camera object.
 */
package com.zendevo.zendevo.entity;

import com.zendevo.zendevo.base.IotDevice;
import com.zendevo.zendevo.entity.basestation.EDeviceType;

/**
 * A smoke sensor, reached through the camera (its parent) it is paired with.
 */
public class SmokeSensor extends IotDevice {
    /**
     * Stays 0 until setUserId is called.
     */
    private long userId;
    private String uid = "";
    /**
     * key has no initial value and stays null until set, unlike uid and the parent fields, which
     * start as empty text.
     */
    private String key;
    private int invalid;
    /**
     * lastMsgTime and lastMsgType also start null, so readers must allow for a sensor with no
     * message yet.
     */
    private String lastMsgTime;
    private String lastMsgType;
    private String parentDeviceMac = "";
    private String parentDeviceName = "";
    /**
     * Both alarm flags start false and change only through their setters.
     */
    private boolean lowBatteryAlarm;
    private boolean smokeAlarm;

    /**
     * Sets the type field inherited from IotDevice; nothing else in this class changes it.
     */
    public SmokeSensor() {
        type = EDeviceType.SMOKESENSOR;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getInvalid() {
        return invalid;
    }

    public void setInvalid(int invalid) {
        this.invalid = invalid;
    }

    public String getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(String lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public String getLastMsgType() {
        return lastMsgType;
    }

    public void setLastMsgType(String lastMsgType) {
        this.lastMsgType = lastMsgType;
    }

    public String getParentDeviceMac() {
        return parentDeviceMac;
    }

    public void setParentDeviceMac(String parentDeviceMac) {
        this.parentDeviceMac = parentDeviceMac;
    }

    public String getParentDeviceName() {
        return parentDeviceName;
    }

    public void setParentDeviceName(String parentDeviceName) {
        this.parentDeviceName = parentDeviceName;
    }

    public boolean isLowBatteryAlarm() {
        return lowBatteryAlarm;
    }

    public void setLowBatteryAlarm(boolean lowBatteryAlarm) {
        this.lowBatteryAlarm = lowBatteryAlarm;
    }

    public boolean isSmokeAlarm() {
        return smokeAlarm;
    }

    public void setSmokeAlarm(boolean smokeAlarm) {
        this.smokeAlarm = smokeAlarm;
    }
}
