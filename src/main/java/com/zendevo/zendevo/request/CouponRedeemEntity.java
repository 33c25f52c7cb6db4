/*
 * Redeems a coupon code. ApiUrls.couponRedeemUrl builds the code into the URL, and getParams
 * returns null, so no separate parameter map goes with the request. An accepted result gives
 * Integer 0 and any other gives null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

/**
 * 优惠券
 */
public class CouponRedeemEntity extends Request {
    private String url;

    public CouponRedeemEntity(String couponCode) {
        super("coupon_redeeem", 0, 0);
        url = ApiUrls.couponRedeemUrl(couponCode);
    }

    @Override
    public Object parseResponse(JsonResult result) {
        if (isSuccess(result)) {
           return 0;
        }
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getMethod() {
        return "coupon.receiveCoupon";
    }

}
