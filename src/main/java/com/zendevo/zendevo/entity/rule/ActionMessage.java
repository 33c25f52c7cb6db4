/*
 * A mutable serializable holder for the call an action makes on a device: a function id, a message
 * type and the list of named inputs. A Configuration wraps it together with the target device.
 */
package com.zendevo.zendevo.entity.rule;

import java.io.Serializable;
import java.util.List;

/** The function an action invokes on a device, with its inputs. */
public class ActionMessage implements Serializable {
    private String functionId;
    private String messageType;
    /**
     * Stored by reference exactly as passed to setInputs, with no copy. It is null until set,
     * unlike the lists in RuleEngine, which start empty.
     */
    private List<Input> inputs;

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public List<Input> getInputs() {
        return inputs;
    }

    public void setInputs(List<Input> inputs) {
        this.inputs = inputs;
    }
}
