/*
 * An unchangeable record of one granted service. A constructor sets all of its fields, and they
 * are only read afterwards.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;

/**
 * One service granted to a device (cloud recording "S...", rich media "P..." or AI "A...").
 */
public class CloudRecordService implements Serializable {
    private String grantID;
    private String permissionCode;
    private String permissionName;
    private String permissionValue;
    private String grantStatus;
    private String userTag;
    /**
     * channelCount is the only int field and the only one the shorter constructor leaves out.
     */
    private int channelCount;
    private String belongServer;

    public CloudRecordService(String grantID, String permissionCode, String permissionName, String permissionValue,
                              String grantStatus, String userTag, String belongServer) {
        // The shorter constructor delegates with channelCount 0, so getChannelSvrNum returns 0 for
        // services built without a channel count.
        this(grantID, permissionCode, permissionName, permissionValue, grantStatus, userTag, 0, belongServer);
    }

    public CloudRecordService(String grantID, String permissionCode, String permissionName, String permissionValue,
                              String grantStatus, String userTag, int channelCount, String belongServer) {
        this.grantID = grantID;
        this.permissionCode = permissionCode;
        this.permissionName = permissionName;
        this.permissionValue = permissionValue;
        this.grantStatus = grantStatus;
        this.userTag = userTag;
        this.channelCount = channelCount;
        this.belongServer = belongServer;
    }

    public String get_grantID() { return grantID; }
    public String get_grantStatus() { return grantStatus; }
    public String get_userTag() { return userTag; }
    public String getBelongServer() { return belongServer; }
    /** Channels the cloud recording service covers. */
    public int getChannelSvrNum() { return channelCount; }

    /** AI services ("A..." codes) are the intelligent-recognition ones. */
    public boolean isIntelligentRecognition() {
        // The null check makes a missing code non-AI. The match is case-sensitive, so "A01" is AI
        // but "a01" is not.
        return permissionCode != null && permissionCode.startsWith("A");
    }
}
