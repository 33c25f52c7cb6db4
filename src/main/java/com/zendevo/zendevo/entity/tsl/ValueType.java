package com.zendevo.zendevo.entity.tsl;

import java.io.Serializable;

/** The value type of a TSL property, event, function input or output; subclasses hold its details. */
public class ValueType implements Serializable {
    protected ETSLValueType valueType;

    public ETSLValueType getValueType() {
        return valueType;
    }
}
