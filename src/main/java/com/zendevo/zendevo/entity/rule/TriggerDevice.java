/*
 * Serializable details of the device side of a trigger: the product and device, the model member
 * picked through type and modelId, an optional ShakeLimit, and the filters tested against the
 * event data. A Trigger holds one of these, and every field starts null.
 */
package com.zendevo.zendevo.entity.rule;

import java.io.Serializable;
import java.util.List;

/** The device part of a trigger: which device, and which of its events (modelId). */
public class TriggerDevice implements Serializable {
    private String productId;
    private String deviceId;
    private String type;
    private String modelId;
    private ShakeLimit shakeLimit;
    /**
     * Held by reference as passed to setFilters and null until then. Readers must expect null
     * rather than an empty list.
     */
    private List<Filter> filters;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public ShakeLimit getShakeLimit() {
        return shakeLimit;
    }

    public void setShakeLimit(ShakeLimit shakeLimit) {
        this.shakeLimit = shakeLimit;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public void setFilters(List<Filter> filters) {
        this.filters = filters;
    }
}
