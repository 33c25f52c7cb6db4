package com.zendevo.zendevo.entity.basestation;

import java.io.Serializable;

/**
 * Device info of a base station that the app compares with the cloud copy.
 */
public class DevInfoModel implements Serializable {
    public String result;
    public String devName;
    public String productType;
    public String firmwareVersion;
    public String hardwareVersion;
}
