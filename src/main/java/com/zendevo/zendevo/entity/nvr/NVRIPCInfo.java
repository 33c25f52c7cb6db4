package com.zendevo.zendevo.entity.nvr;

import java.io.Serializable;

/**
 * A camera connected to an NVR channel, with its versions for the firmware check.
 */
public class NVRIPCInfo implements Serializable {
    public String macAddr;
    public String sysVer;
    public String appVer;
}
