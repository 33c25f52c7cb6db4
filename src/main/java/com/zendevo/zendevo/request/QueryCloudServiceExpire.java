/*
 * Looks up when cloud storage service expires for one user's device and packs the answer into a
 * CloudServiceExpiredInfo. ApiUrls builds the user id and MAC into the URL in the constructor, and
 * no parameters are sent.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.CloudServiceExpiredInfo;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

public class QueryCloudServiceExpire extends Request {

    public QueryCloudServiceExpire(String uId,String ipcMac) {
        super("query_store_expire_time", 0, 0);
        this.action = ApiUrls.cloudServiceExpiredTimeUrl(uId,ipcMac);
    }

    private String action;

    private String tag = "QueryCloudServiceExpireEntity";

    @Override
    public String getMethod() {
        return "permission"+".query_store_expire_time";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Each null field falls back to a default: an empty string for "macAddr" and "productName",
     * and 0 for "expireTime" and "leftSeconds". A bare {"data":{}} therefore yields an info object
     * holding only defaults. Null is returned on failure, on a null "data", or on any exception,
     * which is logged with the tag.
     */
    @Override
    public Object parseResponse(JsonResult json) {
        if (Request.isSuccess(json)) {
            try {
                if (!json.isNull("data")) {
                    final JsonResult data = json.getObject("data");
                    final CloudServiceExpiredInfo info = new CloudServiceExpiredInfo();
                    // The server's "macAddr" value is stored as the info's ipcMac.
                    info.setIpcMac(data.isNull("macAddr") ? "" : data
                            .getString("macAddr"));
                    info.setExpireTime(data.isNull("expireTime") ? 0 : data
                            .getLong("expireTime"));
                    info.setLeftSeconds(data.isNull("leftSeconds") ? 0 : data
                            .getLong("leftSeconds"));
                    info.setProductName(data.isNull("productName") ? "" : data
                            .getString("productName"));

                    return info;
                }
            } catch (Exception e) {
                Logger.error(tag, e.getMessage());
            }
        }

        return null;
    }

    @Override
    public String getAction() {
        return action;
    }
}
