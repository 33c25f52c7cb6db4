package com.zendevo.zendevo.entity;

/**
 * The account's do-not-disturb window for push messages.
 */
public class UserDisturbTimeInfo {
    public String userId;
    public String startTime;
    public String endTime;
    public boolean isOpen;
}
