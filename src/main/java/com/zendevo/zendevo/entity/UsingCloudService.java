/*
 * Holds a device's current cloud plan, fixed by the constructor, and gives a few of its values
 * back as text.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;

/**
 * The cloud service a device is using now, as the analytics report it.
 */
public class UsingCloudService implements Serializable {
    private String ipcMac;
    private boolean active;
    private String freeProductName;
    private String productDesc;
    private String richMediaProductName;
    private int isCrv;
    private String funList;
    private long endTime;
    private int isGive;
    private int recurring;
    private String recurringType;

    /**
     * Stores the eleven arguments as given, with no checks.
     */
    public UsingCloudService(String ipcMac, boolean active, String freeProductName, String productDesc, String richMediaProductName,
                             int isCrv, String funList, long endTime, int isGive, int recurring, String recurringType) {
        this.ipcMac = ipcMac;
        this.active = active;
        this.freeProductName = freeProductName;
        this.productDesc = productDesc;
        this.richMediaProductName = richMediaProductName;
        this.isCrv = isCrv;
        this.funList = funList;
        this.endTime = endTime;
        this.isGive = isGive;
        this.recurring = recurring;
        this.recurringType = recurringType;
    }

    /**
     * Turns active into the text "1" or "0".
     */
    public String getCloudServiceStatus() { return active ? "1" : "0"; }
    /**
     * Gives recurring as decimal text, so 0 becomes "0" and 12 becomes "12".
     */
    public String getIsRecurring() { return String.valueOf(recurring); }
    /**
     * Returns recurringType unchanged, which may be null.
     */
    public String getOrderType() { return recurringType; }
    public String getProductDesc() { return productDesc; }
}
