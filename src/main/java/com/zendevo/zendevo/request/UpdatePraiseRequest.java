/*
 * Sends an integer praise value, using the URL and parameters that ApiUrls.updatePraiseRequest
 * builds in the constructor. parseResponse returns 0 when isSuccess accepts the response and null
 * otherwise, and reads no fields from the body.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class UpdatePraiseRequest extends Request {

    private RequestParams spec;

    public  UpdatePraiseRequest(int praise){
        super("updatePraiseEntity", 0, 0);

        spec = ApiUrls.updatePraiseRequest(praise);
    }

	@Override
	public String getApiName() {
		return "adver.updatePraise";
	}

    @Override
    public Map<String, String> getParams() {
        return spec.params;
    }

	@Override
	public Object parseResponse(JsonResult response)  {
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
