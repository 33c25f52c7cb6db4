/*
 * A serializable description of one property in a device's TSL model. It is stored by id in the
 * properties map of IvyTSLMode and in the child map of an ObjectType, and a PropertyValue links a
 * live reading back to it.
 */
package com.zendevo.zendevo.entity.tsl;

import java.io.Serializable;

/** A property of a device's TSL model. */
public class Propertie implements Serializable {
    private String id;
    private String name;
    private ValueType valueType;
    /**
     * Carries the read-only flag and the rule flags for this property.
     */
    private Expand expand;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ValueType getValueType() {
        return valueType;
    }

    public void setValueType(ValueType valueType) {
        this.valueType = valueType;
    }

    public Expand getExpand() {
        return expand;
    }

    public void setExpand(Expand expand) {
        this.expand = expand;
    }
}
