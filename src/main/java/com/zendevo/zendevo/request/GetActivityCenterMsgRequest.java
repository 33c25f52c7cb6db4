/*
 * Fetches activity push messages and turns the response's data array into a list of
 * ActivityContent, one per element in array order, each copying activityContext, imgUrl, url and
 * id. The shared AppConfig.activityContents list is emptied during parsing, but the parsed items
 * go only into the returned list.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.entity.ActivityContent;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取活动推送信息
 */
public class GetActivityCenterMsgRequest extends Request {
    private String tag = "GetActivityCenterMsgEntity";


    private String url;

    public GetActivityCenterMsgRequest() {
        super("get_activity_center_msg", 0, 0);
        // The URL is fixed at construction, and the request sends no parameters.
        url = ApiUrls.activityCenterMsgUrl();
    }
    @Override
    public Object parseResponse(JsonResult json) {
        // A failed response, or any exception while reading data, gives null. An absent or null
        // data key gives an empty list instead, so callers can tell an empty result from a
        // failure.
        if (isSuccess(json)) {
            try{
                if (isSuccess(json)) {
                    List<ActivityContent> list = new ArrayList<ActivityContent>();
                    // Cleared before the data array is read, so it is already empty even if
                    // parsing then throws.
                    AppConfig.activityContents.clear();
                    if (!json.isNull("data")){
                        JsonArray array =  json.getArray("data");
                        for(int i = 0; i<array.length();i++)
                        {
                            JsonResult jsonObject = array.getObject(i);
                            ActivityContent activityContent = new ActivityContent();
                            // Each field is set only when the isNull check on its key is false, so
                            // absent fields keep ActivityContent's defaults.
                            if (!jsonObject.isNull("activityContext")){
                                activityContent.setActivityContext(jsonObject.getString("activityContext"));
                            }
                            if (!jsonObject.isNull("imgUrl")){
                                activityContent.setImgUrl(jsonObject.getString("imgUrl"));
                            }
                            if (!jsonObject.isNull("url")){
                                activityContent.setUrl(jsonObject.getString("url"));
                            }
                            if (!jsonObject.isNull("id")){
                                activityContent.setId(jsonObject.getString("id"));
                            }
                            list.add(activityContent);
                        }
                    }

                    return list;
                }
            }catch (Exception e) {
                e.printStackTrace();
                Logger.error(tag,e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String getUrl() {
        return url;
    }
    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getMethodName() {
        return "activityCenter.getActivityCenterMsg";
    }
}
