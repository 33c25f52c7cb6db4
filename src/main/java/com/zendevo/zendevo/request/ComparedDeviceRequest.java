/*
 * Builds the comparedDevice call for one device MAC. ApiUrls makes the path at construction, no
 * extra headers are sent, and a successful JsonResult is handed back unchanged.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

/** 比对设备请求Entity */
public class ComparedDeviceRequest extends Request {
  private String path;

  public ComparedDeviceRequest(String devMac) {
    super("user_ipc_setting_v2_0.comparedDevice_v2_0", 0, 0);
    path = ApiUrls.comparedDeviceUrl(devMac);
  }

  @Override
  public Object parseResponse(JsonResult result) {
    // On success the raw JsonResult itself is returned, so callers read its fields directly; any
    // other outcome gives null.
    return Request.isSuccess(result) ? result : null;
  }

  @Override
  public String getPath() {
    return path;
  }

  @Override
  public Map<String, String> getHeaders() {
    return null;
  }

  @Override
  public String getMethod() {
    return "user_ipc_setting_v2_0.comparedDevice_v2_0";
  }
}
