package com.zendevo.zendevo.entity;

/**
 * The events (rule conditions) and commands (rule actions) of the smart-control rules, each
 * identified on the cloud by a function key and an input value.
 */
public enum EIOTEventMode {
    // conditions
    DOOR_OPENED("doorStatus", 1, "Door opened"),
    DOOR_CLOSED("doorStatus", 0, "Door closed"),
    MOTION_DETECTED("motionAlarm", 1, "Motion detected"),
    SMOKE_DETECTED("smokeAlarm", 1, "Smoke detected"),
    GAS_LEAK_DETECTED("gasAlarm", 1, "Gas leak detected"),
    FIRE_DETECTED("fireAlarm", 1, "Fire detected"),
    WATER_LEAK_DETECTED("waterLeakAlarm", 1, "Water leak detected"),
    SOS_BUTTON_PRESSED("sosAlarm", 1, "Emergency button pressed"),
    MEDICAL_BUTTON_PRESSED("medicalAlarm", 1, "Medical button pressed"),
    DOORBELL_PRESSED("doorbellRing", 1, "Doorbell pressed"),
    // actions
    ARM("securityMode", 1, "Arm"),
    DISARM("securityMode", 0, "Disarm"),
    HOME_MODE("securityMode", 2, "Home mode"),
    SIREN_ON("siren", 1, "Siren on"),
    SIREN_OFF("siren", 0, "Siren off"),
    GO_TO_PRESET("presetPoint", 1, "Go to preset position"),
    RECORD_VIDEO("record", 1, "Record a video"),
    TAKE_SNAPSHOT("snapshot", 1, "Take a snapshot"),
    CHIME_RING("chimeRing", 1, "Ring the chime");

    private final String funcKey;
    private final int inputValue;
    private final String eventDescribe;

    EIOTEventMode(String funcKey, int inputValue, String eventDescribe) {
        this.funcKey = funcKey;
        this.inputValue = inputValue;
        this.eventDescribe = eventDescribe;
    }

    public String getFuncKey() {
        return funcKey;
    }

    public int getInputValue() {
        return inputValue;
    }

    public String getEventDescribe() {
        return eventDescribe;
    }

    /** The mode with this function key and input value, or null when there is none. */
    public static EIOTEventMode getIOTEventMode(String funcKey, int inputValue) {
        for (EIOTEventMode mode : values()) {
            if (mode.funcKey.equals(funcKey) && mode.inputValue == inputValue) {
                return mode;
            }
        }
        return null;
    }
}
