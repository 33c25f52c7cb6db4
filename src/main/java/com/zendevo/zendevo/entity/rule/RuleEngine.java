package com.zendevo.zendevo.entity.rule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One rule of the rule engine: its triggers (conditions) and actions. The field names are the
 * keys of the cloud's rule JSON, which is written from this object with Gson.
 */
public class RuleEngine implements Serializable {
    private String id;
    private String name;
    private List<Trigger> triggers = new ArrayList<>();
    private List<Action> actions = new ArrayList<>();
    private boolean parallel;
    private State state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The rule's own list; changes to it change the rule. */
    public List<Trigger> getTriggers() {
        return triggers;
    }

    /** Appends one trigger. */
    public void setTriggers(Trigger trigger) {
        triggers.add(trigger);
    }

    /** The rule's own list; changes to it change the rule. */
    public List<Action> getActions() {
        return actions;
    }

    /** Appends one action. */
    public void setActions(Action action) {
        actions.add(action);
    }

    public boolean isParallel() {
        return parallel;
    }

    public void setParallel(boolean parallel) {
        this.parallel = parallel;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }
}
