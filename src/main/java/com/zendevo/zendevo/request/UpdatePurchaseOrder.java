/*
 * Reports a purchase result for a device and product to the server, and returns the platform
 * product id from the reply. ApiUrls builds the URL and parameters in the constructor, and
 * getAction and getParams return them.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

public class UpdatePurchaseOrder extends Request {
	public UpdatePurchaseOrder(String deviceId,String productNo) {
		super("", 0, 0);
		request = ApiUrls.purchaseResultRequest(deviceId,productNo);
	}

	private RequestParams request;
	private String tag = "UpdatePurchaseOrderEntity";

	@Override
	public String getMethod() {
		return "fcmall" + ".app_purchaseDoPay_result";
	}

	@Override
	public Map<String, String> getParams() {
		return request.params;
	}

	/**
	 * Reads "platformProductId" from the top level of the reply, not from a "data" object. A
	 * missing field gives an empty string, while failure or an exception (which is logged) gives
	 * null.
	 */
	@Override
	public Object parseResponse(JsonResult json) {
		if (Request.isSuccess(json)) {
			try {
				if (!json.isNull("tradeOrderNo")) {
					json.getString("tradeOrderNo");
				}
				String productId = json.isNull("platformProductId") ? "" : json.getString("platformProductId");
				return productId;
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(tag, e.getMessage());
			}
		}
		return null;
	}

	@Override
	public String getAction() {
		return request.url;
	}
}
