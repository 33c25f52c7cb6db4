package com.zendevo.zendevo.entity;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One calendar day (year, month 1-12, day of month and the column of its week row) as the
 * calendar pages use it. A new instance is today.
 */
public class CustomDateCalendar implements Serializable {
    public int year;
    public int month;
    public int day;
    public int week;

    public CustomDateCalendar() {
        Calendar calendar = Calendar.getInstance();
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        this.week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public CustomDateCalendar(int year, int month, int day) {
        // Month 0 and 13 come from the cells of the previous and next month and wrap the year.
        if (month > 12) {
            month = 1;
            year++;
        } else if (month < 1) {
            month = 12;
            year--;
        }
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** A copy of date with the day of month replaced. */
    public static CustomDateCalendar modifiDayForObject(CustomDateCalendar date, int day) {
        return new CustomDateCalendar(date.year, date.month, day);
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
