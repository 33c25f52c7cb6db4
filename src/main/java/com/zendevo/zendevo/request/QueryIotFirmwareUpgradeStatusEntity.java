/*
 * Queries the upgrade status of a device by MAC address and Alexa id, and hands back the data
 * object of the reply unparsed.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

public class QueryIotFirmwareUpgradeStatusEntity extends Request {

	private String tag = "QueryIotFirmwareUpgradeStatusEntity";
	private String endpoint;

	public QueryIotFirmwareUpgradeStatusEntity(String macAddress,String alexaId ) {
		super("query_iot_firmware_upgrade_status", 0, 0);
		this.endpoint = ApiUrls.iotFirmwareUpgradeStatusUrl(macAddress, alexaId);
	}

	@Override
	public Object parseResponse(JsonResult result) {
		// The reply is logged only after isSuccess passes.
		if (isSuccess(result)) {
			Logger.debug(tag, "result=" + result.toString());
			try {
				// Returns the data object as it is; a missing data field, a read exception and a
				// failed call all give null, so callers cannot tell them apart.
				if (!result.isNull("data")) {
					JsonResult data = result.getObject("data");
					return data;
				}
			} catch (Exception e) {
				Logger.error(tag, e.getMessage());
			}
		}
		return null;
	}

	@Override
	public String getUrl() {
		return this.endpoint;
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	@Override
	public String getApiName() {
		return "iot_app.query_iot_firmware_upgrade_status";
	}
}
