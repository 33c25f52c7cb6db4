package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取版权内容
 */
public class GetAllCopyrightContentRequest extends Request {
    private RequestParams info;
    private Camera camera;

    public GetAllCopyrightContentRequest(Camera camera) {
        super("GetAllCopyrightContent", 0, 0);
        this.camera = camera;

        // The camera must be non-null here, since its MAC address builds the request and it
        // receives the parsed result later.
        info = ApiUrls.copyrightContentRequest(camera.getMacAddr());
    }

    @Override
    public Object parseResponse(JsonResult json) {
        Logger.debug("GetAllCopyrightContentEntity", json != null ? json.toString() : "return json is null.");
        if (isSuccess(json)) {
            try{

                JsonArray array = json.getArray("data");
                HashMap<String, String> copyrightContent = new HashMap<String, String>();
                // Entries that share a name overwrite one another, so the last one wins.
                for(int i = 0;i<array.length();i++){
                    JsonResult jsonObject =(JsonResult) array.get(i);
                    String name = jsonObject.getString("name");
                    String content = jsonObject.getString("content");
                    copyrightContent.put(name, content);
                }
                camera.setCopyrightContent(copyrightContent);

                return 0;
            }catch (Exception e) {
                Logger.error("GetAllCopyrightContentEntity",e.getMessage());
                return null;
            }
        }
        return null;
    }

    @Override
    public String getUrl() {
        return info.url;
    }
    @Override
    public Map<String, String> getParams() {

        return null;
    }

    @Override
    public String getMethodName() {
        return "device_debug.get_all_copyright_content";
    }
}
