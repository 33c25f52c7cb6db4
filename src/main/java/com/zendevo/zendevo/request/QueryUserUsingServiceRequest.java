/*
 * Fetches the cloud services in use for all of the user's devices and applies them to local device
 * state. When a successful response carries data, it first clears AppConfig.usingCloudServiceMap
 * and every camera's service. It then builds a UsingCloudService for each entry, with defaults for
 * missing fields. Active services are stored in the map by MAC, and each service is attached to
 * the camera or base station that AppUtils.findDeviceByMac returns. It returns 0 on completion and
 * null on failure or any exception.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.UsingCloudService;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.util.AppUtils;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.Map;

public class QueryUserUsingServiceRequest extends Request {

    private String url;

    private String tag = "QueryUserUsingServiceEntity";

    public QueryUserUsingServiceRequest() {
        super("QueryUserUsingService", 0, 0);
        url = ApiUrls.queryUserUsingServiceUrl();
    }

    @Override
    public String getApiName() {
        return "permission.query_user_all_services";
    }

	@Override
	public Object parseResponse(JsonResult response) {
		
		if (!isSuccess(response)) {
			return null;
		}
		try {
			if(!response.isNull("data")){
				// The reset runs before any entry is read, so an exception part way leaves only
				// the entries processed so far. Base stations are not reset here.
				AppConfig.usingCloudServiceMap.clear();
				if (AppConfig.cameraList.size() > 0) {
					for (Camera camera:AppConfig.cameraList) {
						camera.setUsingCloudService(null);
					}
				}
				JsonArray data = response.getArray("data");
				
				for (int i = 0; i < data.length(); i++) {
					JsonResult jo = data.getObject(i);
					String ipcMac = "";
					if(!jo.isNull("ipcMac"))
						ipcMac = jo.getString("ipcMac");
					
					int isFree = 0;
					if(!jo.isNull("isFree"))
						isFree = jo.getInt("isFree");
					
					// The default -1 is outside 1..4, so an entry without isGive is inactive.
					int isGive = -1;
					if(!jo.isNull("isGive"))
						isGive = jo.getInt("isGive");
					
					String funList = "";
					if(!jo.isNull("funList"))
						funList = jo.getString("funList");
					
					String freeProductName = "";
					if(!jo.isNull("freeProductName"))
						freeProductName = jo.getString("freeProductName");

					String desc = "";
					if(!jo.isNull("desc"))
						desc = jo.getString("desc");

					String richMediaProductName = "";
					if(!jo.isNull("richMediaProductName"))
						richMediaProductName = jo.getString("richMediaProductName");

					int isCrv = 0;
					if(!jo.isNull("isCrv"))
						isCrv = jo.getInt("isCrv");

					long endTime = 0;
					if(!jo.isNull("endTime"))
						endTime = jo.getLong("endTime");

					int recurring = 0;
					// recurring and recurringType are read from the top-level response, not from
					// the entry, so every entry gets the same two values.
					if(!response.isNull("recurring"))
						recurring = response.getInt("recurring");

					String recurringType = "";
					if(!response.isNull("recurringType"))
						recurringType = response.getString("recurringType");
					
					boolean isActive = false;
					// For example, isGive 0 or 5 is inactive and 1 to 4 is active. An inactive
					// service is still attached to its device but is not put in the map.
					if (1 <= isGive && isGive <=4) {
						isActive = true;
					}
					
					UsingCloudService cloudService = new UsingCloudService(ipcMac, isActive, freeProductName, 
							desc, richMediaProductName, isCrv, funList, endTime, isGive,recurring,recurringType);
					if (isActive) {
						AppConfig.usingCloudServiceMap.put(ipcMac, cloudService);
					}
					
					Device device = AppUtils.findDeviceByMac(ipcMac);
					if (device instanceof Camera){
						((Camera)device).setUsingCloudService(cloudService);
					}
					if (device instanceof BaseStation){
						((BaseStation)device).setUsingCloudService(cloudService);
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug(tag, e.getMessage());
			return null;
		}
		return 0;
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	@Override
	public String getUrl() {
		return url;
	}

}
