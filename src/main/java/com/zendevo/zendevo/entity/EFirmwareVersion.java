package com.zendevo.zendevo.entity;

/**
 * Firmware state of a device against the latest release.
 */
public enum EFirmwareVersion {
    UNKNOW, LATESTVERSION, HASNEWVERSION, NOSUPPORT
}
