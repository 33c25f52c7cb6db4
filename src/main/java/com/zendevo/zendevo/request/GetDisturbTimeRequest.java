/*
 * Fetches the user's do-not-disturb window from ApiUrls.disturbTimeUrl with no parameters and
 * reads the data object into a UserDisturbTimeInfo. After a successful isSuccess check it returns
 * an object even when data is null or a JsonException stops parsing part way. In that case, fields
 * not yet read keep the defaults that UserDisturbTimeInfo gives them. Null is returned only when
 * isSuccess fails.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.UserDisturbTimeInfo;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonException;
import json.core.JsonResult;

import java.util.Map;

public class GetDisturbTimeRequest extends Request {

	private String url;

	public GetDisturbTimeRequest() {
		super("get_disturb_time", 0, 0);
		url = ApiUrls.disturbTimeUrl();
	}
	@Override
	public String getApiName() {
		return "get_disturb_time";
	}

	@Override
	public Object parseResponse(JsonResult response)  {
		if (!isSuccess(response)) {
			return null;
		}
		UserDisturbTimeInfo info = new UserDisturbTimeInfo();
		try {
			
			if (!response.isNull("data")) {
				JsonResult data = response.getObject("data");
				
				if(!data.isNull("userId"))
					info.userId = data.getString("userId");
				
				if(!data.isNull("startTime"))
					info.startTime = data.getString("startTime");
				
				if(!data.isNull("endTime"))
					info.endTime = data.getString("endTime");
				
				if(!data.isNull("isOpen"))
					info.isOpen = 1 == data.getInt("isOpen");
			}
			
		} catch (JsonException e) {
			e.printStackTrace();
		}
		return info;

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
