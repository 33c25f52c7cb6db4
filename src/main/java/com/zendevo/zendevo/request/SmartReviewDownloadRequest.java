/*
 * Asks for a download link for one smart-review clip, identified in the path by camera MAC, module
 * and detail id, and returns the secureUrl string or null.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonException;
import json.core.JsonResult;

import java.util.Map;

/** 下载智能回放的网络请求Entity */

public class SmartReviewDownloadRequest extends Request {
  private final String path;

  public SmartReviewDownloadRequest(String ipcMac, String module, long detailid) {
    super("get_smart_review_download_url", 0, 0);
    this.path = ApiUrls.smartReviewDownloadUrl(ipcMac, module, detailid);
  }

  @Override
  public Object parseResponse(JsonResult result) {
    // There is no isSuccess check here: any non-empty reply is searched for secureUrl. Null covers
    // a missing reply, a missing key and a JsonException alike.
    if (result == null || TextUtils.isEmpty(result.toString())) return null;
    try {
      return !result.isNull("secureUrl") ? result.getString("secureUrl") : null;
    } catch (JsonException e) {
      e.printStackTrace();
    }
    return null;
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
    return "dailyreview.download";
  }
}
