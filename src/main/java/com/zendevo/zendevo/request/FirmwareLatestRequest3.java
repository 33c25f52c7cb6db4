/*
 * Asks the server for the newest firmware for a device, building the query URL from the model
 * name, the MAC address and the parsed system and app version numbers. The constructor casts the
 * device to BpiInfo, fills the version fields through parseFirmwareInfo, and then builds the URL
 * once. parseResponse passes a successful result through unchanged.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

public class FirmwareLatestRequest3 extends Request {
    /**
     * Defaults of "" and 0 stay in the URL for any field that parsing never reaches.
     */
    private String modelName = "";
    private int sysMajor = 0;
    private int sysMinor = 0;
    private int sysBuild = 0;
    private int appMajor = 0;
    private int appMinor = 0;
    private int appBuild = 0;
    private int appPatch = 0;
    private String url;
    private BpiInfo bpiInfo;

    public FirmwareLatestRequest3(Device device) {
        super("FirmwareLatest", 0, 0);
        // The cast throws ClassCastException when the device is not a BpiInfo.
        this.bpiInfo = (BpiInfo)device;
        if(this.bpiInfo != null) {
            this.parseFirmwareInfo();
        }

        this.url = ApiUrls.firmwareLatest(this.modelName, device.getMacAddr(), this.sysMajor, this.sysMinor, this.sysBuild, this.appMajor, this.appMinor, this.appBuild, this.appPatch, "");
    }

    private void parseFirmwareInfo() {
        this.modelName = this.bpiInfo.getModelName() == null?"":this.bpiInfo.getModelName();
        String sysVerStr = this.bpiInfo.getSysVer();

        try {
            // Splits on a literal dot, since split takes a regex; a version with fewer than four
            // parts makes the array index throw, so fields assigned before that point keep their
            // parsed values and the rest stay at their defaults.
            String[] versionParts = sysVerStr.split("\\.");
            this.sysMajor = Integer.parseInt(versionParts[0]);
            this.sysMinor = Integer.parseInt(versionParts[1]);
            this.sysMinor = Integer.parseInt(versionParts[2]);
            this.sysBuild = Integer.parseInt(versionParts[3]);
            String appVerStr = this.bpiInfo.getAppver();
            versionParts = appVerStr.split("\\.");
            this.appMajor = Integer.parseInt(versionParts[0]);
            this.appMinor = Integer.parseInt(versionParts[2]);
            String build = "";
            int sepIndex = 0;
            // The last part may carry a patch number after "_P" or "_p"
            if(versionParts[3].contains("_")) {
                sepIndex = versionParts[3].indexOf("_P");
                if(sepIndex == -1) {
                    sepIndex = versionParts[3].indexOf("_p");
                }

                // Example: for a last part of "12_P3", sepIndex is 2, build is "12" and patch is
                // "3", giving appBuild 12 and appPatch 3; an underscore not followed by P or p
                // leaves sepIndex at -1, so substring throws and the catch logs it.
                build = versionParts[3].substring(0, sepIndex);
                String patch = versionParts[3].substring(sepIndex + 2);
                this.appBuild = Integer.parseInt(build);
                this.appPatch = Integer.parseInt(patch);
            } else {
                // Without an underscore the whole last part is the build and the patch is 0, so
                // "45" gives appBuild 45.
                build = versionParts[3];
                this.appBuild = Integer.parseInt(build);
                this.appPatch = 0;
            }
        } catch (Exception e) {
            // Parse failures are only logged; the constructor still builds the URL from whatever
            // fields were set.
            Logger.error("BSFirmwareUpdateEntity", e.getMessage());
        }

    }

    @Override
    public Object parseResponse(JsonResult result) {
        // Returns the whole JsonResult on success so the caller reads the firmware fields itself;
        // null otherwise.
        return !Request.isSuccess(result)?null:result;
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
        return "firmware.latest";
    }
}
