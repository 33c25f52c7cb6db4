/*
 * A serializable record of the cloud service current for one device, built mostly through its
 * constructor.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;

/**
 * The cloud service the server offers a device now (free trial or bought).
 */
public class CurrentCloudServcer implements Serializable {
    private String userId;
    private String macAddr;
    private String serviceName;
    private String description;
    private long startTime;
    private long endTime;
    private String validity;
    /**
     * status is an enum, so Java serialization keeps it by constant name.
     */
    private ECloudServiceStatus status;
    private int flag;
    /**
     * flag and activityCode are fixed at construction, since neither has a setter.
     */
    private String activityCode;
    private String aiStatus;
    private String validPeriod;

    /**
     * The constructor sets every field except aiStatus and validPeriod, which stay null until
     * their setters run.
     */
    public CurrentCloudServcer(String userId, String macAddr, String serviceName, String description, long startTime, long endTime,
                               String validity, ECloudServiceStatus status, int flag, String activityCode) {
        this.userId = userId;
        this.macAddr = macAddr;
        this.serviceName = serviceName;
        this.description = description;
        this.startTime = startTime;
        this.endTime = endTime;
        this.validity = validity;
        this.status = status;
        this.flag = flag;
        this.activityCode = activityCode;
    }

    public String getMacAddr() { return macAddr; }
    public String getServiceName() { return serviceName; }
    public String getValidity() { return validity; }
    public ECloudServiceStatus getStatus() { return status; }
    public String getActivityCode() { return activityCode; }
    public void setAiStatus(String aiStatus) { this.aiStatus = aiStatus; }
    public String getValidPeriod() { return validPeriod; }
    public void setValidPeriod(String validPeriod) { this.validPeriod = validPeriod; }
}
