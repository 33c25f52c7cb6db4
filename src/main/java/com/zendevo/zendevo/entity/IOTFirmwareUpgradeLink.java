package com.zendevo.zendevo.entity;

import java.io.Serializable;

/**
 * One firmware file the server offers for a device: where to fetch it and what it brings.
 */
public class IOTFirmwareUpgradeLink implements Serializable {
    public int id;
    public int status;
    public int detailsId;
    public int iotPrdTypeId;
    public int upgradeModel;
    public int firmwareType;
    public String firmwareName;
    public String firmwareVersion;
    public String downloadUri;
    public String backupUri;
    public String path;
    public String desEnglish;
    public String desChinese;
    public String desfirmware;
}
