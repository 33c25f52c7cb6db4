/*
 * Asks whether one device may use storage, records the yes/no answer on that Device, and returns a
 * code. The Device is kept from the constructor so parseResponse can update it.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

/** 获取存储权限Entity */

public class StorageInfoRequest extends Request {
  private String path;
  private Device device;
  private String logTag = "GetDeviceStorageEntity";

  public StorageInfoRequest(Device device) {
    super("GetDeviceStorageEntity", 0, 0);
    // device must be non-null, because its MAC is read here to build the path.
    this.path = ApiUrls.devStorageInfoUrl(device.getMacAddr());
    this.device = device;
  }

  @Override
  public Object parseResponse(JsonResult result) {
    if (!Request.isSuccess(result)) return null;
    try {
      JsonResult json = result.getObject("data");
      String ipcMac = "";
      if (!json.isNull("ipcMac")) {
        ipcMac = json.getString("ipcMac");
      }
      int allowable = 0;
      if (!json.isNull("allowable")) {
        allowable = json.getInt("allowable");
      }
      int universalCode = 0;
      if (!json.isNull("universalCode")) {
        universalCode = json.getInt("universalCode");
      }
      int unallowCode = 0;
      if (!json.isNull("unallowCode")) {
        unallowCode = json.getInt("unallowCode");
      }
      // Only the value 1 counts as allowed; 0, 2 or an absent key store false.
      this.device.setAllowable(allowable == 1);
      // allowable 1 returns unallowCode, and any other value returns allowable itself. For
      // example, allowable 1 with unallowCode 5 returns 5, and allowable 0 returns 0.
      return (1 == allowable) ? unallowCode : allowable;
    } catch (Exception e) {
      e.printStackTrace();
      Logger.error(logTag, e.getMessage());
    }
    return null;
  }

  @Override
  public String getPath() {
    return this.path;
  }

  @Override
  public Map<String, String> getHeaders() {
    return null;
  }

  @Override
  public String getMethod() {
    return "permission.query_storage_info";
  }
}
