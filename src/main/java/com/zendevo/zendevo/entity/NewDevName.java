package com.zendevo.zendevo.entity;

/**
 * A camera rename asked for in the device list: the camera's cloud id and the new name.
 */
public class NewDevName {
    public String ipcID;
    public String newDevName;

    public NewDevName(String ipcID, String newDevName) {
        this.ipcID = ipcID;
        this.newDevName = newDevName;
    }
}
