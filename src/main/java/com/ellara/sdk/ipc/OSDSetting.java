package com.ellara.sdk.ipc;

/**
 * On-screen display: each isEnable* is 0 or 1; dispPos is the display position.
 */
public class OSDSetting implements java.io.Serializable {
    public int isEnableTimeStamp;
    public int isEnableDevName;
    public int isEnableTempAndHumid;
    public int isEnableOSDMask;
    public int dispPos;
}
