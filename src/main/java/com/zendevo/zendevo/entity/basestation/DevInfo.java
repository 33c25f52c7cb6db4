package com.zendevo.zendevo.entity.basestation;

import java.io.Serializable;

/**
 * Device info of an NVR, a base station or one of their channels, as the device reports it (every
 * value kept as the reply's text).
 */
public class DevInfo implements Serializable {
    public String devType;
    public String platType;
    public String sensorType;
    public String wifiType;
    public String language;
    public String productName;
    public String devName;
    public String firmwareVersion;
    public String hardwareVersion;
    public String serialNo;
    public String uid;
    public String mac;
    public String oemCode;
    /** Of a channel: "1" when its camera is connected. */
    public String online;
}
