/*
 * Sends a coupon code for activation and reduces the reply to an integer code. ApiUrls builds both
 * the URL and the header map once, in the constructor, and getPath and getHeaders only read that
 * stored RequestParams.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.util.Map;

/** 优惠券激活Entity */

public class CouponGrantRequest extends Request {
  private RequestParams params;
  private String logTag = "ActivateCouponCodeGrantEntity";

  public CouponGrantRequest(long srcChannel, String couponCode, String snId) {
    super("activatecouponcodegrant", 0, 0);
    this.params = ApiUrls.activateCouponRequest(srcChannel, couponCode, snId);
  }

  @Override
  public Map<String, String> getHeaders() {
    return params.params;
  }

  @Override
  public Object parseResponse(JsonResult result) {
    // This fallback code is returned when the result is null or empty, or when reading or parsing
    // errorCode throws. An absent or empty errorCode becomes 0; otherwise its digits are parsed,
    // so "1002" gives 1002.
    int openCode = 883401;

    try {
      if (result != null && !TextUtils.isEmpty(result.toString())) {
        String errorCode = result.getString("errorCode");
        if (TextUtils.isEmpty(errorCode)) {
          openCode = 0;
        } else {
          openCode = Integer.parseInt(errorCode);
        }
      }
    } catch (Exception e) {
      Logger.error(logTag, e.getMessage());
    }
    return openCode;
  }

  @Override
  public String getPath() {
    return params.url;
  }

  @Override
  public String getMethod() {
    return "coupon.couponGrant";
  }
}
