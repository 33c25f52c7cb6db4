/*
 * Fetches the cloud service currently active for a user and builds a CurrentCloudServcer from the
 * data object, with each absent field defaulting to an empty string or zero. The integer status is
 * mapped to an ECloudServiceStatus before construction, and aiStatus and the period are set
 * afterwards through setters. On a failed response it instead schedules a background reload of
 * alarm records for the logged-in user and returns null.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.db.sql.AlarmRepository;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.ECloudServiceStatus;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.log.Logger;

import json.core.JsonResult;

import java.util.Map;

//获取当前正在使用的云服务
public class GetCurrentCloudServerRequest extends Request {
    private String entityName = "GetCurrentCloudServerEntity";
    private String endpoint;

    /**
     * The user id only shapes the URL; the reply's own userId is what ends up in the result.
     */
    public GetCurrentCloudServerRequest(String userId) {
        super("getCurrentService", 0, 0);
        endpoint = ApiUrls.currentServiceUrl(userId);
    }

    @Override
    public Object parseResult(JsonResult json) {
        if (isSuccess(json)) {
            try {
                JsonResult data = json.getObject("data");
                String userId = "";
                if (!data.isNull("userId")) {
                    userId = data.getString("userId");
                }
                String macAddr = "";
                if (!data.isNull("macAddr")) {
                    macAddr = data.getString("macAddr");
                }
                String name = "";
                if (!data.isNull("name")) {
                    name = data.getString("name");
                }
                String description = "";
                if (!data.isNull("description")) {
                    description = data.getString("description");
                }
                // startTime and endTime default to 0 when absent, so consumers receive 0 rather
                // than a missing time.
                long startTime = 0;
                if (!data.isNull("startTime")) {
                    startTime = data.getLong("startTime");
                }
                long endTime = 0;
                if (!data.isNull("endTime")) {
                    endTime = data.getLong("endTime");
                }
                String validPeriod = "";
                if (!data.isNull("validPeriod")) {
                    validPeriod = data.getString("validPeriod");
                }
                // period reads the same validPeriod key and is applied through setValidPeriod
                // after construction.
                String period = "";
                if (!data.isNull("validPeriod")) {
                    period = data.getString("validPeriod");
                }
                int status = 0;
                if (!data.isNull("status")) {
                    status = data.getInt("status");
                }
                int flag = 0;
                if (!data.isNull("flag")) {
                    flag = data.getInt("flag");
                }

                String activityCode = "";
                if (!data.isNull("activityCode")) {
                    activityCode = data.getString("activityCode");
                }

                String aiStatus = "";
                if (!data.isNull("aiStatus")) {
                    aiStatus = data.getString("aiStatus");
                }

                // When status is absent, 0 is passed to getServiceState, so the absent case maps
                // to whatever state that method gives for 0.
                CurrentCloudServcer currentCloudServcer = new CurrentCloudServcer(userId, macAddr, name, description, startTime, endTime, validPeriod, ECloudServiceStatus.getServiceState(status),
                        flag, activityCode);
                currentCloudServcer.setAiStatus(aiStatus);
                currentCloudServcer.setValidPeriod(period);
                return currentCloudServcer;
            } catch (Exception e) {
                // A parse error is logged and falls through to null; the alarm reload is not
                // triggered on this path.
                Logger.error(entityName, e.getMessage());
            }
        } else {
            // Only a failed response with a non-empty current user id triggers the reload. The
            // reload runs on AppConfig.executor, and the lambda reads the user id again when it
            // executes.
            if (!TextUtils.isEmpty(Account.getInstance().getUserId())) {
                AppConfig.executor.submit(() -> {
                    AlarmRepository.reloadForUser(Account.getInstance().getUserId());
                });
            }
        }
        return null;
    }

    @Override
    public String getUrl() {
        return endpoint;
    }

    @Override
    public String getApiName() {
        return "fcmall.get_current_service";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
