package com.zendevo.zendevo.entity.rule;

import java.io.Serializable;

/** One named input value of an action's function call. */
public class Input implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
