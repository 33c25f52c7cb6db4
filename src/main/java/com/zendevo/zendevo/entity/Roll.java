package com.zendevo.zendevo.entity;

import java.util.ArrayList;

/**
 * One day of the album: its title and its files in rows of up to four (RollFile[]).
 */
public class Roll {
    private final String title;
    private final ArrayList<Object> rollFiles = new ArrayList<>();

    public Roll(String title) {
        this.title = title;
    }

    public String get_title() {
        return title;
    }

    public ArrayList<Object> getRollFiles() {
        return rollFiles;
    }
}
