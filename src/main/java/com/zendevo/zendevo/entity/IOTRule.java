package com.zendevo.zendevo.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A smart-control rule: its conditions, its actions (executes) and whether it is switched on. */
public class IOTRule implements Serializable {
    private String ruleId;
    private String ruleName;
    private int ruleType;
    /** 1 on, 0 off. */
    private int status;
    private int order;
    private String stime;
    private String etime;
    private List<IOTRuleCondition> iotRuleConditions = new ArrayList<>();
    private List<IOTRuleExecute> iotRuleExecutes = new ArrayList<>();

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public int getRuleType() {
        return ruleType;
    }

    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }

    /** True when the rule is switched on. */
    public boolean getStatus() {
        return status == 1;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    /** The rule's own list; changes to it change the rule. */
    public List<IOTRuleCondition> getIotRuleConditions() {
        return iotRuleConditions;
    }

    /** The rule's own list; changes to it change the rule. */
    public List<IOTRuleExecute> getIotRuleExecutes() {
        return iotRuleExecutes;
    }
}
