/*
 * Builds a condition once through its constructor and then offers only getters. Changing a
 * condition therefore means building a new object.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;

/** One condition of a smart-control rule: an event of a device, joined by relation and logic ids. */
public class IOTRuleCondition implements Serializable {
    private String ivid;
    private EIOTEventMode ruleMode;
    private int relationId;
    private int logicId;
    private String deviceName;
    private String productType;

    /**
     * Arguments are stored exactly as passed, nulls included. ruleMode is one of the EIOTEventMode
     * events, matched elsewhere by its function key and input value.
     */
    public IOTRuleCondition(String ivid, EIOTEventMode ruleMode, int relationId, int logicId, String deviceName, String productType) {
        this.ivid = ivid;
        this.ruleMode = ruleMode;
        this.relationId = relationId;
        this.logicId = logicId;
        this.deviceName = deviceName;
        this.productType = productType;
    }

    public String getIvid() {
        return ivid;
    }

    public EIOTEventMode getRuleMode() {
        return ruleMode;
    }

    public int getRelationId() {
        return relationId;
    }

    public int getLogicId() {
        return logicId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getProductType() {
        return productType;
    }
}
