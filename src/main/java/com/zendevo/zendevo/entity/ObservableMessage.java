package com.zendevo.zendevo.entity;

/**
 * A notice posted through ObservableHolder: what happened (key) and to what (object).
 */
public class ObservableMessage {
    public String key;
    public Object object;

    public ObservableMessage(String key, Object object) {
        this.key = key;
        this.object = object;
    }
}
