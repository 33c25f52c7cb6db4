package com.zendevo.zendevo.entity.tsl;

import java.io.Serializable;

/** One value of an enum TSL type, with the text shown for it. */
public class Element implements Serializable {
    private String id;
    private String value;
    private String text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The option picker shows an element by this text. */
    @Override
    public String toString() {
        return text != null ? text : String.valueOf(value);
    }
}
