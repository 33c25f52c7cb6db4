/*
 * Deletes one smart-control rule by id, using the URL and parameters that
 * ApiUrls.deleteIotRuleRequest builds in the constructor. parseResponse reports only the outcome:
 * 0 when isSuccess accepts the response and null otherwise, without reading any fields.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class DeleteIotRuleRequest extends Request {

    private RequestParams spec;

    public DeleteIotRuleRequest(String ruleId) {
        super("DeleteIOTRule", 0, 0);
        spec = ApiUrls.deleteIotRuleRequest(ruleId);
    }

	@Override
	public String getApiName() {
		return "smart_ctrl_app.delete_iot_rule";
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
