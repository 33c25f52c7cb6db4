/*
 * A plain serializable holder for one rule action. Each field stays null until its setter runs.
 * The nesting goes Action to Configuration, Configuration to ActionMessage, and ActionMessage to
 * its Input list, which together give the full shape of an action.
 */
package com.zendevo.zendevo.entity.rule;

import java.io.Serializable;

/** A rule's action: its executor and, for a device, the function call in configuration. */
public class Action implements Serializable {
    private String name;
    private String executor;
    private Configuration configuration;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExecutor() {
        return executor;
    }

    public void setExecutor(String executor) {
        this.executor = executor;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }
}
