package com.ellara.sdk.ipc;

/**
 * One Wi-Fi network seen by a device.
 */
public class WifiDetail implements java.io.Serializable {
    public String ssid;
    public int quality;
    public int isEncrypt;
    public int encryptType;
}
