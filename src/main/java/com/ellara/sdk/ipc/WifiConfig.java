package com.ellara.sdk.ipc;

/**
 * The Wi-Fi network a device is set to join, as GetWifiConfig reads it.
 */
public class WifiConfig implements java.io.Serializable {
    public String ssid;
    public int encryptType;
}
