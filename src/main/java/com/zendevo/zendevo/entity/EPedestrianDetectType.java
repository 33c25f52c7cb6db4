package com.zendevo.zendevo.entity;

/**
 * Which pedestrian detection a camera runs: none, on the device, or the OML cloud algorithm.
 */
public enum EPedestrianDetectType {
    NONE, DEVICE, OML
}
