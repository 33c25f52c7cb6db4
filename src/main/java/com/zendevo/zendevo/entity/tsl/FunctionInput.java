/*
 * A serializable description of one argument of a TSL Function: its id, display name, description
 * and value type.
 */
package com.zendevo.zendevo.entity.tsl;

import java.io.Serializable;

/** One input of a TSL function. */
public class FunctionInput implements Serializable {
    private String id;
    private String name;
    private String description;
    /**
     * The ValueType subclass here, such as IntType or StringType, carries the range, texts or
     * format. Calling getValueType on it returns the ETSLValueType tag.
     */
    private ValueType valueType;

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

    public void setDescription(String description) {
        this.description = description;
    }

    public ValueType getValueType() {
        return valueType;
    }

    public void setValueType(ValueType valueType) {
        this.valueType = valueType;
    }
}
