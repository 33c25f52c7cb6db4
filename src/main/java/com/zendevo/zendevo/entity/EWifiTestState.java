package com.zendevo.zendevo.entity;

/**
 * Whether a camera can test its Wi-Fi signal.
 */
public enum EWifiTestState {
    UNSOPPORT
}
