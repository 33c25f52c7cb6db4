/*
 * Holds one face picture record. The constructor fixes the device id and the picture path, and
 * neither has a setter. The message id, user id, MAC, base face id and creation time stay null
 * until their setters fill them.
 */
package com.zendevo.zendevo.entity;

/**
 * A face detection picture of a device, kept in the face_detect_message table.
 */
public class FaceDetectMessage {
    /**
     * No field is checked or parsed. createTime is kept as plain text.
     */
    private String messageId;
    private String userid;
    private String deviceId;
    private String deviceMac;
    private String baseFaceId;
    private String picPath;
    private String createTime;

    /**
     * Only the device id and picture path are set here, and every other field starts null.
     */
    public FaceDetectMessage(String deviceId, String picPath) {
        this.deviceId = deviceId;
        this.picPath = picPath;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getBaseFaceId() {
        return baseFaceId;
    }

    public void setBaseFaceId(String baseFaceId) {
        this.baseFaceId = baseFaceId;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
