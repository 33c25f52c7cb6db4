/*
 * Queries the cloud-service products available as upgrades for a named device and parses them into
 * a list of CloudProductGroup. The JSON is three levels deep: prdGroupList holds groups, each
 * group's treatyPrdList holds products as CloudProductInfo, and each product's
 * multiCurrencyTreatyPrdList holds prices as CurrencyInfo. parseResponse returns that list on
 * success and null otherwise.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.CloudProductGroup;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CurrencyInfo;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.ArrayList;
import java.util.Map;

/**
 * 查询适用升级的产品
 */
public class QueryStationUpgradeProductRequest extends Request {

    private String url;
    private String tag = "QueryStationUpgradeProductEntity";

    public QueryStationUpgradeProductRequest(String deviceName) {
        super("QueryStationUpgradeProduct", 0, 0);

        url = ApiUrls.upgradeListUrl(deviceName);
    }

    /**
     * An exception anywhere in the walk discards everything parsed so far and returns null, so the
     * caller gets either the whole list or nothing.
     */
    private ArrayList<CloudProductGroup> parseProductGroups(JsonResult json) {
        ArrayList<CloudProductGroup> cloudProductGroups = null;
        int type, defaultFlag;
        String desc, priceValidDesc, name, serialNo, recurring;
        CurrencyInfo currencyInfo = null;

        try {
            JsonArray prdGroupList = json.getArray("prdGroupList");
            cloudProductGroups = new ArrayList<CloudProductGroup>();
            for (int i = 0; i < prdGroupList.length(); i++) {
                // Group-level values are reset for each group, so nothing from the previous group
                // carries over.
                type = defaultFlag = 0;
                desc = name = serialNo = priceValidDesc = recurring = "";
                JsonResult obj = prdGroupList.getObject(i);
                if (!obj.isNull("type")) {
                    type = obj.getInt("type");
                }
                // A group without recurring defaults to "0", and that value is copied onto every
                // product in the group.
                if (!obj.isNull("recurring")) {
                    recurring = obj.getString("recurring");
                } else {
                    recurring = "0";
                }
                CloudProductGroup group = new CloudProductGroup();
                group.setType(type);
                // A group's name and desc both come from its desc key.
                name = desc = !obj.isNull("desc") ? obj.getString("desc") : "";
                group.setName(name);
                group.setDesc(desc);

                JsonArray treatyPrdList = obj.getArray("treatyPrdList");

                for (int j = 0; j < treatyPrdList.length(); j++) {
                    CloudProductInfo info = new CloudProductInfo();
                    // defaultFlag is reset for each product, but it is set on the info only when
                    // the key is present; otherwise the info keeps its own default.
                    defaultFlag = 0;
                    JsonResult treatyPrdObj = treatyPrdList.getObject(j);

                    // 地区产品desc
                    name = desc = !treatyPrdObj.isNull("desc") ? treatyPrdObj.getString("desc") : "";
                    // The product's desc key becomes its name here, while its name key, read
                    // further down, is stored as its desc.
                    info.setName(name);
                    // 云服务SerialNo
                    serialNo = !treatyPrdObj.isNull("serialNo") ? treatyPrdObj.getString("serialNo") : "";
                    // 地区产品有效期描述
                    priceValidDesc = !treatyPrdObj.isNull("currencyDesc") ? treatyPrdObj.getString("currencyDesc") : "";
                    // 默认开通标识
                    if (!treatyPrdObj.isNull("defaultFlag")) {
                        defaultFlag = treatyPrdObj.getInt("defaultFlag");
                        info.setDefaultFlag(defaultFlag);
                    }

                    if (!treatyPrdObj.isNull("name")) {
                        name = treatyPrdObj.getString("name");
                        info.setDesc(name);// 产品外部大名称
                    }
                    info.setSerialNo(serialNo);
                    info.setValidDesc(priceValidDesc);
                    info.setRecurring(recurring);

                    JsonArray multiCurrencyTreatyPrdList = treatyPrdObj.getArray("multiCurrencyTreatyPrdList");

                    // Each currency entry becomes its own CurrencyInfo passed to setCurrencys,
                    // with missing currency, price or recurringPrice as empty strings. Each
                    // product is passed to setCloudInfos after its prices.
                    for (int k = 0; k < multiCurrencyTreatyPrdList.length(); k++) {
                        currencyInfo = new CurrencyInfo();
                        JsonResult priceObj = multiCurrencyTreatyPrdList.getObject(k);
                        String currency = !priceObj.isNull("currency") ? priceObj.getString("currency") : "";
                        String price = !priceObj.isNull("price") ? priceObj.getString("price") : "";
                        String recurringPrice = !priceObj.isNull("recurringPrice") ? priceObj.getString("recurringPrice") : "";
                        currencyInfo.setCurrency(currency);
                        currencyInfo.setPrice(price);
                        currencyInfo.setRecurringPrice(recurringPrice);
                        info.setCurrencys(currencyInfo);
                    }
                    group.setCloudInfos(info);
                }
                cloudProductGroups.add(group);
            }
        } catch (Exception e) {
            Logger.error(tag,e.getMessage());
            return null;
        }
        return cloudProductGroups;

    }

    @Override
    public Object parseResponse(JsonResult json) {
        if (isSuccess(json)) {
            return parseProductGroups(json);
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
    public String getMethodName() {
        return "fcmall.get_upgrade_list";
    }
}
