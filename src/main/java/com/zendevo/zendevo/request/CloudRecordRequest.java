/*
 * Fetches the grant list for one camera and rebuilds that camera's ActiveGrant from it. The
 * constructor keeps the camera and builds the URL from its MAC address once. parseResponse clears
 * the grant and then refills it entry by entry, so a successful reply replaces the earlier grants
 * instead of merging with them. The result lives on the Camera object the caller passed in, and
 * the return value is only a marker.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.entity.ActiveGrant;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.Map;

/**
 * Reloads the services granted to one camera into its ActiveGrant: "P"/"A" codes are rich media, "S" codes cloud recording.
 */
public class CloudRecordRequest extends Request {
    private String url;
    /**
     * The caller's own Camera reference, so whatever parseResponse writes into its ActiveGrant is
     * visible to everyone holding that camera.
     */
    private Camera camera;

    public CloudRecordRequest(Camera camera) {
        super("QueryDeviceGrantEntity", 0, 0);
        this.camera = camera;
        // The URL is computed once from the MAC address at construction, so a later change to the
        // camera's MAC does not affect this request.
        url = ApiUrls.deviceGrantUrl(camera.getMacAddr());
    }

    @Override
    public Object parseResponse(JsonResult result) {
        // A failed reply returns here before the grant is touched, so the previous grants stay
        // intact.
        if (!Request.isSuccess(result)) {
            return null;
        }
        ActiveGrant grant = camera.getActiveGrant();
        // Clearing comes before the loop, so a successful reply with a null or empty data array
        // leaves the grant cleared rather than stale.
        grant.clear();
        JsonArray list = result.isNull("data") ? new JsonArray() : result.getArray("data");
        for (int i = 0; i < list.length(); i++) {
            JsonResult item = list.getObject(i);
            String code = item.isNull("permissionCode") ? "" : item.getString("permissionCode");
            // Entries with no permission code are skipped, because an empty code would match none
            // of the prefixes below anyway.
            if (TextUtils.isEmpty(code)) {
                continue;
            }
            // Every missing field becomes "" rather than null before the service is built.
            CloudRecordService service = new CloudRecordService(
                    item.isNull("grantId") ? "" : item.getString("grantId"), code,
                    item.isNull("permissionName") ? "" : item.getString("permissionName"),
                    item.isNull("permissionValue") ? "" : item.getString("permissionValue"),
                    item.isNull("grantStatus") ? "" : item.getString("grantStatus"),
                    item.isNull("userTag") ? "" : item.getString("userTag"),
                    item.isNull("belongServer") ? "" : item.getString("belongServer"));
            // Dispatch is by first letter: "P1" and "A1" go to rich media and "S1" to cloud
            // recording, while any other code, such as "X1", is built but never stored.
            if (code.startsWith("P") || code.startsWith("A")) {
                grant.setRichMediaServiceList(service);
            } else if (code.startsWith("S")) {
                grant.setCloudRecordServiceList(service);
                // Only cloud-recording entries set the stream id, and a missing streamId is stored
                // as "".
                grant.setStramId(item.isNull("streamId") ? "" : item.getString("streamId"));
            }
        }
        // 0 only signals success; the parsed data is already in the camera's grant.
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
