/*
 * A serializable holder for one trigger of a RuleEngine rule. The trigger string names the kind,
 * and the caller fills whichever of cron, scene, other or device fits that kind. Nothing here
 * checks that the kind and the filled fields agree, so a mismatched object is stored as is.
 */
package com.zendevo.zendevo.entity.rule;

import java.io.Serializable;

/** A rule's trigger (condition): "device" triggers name the device event in device. */
public class Trigger implements Serializable {
    private String name;
    private String trigger;
    private String cron;
    private String scene;
    private String other;
    /**
     * Null unless set. For a device trigger it carries the product, the device, the event model
     * id, the debounce and the filters.
     */
    private TriggerDevice device;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTrigger() {
        return trigger;
    }

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    public String getCron() {
        return cron;
    }

    public void setCron(String cron) {
        this.cron = cron;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public TriggerDevice getDevice() {
        return device;
    }

    public void setDevice(TriggerDevice device) {
        this.device = device;
    }
}
