/*
 * Fetches the emergency contacts and turns each entry into a SosInfo in reply order. A failed
 * reply gives null, and a reply with no contacts gives 0 rather than an empty array.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.SosInfo;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.Map;

/**
 * Lists the emergency contacts: a SosInfo[] when there are some, 0 when there are none.
 */
public class QuerySosRequest extends Request {
    private String url;

    public QuerySosRequest() {
        super("QuerySosEntity", 0, 0);
        url = ApiUrls.querySosUrl();
    }

    @Override
    public Object parseResponse(JsonResult result) {
        if (!Request.isSuccess(result)) {
            return null;
        }
        // A null data field and an empty array both return 0, so the caller sees a single "no
        // contacts" value.
        if (result.isNull("data")) {
            return 0;
        }
        JsonArray list = result.getArray("data");
        if (list.length() == 0) {
            return 0;
        }
        SosInfo[] infos = new SosInfo[list.length()];
        for (int i = 0; i < list.length(); i++) {
            JsonResult item = list.getObject(i);
            infos[i] = new SosInfo(item.isNull("name") ? "" : item.getString("name"),
                    item.isNull("number") ? "" : item.getString("number"),
                    item.isNull("index") ? i : item.getInt("index"));
        }
        return infos;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
