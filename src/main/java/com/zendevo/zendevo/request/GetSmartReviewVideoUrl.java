/*
 * Builds a request URL from a device MAC, a key id and a timestamp, and returns the playback URL
 * found in the reply. The URL is fixed in the constructor and no parameters are sent.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonException;
import json.core.JsonResult;

import java.util.Map;

/***
 * 获取智能回看视频播放地址
 */
public class GetSmartReviewVideoUrl extends Request {

    private final String requestKey;

    public GetSmartReviewVideoUrl(String macAddress, String keyId, long timeStamp) {
        super("get_smart_review_video_url", 0, 0);
        requestKey = ApiUrls.smartReviewVideoUrl(macAddress, keyId, timeStamp);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Does not call Request.isSuccess, and reads "secureUrl" at the top level of the reply. Gives
     * null for a null or empty reply, a null field or a JsonException.
     */
    @Override
    public Object parseResponse(JsonResult json) {
        if(json == null || TextUtils.isEmpty(json.toString())){
            return null;
        }
        try {
            if(!json.isNull("secureUrl")){
                return json.getString("secureUrl");
            }
        }catch (JsonException e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getMethod() {
        return "dailyreview.play";
    }


    @Override
    public String getAction() {
        return requestKey;
    }
}
