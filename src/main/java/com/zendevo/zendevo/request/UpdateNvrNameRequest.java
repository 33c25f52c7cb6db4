/*
 * Renames an NVR on the server and, after a successful response, applies the new name to the
 * matching entry in AppConfig.nvrs. The constructor keeps the NVR id and the name because
 * parseResponse needs them later to find and update the local copy.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class UpdateNvrNameRequest extends Request {

    private RequestParams spec;
    private String nvrId;
    private String deviceName;

    public UpdateNvrNameRequest(NVR nvr, String deviceName) {
    	super("UpdateNVRName", 0, 0);
    	this.nvrId = nvr.getNVRId();
    	this.deviceName = deviceName;
        spec = ApiUrls.updateNvrNameRequest(nvr, deviceName);
    }

	@Override
	public String getApiName() {
		return null;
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
		int count = AppConfig.nvrs.size();
		// Stops at the first id match. If no NVR has the id, the list is left unchanged and 0 is
		// still returned.
		for(int i = 0; i < count; i++){
			if(AppConfig.nvrs.get(i).getNVRId().equals(nvrId)){
				AppConfig.nvrs.get(i).setDeviceName(deviceName);
				break;
			}
		}
		return 0;
	}

	@Override
	public String getUrl() {
		return spec.url;
	}

}
