/*
 * Holds one rule action as five values fixed by the constructor and read back through getters.
 * There are no setters, so an instance does not change after it is built.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;

/** One action of a smart-control rule: a command to a device, with the preset it goes to. */
public class IOTRuleExecute implements Serializable {
    private String ivid;
    private EIOTEventMode ruleMode;
    private String deviceName;
    private String presetName;
    private String productType;

    /**
     * Arguments map one to one onto the fields in the same order, and none is checked, so null
     * values pass straight through to the getters.
     */
    public IOTRuleExecute(String ivid, EIOTEventMode ruleMode, String deviceName, String presetName, String productType) {
        this.ivid = ivid;
        this.ruleMode = ruleMode;
        this.deviceName = deviceName;
        this.presetName = presetName;
        this.productType = productType;
    }

    public String getIvid() {
        return ivid;
    }

    public EIOTEventMode getRuleMode() {
        return ruleMode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getPresetName() {
        return presetName;
    }

    public String getProductType() {
        return productType;
    }
}
