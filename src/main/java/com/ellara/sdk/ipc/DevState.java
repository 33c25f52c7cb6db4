package com.ellara.sdk.ipc;

/**
 * SD card and network state of a device, as GetDevState reads them.
 */
public class DevState implements java.io.Serializable {
    public int sdState;
    public String sdFreeSpace;
    public String sdTotalSpace;
    /** The network type the device reports (netType). */
    public int isWiiConnected;
}
