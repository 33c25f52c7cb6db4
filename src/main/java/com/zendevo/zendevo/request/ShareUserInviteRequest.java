/*
 * Sends an invitation for a user to join a family group. It returns 0 on a successful reply and
 * null otherwise, and the reply body is not read.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/**
 * 邀请新用户成为家庭组成员接口:
 * 用户A邀请用户B成为成员
 */
public class ShareUserInviteRequest extends Request {
    private RequestParams config;

    public ShareUserInviteRequest(String userId, String inviterId) {
        super("", 0, 0);
        // URL and parameters both come from this one builder call; getUrl and getParams hand them
        // back unchanged.
        this.config = ApiUrls.invitationFamilyMemberRequest(userId, inviterId);
    }

    @Override
    public Map<String, String> getParams() {
        return config.params;
    }

    @Override
    public Object parseData(JsonResult result) {
        if (Request.isSuccess(result)) {
            return 0;
        }
        return null;
    }

    @Override
    public String getMethod() {
        return "share-user.invite";
    }

    @Override
    public String getUrl() {
        return config.url;
    }
}
