package com.zendevo.zendevo.module.cloudvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.DateUtilCalendar;

import java.util.ArrayList;
import java.util.List;

/**
 * One month page of live view's cloud recording calendar: the days of the shown month in week
 * rows (with the tail of the month before and the head of the month after), a dot under each day
 * that has recordings ("yyyyMMdd" keys) and a circle on the selected day. A tap reports the day
 * and whether it lies in the month before (-1), this month (0) or the month after (1).
 */
public class CloudView extends View {

    /** The selected day, shared by every page and by live view. */
    public static CustomDateCalendar selectedDate;
    /** The shown month, shared by every page (the pager turns it on page changes). */
    private static CustomDateCalendar currentDate;

    private final CloudViewListener listener;
    private final float density;
    private final int touchSlop;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> videoDates = new ArrayList<>();
    private float cellWidth;
    private final float cellHeight;
    private float downX;
    private float downY;

    public interface CloudViewListener {
        /** A day was tapped; direction is -1, 0 or 1 for the month before, this one, after. */
        void onCalendarDateChanged(CustomDateCalendar date, int direction);

        /** The page now shows the month of date. */
        void updateDateView(CustomDateCalendar date);
    }

    public CloudView(Context context, CloudViewListener listener) {
        super(context);
        this.listener = listener;
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        cellHeight = 40 * density;
        textPaint.setTextSize(15 * density);
        selectedPaint.setColor(Color.parseColor(AppConfig.ThemeSettings.variableColorNor));
        dotPaint.setColor(Color.parseColor(AppConfig.ThemeSettings.themeStyle == 0 ? "#FF9500" : "#FF9F0A"));
        if (currentDate == null) {
            currentDate = new CustomDateCalendar();
        }
    }

    /** Selects a day, shows its month and marks the recorded days of the list (null keeps them). */
    public void setDateList(CustomDateCalendar selected, List<String> dates) {
        if (selected != null) {
            selectedDate = selected;
            currentDate = new CustomDateCalendar(selected.year, selected.month, 1);
        }
        if (dates != null) {
            videoDates = dates;
        }
        refresh();
    }

    public void showPreviousMonth() {
        currentDate = new CustomDateCalendar(currentDate.year, currentDate.month - 1, 1);
        refresh();
    }

    public void showNextMonth() {
        currentDate = new CustomDateCalendar(currentDate.year, currentDate.month + 1, 1);
        refresh();
    }

    private void refresh() {
        if (listener != null) {
            listener.updateDateView(currentDate);
        }
        invalidate();
        requestLayout();
    }

    private int firstColumn() {
        return DateUtilCalendar.getWeekDayFromDate(currentDate.year, currentDate.month);
    }

    private int rowCount() {
        int cells = firstColumn() + DateUtilCalendar.getMonthDays(currentDate.year, currentDate.month);
        return (cells + 6) / 7;
    }

    /** The day of a cell index, in the month before or after where the index lies outside. */
    private CustomDateCalendar dateOfCell(int index) {
        int offset = firstColumn();
        int days = DateUtilCalendar.getMonthDays(currentDate.year, currentDate.month);
        if (index < offset) {
            int prevDays = DateUtilCalendar.getMonthDays(currentDate.year, currentDate.month - 1);
            return new CustomDateCalendar(currentDate.year, currentDate.month - 1, prevDays - (offset - index - 1));
        }
        if (index >= offset + days) {
            return new CustomDateCalendar(currentDate.year, currentDate.month + 1, index - offset - days + 1);
        }
        return new CustomDateCalendar(currentDate.year, currentDate.month, index - offset + 1);
    }

    private static String key(CustomDateCalendar date) {
        return date.year + CalendarUtils.twoDigits(date.month) + CalendarUtils.twoDigits(date.day);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width == 0) {
            width = AppConfig.screenWidth;
        }
        setMeasuredDimension(width, (int) (rowCount() * 42 * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        cellWidth = getWidth() / 7f;
        int dimColor = AppConfig.ThemeSettings.themeStyle == 0 ? Color.parseColor("#4D000000") : Color.parseColor("#4DFFFFFF");
        int textColor = AppConfig.ThemeSettings.themeStyle == 0 ? Color.BLACK : Color.WHITE;
        for (int index = 0; index < rowCount() * 7; index++) {
            CustomDateCalendar date = dateOfCell(index);
            int column = index % 7;
            int row = index / 7;
            float cx = (column + 0.5f) * cellWidth;
            float cy = (row + 0.5f) * cellHeight;
            boolean inMonth = date.month == currentDate.month;
            boolean selected = selectedDate != null && selectedDate.year == date.year
                    && selectedDate.month == date.month && selectedDate.day == date.day;
            if (selected && inMonth) {
                canvas.drawCircle(cx, cy, textPaint.getTextSize(), selectedPaint);
                textPaint.setColor(Color.WHITE);
            } else {
                textPaint.setColor(inMonth ? textColor : dimColor);
            }
            String text = String.valueOf(date.day);
            canvas.drawText(text, cx - textPaint.measureText(text) / 2, cy + textPaint.getTextSize() / 3, textPaint);
            if (videoDates != null && videoDates.contains(key(date))) {
                dotPaint.setAlpha(inMonth ? 255 : 77);
                canvas.drawCircle(cx, cy + textPaint.getTextSize(), 3 * density, dotPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                cellWidth = getWidth() / 7f;
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop
                        && cellWidth > 0) {
                    int column = (int) (downX / cellWidth);
                    int row = (int) (downY / cellHeight);
                    if (column < 7 && row < rowCount()) {
                        onDayTapped(dateOfCell(row * 7 + column));
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void onDayTapped(CustomDateCalendar date) {
        int direction = 0;
        if (date.year < currentDate.year || date.year == currentDate.year && date.month < currentDate.month) {
            direction = -1;
        } else if (date.year > currentDate.year || date.year == currentDate.year && date.month > currentDate.month) {
            direction = 1;
        }
        if (listener != null) {
            listener.onCalendarDateChanged(date, direction);
        }
        invalidate();
    }
}
