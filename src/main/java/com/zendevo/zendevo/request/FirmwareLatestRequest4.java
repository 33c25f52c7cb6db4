/*
 * Builds a firmware-latest lookup URL from a device's product name, MAC address, OEM code and
 * dotted hardware and firmware version strings, and returns the raw JSON when the reply succeeds.
 * The constructor parses the versions into integer fields before building the URL, so the URL is
 * fixed once and getUrl only hands it back.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.log.Logger;
import com.ellara.sdk.ipc.DevInfo;

import json.core.JsonResult;

import java.util.Map;

//固件更新接口
public class FirmwareLatestRequest4 extends Request {
    private String productName = "";
    private int hardwareMajor = 0;
    private int hardwareRevision = 0;
    private int hardwareBuild = 0;
    private int firmwareMajor = 0;
    private int firmwareMinor = 0;
    private int firmwareBuild = 0;
    private int firmwareBetaBuild = 0;
    private DevInfo devInfo;
    private String macAddress;
    private String latestFirmwareInfo;

    public FirmwareLatestRequest4(DevInfo devInfo, String macAddress) {
        super("FirmwareLatest", 0, 0);
        this.devInfo = devInfo;
        this.macAddress = macAddress;
        // Without device info every version field stays 0 and the product name stays empty. The
        // OEM code passed to the URL is then null.
        if (devInfo != null) {
            parseDeviceInfo();
        }

        latestFirmwareInfo = ApiUrls.firmwareLatestUrl(productName, this.macAddress, hardwareMajor, hardwareRevision, hardwareBuild, firmwareMajor, firmwareMinor, firmwareBuild, firmwareBetaBuild, this.devInfo == null ? null : this.devInfo.oemCode);
    }

    private void parseDeviceInfo() {
        productName = devInfo.productName == null ? "" : devInfo.productName;
        String hardwareVer = devInfo.hardwareVer;
        try {
            String hardWareVerCodes[] = hardwareVer.split("\\.");
            hardwareMajor = Integer.parseInt((hardWareVerCodes[0]));
            Integer.parseInt((hardWareVerCodes[1]));
            hardwareRevision = Integer.parseInt((hardWareVerCodes[2]));
            hardwareBuild = Integer.parseInt((hardWareVerCodes[3]));

            // The firmware fields take elements 0, 2 and 3 of the dotted string; element 1 is not
            // read.
            String firmWareVerCodes[] = devInfo.firmwareVer.split("\\.");
            firmwareMajor = Integer.parseInt((firmWareVerCodes[0]));
            firmwareMinor = Integer.parseInt((firmWareVerCodes[2]));

            // A fourth element such as 45_P3 splits at _P or _p into build 45 and beta build 3. A
            // plain 45 gives build 45 and beta 0.
            if (firmWareVerCodes[3].contains("_")) {
                int buildBetaIndex = firmWareVerCodes[3].indexOf("_P");
                if (buildBetaIndex == -1)
                    buildBetaIndex = firmWareVerCodes[3].indexOf("_p");
                firmwareBuild = Integer.parseInt(firmWareVerCodes[3].substring(0, buildBetaIndex));
                firmwareBetaBuild = Integer.parseInt(firmWareVerCodes[3].substring(buildBetaIndex + 2));
            } else {
                firmwareBuild = Integer.parseInt((firmWareVerCodes[3]));
                firmwareBetaBuild = 0;
            }

        } catch (Exception e) {
            // An exception stops parsing midway, so fields set before it keep their values and
            // later ones stay 0. The URL is still built from them.
            Logger.error("FirmwareUpdateEntity", e.getMessage());
        }
    }

    @Override
    public String getUrl() {
        return latestFirmwareInfo;
    }

    @Override
    public String getApiName() {
        return "firmware.latest";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Object parseResult(JsonResult json) {
        if (isSuccess(json)) {
            return json;
        }
        return null;
    }
}
