package com.zendevo.zendevo.entity.basestation;

/**
 * A service serial number looked up on the server: its order, what it grants and its state.
 */
public class Serialinfo {
    public final String tradeOrderNo;
    public final String serialDesc;
    public final String grantValue;
    public final int channelCount;
    public final int serviceStatus;
    public final int capacity;
    public final int free;

    public Serialinfo(String tradeOrderNo, String serialDesc, String grantValue, int channelCount, int serviceStatus, int capacity, int free) {
        this.tradeOrderNo = tradeOrderNo;
        this.serialDesc = serialDesc;
        this.grantValue = grantValue;
        this.channelCount = channelCount;
        this.serviceStatus = serviceStatus;
        this.capacity = capacity;
        this.free = free;
    }
}
