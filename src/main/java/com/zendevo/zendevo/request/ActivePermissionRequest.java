/*
 * Activates a permission for a device MAC address and a product id. The two-argument constructor
 * builds its request with ApiUrls.activeRequest, and the three-argument one with
 * ApiUrls.activeWithExceptionRequest and an extra key. parseResponse reads no data: it returns 0
 * on success and null otherwise.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class ActivePermissionRequest extends Request {

    private RequestParams spec;
    
    public ActivePermissionRequest(String macAddr, String productId) {
        super("ActivePermission", 0, 0);
        spec = ApiUrls.activeRequest(macAddr, productId);
    }
    
    public ActivePermissionRequest(String macAddr, String productId, String key) {
        super("", 0, 0);
        spec = ApiUrls.activeWithExceptionRequest(macAddr, productId, key);
    }
    
	@Override
	public String getApiName() {
		return "permission.active";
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
