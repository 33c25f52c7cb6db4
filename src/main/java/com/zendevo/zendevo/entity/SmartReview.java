/*
 * Describes one smart-detection review item: device MAC, name, content type, image URL, start
 * time, child type and child position. getPicFilePath does not return the field that
 * setPicFilePath stores. It builds a key from four of the fields and passes it to
 * FileUtil.getSmartDetectPath to get the local picture path.
 */
package com.zendevo.zendevo.entity;

import android.text.TextUtils;

import com.zendevo.zendevo.util.FileUtil;

public class SmartReview {
	private String macAdd;
	private String deviceName;
	private String contentType;
	private String imageUrl;
	private String picFilePath;
	private String startTime;
	private String childType;
	private String childPosition;
	public String getChildPosition() {
		return childPosition;
	}

	public void setChildPosition(String childPosition) {
		this.childPosition = childPosition;
	}


    public String getChildType() {
        return childType;
    }



    public void setChildType(String childType) {
        this.childType = childType;
    }



	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getMacAdd() {
		return macAdd;
	}
	public void setMacAdd(String macAdd) {
		this.macAdd = macAdd;
	}
	public void setPicFilePath(String picFilePath){
		this.picFilePath = picFilePath;
	}
	public String getPicFilePath(){
		// Joins the parts with hyphens. For example, MAC "AA11", content type "1", start time
		// "0930" and position "2" give "AA11-1-0930-2". A null part appears as the text "null"
		// because of string concatenation.
		String picPath = getMacAdd()+"-"+getContentType()+"-"+getStartTime()+"-"+getChildPosition();

		return TextUtils.isEmpty(picPath)?"": FileUtil.getSmartDetectPath(picPath);
	}
}
