/*
 * Fetches the cloud recording list for one device and day and turns the "recordList" array into
 * FosVideo entries, folding each record that overlaps the one before it into that earlier entry.
 * The constructor is the only place state is computed: it builds the URL and the day's start time,
 * and parseResult later uses that time to drop records. The result's type depends on the error
 * code: an Integer, an empty String, an empty list, the merged list, or null, so callers must
 * check what they get back.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.entity.EVideoType;
import com.zendevo.zendevo.entity.FosVideo;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.util.DateUtil;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CloudRecordListRequest extends Request {
    private String logTag = "GetCloudRecodeListEntity";
    private String url;
    private final long startTime;

    public CloudRecordListRequest(String devId, int year, int month, int day) {
        super("GetCloudRecodeList", 0, 0);
        // Kept as the lower bound for record start times; parseResult skips any record whose first
        // value is below the value DateUtil.getDayStart gives for the requested date.
        startTime= DateUtil.getDayStart(year,month, day);
        url = ApiUrls.cloudVideoListUrl(devId, year, month, day);
    }
    @Override
    public Object parseResult(JsonResult result){
        try {
            if (result != null && !TextUtils.isEmpty(result.toString())) {
                String errCode = result.getString("errorCode");
                String failureDetails = "";
                if (!result.isNull("failureDetails")) {
                    failureDetails = result.getString("failureDetails");
                }
                Logger.debug(logTag, "cloudVideoList errCode=" + errCode + ";failureDetails=" + failureDetails);
                // Error codes are compared as strings: 50109 and 50110 give the Integer 1822,
                // 50102 an empty String and 50106 an empty list, each returned before any record
                // is read.
                if (errCode.equals("50109") || errCode.equals("50110"))
                    return 1822;
                if (errCode.equals("50102"))
                    return "";
                if (errCode.equals("50106"))
                    return new ArrayList<FosVideo>();
                // The list is built only when errorCode is empty; any other code not listed above
                // falls through to the final null.
                if (TextUtils.isEmpty(errCode)) {
                    if (!result.isNull("recordList")) {
                        ArrayList<FosVideo> list = new ArrayList<FosVideo>();
                        // If recordList is present but its array is null or empty, the loop is
                        // skipped and an empty list is still returned.
                        JsonArray jSONArray = result.getArray("recordList");
                        if (jSONArray != null && jSONArray.length() > 0) {
                            for (int i = 0; i < jSONArray.length(); i++) {
                                FosVideo video = new FosVideo();
                                // Each record is read as a three-element array of start, end and
                                // type code; an entry of any other length leaves this FosVideo's
                                // times unset, but the entry still goes through the merge below.
                                if (jSONArray.getArray(i).length() == 3) {
                                    //过滤早于当天起始时间的影像
                                    if(jSONArray.getArray(i).getLong(0)<startTime){
                                        continue;
                                    }
                                    video.setStartTime(jSONArray.getArray(i).getLong(0));
                                    video.setEndTime(jSONArray.getArray(i).getLong(1));
                                    video.setVideoType(EVideoType.getCloudVideoType(jSONArray.getArray(i).getInt(2)));
                                }
                                // The merge compares each record only with the last list entry, so
                                // overlapping records that are not next to each other in the array
                                // stay separate.
                                if (list.size() == 0) {
                                    list.add(video);
                                } else {
                                    //与上一个录像的时间重叠时合并到上一个录像中，否则加入列表
                                    FosVideo tempVideo = list.get(list.size() - 1);
                                    // Example: with a previous entry of [100, 200], a next record
                                    // of [150, 250] turns it into [100, 250], and [120, 180]
                                    // leaves it at [100, 200]; a record of [200, 300] starts
                                    // exactly at the previous end, fails every branch and is
                                    // appended as its own entry.
                                    if (video.getStartTime() >= tempVideo.getStartTime() && video.getStartTime() < tempVideo.getEndTime()){
                                        tempVideo.setStartTime(tempVideo.getStartTime());
                                        if (video.getEndTime() >= tempVideo.getEndTime()) {
                                            tempVideo.setEndTime(video.getEndTime());
                                        } else {
                                            tempVideo.setEndTime(tempVideo.getEndTime());
                                        }
                                    } else if (video.getStartTime() >= tempVideo.getStartTime() && video.getEndTime() < tempVideo.getEndTime()){
                                        tempVideo.setStartTime(video.getStartTime());
                                        tempVideo.setEndTime(tempVideo.getEndTime());
                                    } else if (video.getStartTime() == tempVideo.getStartTime() && video.getEndTime() > tempVideo.getEndTime()){
                                        tempVideo.setStartTime(video.getStartTime());
                                        tempVideo.setEndTime(video.getEndTime());
                                    } else if ((video.getStartTime() > tempVideo.getStartTime() && video.getStartTime() < tempVideo.getEndTime()) && video.getEndTime() > tempVideo.getEndTime()){
                                        tempVideo.setStartTime(tempVideo.getStartTime());
                                        tempVideo.setEndTime(video.getEndTime());
                                    }else{
                                        list.add(video);
                                    }
                                }
                            }
                        }
                        Logger.debug(logTag, "cloudlist-----size------->" + list.size());
                        return list;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during parsing is logged and ends in the same null that an unknown
            // error code gives.
            Logger.error(logTag,
                    e.getMessage());
        }
        return null;

    }

    @Override
    public Map<String, String> getParams() {
        // Returns no parameter map, so the request relies only on the URL built in the
        // constructor.
        return null  ;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public  String getApiName() {
        return "record.query";
    }
}
