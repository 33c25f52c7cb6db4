/*
 * Sends a delete for IoT camera devices and reduces the reply to a marker. URL and parameters come
 * from ApiUrls in the constructor and are returned unchanged by getAction and getParams.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class DeleteIotCamera extends Request {

	public DeleteIotCamera(String devices) {

		super("DeleteCameraEntity", 0, 0);
		request = ApiUrls.deleteIotCameraRequest(devices);
	}

	private RequestParams request;
	private String tag = "DeleteIotCameraEntity";

	@Override
	public String getMethod() {
		return "iot_app" + ".delete";
	}

	@Override
	public Map<String, String> getParams() {
		return request.params;
	}

	/**
	 * Returns Integer 0 when errorCode is empty or contains "020041", and null for any other code.
	 * A null or blank reply also gives null, as does a read error, which is logged.
	 */
	@Override
	public Object parseResponse(JsonResult json) {
		Object retryDeleteObj = null;
		try {
			if (json != null && !TextUtils.isEmpty(json.toString())) {
				String errorCode = json.getString("errorCode");
				if (TextUtils.isEmpty(errorCode) || errorCode.contains("020041")) {
					retryDeleteObj = 0;
				}
			}
		}catch (Exception e){
			Logger.error(tag, e.getMessage());
		}
		return retryDeleteObj;
	}

	@Override
	public String getAction() {
		return request.url;
	}

}
