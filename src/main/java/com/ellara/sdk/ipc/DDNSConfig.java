package com.ellara.sdk.ipc;

/**
 * DDNS settings of a device, as GetDDNSConfig reads them.
 */
public class DDNSConfig implements java.io.Serializable {
    public int isEnable;
    public int ddnsServer;
    public String hostName;
    public String user;
    public String password;
    public String factoryDDNS;
}
