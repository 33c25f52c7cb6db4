/*
 * Fetches every valid permission grant for the user's devices and writes them into the shared
 * device lists. AppConfig.baseStations and AppConfig.cameraList must already hold the devices,
 * because a grant is attached only to entries whose MAC matches. Grants for other MACs are logged
 * and then dropped. ZendevoApplication.hasIntelligentCloudService is recomputed from the reply,
 * and Integer 0 is returned once the update completes.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;
import android.util.Log;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.entity.ActiveGrant;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.net.log.DeviceLog;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.Map;

public class QueryUserValidGrant extends Request {

    public QueryUserValidGrant() {
        super("QueryUserValidGrant", 0, 0);
    }

    private String action = ApiUrls.validActiveGrantDataUrl();

    private String tag = "QueryUserValidGrantEntity";

    @Override
    public String getMethod() {
        return "permission" + ".query_user_ipcs_valid";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * The global flag is reset to false before anything else, so it ends true only if some camera
     * grant in this reply qualifies. A failed reply leaves the flag unchanged and returns null. An
     * exception after the reset leaves it false and also returns null.
     */
    @Override
    public Object parseResponse(JsonResult json) {
        if (Request.isSuccess(json)) {
            try {
                ZendevoApplication.hasIntelligentCloudService = false;
                if (!json.isNull("data")) {
                    JsonArray jsonArray = json.getArray("data");
                    // Existing grants on every device are cleared only when the array has at least
                    // one entry. An empty or null "data" returns 0 and leaves all previous grants
                    // in place.
                    if (jsonArray.length() > 0) {
                        for (BaseStation baseStation : AppConfig.baseStations) {
                            ActiveGrant baseActive = baseStation.getActiveGrant();
                            baseActive.clear();
                        }

                        for (Camera camera : AppConfig.cameraList) {
                            ActiveGrant active = camera.getActiveGrant();
                            active.clear();
                        }

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JsonResult data = jsonArray.getObject(i);
                            String ipcMac = data.isNull("ipcMac") ? "" : data
                                    .getString("ipcMac");
                            String grantId = data.isNull("grantId") ? "" : data
                                    .getString("grantId");
                            String grantStatus = data.isNull("grantStatus") ? ""
                                    : data.getString("grantStatus");
                            String permissionCode = data
                                    .isNull("permissionCode") ? "" : data
                                    .getString("permissionCode");
                            String permissionName = data
                                    .isNull("permissionName") ? "" : data
                                    .getString("permissionName");
                            String permissionValue = data
                                    .isNull("permissionValue") ? "" : data
                                    .getString("permissionValue");
                            String userTag = data.isNull("userTag") ? "" : data
                                    .getString("userTag");
                            String streamId = data.isNull("streamId") ? "" : data.getString("streamId");
                            int channelCount = data.isNull("channelCount") ? 0 : data.getInt("channelCount");
                            String belongServer = data.isNull("belongServer") ? ""
                                    : data.getString("belongServer");
                            CloudRecordService service = new CloudRecordService(grantId,
                                    permissionCode, permissionName, permissionValue,
                                    grantStatus, userTag, channelCount, belongServer);
                            // Entries with an empty permission code are skipped entirely: they are
                            // neither logged nor attached to any device.
                            if (TextUtils.isEmpty(permissionCode))
                                continue;

                            // Every grant that has a code is recorded in the device log under its
                            // MAC, even when no device in the lists matches it.
                            String grandRecordLogMsg = "grantId:" + grantId +
                                    "|grantStatus:" + grantStatus +
                                    "|ipcMac:" + ipcMac +
                                    "|permissionCode:" + permissionCode +
                                    "|streamId:" + streamId +
                                    "|userTag:" + userTag;
                            DeviceLog.record(ipcMac, "grandRecord", grandRecordLogMsg);
                            // The MAC is checked against base stations first and then against
                            // cameras. The break stops at the first matching base station, while
                            // every camera with that MAC receives the grant.
                            for (BaseStation baseStation : AppConfig.baseStations) {
                                if (ipcMac.equals(baseStation.getMacAddr())) {
                                    final ActiveGrant baseActive = baseStation.getActiveGrant();
                                    // The first letter of the code picks the slot. "P" or "A" go
                                    // to the rich media list, and "S" goes to the cloud record
                                    // list together with the stream id. A code such as "S1" on a
                                    // base station therefore sets both the service and streamId.
                                    // Any other first letter matches the device but attaches
                                    // nothing.
                                    if (permissionCode.startsWith("P") || permissionCode.startsWith("A")) {
                                        baseActive.setRichMediaServiceList(service);
                                    } else if (permissionCode.startsWith("S")) {
                                        baseActive.setCloudRecordServiceList(service);
                                        baseActive.setStramId(streamId);
                                    }
                                    break;
                                }
                            }
                            for (Camera camera : AppConfig.cameraList) {
                                if (ipcMac.equals(camera.getMacAddr())) {
                                    final ActiveGrant active = camera.getActiveGrant();
                                    if (permissionCode.startsWith("P") || permissionCode.startsWith("A")) {
                                        active.setRichMediaServiceList(service);
                                        // A camera gains the intelligent cloud flag only when the
                                        // service reports intelligent recognition and its grant
                                        // status equals AppConstants.GRANT_STATUS_ACTIVE. This
                                        // method never sets the camera flag back to false.
                                        if (service.isIntelligentRecognition()) {
                                            Logger.debug(tag,
                                                    "active.isIntelligentRecognition()="
                                                            + camera.getMacAddr());
                                            Logger.debug(tag,
                                                    "active.isIntelligentRecognition() grantStatus="
                                                            + AppConstants.GRANT_STATUS_ACTIVE
                                                            .equals(service
                                                                    .get_grantStatus()));
                                            if (AppConstants.GRANT_STATUS_ACTIVE.equals(service
                                                    .get_grantStatus())) {
                                                camera.setIntelligentCloudService(true);
                                                ZendevoApplication.hasIntelligentCloudService = true;
                                            }
                                        }
                                        // The changed grant is handed back to the camera with
                                        // setActiveGrant. Base stations get no such call.
                                        camera.setActiveGrant(active);
                                    } else if (permissionCode.startsWith("S")) {
                                        active.setCloudRecordServiceList(service);
                                        active.setStramId(streamId);
                                        camera.setActiveGrant(active);
                                    }
                                    Log.e("QueryUserValid_camera", camera.toString());
                                }

                            }
                        }
                    }
                }
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(tag, e.getMessage());
            }
        }

        return null;
    }

    @Override
    public String getAction() {
        return action;
    }
}
