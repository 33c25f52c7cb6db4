/*
 * Collects a device's ids, name and TSL model together with two growing lists of actions and
 * triggers. The set methods for those lists append one item at a time instead of replacing the
 * list. For Java serialization to succeed, Action, Trigger and IvyTSLMode must be serializable
 * too.
 */
package com.zendevo.zendevo.entity;

import com.zendevo.zendevo.entity.rule.Action;
import com.zendevo.zendevo.entity.rule.Trigger;
import com.zendevo.zendevo.entity.tsl.IvyTSLMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A device as the rule engine offers it: the triggers made from its events and the actions made
 * from its functions, with its TSL model.
 */
public class RuleEngineDeviceDetail implements Serializable {
    private String productId;
    private String deviceId;
    private String deviceName;
    private IvyTSLMode ivyTSLMode;
    /**
     * Both lists start empty, so their getters never return null. Nothing here removes or resets
     * an item.
     */
    private List<Action> deviceFunctions = new ArrayList<>();
    private List<Trigger> deviceEvents = new ArrayList<>();

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public IvyTSLMode getIvyTSLMode() {
        return ivyTSLMode;
    }

    public void setIvyTSLMode(IvyTSLMode ivyTSLMode) {
        this.ivyTSLMode = ivyTSLMode;
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes show up here.
     */
    public List<Action> getDeviceFunctions() {
        return deviceFunctions;
    }

    /** Appends one action. */
    public void setDeviceFunctions(Action action) {
        deviceFunctions.add(action);
    }

    /**
     * Returns the live trigger list, so items added through it or through setDeviceEvents are the
     * same ones the caller sees.
     */
    public List<Trigger> getDeviceEvents() {
        return deviceEvents;
    }

    /** Appends one trigger. */
    public void setDeviceEvents(Trigger trigger) {
        deviceEvents.add(trigger);
    }
}
