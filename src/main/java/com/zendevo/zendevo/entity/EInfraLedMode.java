package com.zendevo.zendevo.entity;

/**
 * Night vision (infrared LED) mode: the ordinal is the value the device takes.
 */
public enum EInfraLedMode {
    AUTO, MANUAL, SCHEDULE
}
