/*
 * A serializable bean for one purchasable cloud product, filled field by field through setters
 * because no constructor takes values. Apart from currencys, every field starts null or 0 until
 * its setter runs.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A cloud product offered to a device: what it is, its prices and how a promotion shows it.
 * setCurrencys adds one price.
 */
public class CloudProductInfo implements Serializable {
    private String name;
    private String desc;
    private String serialNo;
    private String validDesc;
    private String recurring;
    private int defaultFlag;
    /**
     * Final and never null. getCurrencys hands out this list itself, so changes through it show up
     * in the product. Because setCurrencys appends, filling twice from the same data doubles the
     * list.
     */
    private final List<CurrencyInfo> currencys = new ArrayList<>();
    /**
     * The activity, popup and image fields are plain strings stored as given; none is parsed or
     * validated here.
     */
    private String activityCode;
    private String activityFlag;
    private String popupFlag;
    /**
     * ipcMac and ipcName are stored as given, so matching them to a device is left to callers.
     */
    private String ipcMac;
    private String ipcName;
    private int forwardType;
    private String forwardUrl;
    private String downloadUrl;
    private String liveBottomImgUrl;
    private String productListImgUrl;
    /**
     * startTime and endTime are stored as given; nothing here checks their order or unit.
     */
    private long startTime;
    private long endTime;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getSerialNo() { return serialNo; }
    public void setSerialNo(String serialNo) { this.serialNo = serialNo; }
    public String getValidDesc() { return validDesc; }
    public void setValidDesc(String validDesc) { this.validDesc = validDesc; }
    public String getRecurring() { return recurring; }
    public void setRecurring(String recurring) { this.recurring = recurring; }
    public void setDefaultFlag(int defaultFlag) { this.defaultFlag = defaultFlag; }
    public List<CurrencyInfo> getCurrencys() { return currencys; }
    public void setCurrencys(CurrencyInfo currency) { currencys.add(currency); }
    public String getActivityCode() { return activityCode; }
    public void setActivityCode(String activityCode) { this.activityCode = activityCode; }
    public String getActivityFlag() { return activityFlag; }
    public void setActivityFlag(String activityFlag) { this.activityFlag = activityFlag; }
    public String getPopupFlag() { return popupFlag; }
    public void setPopupFlag(String popupFlag) { this.popupFlag = popupFlag; }
    public String getIpcMac() { return ipcMac; }
    public void setIpcMac(String ipcMac) { this.ipcMac = ipcMac; }
    public String getIpcName() { return ipcName; }
    public void setIpcName(String ipcName) { this.ipcName = ipcName; }
    public int getForwardType() { return forwardType; }
    public void setForwardType(int forwardType) { this.forwardType = forwardType; }
    public String getForwardUrl() { return forwardUrl; }
    public void setForwardUrl(String forwardUrl) { this.forwardUrl = forwardUrl; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public String getLiveBottomImgUrl() { return liveBottomImgUrl; }
    public void setLiveBottomImgUrl(String liveBottomImgUrl) { this.liveBottomImgUrl = liveBottomImgUrl; }
    public void setProductListImgUrl(String productListImgUrl) { this.productListImgUrl = productListImgUrl; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
}
