package com.zendevo.zendevo.entity;

/**
 * State of the app's client certificate check; while it is NEEDCHECK the device list runs the
 * check again on each refresh.
 */
public enum EClinetCertStatus {
    NEEDCHECK
}
