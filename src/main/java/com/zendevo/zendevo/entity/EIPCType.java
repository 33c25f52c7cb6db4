package com.zendevo.zendevo.entity;

/**
 * Device type as discovery reports it (the node's type code) and as a device stores it (the name).
 */
public enum EIPCType {
    IPC(0, "0"), NVR(2, "2"), FOSNVR(1001, "1001"), BASE_STATION(1002, "1002"), MJ(1003, "1003"),
    DOORBELL(1004, "1004");

    private final int code;
    private final String type;

    EIPCType(int code, String type) {
        this.code = code;
        this.type = type;
    }

    public String type() {
        return type;
    }

    /** The stored type of a discovery type code; an unknown code is kept as its number. */
    public static String getType(int code) {
        for (EIPCType t : values()) {
            if (t.code == code) {
                return t.type;
            }
        }
        return String.valueOf(code);
    }
}
