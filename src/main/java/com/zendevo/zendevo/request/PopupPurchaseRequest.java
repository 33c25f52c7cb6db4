/*
 * Loads the promotional cloud-plan popup for one camera and maps the reply into a
 * CloudProductInfo. The constructor reads the camera's MAC, product name and OEM code into
 * RequestParams, and keeps the MAC so it can be stamped onto the parsed product. Each reply field
 * is optional, and absent keys fall back to empty strings, "0" or 0. A JsonException anywhere
 * discards the partial object and yields null, as does an unsuccessful result.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CurrencyInfo;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonArray;
import json.core.JsonException;
import json.core.JsonResult;

import java.util.Map;

/** 新的云套餐获取弹窗数据网络请求Entity */

public class PopupPurchaseRequest extends Request {
  /**
   * The MAC is kept from the constructor because the reply is not read for it; parseResponse
   * copies it into setIpcMac.
   */
  private String macAddr;
  private RequestParams params;

  public PopupPurchaseRequest(Camera camera, AppConstants.PromotionType type) {
    super("popup-purchase.getPopupByProTypeName", 0, 0);
    this.macAddr = camera.getMacAddr();
    // getDeviceInfo() must be non-null on the camera passed in, since productName and oemCode are
    // read from it without a check.
    params = ApiUrls.promotionProductRequest(macAddr, camera.getDeviceInfo().productName, camera.getDeviceInfo().oemCode, type);
  }

  @Override
  public Map<String, String> getHeaders() {
    return params.params;
  }

  @Override
  public Object parseResponse(JsonResult result) {
    // Any result that is not successful skips parsing entirely and returns null.
    if (Request.isSuccess(result)) {
      try {
        CloudProductInfo productInfo = new CloudProductInfo();
        // Only 1 and 2 select a target. 2 reads the url key and 1 reads the page key, and both
        // land in the same forwardUrl field; any other value, including the default 0, leaves
        // forwardUrl unset.
        int forwardType = 0;
        if (!result.isNull("forwardType")) {
          forwardType = result.getInt("forwardType");
        }
        productInfo.setForwardType(forwardType);
        if (2 == forwardType) {
          String forwardUrl = "";
          if (!result.isNull("url")) {
            forwardUrl = result.getString("url");
          }
          productInfo.setForwardUrl(forwardUrl);
        } else if (1 == forwardType) {
          String forwardPage = "";
          if (!result.isNull("page")) {
            forwardPage = result.getString("page");
          }
          productInfo.setForwardUrl(forwardPage);
        }

        String downloadUrl = "";
        if (!result.isNull("downloadUri")) {
          downloadUrl = result.getString("downloadUri");
        }

        String liveBottomImgUrl = "";
        String productListImgUrl = "";
        if (!result.isNull("downloadUris")) {
          JsonArray downloadUris = result.getArray("downloadUris");
          // Each element may carry the keys "2" and "3", and later elements overwrite earlier
          // ones, so [{"2":a},{"2":b}] gives b.
          for (int i = 0; i < downloadUris.length(); i++) {
            JsonResult data = downloadUris.getObject(i);
            if (!data.isNull("2")) {
              liveBottomImgUrl = data.getString("2");
            }
            if (!data.isNull("3")) {
              productListImgUrl = data.getString("3");
            }
          }
        }

        productInfo.setDownloadUrl(downloadUrl);
        productInfo.setLiveBottomImgUrl(liveBottomImgUrl);
        productInfo.setProductListImgUrl(productListImgUrl);

        String recurring = "";
        if (!result.isNull("recurring")) {
          recurring = result.getString("recurring");
        }
        // These four values default to the string "0" rather than to an empty string, so an absent
        // flag reads as "0" downstream.
        String activityCode = "0";
        if (!result.isNull("activityCode")) {
          activityCode = result.getString("activityCode");
        }
        String activityFlag = "0";
        if (!result.isNull("activityFlag")) {
          activityFlag = result.getString("activityFlag");
        }
        String popupFlag = "0";
        if (!result.isNull("popupFlag")) {
          popupFlag = result.getString("popupFlag");
        }
        String serialNo = "0";
        if (!result.isNull("serialNo")) {
          serialNo = result.getString("serialNo");
        }

        productInfo.setSerialNo(serialNo);
        productInfo.setRecurring(recurring);
        productInfo.setActivityFlag(activityFlag);
        productInfo.setActivityCode(activityCode);
        productInfo.setPopupFlag(popupFlag);
        productInfo.setIpcMac(this.macAddr);
        String productName = "";
        if (!result.isNull("serialName")) {
          productName = result.getString("serialName");
        }
        productInfo.setName(productName);

        String currencyDesc = "";
        if (!result.isNull("currencyDesc")) {
          currencyDesc = result.getString("currencyDesc");
        }
        // The currencyDesc reply key is stored under the validDesc property.
        productInfo.setValidDesc(currencyDesc);

        if (!result.isNull("multiCurrencyTreatyPrdList")) {
          JsonArray multiCurrencyTreatyPrdList = result.getArray("multiCurrencyTreatyPrdList");
          for (int i = 0; i < multiCurrencyTreatyPrdList.length(); i++) {
            CurrencyInfo currencyInfo = new CurrencyInfo();
            JsonResult card = multiCurrencyTreatyPrdList.getObject(i);

            String currency = "";
            if (!card.isNull("currency")) {
              currency = card.getString("currency");
            }
            String price = "";
            if (!card.isNull("price")) {
              price = card.getString("price");
            }
            String recurringPrice = "";
            if (!card.isNull("recurringPrice")) {
              recurringPrice = card.getString("recurringPrice");
            }

            currencyInfo.setCurrency(currency);
            currencyInfo.setPrice(price);
            currencyInfo.setRecurringPrice(recurringPrice);
            // setCurrencys is called once per array element with a single CurrencyInfo; how
            // repeated calls combine is up to CloudProductInfo.
            productInfo.setCurrencys(currencyInfo);
          }
        }

        // Both times default to 0 when absent and are read as long values.
        long startTime = 0;
        if (!result.isNull("startTime")) {
          startTime = result.getLong("startTime");
        }

        long endTime = 0;
        if (!result.isNull("endTime")) {
          endTime = result.getLong("endTime");
        }

        productInfo.setStartTime(startTime);
        productInfo.setEndTime(endTime);
        return productInfo;
      } catch (JsonException e) {
        e.printStackTrace();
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
    return "popup-purchase.getPopupByProTypeName_v2";
  }
}
