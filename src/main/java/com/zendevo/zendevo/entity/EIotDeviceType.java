package com.zendevo.zendevo.entity;

/**
 * Kind of IoT device being added; its ordinal travels in the add-device extras.
 */
public enum EIotDeviceType {
    TYPE_CAMERA, TYPE_RINGBELL
}
