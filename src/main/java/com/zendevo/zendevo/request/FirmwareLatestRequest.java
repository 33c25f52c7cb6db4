/*
 * Builds the latest-firmware query URL in the constructor from the product model, the device MAC
 * and numeric version parts parsed out of the device's system and application version strings.
 * Without device info every version part stays 0 and the model and MAC are empty. On success the
 * response is returned as the raw JsonResult, and no parameters are sent.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.nvr.NVRIPCInfo;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

/**
 * 获取NVR固件更新情况
 */
public class FirmwareLatestRequest extends Request {
    private String firmwareUrl;
    private NVRIPCInfo ipcInfo;
    private String productModel;

    private String modelName = "";
    private int sysMajor = 0;
    private int sysMinor = 0;
    private int sysBuild = 0;
    private int appMajor = 0;
    private int appMinor = 0;
    private int appBuild = 0;
    private int appPatch = 0;

    public FirmwareLatestRequest(NVRIPCInfo ipc, String model) {
        super("FirmwareLatest", 0, 0);

        ipcInfo = ipc;
        productModel = model;
        if (ipcInfo != null) {
            parseVersions();
        }

        firmwareUrl = ApiUrls.firmwareLatestUrl(modelName, (ipcInfo == null) ? "" : ipcInfo.macAddr, sysMajor, sysMinor, sysBuild, appMajor,
            appMinor, appBuild, appPatch, "");
    }

    private void parseVersions() {
        modelName = (productModel == null) ? "" : productModel;

        String sysVer = ipcInfo.sysVer;
        String appVer = ipcInfo.appVer;

        try {
            String[] sys = sysVer.split("\\.");

            sysMajor = Integer.parseInt(sys[0]);
            // The second part is parsed but not stored, so a non-numeric value there throws and
            // stops the parse.
            Integer.parseInt(sys[1]);
            sysMinor = Integer.parseInt(sys[2]);
            sysBuild = Integer.parseInt(sys[3]);

            String[] app = appVer.split("\\.");
            appMajor = Integer.parseInt(app[0]);
            appMinor = Integer.parseInt(app[2]);

            // A fourth part such as "45_P6" splits at "_P" or "_p" into appBuild 45 and appPatch
            // 6. An underscore with neither marker leaves index at -1, and substring then throws.
            if (app[3].contains("_")) {
                int index = app[3].indexOf("_P");
                if (index == -1) {
                    index = app[3].indexOf("_p");
                }
                appBuild = Integer.parseInt(app[3].substring(0, index));
                appPatch = Integer.parseInt(app[3].substring(index + 2));
            } else {
                appBuild = Integer.parseInt(app[3]);
                appPatch = 0;
            }

        } catch (Exception e) {
            Logger.error("NVRIPCFirmwareUpdateEntity", e.getMessage());
        }
    }

    @Override
    public Object parseResponse(JsonResult json) {
        if (isSuccess(json)) {
            return json;
        }

        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getUrl() {

        return firmwareUrl;
    }

    @Override
    public String getMethodName() {
        return "firmware.latest";
    }
}
