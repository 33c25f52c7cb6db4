/*
 * Describes one usable function of a device for building rules. funcMode picks the event or
 * command, ivid and deviceName name the device, and relationId and logicId are the same kind of
 * ids that IOTRuleCondition carries. Every field starts at null or zero and is set only through
 * setters.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;

/**
 * A function of a smart-control device that a rule can use as a condition or an action, with its
 * second-level options (e.g. the presets of a camera).
 */
public class IOTDeviceFunction implements Serializable {
    private String ivid;
    private EIOTEventMode funcMode;
    private String deviceName;
    private String presetName;
    private int relationId;
    private int logicId;
    /**
     * The array is stored and returned without copying, so edits by a caller change this object.
     * It is null until set.
     */
    private String[] secondOptions;

    public String getIvid() {
        return ivid;
    }

    public void setIvid(String ivid) {
        this.ivid = ivid;
    }

    public EIOTEventMode getFuncMode() {
        return funcMode;
    }

    public void setFuncMode(EIOTEventMode funcMode) {
        this.funcMode = funcMode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPresetName() {
        return presetName;
    }

    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }

    public int getRelationId() {
        return relationId;
    }

    public void setRelationId(int relationId) {
        this.relationId = relationId;
    }

    public int getLogicId() {
        return logicId;
    }

    public void setLogicId(int logicId) {
        this.logicId = logicId;
    }

    public String[] getSecondOptions() {
        return secondOptions;
    }

    public void setSecondOptions(String[] secondOptions) {
        this.secondOptions = secondOptions;
    }
}
