/*
 * Fetches a list of protocol entries, each with a type and a URL, and converts them into
 * ProtocolInfo objects in array order. The URL comes from ApiUrls.marketActivityStatusUrl, and
 * getParams returns null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.ProtocolInfo;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetUserReadStatusEntity extends Request {
    private String tag = "GetUserReadStatusEntity";

    private String url;

    public GetUserReadStatusEntity() {
        super("", 0, 0);
        this.url = ApiUrls.marketActivityStatusUrl();
    }

    @Override
    public Object parseResponse(JsonResult result) {
        if (isSuccess(result)) {
            try {

                // A null data field falls through to the final null, the same result as a rejected
                // call. An empty array, by contrast, yields an empty list.
                if (!result.isNull("data")) {

                    List<ProtocolInfo> protocolInfos = new ArrayList<>();
                    JsonArray array = result.getArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JsonResult itemJson = array.getObject(i);
                        // A missing protocolType or url becomes an empty string rather than
                        // dropping the item, so every array element produces one ProtocolInfo.
                        String protocolType = "";
                        if (!itemJson.isNull("protocolType")) {
                            protocolType = itemJson.getString("protocolType");
                        }
                        String protocolUrl = "";
                        if (!itemJson.isNull("url")) {
                            protocolUrl = itemJson.getString("url");
                        }
                        // The ProtocolInfo constructor takes the URL first and the type second.
                        ProtocolInfo info = new ProtocolInfo(protocolUrl,protocolType);
                        protocolInfos.add(info);
                    }

                   return protocolInfos;
                }
            } catch (Exception e) {
                Logger.error(tag, e.getMessage());
                return null;
            }
        }
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public String getMethod() {
        return "user.get_read_status";
    }

}
