/*
 * A serializable record of one device property's current reading: the raw value, a display value,
 * a type tag, and the Propertie from the TSL model that describes it. It extends IvyMode, which
 * declares no members, so a PropertyValue can be passed wherever an IvyMode is expected. Every
 * field stays null until its setter runs.
 */
package com.zendevo.zendevo.entity.tsl;

import java.io.Serializable;

/** The current value of one property of a device, with the TSL property that describes it. */
public class PropertyValue extends IvyMode implements Serializable {
    private String id;
    private String deviceId;
    private String property;
    private String propertyName;
    /**
     * The raw reading as a string. Nothing here derives formatValue from it, so the caller must
     * set both.
     */
    private String value;
    private String formatValue;
    /**
     * Set on its own and never checked against the value type of tslProperty.
     */
    private ETSLValueType type;
    /**
     * Held by reference, and null until setTslProperty is called.
     */
    private Propertie tslProperty;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFormatValue() {
        return formatValue;
    }

    public void setFormatValue(String formatValue) {
        this.formatValue = formatValue;
    }

    public ETSLValueType getType() {
        return type;
    }

    public void setType(ETSLValueType type) {
        this.type = type;
    }

    public Propertie getTslProperty() {
        return tslProperty;
    }

    public void setTslProperty(Propertie tslProperty) {
        this.tslProperty = tslProperty;
    }
}
