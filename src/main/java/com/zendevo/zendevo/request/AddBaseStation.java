/*
 * Builds the request that registers a base station and pulls the new record's id out of the reply.
 * The constructor asks ApiUrls for a URL and parameters built from the BaseStation, and getAction
 * and getParams hand those same values to whatever sends the request.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class AddBaseStation extends Request {

	public AddBaseStation(BaseStation bpi){
		super("AddBaseStation",0,0);
		request = ApiUrls.addBpiRequest(bpi);
	}

	private RequestParams request;
	private String tag = "AddBaseStationEntity";

	@Override
	public String getMethod() {
		return "user_bpi" + ".addBpi";
	}

	@Override
	public Map<String, String> getParams() {
		return request.params;
	}

	/**
	 * Returns the "id" string from "data" on success. A missing object or field is caught and
	 * logged, and gives null, the same result as a failed reply.
	 */
	@Override
	public Object parseResponse(JsonResult json) {
		if (Request.isSuccess(json)) {
			try {
				JsonResult data = json.getObject("data");
				String id = data.getString("id");

				return id;
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(tag, e.getMessage());
			}
		}

		return null;
	}

	@Override
	public String getAction() {
		return request.url;
	}
}
