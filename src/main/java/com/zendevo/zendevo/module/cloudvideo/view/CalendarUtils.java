package com.zendevo.zendevo.module.cloudvideo.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.DateUtilCalendar;
import com.zendevo.zendevo.module.cloudvideo.adaper.CalendarViewAdapter;
import com.zendevo.zendevo.module.message.CalendarView;
import com.zendevo.zendevo.util.AppUtils;

/**
 * Helpers shared by the month calendars (live view's CloudView pages, the alert and review
 * calendars): the date label ("yyyy-MM-dd" or "MM-dd-yyyy" as AppUtils.isYearFirstDateFormat
 * says), the date keys of the recorded-days lists ("yyyyMMdd"), day stepping and page turning.
 */
public class CalendarUtils {

    /** Which way the pager was last asked to turn; NO_SILDE leaves the month as it is. */
    public enum SlideDirection {
        LEFT, RIGHT, NO_SILDE
    }

    public static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /** The label text of a date. */
    public static String formatDate(CustomDateCalendar date) {
        String month = twoDigits(date.month);
        String day = twoDigits(date.day);
        if (AppUtils.isYearFirstDateFormat()) {
            return date.year + "-" + month + "-" + day;
        }
        return month + "-" + day + "-" + date.year;
    }

    /** The date of a label text, or null when the text is no date. */
    public static CustomDateCalendar parseLabel(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String[] parts = text.trim().split("-");
        if (parts.length != 3) {
            return null;
        }
        try {
            if (parts[0].length() == 4) {
                return new CustomDateCalendar(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            }
            return new CustomDateCalendar(Integer.parseInt(parts[2]), Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The date shown by a label; today when it shows none. */
    public static CustomDateCalendar dateFromTextView(TextView textView) {
        CustomDateCalendar date = textView == null ? null : parseLabel(textView.getText().toString());
        return date == null ? new CustomDateCalendar() : date;
    }

    /** The recorded-days key ("yyyyMMdd") of a label text; empty when the text is no date. */
    public static String toDateKey(String label) {
        CustomDateCalendar date = parseLabel(label);
        if (date == null) {
            return "";
        }
        return date.year + twoDigits(date.month) + twoDigits(date.day);
    }

    /** The day a message group title starts with ("yyyyMMdd..."), or null. */
    public static java.util.Date parseTitleDate(String title) {
        String key = com.zendevo.zendevo.util.DateUtil.parseDate(title);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(key.substring(0, 4)), Integer.parseInt(key.substring(4, 6)) - 1,
                Integer.parseInt(key.substring(6, 8)));
        return calendar.getTime();
    }

    /** Days up to today can be chosen; later days have no recordings yet. */
    public static boolean isSelectable(CustomDateCalendar date) {
        return date != null && (DateUtilCalendar.isBeforeToday(date) || DateUtilCalendar.isToday(date));
    }

    public static void previousDay(CustomDateCalendar date) {
        if (date.day > 1) {
            date.day--;
            return;
        }
        if (date.month == 1) {
            date.month = 12;
            date.year--;
        } else {
            date.month--;
        }
        date.day = DateUtilCalendar.getMonthDays(date.year, date.month);
    }

    public static void nextDay(CustomDateCalendar date) {
        if (date.day < DateUtilCalendar.getMonthDays(date.year, date.month)) {
            date.day++;
            return;
        }
        date.day = 1;
        if (date.month == 12) {
            date.month = 1;
            date.year++;
        } else {
            date.month++;
        }
    }

    public static void showCalendar(View calendarLayout, Context context) {
        if (calendarLayout != null) {
            calendarLayout.setVisibility(View.VISIBLE);
        }
    }

    public static void closeCalendar(View calendarLayout, Context context) {
        if (calendarLayout != null) {
            calendarLayout.setVisibility(View.GONE);
        }
    }

    /** Scrolls the month grid so that the week row of the day is in view. */
    public static void scrollToDay(final ScrollView scrollView, int day) {
        if (scrollView == null) {
            return;
        }
        final int rowHeight = (int) (42 * scrollView.getResources().getDisplayMetrics().density);
        final int row = Math.max(0, day - 1) / 7;
        scrollView.post(() -> scrollView.smoothScrollTo(0, row * rowHeight));
    }

    /**
     * Turns the page the pager moved to one month back (LEFT) or forward (RIGHT); the three pages
     * share the shown month, so the new page shows the month next to the old one.
     */
    public static void onPageChanged(int position, View[] pages, SlideDirection direction, CalendarViewAdapter adapter) {
        if (pages == null && adapter != null) {
            pages = adapter.getPages();
        }
        if (pages == null || pages.length == 0 || direction == SlideDirection.NO_SILDE) {
            return;
        }
        View page = pages[position % pages.length];
        if (page instanceof CloudView) {
            if (direction == SlideDirection.LEFT) {
                ((CloudView) page).showPreviousMonth();
            } else {
                ((CloudView) page).showNextMonth();
            }
        } else if (page instanceof CalendarView) {
            if (direction == SlideDirection.LEFT) {
                ((CalendarView) page).showPreviousMonth();
            } else {
                ((CalendarView) page).showNextMonth();
            }
        }
    }
}
