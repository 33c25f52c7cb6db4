package com.zendevo.zendevo.entity.rule;

import java.io.Serializable;

/** A rule's run state; value "started" means switched on. */
public class State implements Serializable {
    private String text;
    private String value;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
