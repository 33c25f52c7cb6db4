/*
 * Maps type names from property definitions to value-type constants and back: getTSLValueType
 * reads a name, and toString returns the name each constant was built with.
 */
package com.zendevo.zendevo.entity.tsl;

import java.util.Locale;

public enum ETSLValueType {
    NUMBER("int"),
    BOOLEAN("boolean"),
    STRING("string"),
    ENUM("enum"),
    DATE("date"),
    FILE("file"),
    ARRAY("array"),
    OBJECT("object"),
    GEO_POINT("geoPoint"),
    FUNCTION("function");

    private String _type = "";

    ETSLValueType(String type){
        this._type = type;
    }

    /**
     * Lower-casing with Locale.US keeps matching the same on every device locale, and a null
     * argument throws. "double" and "float" fold into NUMBER, and "string" or any unknown name
     * falls through to STRING, so NUMBER.toString() gives "int", which maps back to NUMBER.
     */
    public static ETSLValueType getTSLValueType(String val){
        switch (val.toLowerCase(Locale.US)){
            case "int":
            case "double":
            case "float":
                return NUMBER;
            case "boolean":
                return BOOLEAN;
            case "enum":
                return ENUM;
            case "date":
                return DATE;
            case "file":
                return FILE;
            // the input is lower-cased above
            case "geopoint":
                return GEO_POINT;
            case "array":
                return ARRAY;
            case "object":
                return OBJECT;
            case "function":
                return FUNCTION;
            default:
                return STRING;
        }
    }

    @Override
    public String toString() {
        return String.valueOf(_type);
    }
}
