package com.zendevo.zendevo.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date formatting. Cloud times are epoch seconds; format takes milliseconds.
 */
public class DateUtil {

    private DateUtil() {
    }

    /** Now, in pattern. */
    public static String format(String pattern) {
        return format(pattern, System.currentTimeMillis());
    }

    public static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /** A time in epoch seconds, in pattern. */
    public static String formatDate(long seconds, String pattern) {
        return format(pattern, seconds * 1000L);
    }

    /** Title of a day group in the lists, e.g. "2026-12-16". */
    public static String formatGroupDate(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** "yyyyMMdd" made of the first eight digits of the text, or "" when it has fewer. */
    public static String parseDate(String text) {
        if (text == null) {
            return "";
        }
        String digits = text.replaceAll("[^0-9]", "");
        return digits.length() < 8 ? "" : digits.substring(0, 8);
    }

    public static String getTodayString() {
        return format("yyyyMMdd");
    }

    /** Epoch seconds of 00:00 local time of the day (month 1..12). */
    public static long getDayStart(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, 0, 0, 0);
        return calendar.getTimeInMillis() / 1000L;
    }

    /** Whole days from first to last. */
    public static int daysBetween(Date first, Date last) {
        return (int) TimeUnit.MILLISECONDS.toDays(last.getTime() - first.getTime());
    }
}
