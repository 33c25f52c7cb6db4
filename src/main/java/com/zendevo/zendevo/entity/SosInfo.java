package com.zendevo.zendevo.entity;

/**
 * An emergency contact: name, phone number and its place in the list.
 */
public class SosInfo {
    private final String name;
    private final String number;
    private final int index;

    public SosInfo(String name, String number, int index) {
        this.name = name;
        this.number = number;
        this.index = index;
    }

    public String getName() { return name; }
    public String getNumber() { return number; }
    public int getIndex() { return index; }
}
