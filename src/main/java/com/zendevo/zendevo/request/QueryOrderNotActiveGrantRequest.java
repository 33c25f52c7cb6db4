/*
 * Fetches the not-yet-activated permission orders for a user and ivid and applies them to the
 * matching base stations in the shared AppConfig.baseStations list instead of returning them. Each
 * entry of "data" becomes a CloudRecordService. When its permission code is set, it goes into the
 * ActiveGrant of every base station whose MAC equals the entry's ipcMac. The return value only
 * signals whether any entries came back.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.entity.ActiveGrant;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.Map;

/**
 * 获取未激活的订单列表
 */
public class QueryOrderNotActiveGrantRequest extends Request {
    private String url;
    private String logTag = "BSQueryOrderNotActiveEntity";

    public QueryOrderNotActiveGrantRequest(String userId, String ivid) {
        super("QueryOrderNotActiveGrant", 0, 0);
        url = ApiUrls.queryOrderNotActiveUrl(userId, ivid);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Object parseData(JsonResult result) {
        if (Request.isSuccess(result)) {
            try {
                if (!result.isNull("data")) {
                    JsonArray dataArray = result.getArray("data");
                    // Entries are handled in array order, and each one builds its fields
                    // independently of the others.
                    for (int i = 0; i < dataArray.length(); i++) {
                        JsonResult data = dataArray.getObject(i);
                        // Each field falls back to an empty string when data.isNull is true for its
                        // key.
                        String ipcMac = "";
                        if (!data.isNull("ipcMac")) {
                            ipcMac = data.getString("ipcMac");
                        }

                        String grantId = "";
                        if (!data.isNull("grantId")) {
                            grantId = data.getString("grantId");
                        }

                        String grantStatus = "";
                        if (!data.isNull("grantStatus")) {
                            grantStatus = data.getString("grantStatus");
                        }


                        String permissionCode = "";
                        if (!data.isNull("permissionCode")) {
                            permissionCode = data.getString("permissionCode");
                        }

                        String permissionName = "";
                        if (!data.isNull("permissionName")) {
                            permissionName = data.getString("permissionName");
                        }

                        String permissionValue = "";
                        if (!data.isNull("permissionValue")) {
                            permissionValue = data.getString("permissionValue");
                        }

                        String userTag = "";
                        if (!data.isNull("userTag")) {
                            userTag = data.getString("userTag");
                        }

                        String streamId = "";
                        if (!data.isNull("streamId")) {
                            streamId = data.getString("streamId");
                        }

                        String belongServer = "";
                        if (!data.isNull("belongServer")) {
                            belongServer = data.getString("belongServer");
                        }

                        CloudRecordService service = new CloudRecordService(grantId, permissionCode,
                                permissionName, permissionValue, grantStatus, userTag, belongServer);
                        // Entries with an empty permission code are built but not attached
                        // anywhere; they still count toward the non-empty check below.
                        if (!TextUtils.isEmpty(permissionCode)) {
                            // Every base station with a matching MAC is updated, not just the
                            // first one; an entry that matches none is dropped.
                            for (BaseStation baseStation : AppConfig.baseStations) {
                                if (ipcMac.equals(baseStation.getMacAddr())) {
                                    ActiveGrant activeGrant = baseStation.getActiveGrant();
                                    // The code's first letter picks the target: "P" or "A" goes to
                                    // the rich-media service setter, and "S" goes to the
                                    // cloud-record setter together with the entry's streamId. For
                                    // example, "S1" takes the second branch. Any other letter
                                    // changes nothing in the grant.
                                    if (permissionCode.startsWith("P")
                                            || permissionCode.startsWith("A")) {
                                        activeGrant.setRichMediaServiceList(service);
                                    } else if (permissionCode.startsWith("S")) {
                                        activeGrant.setCloudRecordServiceList(service);
                                        activeGrant.setStramId(streamId);
                                    }
                                    // The grant is set back on the station in every matching case,
                                    // even when no branch above changed it.
                                    baseStation.setActiveGrant(activeGrant);
                                }
                            }
                        }
                    }
                    // Returns 0 whenever the array had at least one entry, even if none matched a
                    // base station; an empty array returns null, just as a failed reply does.
                    if (dataArray.length() > 0) {
                        return 0;
                    }
                }
            } catch (Exception e) {
                // An exception partway through the loop leaves the base stations updated so far in
                // their changed state, and the result is null.
                e.printStackTrace();
                Logger.error(logTag, e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String getMethod() {
        return "permission.query_not_active";
    }

    @Override
    public String getUrl() {
        return url;
    }
}
