/*
 * Requests playback addresses for one cloud recording, given a device, a video id and a time
 * value, and wraps the reply's secureUrl and secureIFrameUrl in a CloudVideoURL. The URL is fixed
 * in the constructor, and parseResult is the only place the response is read.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.CloudVideoURL;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

public class CloudRecordUrlRequest extends Request {
    private String logTag = "GetCloudRecodeURLEntity";
    private String url;

    public CloudRecordUrlRequest(String devId,String videoId, long time) {
        super("GetCloudRecodeURL", 0, 0);
        url = ApiUrls.cloudVideoUrl(devId, videoId, time);
    }
    @Override
    public Object parseResult(JsonResult result){
        if (Request.isSuccess(result)) {
            try {
            	// Both addresses default to an empty string, so a successful reply that lacks
            	// either key still yields a CloudVideoURL rather than null.
            	String securtUrl = "";
            	String scureIFrameUrl = "";
                if (!result.isNull("secureUrl")) {
                	securtUrl = result.getString("secureUrl");
                }
                if (!result.isNull("secureIFrameUrl")) {
                	scureIFrameUrl = result.getString("secureIFrameUrl");
                }
                CloudVideoURL cloudVuideoUrl = new CloudVideoURL(securtUrl,
                		scureIFrameUrl);
                return cloudVuideoUrl;
            } catch (Exception e) {
                // A read failure is logged and falls through to null, the same value an
                // unsuccessful reply gives.
                Logger.error(logTag, e.getMessage());
            }

        }
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return null  ;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public  String getApiName() {
        return "record.play";
    }
}
