/*
 * Fetches the latest user-behavior block id, stores it in the shared AppConfig.lastBlockId and
 * returns it as a Long. The URL comes from ApiUrls.lastBlockIdUrl, and no parameters are sent.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonException;
import json.core.JsonResult;

import java.util.Map;

/**
 * 获取用户行为版本
 */
public class GetBehaviorLastBlockIdEntity extends Request {
    private String tag = "GetBehaviorLastBlockIdEntity";

    private String url;

    public GetBehaviorLastBlockIdEntity() {
        super("", 0, 0);
        this.url = ApiUrls.lastBlockIdUrl();
    }

    @Override
    public Object parseResponse(JsonResult result) {
        if (isSuccess(result)) {
            try {
                long lastBlockId = 0;
                // When data is null the id stays 0, so AppConfig.lastBlockId is reset to 0 rather
                // than left as it was.
                if (!result.isNull("data")) {
                    String value = result.getString("data");
                    // data is read as text and then parsed; for example, "1024" becomes 1024L,
                    // which is both stored and returned.
                    lastBlockId = Long.parseLong(value);
                }
                AppConfig.lastBlockId = lastBlockId;
                return lastBlockId;
            } catch (JsonException e) {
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
        return "user-behavior.get_last_blockId";
    }

}
