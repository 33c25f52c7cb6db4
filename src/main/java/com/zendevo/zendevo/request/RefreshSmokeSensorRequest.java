/*
 * Reloads one smoke sensor's status, with the sensor's ivid shaping the URL at construction.
 * parseResponse writes the returned fields straight into the SmokeSensor object the caller passed
 * in. The return value is only a success marker: 0, or null on failure.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.SmokeSensor;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

/**
 * Reloads a smoke sensor's state (online, alarms, last message) from the cloud into the sensor.
 */
public class RefreshSmokeSensorRequest extends Request {
    private String url;
    /**
     * This is the caller's sensor object, so every update parseResponse makes is visible wherever
     * that sensor is held.
     */
    private SmokeSensor smokeSensor;

    public RefreshSmokeSensorRequest(SmokeSensor smokeSensor) {
        super("RefreshSmokeSensorEntity", 0, 0);
        this.smokeSensor = smokeSensor;
        url = ApiUrls.smokeSensorStatusUrl(smokeSensor.getIvid());
    }

    @Override
    public Object parseResponse(JsonResult result) {
        if (!Request.isSuccess(result) || result.isNull("data")) {
            // A failed reply or a missing data object returns before any field is written, so the
            // sensor keeps its old state.
            return null;
        }
        JsonResult data = result.getObject("data");
        // Each field is written only when its key is present, so an absent key keeps the sensor's
        // previous value; a reply with just online updates only the online state.
        if (!data.isNull("online")) {
            smokeSensor.setOnline(data.getBoolean("online"));
        }
        if (!data.isNull("smokeAlarm")) {
            smokeSensor.setSmokeAlarm(data.getBoolean("smokeAlarm"));
        }
        if (!data.isNull("lowBatteryAlarm")) {
            smokeSensor.setLowBatteryAlarm(data.getBoolean("lowBatteryAlarm"));
        }
        if (!data.isNull("lastMsgTime")) {
            smokeSensor.setLastMsgTime(data.getString("lastMsgTime"));
        }
        if (!data.isNull("lastMsgType")) {
            smokeSensor.setLastMsgType(data.getString("lastMsgType"));
        }
        // 0 only marks success; the new values are already stored in the sensor.
        return 0;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
