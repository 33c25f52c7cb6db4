/*
 * Holds one alarm message in mutable fields, each with its own getter and setter, so code can fill
 * a message field by field and later flip read, answer, isLoadFail or isExpired. Every field is a
 * String or a primitive, so the whole object can be written with Java serialization as it is.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;

/**
 * One alarm message of a device, a row of tab_alarmmsg. date is "yyyy-MM-dd HH:mm:ss";
 * ipcTimes is the device's time stamp that names the message's picture files.
 */
public class MessageAlarm implements Serializable {
    /**
     * Stays 0 until setDBID is called.
     */
    private long dbId;
    /**
     * All string fields start as empty text. An instance made with the no-argument constructor
     * therefore returns "" rather than null from every string getter, unless a setter is later
     * given null.
     */
    private String msgId = "";
    private String userTag = "";
    private String mac = "";
    private String stationMac = "";
    private String devName = "";
    private String date = "";
    private String ipcTimes = "";
    /**
     * type, isPic and channel start at 0 and are stored without any range check.
     */
    private int type;
    /**
     * read and answer start false.
     */
    private boolean read;
    private boolean answer;
    private String mediaId = "";
    private String mediaRes = "";
    private String mediaPre = "";
    private int isPic;
    private int channel;
    private String content = "";
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean isLoadFail;
    private boolean isExpired;

    /**
     * Some accessor names differ from their fields, such as getDBID, getIPCTimes and getRead, so
     * code that looks accessors up by name must use these spellings.
     */
    public long getDBID() {
        return dbId;
    }

    public void setDBID(long dbId) {
        this.dbId = dbId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUserTag() {
        return userTag;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getStationMac() {
        return stationMac;
    }

    public void setStationMac(String stationMac) {
        this.stationMac = stationMac;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns the device time stamp kept in ipcTimes, unchanged.
     */
    public String getIPCTimes() {
        return ipcTimes;
    }

    public void setIPCTimes(String ipcTimes) {
        this.ipcTimes = ipcTimes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * This boolean getter uses the get prefix, not is, just as getAnswer, getIsLoadFail and
     * getIsExpired do.
     */
    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean getAnswer() {
        return answer;
    }

    public void setAnswer(boolean answer) {
        this.answer = answer;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaRes() {
        return mediaRes;
    }

    public void setMediaRes(String mediaRes) {
        this.mediaRes = mediaRes;
    }

    public String getMediaPre() {
        return mediaPre;
    }

    public void setMediaPre(String mediaPre) {
        this.mediaPre = mediaPre;
    }

    public int getIsPic() {
        return isPic;
    }

    public void setIsPic(int isPic) {
        this.isPic = isPic;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getIsLoadFail() {
        return isLoadFail;
    }

    public void setIsLoadFail(boolean isLoadFail) {
        this.isLoadFail = isLoadFail;
    }

    public boolean getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(boolean isExpired) {
        this.isExpired = isExpired;
    }
}
