/*
 * Fetches the properties of one Ringbell by its ivid and writes them into that same Ringbell
 * object, which parseResponse returns on success. Each property is copied only when its key is
 * present and not null, so absent keys leave the object's earlier values in place. Integer flags
 * equal to 1 become true, and the Wi-Fi percentage becomes a level from 0 to 3. The Ringbell is
 * changed in place, so any caller holding a reference to it sees the updates.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.Ringbell;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

public class GetRingBellPropertiesRequest extends Request {
    private String url;
    private String entityName = "getRingBellPropertiesEntity";
    /**
     * Held so that parseResponse fills the caller's object rather than building a new one.
     */
    private Ringbell ringbell;

    public GetRingBellPropertiesRequest(Ringbell ringbell) {
        super("getRingBellPropertiesEntity", 0, 0);
        // The ivid is read once here; later changes to the Ringbell do not change the URL.
        this.url = ApiUrls.getDevProperties(ringbell.getIvid());
        this.ringbell = ringbell;
    }

    @Override
    public Object parseResponse(JsonResult resultJson) {
        // The response carries the device password, so its body is not logged
        Logger.debug(this.entityName, "result received");
        // Null is returned when the response fails, when "data" is missing or null, or when any
        // read throws; in the last case, fields set before the exception stay set on the Ringbell.
        if(Request.isSuccess(resultJson)) {
            try {
                if(!resultJson.isNull("data")) {
                    JsonResult data = resultJson.getObject("data");
                    if(!data.isNull("version")) {
                        JsonResult versionJson = data.getObject("version");
                        if(versionJson != null) {
                            if(!versionJson.isNull("appVersion")) {
                                this.ringbell.setVersion_appVersion(versionJson.getString("appVersion"));
                            }

                            if(!versionJson.isNull("sysVersion")) {
                                this.ringbell.setVersion_sysVersion(versionJson.getString("sysVersion"));
                            }
                        }
                    }

                    if(!data.isNull("resetStatus")) {
                        // Any value other than exactly 1, such as 0 or 2, sets the flag to false.
                        this.ringbell.setResetStatus(data.getInt("resetStatus") == 1);
                    }

                    if(!data.isNull("deviceName")) {
                        this.ringbell.setDeviceName(data.getString("deviceName"));
                    }

                    if(!data.isNull("resetStatus")) {
                        this.ringbell.setResetStatus(data.getInt("resetStatus") == 1);
                    }

                    if(!data.isNull("online")) {
                        // Online is true only for exactly 1.
                        this.ringbell.setOnline(data.getInt("online") == 1);
                    }

                    if(!data.isNull("nightlight_switch")) {
                        // Stored as the raw integer, unlike resetStatus and online, which become
                        // booleans.
                        this.ringbell.setNightlight_switch(data.getInt("nightlight_switch"));
                    }

                    if(!data.isNull("nightlight_schedule")) {
                        // Each schedule part is set on its own, so a schedule holding only
                        // startHour updates that field and leaves the others unchanged.
                        JsonResult nightlightSchedulJson = data.getObject("nightlight_schedule");
                        if(nightlightSchedulJson != null) {
                            if(!nightlightSchedulJson.isNull("enable")) {
                                this.ringbell.setNightlight_schedule_enable(nightlightSchedulJson.getInt("enable"));
                            }

                            if(!nightlightSchedulJson.isNull("startHour")) {
                                this.ringbell.setNightlight_schedule_startHour(nightlightSchedulJson.getInt("startHour"));
                            }

                            if(!nightlightSchedulJson.isNull("startMin")) {
                                this.ringbell.setNightlight_schedule_startMin(nightlightSchedulJson.getInt("startMin"));
                            }

                            if(!nightlightSchedulJson.isNull("endHour")) {
                                this.ringbell.setNightlight_schedule_endHour(nightlightSchedulJson.getInt("endHour"));
                            }

                            if(!nightlightSchedulJson.isNull("endMin")) {
                                this.ringbell.setNightlight_schedule_endMin(nightlightSchedulJson.getInt("endMin"));
                            }
                        }
                    }

                    if(!data.isNull("promptlight_enable")) {
                        this.ringbell.setPromptlight_enable(data.getInt("promptlight_enable"));
                    }

                    // Signal percentage mapped to four levels
                    if(!data.isNull("wifi_signal")) {
                        int wifiSignal = data.getInt("wifi_signal");
                        // Example: 0 to 25 gives 0, 26 gives 1, 60 gives 2 and 100 gives 3; a
                        // value below 0 or above 100 matches no branch and leaves wifiStatus
                        // unchanged.
                        if(wifiSignal >= 0 && wifiSignal <= 25) {
                            this.ringbell.setWifiStatus(0);
                        } else if(25 < wifiSignal && wifiSignal <= 50) {
                            this.ringbell.setWifiStatus(1);
                        } else if(50 < wifiSignal && wifiSignal <= 75) {
                            this.ringbell.setWifiStatus(2);
                        } else if(75 < wifiSignal && wifiSignal <= 100) {
                            this.ringbell.setWifiStatus(3);
                        }
                    }

                    if(!data.isNull("ring_setting")) {
                        // Volume and time are set independently, each only when present.
                        JsonResult ringSettingJson = data.getObject("ring_setting");
                        if(ringSettingJson != null) {
                            if(!ringSettingJson.isNull("volume")) {
                                this.ringbell.setRing_setting_volume(ringSettingJson.getInt("volume"));
                            }

                            if(!ringSettingJson.isNull("time")) {
                                this.ringbell.setRing_setting_time(ringSettingJson.getInt("time"));
                            }
                        }
                    }

                    if(!data.isNull("account")) {
                        // User and password are copied onto the Ringbell exactly as the strings
                        // arrive, with no decoding here.
                        JsonResult accountJson = data.getObject("account");
                        if(accountJson != null) {
                            if(!accountJson.isNull("user")) {
                                this.ringbell.setUserName(accountJson.getString("user"));
                            }

                            if(!accountJson.isNull("password")) {
                                this.ringbell.setPassword(accountJson.getString("password"));
                            }
                        }
                    }

                    // Returned only inside the "data" branch; a successful response without data
                    // falls through to null.
                    return this.ringbell;
                }
            } catch (Exception e) {
                Logger.error(this.entityName, e.getMessage());
            }
        }

        return null;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getApiName() {
        return "iot_app.get_dev_properties";
    }
}
