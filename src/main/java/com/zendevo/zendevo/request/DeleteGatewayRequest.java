/*
 * Deletes one device by id, using the URL and parameters from ApiUrls.deleteIotDeviceRequest.
 * parseResponse checks only isSuccess, returning 0 for success and null otherwise, and reads
 * nothing from the response body.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class DeleteGatewayRequest extends Request {

	private RequestParams spec;

	public DeleteGatewayRequest(String devId) {
		super("DeleteGatewayEntity", 0, 0);
		spec = ApiUrls.deleteIotDeviceRequest(devId);
	}

	@Override
	public String getApiName() {
		return "deleteDevice";
	}

    @Override
    public Map<String, String> getParams() {
        return spec.params;
    }

	@Override
	public Object parseResponse(JsonResult response) {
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
