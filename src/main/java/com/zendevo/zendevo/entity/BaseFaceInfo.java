package com.zendevo.zendevo.entity;

/**
 * A face the account has registered for face recognition, and where its picture is kept.
 */
public class BaseFaceInfo {
    private String baseId;
    private String faceName;
    private String userid;
    private String picFilePath;

    public String getBaseId() { return baseId; }
    public void setBaseId(String baseId) { this.baseId = baseId; }
    public String getFaceName() { return faceName; }
    public void setFaceName(String faceName) { this.faceName = faceName; }
    public void setUserid(String userid) { this.userid = userid; }
    public void setPicFilePath(String picFilePath) { this.picFilePath = picFilePath; }
}
