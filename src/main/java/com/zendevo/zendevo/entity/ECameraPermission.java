package com.zendevo.zendevo.entity;

/**
 * The account's right on a device, as the device SDK reports it at login.
 */
public enum ECameraPermission {
    UNKNOW(-1), VISITOR(0), OPERATOR(1), ADMIN(2);

    private final int value;

    ECameraPermission(int value) {
        this.value = value;
    }

    public static ECameraPermission getTypeOf(int value) {
        for (ECameraPermission p : values()) {
            if (p.value == value) {
                return p;
            }
        }
        return UNKNOW;
    }
}
