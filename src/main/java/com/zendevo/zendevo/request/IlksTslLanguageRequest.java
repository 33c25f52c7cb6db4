/*
 * Loads the table that maps metadata ids to display names into the shared AppConfig.tslTextMap,
 * either from the server or from a cache file kept per language. A successful server reply
 * replaces the map and, when it has entries, overwrites the cache file with the raw reply;
 * loadCachedLanguageData reads that same file back with the same parsing rules. Both paths clear
 * the map first, so whichever runs last decides what it holds.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.FileUtil;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.Map;

/**
 * 获取ILKS TSL语言
 *
 */
public class IlksTslLanguageRequest extends Request {
    private String logTag = "GetIlksTSLLanguageDataEntity";
    private RequestParams request;

    public IlksTslLanguageRequest(String appId, String language) {
        super("get_ilks_tsl_language_data", 0, 0);
        request = ApiUrls.ilksTslLanguageRequest(appId, language);
    }

    /**
     * 读取缓存的内容到AppConfig.tslLanguageData
     */
    public static void loadCachedLanguageData() {
        // Clearing before reading means a missing or empty cache file leaves the map empty rather
        // than still holding earlier text.
        AppConfig.tslTextMap.clear();
        // The file name includes the current language code, so each language code has its own
        // cache file.
        String cachedData = FileUtil.readTextFile("ivy_tsl_"
                + AppUtils.getLanguageCode() + "_data.txt");
        Logger.error("", "current language data: "
                + cachedData);
        if (!TextUtils.isEmpty(cachedData)) {
            try {
                JsonResult resultObj = new JsonResult(cachedData);
                JsonArray jArray = resultObj.getArray("data");
                for (int i = 0; i < jArray.length(); i++) {
                    JsonResult object = jArray.getObject(i);
                    String key = "";
                    if (!object.isNull("metadataId")) {
                        key = object.getString("metadataId");
                    }
                    String value = "";
                    if (!object.isNull("metadataName")) {
                        value = object.getString("metadataName");
                    }
                    // Entries with an empty id or name are skipped, and a repeated id keeps the
                    // last name seen; for example {"metadataId":"k1","metadataName":"Open"} stores
                    // k1 -> Open.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        AppConfig.tslTextMap.put(key, value);
                    }
                }
            } catch (Exception e) {
                // A parse error ends the loop early, and any entries added before it stay in the
                // map.
                e.printStackTrace();
                Logger.error("", e.getMessage());
            }
        }
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }
    @Override
    public Object parseResult(JsonResult result) {
        Logger.error(logTag, result.toString());
        if (Request.isSuccess(result)) {
            try {
                // The map is cleared before the array is read, so an exception after this point
                // leaves it empty or partly filled and the method returns null.
                AppConfig.tslTextMap.clear();
                JsonArray jArray = result
                        .getArray("data");
                for (int i = 0; i < jArray.length(); i++) {
                    JsonResult object = jArray.getObject(i);
                    String key = "";
                    if (!object.isNull("metadataId")) {
                        key = object.getString("metadataId");
                    }
                    String value = "";
                    if (!object.isNull("metadataName")) {
                        value=object.getString("metadataName");
                    }
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        AppConfig.tslTextMap.put(key, value);
                    }
                }

                // An empty array still returns 0 with an empty map, but the old cache file is
                // kept, so a later loadCachedLanguageData brings back the earlier text.
                if (jArray.length() > 0) {
                    //缓存内容
                    FileUtil.deleteInternalFile("ivy_tsl_"
                            + AppUtils.getLanguageCode() + "_data.txt");
                    // The whole reply is written, and its "data" array is exactly what
                    // loadCachedLanguageData parses.
                    FileUtil.writeTextFile(result.toString(), "ivy_tsl_"
                            + AppUtils.getLanguageCode() + "_data.txt");
                }

                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(logTag, e.getMessage());
            }

        }
        return null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getApiName() {
        return "get_ilks_tsl_language_data";
    }
}
