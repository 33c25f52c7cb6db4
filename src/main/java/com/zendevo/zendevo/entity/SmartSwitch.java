/*
 * Pairs a switch name with an int value; the constructor sets both, and the setters can change
 * either one later.
 */
package com.zendevo.zendevo.entity;

public class SmartSwitch {

    private String switch_name;

    private int switch_value;

    public SmartSwitch(String key,int value){
        this.switch_name = key;
        this.switch_value = value;
    }


    public String getSwitch_name() {
        return switch_name;
    }

    public void setSwitch_name(String switch_name) {
        this.switch_name = switch_name;
    }

    public int getSwitch_value() {
        return switch_value;
    }

    public void setSwitch_value(int switch_value) {
        this.switch_value = switch_value;
    }
}
