/*
 * Deletes one defense schedule by its numeric id, which ApiUrls encodes into the path. Success is
 * reported as the Integer 0 and failure as null, and no headers are sent.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

/** 删除布防计划Entity */

public class DeleteDefenseSettingRequest extends Request {
  private String path;

  public DeleteDefenseSettingRequest(int id) {
    super("DeleteDefenseSettingEntity", 0, 0);
    this.path = ApiUrls.deleteDefenseSettingUrl(id);
  }

  @Override
  public Object parseResponse(JsonResult result) {
    return Request.isSuccess(result) ? 0 : null;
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
    return "deleteDefenseSetting";
  }
}
