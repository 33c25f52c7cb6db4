/*
 * Activates a free permission for one camera and stores the granted services on it. The
 * constructor builds the URL and parameters from the camera's MAC address and the product id, and
 * keeps the camera so parseResponse can write the result back to it. On a successful response,
 * parseResponse turns each data entry into a CloudRecordService and files it in one ActiveGrant
 * according to its permission code. It returns 0 when parsing finishes, and null on failure or on
 * any exception.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.entity.ActiveGrant;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.Map;

public class ActiveFreePermissionRequest extends Request {

	/**
	 * Built once in the constructor; getUrl and getParams both read from it.
	 */
	private RequestParams spec;

	private String tag = "ActiveFreePermissionEntity";
	private Camera camera;

	public ActiveFreePermissionRequest(Camera info, String productId) {
		super("", 0, 0);
		spec = ApiUrls.activeFreeRequest(info.getMacAddr(), productId);
		camera = info;
	}

	@Override
	public String getApiName() {
		return "permission.active_free";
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
		try {
			JsonArray data = response.getArray("data");
			ActiveGrant grant = new ActiveGrant();
			// Every entry writes into one shared ActiveGrant; a field for which isNull returns true
			// keeps its empty-string default.
			for (int i = 0; i < data.length(); i++) {
				JsonResult jo = data.getObject(i);
				CloudRecordService detail;
				String grantId = "";
				if (!jo.isNull("grantId")) grantId = jo.getString("grantId");
				String grantStatus = "";
				if (!jo.isNull("grantStatus")) grantStatus = jo.getString("grantStatus");
				String permissionCode = "";
				if (!jo.isNull("permissionCode")) permissionCode = jo.getString("permissionCode");
				String permissionName = "";
				if (!jo.isNull("permissionName")) permissionName = jo.getString("permissionName");
				String permissionValue = "";
				if (!jo.isNull("permissionValue")) permissionValue = jo.getString("permissionValue");
				String domainId = "";
				// The domainId value is taken from the userTag key.
				if (!jo.isNull("userTag")) domainId = jo.getString("userTag");
				String streamId = "";
				if (!jo.isNull("streamId")) streamId = jo.getString("streamId");
				String belongServer = "";
				if (!jo.isNull("belongServer")) belongServer = jo.getString("belongServer");

				detail = new CloudRecordService(grantId, permissionCode, permissionName, permissionValue, grantStatus, domainId, belongServer);
				// Only a non-empty code starting with P, A or S is added to the grant; an S entry
				// also passes its own streamId to setStramId.
				if (!TextUtils.isEmpty(permissionCode)) {
					if (permissionCode.startsWith("P") || permissionCode.startsWith("A")) {
						grant.setRichMediaServiceList(detail);
					} else if (permissionCode.startsWith("S")) {
						grant.setCloudRecordServiceList(detail);
						grant.setStramId(streamId);
					}
				}

				// With an empty data array this is never reached, so the camera keeps whatever
				// grant it had before.
				camera.setActiveGrant(grant);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug(tag, e.getMessage());
			return null;
		}
		return 0;
	}

	@Override
	public String getUrl() {
		return spec.url;
	}

}
