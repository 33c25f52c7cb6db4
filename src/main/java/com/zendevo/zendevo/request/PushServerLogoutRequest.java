/*
 * Unregisters a push client id using the URL from ApiUrls.fcmLogoutRequest. A successful response
 * sets ZendevoApplication.pushServerLoggedIn back to false and returns 0. Otherwise it returns
 * null and the flag keeps its value.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class PushServerLogoutRequest extends Request {

	private RequestParams spec;

	@Override
	public String getApiName() {
		return "fcm_logout";
	}

	public PushServerLogoutRequest(String clientType, String clientId) {
		super("PushServerLogout", 0, 0);
		spec = ApiUrls.fcmLogoutRequest(clientType, clientId);
	}

	@Override
	public Object parseResponse(JsonResult response) {
		
		// Unlike the login request, this log line checks for null before calling toString.
		Logger.info("PushServerLogoutEntity", null != response ? "getResponseValue:" + response.toString():"getResponseValue:null");
		if(!isSuccess(response)){
			return null;
		}
		ZendevoApplication.pushServerLoggedIn = false;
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
