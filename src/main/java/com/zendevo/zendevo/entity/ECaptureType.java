package com.zendevo.zendevo.entity;

/**
 * What the QR scanner reads; its ordinal travels as the "capture_type" extra: a device uid, or the
 * IMEI of a gateway accessory.
 */
public enum ECaptureType {
    CAPTURE_UID, CAPTURE_GATEWAY_ACCESSORIES_IMEI
}
