/*
 * Registers a push client id for a user, using the URL from ApiUrls.fcmLoginRequest. On success,
 * parseResponse sets ZendevoApplication.pushServerLoggedIn to true and returns 0. Otherwise it
 * returns null and leaves the flag unchanged. PushServerLogoutRequest clears the same flag.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class PushServerLoginRequest extends Request {

	private RequestParams spec;

	public PushServerLoginRequest(String userId, String clientType, String clientId) {
		super("PushServerLogin", 0, 0);
		spec = ApiUrls.fcmLoginRequest(userId, clientType, clientId);
	}
	@Override
	public String getApiName() {
		return "fcm_login";
	}

	@Override
	public Object parseResponse(JsonResult response) {
		// toString is called before the success check, so response must be non-null on entry.
		Logger.debug("PushServerLoginEntity", "PushServerLoginEntity getResponseValue" + response.toString());
		if(!isSuccess(response)){
			return null;
		}
		ZendevoApplication.pushServerLoggedIn = true;
		return 0;
	}

	@Override
	public String getUrl() {
		return spec.url;
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}


}
