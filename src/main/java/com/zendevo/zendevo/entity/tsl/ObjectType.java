package com.zendevo.zendevo.entity.tsl;

import java.util.LinkedHashMap;

/** An object TSL value: its child properties by id, in model order. */
public class ObjectType extends ValueType {
    private String type;
    private LinkedHashMap<String, Propertie> properties;

    public ObjectType(String type, LinkedHashMap<String, Propertie> properties) {
        this.type = type;
        this.properties = properties;
        super.valueType = ETSLValueType.OBJECT;
    }

    public LinkedHashMap<String, Propertie> getProperties() {
        return properties;
    }
}
