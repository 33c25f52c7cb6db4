package com.zendevo.zendevo.module.setting.upgrade;

import java.io.Serializable;

/**
 * The latest firmware the cloud offers for a device: remind is 0 (no prompt), 1 (optional
 * upgrade) or 2 (forced upgrade); downloadUri is stored Base64-encoded.
 */
public class FirmwareUpgradeInfo implements Serializable {
    public int remind;
    public int type;
    public String downloadUri;
    public String version;
    public String description;
}
