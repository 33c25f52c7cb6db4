package com.zendevo.zendevo.entity.tsl;

import java.io.Serializable;

/** The extra flags of a TSL member: read-only, storage, encoding, and use in rules. */
public class Expand implements Serializable {
    private boolean readOnly;
    private String source;
    private String storageType;
    private String level;
    private String encodeType;
    private String maxLength;
    private boolean ruleCondition;
    private boolean ruleExec;

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getEncodeType() {
        return encodeType;
    }

    public void setEncodeType(String encodeType) {
        this.encodeType = encodeType;
    }

    public void setMaxLength(String maxLength) {
        this.maxLength = maxLength;
    }

    /** True when the member may be used as a rule condition. */
    public boolean isRuleCondition() {
        return ruleCondition;
    }

    public void setRuleCondition(boolean ruleCondition) {
        this.ruleCondition = ruleCondition;
    }

    /** True when the member may be executed by a rule. */
    public boolean isRuleExec() {
        return ruleExec;
    }

    public void setRuleExec(boolean ruleExec) {
        this.ruleExec = ruleExec;
    }
}
