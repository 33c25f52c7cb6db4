/*
 * A serializable holder that pairs the target device, named by product id and device id, with the
 * ActionMessage to send. An Action holds one of these, and each field stays null until its setter
 * runs.
 */
package com.zendevo.zendevo.entity.rule;

import java.io.Serializable;

/** The device an action addresses and the message sent to it. */
public class Configuration implements Serializable {
    private String productId;
    private String deviceId;
    /**
     * Held by reference, so later edits to the message object show up in this configuration.
     */
    private ActionMessage message;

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

    public ActionMessage getMessage() {
        return message;
    }

    public void setMessage(ActionMessage message) {
        this.message = message;
    }
}
