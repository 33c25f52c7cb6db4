package com.zendevo.zendevo.entity;

/**
 * Kind of camera being added; its ordinal travels as the "add_camera_type" extra and picks the
 * guide pictures, videos and tips of the add screens.
 */
public enum EAddCameraType {
    TYPE_IPC, TYPE_DOORBELL, TYPE_SPOTLIGHT, TYPE_FLOODLIGHT, TYPE_BPI
}
