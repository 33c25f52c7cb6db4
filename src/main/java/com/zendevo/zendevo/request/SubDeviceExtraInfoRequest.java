/*
 * Attaches extra information for one sub-device to its gateway. ApiUrls builds the URL and header
 * map from both MACs; success returns 0 and failure returns null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/** 添加子设备的额外信息的网络请求Entity */

public class SubDeviceExtraInfoRequest extends Request {
  private RequestParams params;

  public SubDeviceExtraInfoRequest(String gwMac, String subMac) {
    super("SetGwSubDeviceInfoEntity", 0, 0);
    // Both MACs are captured now, and getPath and getHeaders only read this stored RequestParams.
    params = ApiUrls.addSubExtraInfoRequest(gwMac, subMac);
  }

  @Override
  public Map<String, String> getHeaders() {
    return params.params;
  }

  @Override
  public Object parseResponse(JsonResult result) {
    return Request.isSuccess(result) ? 0 : null;
  }

  @Override
  public String getPath() {
    return this.params.url;
  }

  @Override
  public String getMethod() {
    return "add_sub_extra_info";
  }
}
