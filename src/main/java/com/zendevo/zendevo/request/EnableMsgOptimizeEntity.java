/*
 * Sends a request with no parameters to the URL ApiUrls gives for message optimisation, and
 * reports 0 on success or null otherwise.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.log.Logger;

import json.core.JsonResult;

import java.util.Map;

public class EnableMsgOptimizeEntity extends Request {

	/**
	 * Resolved once when the object is built, so this instance keeps the same string for its whole
	 * life.
	 */
	private String endpoint = ApiUrls.enableMsgOptimizeUrl();
	
	public EnableMsgOptimizeEntity() {
		super("EnableMsgOptimizeEntity", 0, 0);
	}

	@Override
	public Object parseResponse(JsonResult result) {
		Logger.debug("","result="+result.toString());
		if (isSuccess(result)) {
			return 0;
		}
		return null;
	}

	@Override
	public String getUrl() {
		return endpoint;
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	@Override
	public String getApiName() {
		return "EnableMsgOptimizeEntity";
	}

}
