/*
 * Carries one firmware upgrade task as plain fields with no logic. It holds the device and product
 * it is for, the firmware version and description, the task's progress, state and mode, and two
 * auto-upgrade flags. Every field starts at null, zero or false until a setter fills it.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;

/**
 * A firmware upgrade task of an IoT device, as the server reports it.
 */
public class IOTFirmwareUpgradeInfo implements Serializable {
    private String id;
    private String deviceId;
    private String deviceName;
    private String productId;
    private String firmwareId;
    private String version;
    private String versionOrder;
    private String taskId;
    private String taskName;
    /**
     * No range is enforced here, so any int passed to setProgress comes back unchanged from
     * getProgress.
     */
    private int progress;
    private String firmwareDescription;
    /**
     * The firmware's support flag and the user's switch are kept as two separate values. Both are
     * false until set, and nothing here combines them.
     */
    private boolean firmwareSupportAutoUpgrade;
    private boolean userAutoUpgradeSwitch;
    /**
     * state and mode are free text, and no value is checked or mapped to an enum here.
     */
    private String state;
    private String mode;

    public void setId(String id) { this.id = id; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setFirmwareId(String firmwareId) { this.firmwareId = firmwareId; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public void setVersionOrder(String versionOrder) { this.versionOrder = versionOrder; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public void setTaskName(String taskName) { this.taskName = taskName; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public String getFirmwareDescription() { return firmwareDescription; }
    public void setFirmwareDescription(String firmwareDescription) { this.firmwareDescription = firmwareDescription; }
    public boolean isFirmwareSupportAutoUpgrade() { return firmwareSupportAutoUpgrade; }
    public void setFirmwareSupportAutoUpgrade(boolean value) { this.firmwareSupportAutoUpgrade = value; }
    public boolean isUserAutoUpgradeSwitch() { return userAutoUpgradeSwitch; }
    public void setUserAutoUpgradeSwitch(boolean value) { this.userAutoUpgradeSwitch = value; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getMode() { return mode; }
    public void setMode(String mode) { this.mode = mode; }
}
