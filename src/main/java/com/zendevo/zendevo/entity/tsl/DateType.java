package com.zendevo.zendevo.entity.tsl;

/** A date or time TSL value with its format and time zone. */
public class DateType extends ValueType {
    private String type;
    private String format;
    private String tz;

    public DateType(String type, String format, String tz) {
        this.type = type;
        this.format = format;
        this.tz = tz;
        super.valueType = ETSLValueType.DATE;
    }
}
