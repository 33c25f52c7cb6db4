/*
 * Builds a latest-firmware query from a device's product name and its dotted hardware and firmware
 * version strings, then classifies the reply into an Integer status. The constructor parses the
 * versions before building the URL, because the URL takes the numeric fields that parseVersions
 * fills in. parseResponse returns 1720 when firmwareList is absent, 1721 when it has entries, and
 * 1722 when it is empty or null. It returns null on failure or exception.
 */
package com.zendevo.zendevo.request;

import android.os.Message;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.ellara.sdk.ipc.DevInfo;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.Map;

public class GetLatestFirmwareEntity extends Request {

    private String tag = "GetLatestFirmwareEntity";

    private DevInfo devInfo = null;

    private String productName = "";

    /**
     * Version fields default to 0 and keep that value for any part parseVersions does not reach.
     */
    private int hardwareMajor = 0;

    private int hardwareMinor = 0;

    private int hardwareRevision = 0;

    private int hardwareBuild = 0;

    private int firmwareMajor = 0;

    private int firmwareMinor = 0;

    private int firmwareBuild = 0;

    private int firmwareSubBuild = 0;

    private String endpoint;

    public GetLatestFirmwareEntity(DevInfo devInfo, String oemCode) {
        super("GetLatestFirmwareEntity", 0, 0);
        this.devInfo = devInfo;
        parseVersions();
        // Passes both the oemCode argument and the device's own oemCode.
        this.endpoint = ApiUrls.firmwareLatestUrl(this.productName, oemCode, this.hardwareMajor, this.hardwareRevision, this.hardwareBuild, this.firmwareMajor, this.firmwareMinor, this.firmwareBuild, this.firmwareSubBuild, this.devInfo.oemCode);
    }

    private void parseVersions() {
        // With no DevInfo, every field keeps its default.
        if (this.devInfo == null) {
            return;
        }
        this.productName = this.devInfo.productName;
        if (this.productName == null) {
            this.productName = "";
        }
        try {
            String[] parts = this.devInfo.hardwareVer.split("\\.");
            this.hardwareMajor = Integer.parseInt(parts[0]);
            this.hardwareMinor = Integer.parseInt(parts[1]);
            this.hardwareRevision = Integer.parseInt(parts[2]);
            this.hardwareBuild = Integer.parseInt(parts[3]);
            parts = this.devInfo.firmwareVer.split("\\.");
            this.firmwareMajor = Integer.parseInt(parts[0]);
            // The firmware minor value comes from the third segment; the second segment is not
            // read.
            this.firmwareMinor = Integer.parseInt(parts[2]);
            // Example "17_P3": indexOf gives 2, so build is 17 and the text after "_P" gives
            // sub-build 3; a lowercase "_p" is accepted the same way.
            if (parts[3].contains("_")) {
                int index = parts[3].indexOf("_P");
                if (index == -1) {
                    index = parts[3].indexOf("_p");
                }
                this.firmwareBuild = Integer.parseInt(parts[3].substring(0, index));
                this.firmwareSubBuild = Integer.parseInt(parts[3].substring(index + 2));
            } else {
                this.firmwareBuild = Integer.parseInt(parts[3]);
                // Without an underscore there is no sub-build, so it is 0.
                this.firmwareSubBuild = 0;
            }
        } catch (Exception e) {
            Logger.error(this.tag, e.getMessage());
        }
    }

    @Override
    public Object parseResponse(JsonResult resultJson) {
        if (isSuccess(resultJson)) {
            try {
                if (resultJson.isNull("firmwareList")) {
                    Logger.info(this.tag, "当前是最新的固件版本。");
                    return Integer.valueOf(1720);
                }
                JsonArray firmwareList = resultJson.getArray("firmwareList");
                if (firmwareList == null) {
                    Logger.info(this.tag, "升级路径有误。");
                    return Integer.valueOf(1722);
                }
                if (firmwareList.length() > 0) {
                    Logger.info(this.tag, "data length =" + firmwareList.length() + "（如果小于等于0 ，则不会进入准备升级固件）。");
                    Message message = new Message();
                    message.what =1721;
                    message.obj = firmwareList;
                    message.arg1 = 0;
                    message.arg2 = this.hardwareMinor;
                    return Integer.valueOf(1721);
                }
                Logger.info(this.tag, "升级路径有误。");
                return Integer.valueOf(1722);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(this.tag, e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String getUrl() {
        return this.endpoint;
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
