/*
 * Requests an authorization grant code for the given devices and returns it as a string. ApiUrls
 * builds the URL and parameters once in the constructor, and getAction and getParams expose them.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonException;
import json.core.JsonResult;

import java.util.Map;

public class GetAuthorizeGrantCode extends Request {

	public GetAuthorizeGrantCode(String devices) {
		super("GetAuthorizeGrantCodeEntity", 0, 0);
		request = ApiUrls.authorizeGrantCodeRequest(devices);
	}

	private RequestParams request;

	@Override
	public String getMethod() {
		return "oauth" + ".authorize_grant_code_for_app";
	}

	@Override
	public Map<String, String> getParams() {
		return request.params;
	}

	/**
	 * The code is the "data" value itself read as a string, not a field inside it. Gives null when
	 * the reply fails, "data" is null or the read throws.
	 */
	@Override
	public Object parseResponse(JsonResult json) {

		if (Request.isSuccess(json)) {
			try {
				if (!json.isNull("data")) {
					return json.getString("data");
				}
			} catch (JsonException e) {
				e.printStackTrace();
			}

		}

		return null;
	}

	@Override
	public String getAction() {
		return request.url;
	}

}
