/*
 * Looks up a coupon by its code using the URL and parameters built by ApiUrls, and turns the reply
 * into a CouponCodeInfo. It does not check isSuccess; it reads fields from the top-level object
 * and reports the server outcome through the errorCode field instead. Optional fields keep their
 * defaults when absent or null.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.entity.AmountInfo;
import com.zendevo.zendevo.entity.CouponCodeInfo;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;
import com.zendevo.zendevo.net.log.Logger;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.Map;

public class GetCouponCodeRequest extends Request {
    private String entityName = "GetCouponCodeEntity";
    /**
     * Holds both the URL and the form parameters; built once in the constructor and read by getUrl
     * and getParams.
     */
    private RequestParams request;

    public GetCouponCodeRequest(String couponCode) {
        super("getcouponcode", 0, 0);
        request = ApiUrls.couponByCodeRequest(couponCode);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResult(JsonResult json) {
        try {
            // A null reply, or one whose string form is empty, returns null without building an
            // object.
            if (json != null && !TextUtils.isEmpty(json.toString())) {
                CouponCodeInfo couponCodeInfo = new CouponCodeInfo();
                if (!json.isNull("id")) {
                    couponCodeInfo.id = json.getInt("id");
                }
                if (!json.isNull("couponCode")) {
                    couponCodeInfo.couponCode = json.getString("couponCode");
                }
                if (!json.isNull("type")) {
                    couponCodeInfo.type = json.getInt("type");
                }
                if (!json.isNull("serialNo")) {
                    couponCodeInfo.serialNo = json.getString("serialNo");
                }
                if (!json.isNull("serialName")) {
                    couponCodeInfo.serialName = json.getString("serialName");
                }
                if (!json.isNull("currencyDesc")) {
                    couponCodeInfo.currencyDesc = json.getString("currencyDesc");
                }
                if (!json.isNull("recurring")) {
                    couponCodeInfo.recurring = json.getInt("recurring");
                }
                // amoutList is read as a string and parsed again into an array. Each element
                // becomes an AmountInfo appended in server order, with absent members left at
                // their defaults.
                if (!json.isNull("amoutList")) {
                    String amonutStr = json.getString("amoutList");
                    JsonArray amountList = new JsonArray(amonutStr);
                    for (int n = 0; n < amountList.length(); n++) {
                        // A non-object element makes this cast throw, which sends the whole parse
                        // to the catch and returns null.
                        JsonResult cObject = (JsonResult) amountList.get(n);
                        AmountInfo amountInfo = new AmountInfo();
                        if (!cObject.isNull("currency")) {
                            amountInfo.currency = cObject.getString("currency");
                        }
                        if (!cObject.isNull("amount")) {
                            amountInfo.amount = cObject.getString("amount");
                        }
                        if (!cObject.isNull("originAmount")) {
                            amountInfo.originAmount = cObject.getString("originAmount");
                        }
                        if (!cObject.isNull("recurringPrice")) {
                            amountInfo.recurringPrice = cObject.getString("recurringPrice");
                        }
                        couponCodeInfo.amoutListMap.add(amountInfo);
                    }
                }
                if (!json.isNull("defaultCurrency")) {
                    couponCodeInfo.defaultCurrency = json.getString("defaultCurrency");
                }
                if (!json.isNull("percent")) {
                    couponCodeInfo.percent = json.getString("percent");
                }

                // errorCode is read without a presence check. An empty value maps to 0, and a
                // numeric string such as 20013 is parsed and stored. A non-numeric value throws,
                // so the coupon is discarded and null is returned.
                String errorCode = json.getString("errorCode");
                if (TextUtils.isEmpty(errorCode)) {
                    couponCodeInfo.errorCode = 0;
                } else {
                    couponCodeInfo.errorCode = Integer.parseInt(errorCode);
                }
                return couponCodeInfo;
            }
        } catch (Exception e) {
            Logger.error(entityName, e.getMessage());
        }
        return null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getApiName() {
        return "coupon.getByCouponCode";
    }
}
