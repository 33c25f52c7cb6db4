/*
 * Downloads system messages and turns each array element into a MessageSystem. A null field falls
 * back to a default: "0" for id, 0 for numbers and an empty string for other text. Entries that
 * have a jump type also carry a jump target taken from their "params" object. The shared
 * AppConfig.systemMessages list is emptied before parsing, but this method only clears it, and the
 * parsed messages go into the returned list.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.entity.MessageSystem;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetSystemMessage extends Request {

    public GetSystemMessage() {
        super("GetSystemMessage", 0, 0);
    }

    private String action = ApiUrls.systemMessageUrl();

    private String tag = "GetSystemMessageEntity";

    @Override
    public String getMethod() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Returns an empty list when the reply succeeds but "data" is null, and null when the reply
     * fails or any read throws. Because the shared list is cleared before the loop, an exception
     * partway through the array leaves it empty, and the partly filled messageList is dropped.
     */
    @Override
    public Object parseResponse(JsonResult json) {
        Logger.error("", json.toString());
        if (Request.isSuccess(json)) {
            List<MessageSystem> messageList = new ArrayList<MessageSystem>();
            try {
                if (!json.isNull("data")) {
                    AppConfig.systemMessages.clear();
                    JsonArray jsonArray = json.getArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JsonResult data = jsonArray.getObject(i);
                        // A missing id becomes the string "0", while missing text fields elsewhere
                        // become empty strings.
                        String id = data.isNull("id") ? "0" : data.getString("id");
                        int valid = data.isNull("valid") ? 0 : data.getInt("valid");
                        String ipcMac = data.isNull("ipcMac") ? "" : data
                                .getString("ipcMac");
                        String title = data.isNull("title") ? "" : data
                                .getString("title");
                        String dataParam = data
                                .isNull("dataParam") ? "" : data
                                .getString("dataParam");
                        String description = data
                                .isNull("description") ? "" : data
                                .getString("description");
                        String mac = data.isNull("mac") ? "" : data.getString("mac");
                        String devName = data.isNull("devName") ? "" : data
                                .getString("devName");
                        String code = data.isNull("code") ? "" : data.getString("code");
                        int type = data.isNull("type") ? 0 : data.getInt("type");
                        String url = data.isNull("url") ? "" : data.getString("url");
                        String jumpType = data.isNull("jumpType") ? "" : data.getString("jumpType");
                        // Stays empty when "params" is absent, so an entry with a jump type can
                        // still be built with an empty target.
                        String jumpUrl = "";
                        // Entries without a jump type use the shorter MessageSystem constructor,
                        // which takes no jump fields.
                        if (TextUtils.isEmpty(jumpType)) {
                            MessageSystem messageSystem = new MessageSystem(id, valid, ipcMac, title,
                                    dataParam, description, mac,
                                    devName, code, type, url, false);
                            messageList.add(messageSystem);
                        } else {
                            // "page" takes precedence over "url"
                            if (!data.isNull("params")) {
                                JsonResult jsonParams = data.getObject("params");
                                // The two reads run in sequence, so params {"url":"x","page":"y"}
                                // ends with jumpUrl "y", while {"url":"x"} alone gives "x".
                                if (jsonParams != null && !jsonParams.isNull("url")) {
                                    jumpUrl = jsonParams.getString("url");
                                }
                                if (jsonParams != null && !jsonParams.isNull("page")) {
                                    jumpUrl = jsonParams.getString("page");
                                }
                            }
                            MessageSystem messageSystem = new MessageSystem(id, valid, ipcMac, title,
                                    dataParam, description, mac,
                                    devName, code, type, url, false, jumpType, jumpUrl);
                            messageList.add(messageSystem);
                        }
                    }
                }
                return messageList;
            } catch (Exception e) {
                e.printStackTrace();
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
