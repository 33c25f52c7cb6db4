/*
 * A serializable description of one function in a device's TSL model. It is stored by id in the
 * functions map of IvyTSLMode, and its FunctionInput list describes the arguments.
 */
package com.zendevo.zendevo.entity.tsl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A function of a device's TSL model, with its inputs and output. */
public class Function implements Serializable {
    private String id;
    private boolean async;
    private String name;
    private String description;
    private ValueType output;
    /**
     * Starts as an empty list, so getInputs returns null only if setInputs was given null. The
     * getter returns the live list, and setInputs swaps the reference without copying.
     */
    private List<FunctionInput> inputs = new ArrayList<>();
    /**
     * Its isRuleExec flag tells whether a rule may call this function.
     */
    private Expand expand;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOutput(ValueType output) {
        this.output = output;
    }

    public List<FunctionInput> getInputs() {
        return inputs;
    }

    public void setInputs(List<FunctionInput> inputs) {
        this.inputs = inputs;
    }

    public Expand getExpand() {
        return expand;
    }

    public void setExpand(Expand expand) {
        this.expand = expand;
    }
}
