package com.zendevo.zendevo.entity.nvr;

import java.io.Serializable;

/**
 * A camera connected to an NVR channel, with its versions for the firmware check, its name and
 * whether it is connected; devName stays null until the channel's info is read.
 */
public class NVRIPCInfo implements Serializable {
    public int channel;
    public String devName;
    public boolean online;
    public String macAddr;
    public String sysVer;
    public String appVer;
}
