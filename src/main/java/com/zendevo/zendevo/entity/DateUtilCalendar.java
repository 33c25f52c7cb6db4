package com.zendevo.zendevo.entity;

import java.util.Calendar;

/**
 * Month arithmetic for the calendar pages. Months are 1-12; month 0 and 13 wrap into the
 * neighbouring year.
 */
public class DateUtilCalendar {

    /** Number of days of the month; month 0 is December of the year before. */
    public static int getMonthDays(int year, int month) {
        if (month > 12) {
            month = 1;
            year++;
        } else if (month < 1) {
            month = 12;
            year--;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Column (0 = Sunday) of the first day of the month. */
    public static int getWeekDayFromDate(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static int getCurrentMonthDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isCurrentMonth(CustomDateCalendar date) {
        CustomDateCalendar today = new CustomDateCalendar();
        return date.year == today.year && date.month == today.month;
    }

    public static boolean isToday(CustomDateCalendar date) {
        CustomDateCalendar today = new CustomDateCalendar();
        return isCurrentMonth(date) && date.day == today.day;
    }

    public static boolean isBeforeToday(CustomDateCalendar date) {
        CustomDateCalendar today = new CustomDateCalendar();
        if (date.year != today.year) {
            return date.year < today.year;
        }
        if (date.month != today.month) {
            return date.month < today.month;
        }
        return date.day < today.day;
    }
}
