package com.zendevo.zendevo.entity.tsl;

/** A numeric TSL value (int, long, float or double, named by type) with its range, step and unit. */
public class IntType extends ValueType {
    private String min;
    private String max;
    private String step;
    private String unit;
    private String type;

    public IntType(String min, String max, String step, String unit, String type) {
        this.min = min;
        this.max = max;
        this.step = step;
        this.unit = unit;
        this.type = type;
        super.valueType = ETSLValueType.NUMBER;
    }
}
