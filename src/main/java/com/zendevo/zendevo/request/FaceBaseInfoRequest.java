/*
 * Fetches the signed-in user's face templates and turns each element of the data array into a
 * BaseFaceInfo. The owner id comes from the Account singleton rather than from the reply, and each
 * template's local picture path is derived from its id through FileUtil. A successful result
 * yields a list, possibly empty, and an unsuccessful one yields null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.BaseFaceInfo;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;
import com.zendevo.zendevo.util.FileUtil;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 人脸模板Entity */

public class FaceBaseInfoRequest extends Request {
  private RequestParams params;
  private String logTag = "QueryUserImageBaseInfoEntity";

  public FaceBaseInfoRequest() {
    super("QueryUserImageBaseInfoEntity", 0, 0);
    this.params = ApiUrls.queryImageBaseInfoRequest();
  }

  @Override
  public Map<String, String> getHeaders() {
    return params.params;
  }

  @Override
  public Object parseResponse(JsonResult result) {
    // The list is created before parsing, so a JSON error partway through still returns the
    // templates read so far rather than null.
    List<BaseFaceInfo> lists = new ArrayList<>();
    if (Request.isSuccess(result)) {
      try {
        if (!result.isNull("data")) {
          JsonArray jsonArray = result.getArray("data");
          if (jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
              JsonResult body = jsonArray.getObject(i);

              BaseFaceInfo faceInfo = new BaseFaceInfo();
              if (!body.isNull("id")) {
                faceInfo.setBaseId(body.getString("id"));
              }
              if (!body.isNull("label")) {
                faceInfo.setFaceName(body.getString("label"));
              }
              faceInfo.setUserid(Account.getInstance().getUserId());
              // This runs after the id step, so an entry without an id asks FileUtil for a path
              // with a null base id.
              faceInfo.setPicFilePath(FileUtil.getFaceDetectPicPath(faceInfo.getBaseId()));
              lists.add(faceInfo);
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        Logger.error(logTag, e.getMessage());
      }
      return lists;
    }
    return null;
  }

  @Override
  public String getPath() {
    return params.url;
  }

  @Override
  public String getMethod() {
    return "queryImageBaseInfo";
  }
}
