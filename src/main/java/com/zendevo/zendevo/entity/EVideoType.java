package com.zendevo.zendevo.entity;

/**
 * Kind of a cloud recording: the third element of each recordList entry is its code (0 to 11,
 * in the order below); unknown codes are taken as motion.
 */
public enum EVideoType {
    LIVE, MOTION, SOUND, HUMAN, HUMIDITY, TEMPERATURE, IO, DoorBellLeave, CrossLine, FACE, DoorBellAlarm, LinkageAlarm;

    public static EVideoType getCloudVideoType(int code) {
        EVideoType[] types = values();
        return code >= 0 && code < types.length ? types[code] : MOTION;
    }
}
