/*
 * Turns off push notifications for the given devices, and the reply is used only for its success
 * check. ApiUrls builds the URL and parameters in the constructor.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class SetPushClose extends Request {

	public SetPushClose(String devices) {
		super("SetPushCloseEntity", 0, 0);
	    request = ApiUrls.pushCloseRequest(devices);
	}

	private RequestParams request;

	@Override
	public String getMethod() {
		return "push" + ".close";
	}

	@Override
	public Map<String, String> getParams() {
		return request.params;
	}

	/**
	 * Integer 0 signals success and null signals failure, so callers should test for null rather
	 * than read a value.
	 */
	@Override
	public Object parseResponse(JsonResult json) {
		if (Request.isSuccess(json)) {
			return 0;
		}

		return null;
	}

	@Override
	public String getAction() {
		return request.url;
	}

}
