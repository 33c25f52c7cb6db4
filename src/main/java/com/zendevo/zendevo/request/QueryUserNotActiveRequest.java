/*
 * Queries the user's not-yet-activated permissions at ApiUrls.notActiveGrantDataUrl with no
 * parameters. parseResponse only tells success (0) from failure (null) and never reads the
 * returned data.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

public class QueryUserNotActiveRequest extends Request {

    private String url;

	public QueryUserNotActiveRequest() {
		super("QueryUserNotGrant", 0, 0);
		url = ApiUrls.notActiveGrantDataUrl();
	}

	@Override
	public String getApiName() {
		return "permission.query_user_not_active";
	}

	@Override
	public Object parseResponse(JsonResult response) {
		if (!isSuccess(response)) {
			return null;
		}
		return 0;
	}

	@Override
	public String getUrl() {
		return url;
	}


	@Override
	public Map<String, String> getParams() {
		return null;
	}


}
