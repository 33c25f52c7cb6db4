package com.ellara.sdk.ipc;

/**
 * The PTZ preset points of a device.
 */
public class ResetPointList implements java.io.Serializable {
    public int result;
    public int pointCnt;
    public String[] pointName = new String[0];
}
