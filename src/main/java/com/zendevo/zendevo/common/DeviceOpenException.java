package com.zendevo.zendevo.common;

/**
 * Thrown when a device stream or session cannot be opened as asked (for example, a call made off
 * the thread it must run on).
 */
public class DeviceOpenException extends Exception {
    public DeviceOpenException(String message) {
        super(message);
    }
}
