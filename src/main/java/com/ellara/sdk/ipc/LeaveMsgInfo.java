package com.ellara.sdk.ipc;

/**
 * Leave-message (doorbell voice message) setting.
 */
public class LeaveMsgInfo implements java.io.Serializable {
    public int isEnable;
}
