package com.zendevo.zendevo.entity.tsl;

/** A string (or password) TSL value; its expands say how it is encoded. */
public class StringType extends ValueType {
    private String type;
    private Expand expands;

    public StringType(String type, Expand expands) {
        this.type = type;
        this.expands = expands;
        super.valueType = ETSLValueType.STRING;
    }

    public Expand getExpands() {
        return expands;
    }
}
