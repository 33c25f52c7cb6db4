/*
 * Java-serializable holder for a device's date, time, daylight-saving and NTP settings; ntpServer
 * starts as an empty string, not null, and the rest start at zero.
 */
package com.ellara.sdk.ipc;

/**
 * Date and time settings of a device.
 */
public class DevSystemTime implements java.io.Serializable {
    public int dateFormat;
    public int timeFormat;
    public int dst;
    public int isDst;
    public String ntpServer = "";
    public int year;
    public int mon;
    public int day;
    public int hour;
    public int minute;
    public int sec;
    public int timeZone;
    public int timeSource;
    public int aheadOfTime;
}
