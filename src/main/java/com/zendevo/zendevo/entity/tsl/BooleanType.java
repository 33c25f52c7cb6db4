package com.zendevo.zendevo.entity.tsl;

/** A boolean TSL value with the texts and values of its two states. */
public class BooleanType extends ValueType {
    private String type;
    private String trueText;
    private String falseText;
    private String trueValue;
    private String falseValue;

    public BooleanType(String type, String trueText, String falseText, String trueValue, String falseValue) {
        this.type = type;
        this.trueText = trueText;
        this.falseText = falseText;
        this.trueValue = trueValue;
        this.falseValue = falseValue;
        super.valueType = ETSLValueType.BOOLEAN;
    }
}
