/*
 * Updates the pedestrian-detection license status of one device, using the URL and parameters from
 * ApiUrls.updatePedestrianLicenseStatusRequest. parseResponse returns 0 when isSuccess accepts the
 * response and null otherwise, and reads nothing else from it.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class UpdateLicenseStatusRequest extends Request {

    private RequestParams spec;

    public UpdateLicenseStatusRequest(String deviceId, String status) {
        super("", 0, 0);
        spec = ApiUrls.updatePedestrianLicenseStatusRequest(deviceId, status);
    }

    @Override
    public Map<String, String> getParams() {
        return spec.params;
    }

	@Override
	public String getApiName() {
		return "pedestrian_detect.updateLicenseStatus";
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
