/*
 * Requests the latest firmware for a device, using version numbers taken from its DevInfoModel.
 * The constructor parses the hardware and firmware version strings into integer fields and then
 * builds the URL from them once. parseData returns the whole reply on success and leaves its
 * reading to the caller.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.basestation.DevInfoModel;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonResult;

import java.util.Map;

/**
 * 获取固件版本请求
 */
public class FirmwareLatestRequest2 extends Request {
    private DevInfoModel devInfo;
    private String url;
    private String macAddr;

    /**
     * These defaults ("" and 0) go into the URL when devInfo is null or when parsing stops early.
     */
    private String productType = "";
    private int hardwareMajor = 0;
    private int hardwareMinor = 0;
    private int hardwareBuild = 0;

    private int firmwareMajor = 0;
    private int firmwareMinor = 0;
    private int firmwareBuild = 0;
    private int firmwarePatch = 0;


    public FirmwareLatestRequest2(DevInfoModel devInfo, String macAddr) {
        super("FirmwareLatest", 0, 0);
        this.devInfo = devInfo;
        this.macAddr = macAddr;
        if (devInfo != null) {
            parseDeviceVersions();
        }
        // Built after parsing, so it carries whatever version fields were filled before any
        // failure.
        this.url = ApiUrls.firmwareLatestUrl(productType, macAddr, hardwareMajor, hardwareMinor, hardwareBuild, firmwareMajor, firmwareMinor, firmwareBuild, firmwarePatch, "");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Object parseData(JsonResult result) {
        if (Request.isSuccess(result)) {
            return result;
        }
        return null;
    }

    @Override
    public String getMethod() {
        return "firmware.latest";
    }

    @Override
    public String getUrl() {
        return url;
    }

    private void parseDeviceVersions() {
        productType = (devInfo.productType == null) ? "" : devInfo.productType;
        String hardwareVersion = devInfo.hardwareVersion;
        String firmwareVersion = devInfo.firmwareVersion;
        try {
            String[] hardSplit = hardwareVersion.split("\\.");
            hardwareMajor = Integer.parseInt(hardSplit[0]);
            Integer.parseInt(hardSplit[1]);
            hardwareMinor = Integer.parseInt(hardSplit[2]);
            hardwareBuild = Integer.parseInt(hardSplit[3]);

            String[] firmSplit = firmwareVersion.split("\\.");
            firmwareMajor = Integer.parseInt(firmSplit[0]);
            firmwareMinor = Integer.parseInt(firmSplit[2]);
            String buildPart = firmSplit[3];

            // A suffix such as "45_P6" or "45_p6" gives build 45 and patch 6. When there is an
            // underscore but neither "_P" nor "_p", the index is -1, substring throws, and the
            // catch below takes over.
            if (buildPart.contains("_")) {
                int patchIndex = buildPart.indexOf("_P");
                if (patchIndex == -1 ) {
                    patchIndex = buildPart.indexOf("_p");
                }
                firmwareBuild = Integer.parseInt(buildPart.substring(0, patchIndex));
                firmwarePatch = Integer.parseInt(buildPart.substring(patchIndex + 2));
            } else {
                firmwareBuild = Integer.parseInt(firmSplit[3]);
                firmwarePatch = 0;
            }
        } catch (Exception e) {
            // Any parse error only gets logged; fields set before it keep their parsed values, and
            // the rest stay at their defaults.
            Logger.error("BSFirmwareUpdateEntity", e.getMessage());
        }
    }
}
