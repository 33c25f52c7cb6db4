/*
 * Reads the current smart detection switch values for one camera and writes them into that
 * camera's own SmartSwitch entries. The camera given to the constructor supplies both the MAC for
 * the URL and the list that parseResult updates. Only switches the camera already lists are
 * updated; keys with no matching entry are ignored.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.SmartSwitch;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.log.Logger;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.List;
import java.util.Map;

public class QuerySmartSwitchStatusRequest extends Request {
    private String entityName = "QuerySmartSwitchStatusEntity";
    private String endpoint;
    private Camera camera;

    public QuerySmartSwitchStatusRequest(Camera camera) {
        super("query_smart_switch_status", 0, 0);
        // The camera must be non-null because its MAC is read here.
        this.camera = camera;
        this.endpoint = ApiUrls.querySmartSwitchStatusUrl(camera.getMacAddr());
    }

    @Override
    public Object parseResult(JsonResult json) {
        if (isSuccess(json)) {
            try {
                if (isSuccess(json)) {
                    JsonArray data = json.getArray("data");
                    // Entries of this list are updated through their setters rather than replaced.
                    List<SmartSwitch> list = camera.getSupportSmartSwitches();
                    // Each array element may carry any subset of the five keys. For each key
                    // present, the first SmartSwitch with that name gets the value parsed as an
                    // integer; for example, switch_human_detect "1" sets 1. Later elements
                    // overwrite earlier ones for the same key.
                    for (int j = 0; j < data.length(); j++) {
                        JsonResult obj = data.getObject(j);
                        if (!obj.isNull("switch_animal_detect")) {
                            for (SmartSwitch smartSwitch : list) {
                                if ("switch_animal_detect".equals(smartSwitch.getSwitch_name())) {
                                    // A non-numeric value throws, which stops the remaining
                                    // updates and returns null, though switches already set keep
                                    // their new values.
                                    smartSwitch.setSwitch_value(Integer.parseInt(obj.getString("switch_animal_detect")));
                                    break;
                                }
                            }
                        }
                        if (!obj.isNull("switch_human_detect")) {
                            for (SmartSwitch smartSwitch : list) {
                                if ("switch_human_detect".equals(smartSwitch.getSwitch_name())) {
                                    smartSwitch.setSwitch_value(Integer.parseInt(obj.getString("switch_human_detect")));
                                    break;
                                }
                            }
                        }
                        if (!obj.isNull("switch_delivery_detect")) {
                            for (SmartSwitch smartSwitch : list) {
                                if ("switch_delivery_detect".equals(smartSwitch.getSwitch_name())) {
                                    smartSwitch.setSwitch_value(Integer.parseInt(obj.getString("switch_delivery_detect")));
                                    break;
                                }
                            }
                        }
                        if (!obj.isNull("switch_car_detect")) {
                            for (SmartSwitch smartSwitch : list) {
                                if ("switch_car_detect".equals(smartSwitch.getSwitch_name())) {
                                    smartSwitch.setSwitch_value(Integer.parseInt(obj.getString("switch_car_detect")));
                                    break;
                                }
                            }
                        }
                        if (!obj.isNull("switch_face_detect")) {
                            for (SmartSwitch smartSwitch : list) {
                                if ("switch_face_detect".equals(smartSwitch.getSwitch_name())) {
                                    smartSwitch.setSwitch_value(Integer.parseInt(obj.getString("switch_face_detect")));
                                    break;
                                }
                            }
                        }
                    }
                    // 0 is returned once the array is walked, even if nothing matched.
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(entityName, e.getMessage());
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
        return "smart_service.query_switch_status";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
