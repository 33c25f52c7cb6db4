/*
 * Sends a base station's channel list to the server. ApiUrls builds the URL and parameters from
 * the BaseStation in the constructor, and getAction and getParams return them.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/**
 * Request to update the channel list of a base station.
 * 
 */
public class UpdateBpiChannels extends Request {

	public UpdateBpiChannels(BaseStation bpi) {
		super("AddBpi", 0, 0);
		request = ApiUrls.updateChannelListRequest(bpi);
	}

	private RequestParams request;

	@Override
	public String getMethod() {
		return "user_bpi" + ".updateChannelList";
	}

	@Override
	public Map<String, String> getParams() {
		return request.params;
	}

	/**
	 * An empty string means success and null means failure. No data is read from the reply.
	 */
	@Override
	public Object parseResponse(JsonResult json) {
		if (Request.isSuccess(json)) {
			return "";
		}
		
		return null;
	}

	@Override
	public String getAction() {
		return request.url;
	}
}
