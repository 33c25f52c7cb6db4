/*
 * Holds a camera's basic device details in public fields; oemCode and language start as empty
 * strings, the other strings as null.
 */
package com.ellara.sdk.ipc;

/**
 * 功能：摄像头 设备基本信息
 */
public class DevInfo {

    public String hardwareVer;
    public String firmwareVer;
    public String productName;
    public String devName;
    public String mac;
    public String oemCode = "";
    public String language = "";

    public int timeZone;

    public int year;
    public int mon;
    public int day;
    public int hour;
    public int min;
    public int sec;

    public String serialNo;
}
