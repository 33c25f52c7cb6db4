/*
 * Fetches the smart-switch list for all devices and writes it into the matching in-memory Device
 * objects instead of returning data. Each reply entry is matched by MAC through AppUtils, and
 * unknown or blank MACs are skipped. A device's supported switches are cleared and refilled from
 * switchName values, and its needSmartAllOpen flag is set when any switch reports initialized 0.
 * Success yields 0; failure or an exception yields null, possibly after some devices were already
 * updated.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.util.AppUtils;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.Map;

/** 获取智能开关列表Entity */

public class SmartSwitchListRequest extends Request {
  private String path;
  private String logTag = "GetActivityCenterMsgEntity";

  public SmartSwitchListRequest() {
    super("get_all_smart_switch", 0, 0);
    this.path = ApiUrls.allSmartSwitchUrl();
  }

  @Override
  public Object parseResponse(JsonResult result) {
    if (Request.isSuccess(result)) {
      try {
        if (Request.isSuccess(result)) {
          JsonArray array = result.getArray("data");
          for (int i = 0; i < array.length(); i++) {
            JsonResult smartInfo = array.getObject(i);

            if (smartInfo.isNull("mac")) continue;

            String macAddr = smartInfo.getString("mac");
            if (TextUtils.isEmpty(macAddr)) {
              continue;
            }

            Device device = AppUtils.findDeviceByMac(macAddr);
            if (device == null) {
              continue;
            }

            // The clear happens before the switches check, so an entry without a switches array
            // leaves the device with no supported switches and its earlier needSmartAllOpen
            // unchanged.
            device.getSupportSmartSwitches().clear();

            if (!smartInfo.isNull("switches")) {
              JsonArray switches = smartInfo.getArray("switches");
              boolean needSmartAllOpen = false;
              for (int j = 0; j < switches.length(); j++) {
                JsonResult smart = switches.getObject(j);
                if (!smart.isNull("initialized")) {
                  // Once one switch reports 0 the flag stays true; for example, initialized values
                  // 1, 0, 1 set it to true.
                  if (!needSmartAllOpen && smart.getInt("initialized") == 0) needSmartAllOpen = true;
                }
                if (!smart.isNull("switchName")) {
                  String switchNameStr = smart.getString("switchName");
                  device.setSupportSmartSwitches(switchNameStr);
                }
              }
              device.setNeedSmartAllOpen(needSmartAllOpen);
            }
          }
          return 0;
        }
      } catch (Exception e) {
        e.printStackTrace();
        Logger.error(logTag, e.getMessage());
      }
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
    return "function_switch.get_all_smart_switch";
  }
}
