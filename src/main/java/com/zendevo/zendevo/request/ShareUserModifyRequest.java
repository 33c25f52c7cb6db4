/*
 * Renames a share member. ApiUrls packs the member id and the new name into the URL and header
 * map; success is reported as 0 and failure as null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/** 修改分享用户昵称Entity */
public class ShareUserModifyRequest extends Request {
  private RequestParams params;

  public ShareUserModifyRequest(String memberId, String memberName) {
    // An empty name is passed to the base constructor, whereas the other requests here pass a call
    // name.
    super("", 0, 0);
    params = ApiUrls.updateMemberRequest(memberId, memberName);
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
    return params.url;
  }

  @Override
  public String getMethod() {
    return "share-user.modify";
  }
}
