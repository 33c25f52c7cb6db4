package com.zendevo.zendevo.entity;

/**
 * How the app reaches a device: "0" through P2P by its uid, "1" straight to its IP or DDNS address.
 */
public enum EConnSelectType {
    P2P, DIRECT;

    public static EConnSelectType getTypeOf(String value) {
        return "1".equals(value) ? DIRECT : P2P;
    }
}
