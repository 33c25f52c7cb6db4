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
     * Returns null if anything throws, dropping groups already parsed. Otherwise there is one
     * group per prdGroupList entry, in order.
     */
    private ArrayList<CloudProductGroup> parseProductGroups(JsonResult json) {
        ArrayList<CloudProductGroup> cloudProductGroups = null;
        int type, defaultFlag;
        String desc, priceValidDesc, name, serialNo, recurring;
        CurrencyInfo currencyInfo = null;

        try {
            JsonArray prdGroupList = json.e("prdGroupList");
            cloudProductGroups = new ArrayList<CloudProductGroup>();
            for (int i = 0; i < prdGroupList.k(); i++) {
                // Reset for each group so a missing field cannot carry over from the previous
                // group.
                type = defaultFlag = 0;
                desc = name = serialNo = priceValidDesc = recurring = "";
                JsonResult obj = prdGroupList.f(i);
                if (!obj.j("type")) {
                    type = obj.d("type");
                }
                // recurring is read once per group, defaulting to "0", and copied to every product
                // in it.
                if (!obj.j("recurring")) {
                    recurring = obj.h("recurring");
                } else {
                    recurring = "0";
                }
                CloudProductGroup group = new CloudProductGroup();
                group.setType(type);
                // A group's name and desc both come from "desc".
                name = desc = !obj.j("desc") ? obj.h("desc") : "";
                group.setName(name);
                group.setDesc(desc);

                JsonArray treatyPrdList = obj.e("treatyPrdList");

                for (int j = 0; j < treatyPrdList.k(); j++) {
                    CloudProductInfo info = new CloudProductInfo();
                    defaultFlag = 0;
                    JsonResult treatyPrdObj = treatyPrdList.f(j);

                    // 地区产品desc
                    name = desc = !treatyPrdObj.j("desc") ? treatyPrdObj.h("desc") : "";
                    // The product's name comes from "desc", while its desc comes from "name"
                    // further down.
                    info.setName(name);
                    // 云服务SerialNo
                    serialNo = !treatyPrdObj.j("serialNo") ? treatyPrdObj.h("serialNo") : "";
                    // 地区产品有效期描述
                    priceValidDesc = !treatyPrdObj.j("currencyDesc") ? treatyPrdObj.h("currencyDesc") : "";
                    // 默认开通标识
                    if (!treatyPrdObj.j("defaultFlag")) {
                        // defaultFlag is set only when present. Otherwise the CloudProductInfo
                        // default stands.
                        defaultFlag = treatyPrdObj.d("defaultFlag");
                        info.setDefaultFlag(defaultFlag);
                    }

                    if (!treatyPrdObj.j("name")) {
                        name = treatyPrdObj.h("name");
                        info.setDesc(name);// 产品外部大名称
                    }
                    info.setSerialNo(serialNo);
                    info.setValidDesc(priceValidDesc);
                    info.setRecurring(recurring);

                    JsonArray multiCurrencyTreatyPrdList = treatyPrdObj.e("multiCurrencyTreatyPrdList");

                    // Prices are kept as the strings sent, one CurrencyInfo per entry.
                    for (int k = 0; k < multiCurrencyTreatyPrdList.k(); k++) {
                        currencyInfo = new CurrencyInfo();
                        JsonResult priceObj = multiCurrencyTreatyPrdList.f(k);
                        String currency = !priceObj.j("currency") ? priceObj.h("currency") : "";
                        String price = !priceObj.j("price") ? priceObj.h("price") : "";
                        String recurringPrice = !priceObj.j("recurringPrice") ? priceObj.h("recurringPrice") : "";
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
