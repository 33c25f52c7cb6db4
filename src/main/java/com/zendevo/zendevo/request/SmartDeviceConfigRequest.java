/*
 * Queries the Alexa and Google binding status of one camera by MAC and returns the entries as a
 * map keyed by assistant type. Each data element becomes a SmartDeviceConfig, with empty-string or
 * 0 defaults for absent fields. An unsuccessful result or any parse exception yields null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.SmartDeviceConfig;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.HashMap;
import java.util.Map;

/** 获取亚马逊账号和下发谷歌IOT的设备名网络请求Entity */

public class SmartDeviceConfigRequest extends Request {
  private RequestParams params;

  public SmartDeviceConfigRequest(String macAddr) {
    super("GetSmartDeviceConfigEntity", 0, 0);
    params = ApiUrls.alexaGoogleDeviceNameRequest(macAddr);
  }

  @Override
  public Map<String, String> getHeaders() {
    return params.params;
  }

  @Override
  public Object parseResponse(JsonResult result) {
    if (Request.isSuccess(result)) {
      Logger.error("", result.toString());
      try {
        Map<String, SmartDeviceConfig> devConfigs = new HashMap<>();
        JsonArray response = result.getArray("data");
        for (int i = 0; i < response.length(); i++) {
          // The cast assumes each array element is an object; any other element throws, and the
          // whole map is dropped in favour of null.
          JsonResult info = (JsonResult) response.get(i);
          String macAddr = !info.isNull("macAddr") ? info.getString("macAddr") : "";
          String userNickName = !info.isNull("nickName") ? info.getString("nickName") : "";
          String region = !info.isNull("region") ? info.getString("region") : "";
          String userId = !info.isNull("userId") ? info.getString("userId") : "";
          int status = !info.isNull("status") ? info.getInt("status") : 0;
          // Type defaults to "alexa", so an element without a type is filed under that key.
          String type = !info.isNull("type") ? info.getString("type") : "alexa";
          // Keys are the type string, so when two elements share a type only the later one is
          // kept; two "google" entries leave just the second.
          devConfigs.put(type, new SmartDeviceConfig(userNickName, type, region, userId, macAddr, status));
        }
        return devConfigs;
      } catch (Exception e) {
        Logger.error("GetSmartDeviceConfigEntity", e.getMessage());
      }
    }
    return null;
  }

  @Override
  public String getPath() {
    return params.url;
  }

  @Override
  public String getMethod() {
    return "user_ipc_setting_v2_0.get_alexa_google_status";
  }
}
