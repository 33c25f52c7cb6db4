/*
 * Sets one property of a smart-home device to a value, using the URL and parameters from
 * ApiUrls.setIotDevicePropertyRequest. parseResponse logs the raw response under its tag, then
 * returns 0 on success or null otherwise.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class SetIotDevicePropertyRequest extends Request {

    private RequestParams spec;

    private String tag = "SetIotDevicePropertyEntity";

    public SetIotDevicePropertyRequest(String devId, String property, String value) {
        super("setIotDeviceProperty", 0, 0);
        spec = ApiUrls.setIotDevicePropertyRequest(devId, property, value);
    }

    @Override
    public Map<String, String> getParams() {
        return spec.params;
    }

	@Override
	public String getApiName() {
		return "setIotDeviceProperty";
	}

	@Override
	public Object parseResponse(JsonResult response) {
		// response must be non-null here, because toString is called before isSuccess.
		Logger.debug(tag, response.toString());
		if(!isSuccess(response)){
			return null;
		}
		return 0;
	}

	@Override
	public String getUrl() {
		return spec.url;
	}

}
