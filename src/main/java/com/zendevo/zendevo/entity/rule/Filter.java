/*
 * A mutable holder for one condition, kept in a TriggerDevice's filter list. Key, operator and
 * value are all plain strings, stored as given, with no parsing or checking in this class.
 */
package com.zendevo.zendevo.entity.rule;

import java.io.Serializable;

/** A condition on a trigger's event data: key operator value. */
public class Filter implements Serializable {
    private String key;
    private String operator;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
