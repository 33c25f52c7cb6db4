/*
 * Pairs a day title with that day's alarms. The list is stored as given, not copied, so edits made
 * through getMessageAlarms reach the caller's list, and a null list stays null.
 */
package com.zendevo.zendevo.entity;

import java.util.ArrayList;

/**
 * The alarm messages of one day (title "yyyy-MM-dd"), newest first.
 */
public class MessageAlarms {
    private String title;
    private ArrayList<MessageAlarm> messageAlarms;

    public MessageAlarms(String title, ArrayList<MessageAlarm> messageAlarms) {
        this.title = title;
        this.messageAlarms = messageAlarms;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<MessageAlarm> getMessageAlarms() {
        return messageAlarms;
    }
}
