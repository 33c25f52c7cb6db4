/*
 * Queries a device's cloud storage permission groups by MAC address and writes the outcome onto
 * the Device: an open-cloud state, the server time and, for a granted plan, its type and end time.
 * The state is -1 while parsing and 0 when the last group's grant status differs from
 * GRANT_STATUS_NONE. It is 1 when nothing is bought, when the grant is none or when the call
 * fails, so -1 remains only after an exception.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.Map;

public class GetCloudServerOpenEntity extends Request {

    private String tag = "GetCloudServerOpen";

    private Device device;

    private String endpoint;

    public GetCloudServerOpenEntity(Device device) {
        super("GetCloudServerOpen", 0, 0);
        this.device = device;
        this.endpoint = ApiUrls.cloudServerOpenUrl(device.getMacAddr(), true);
    }

    // Keeps the part after the last '-' and drops the "DAYS" unit
    private String stripDayUnit(String permissionCode) {
        // Example: "a-30DAYS" gives "30DAYS" after the last dash, and "30" once the unit is
        // removed; with no dash, lastIndexOf returns -1 and the whole string is kept.
        String days = permissionCode.substring(permissionCode.lastIndexOf("-") + 1, permissionCode.length());
        return days.replace("DAYS", "");
    }

    @Override
    public Object parseResponse(JsonResult result) {
        try {
            // sysDate defaults to 0 and is stored on the device before the success check, so even
            // a failed reply updates the server time.
            long timeStamp = 0;
            this.device.set_open_cloud(-1);

            if (!result.isNull("sysDate")) {
                timeStamp = result.getLong("sysDate");
            }
            this.device.setCvrSysTime(timeStamp);
            if (isSuccess(result)) {
                JsonArray dataArray = result.getArray("data");
                if ((dataArray == null) || (dataArray.length() <= 0)) {

                    this.device.set_open_cloud(1);
                    Logger.debug(this.tag, this.device.getDeviceName() + "没有购买云存储");
                } else {
                    // Only the last element of data is read; earlier groups are ignored.
                    JsonResult lastGroup = new JsonResult(dataArray.get(-1 + dataArray.length()).toString());
                    String cvrType = "";
                    String endTime = "";
                    String grantStatus;
                    if (!lastGroup.isNull("grantStatus")) {
                        grantStatus = lastGroup.getString("grantStatus");
                    } else {
                        // A missing grantStatus defaults to "1", which the check below compares
                        // with GRANT_STATUS_NONE.
                        grantStatus = "1";
                    }
                    if (!AppConstants.GRANT_STATUS_NONE.equals(grantStatus)) {
                        this.device.set_open_cloud(0);
                        Logger.debug(this.tag, this.device.getDeviceName() + "购买了云存储");

                        String permissionCode;
                        if (!lastGroup.isNull("permissionCode")) {
                            permissionCode = lastGroup.getString("permissionCode");
                        } else {
                            permissionCode = "";
                        }
                        cvrType = permissionCode;

                        if (!lastGroup.isNull("endTime")) {
                            // Appending the long to an empty string gives its decimal text;
                            // endTime stays empty when the field is absent.
                            endTime += (lastGroup.getLong("endTime"));
                        }

                        if (!TextUtils.isEmpty(cvrType)) {
                            cvrType = stripDayUnit(cvrType);
                        }
                        if (!TextUtils.isEmpty(endTime)) {
                            Logger.debug(this.tag, "endtime" + "--> " + endTime);
                        }
                        device.setCvrType(cvrType);
                        device.setCvrEndTime(endTime);
                    } else {
                        this.device.set_open_cloud(1);
                    }
                }
                // A successful call returns 0 even when the device ends up marked as not bought.
                return 0;
            }
            // Reached only when isSuccess fails; an exception jumps past it and leaves the state
            // at -1.
            this.device.set_open_cloud(1);
        } catch (Exception e) {
            Logger.error(this.tag, e.getMessage());
        }
        return null;
    }

    @Override
    public String getUrl() {
        return this.endpoint;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getApiName() {
        return "permission.query_group";
    }
}
