/*
 * Draws one dot per page in a horizontally centred row, with the dot at currentIndex dark grey and
 * the rest light grey. setPageInfo stores both values and redraws, and setTotalCount keeps the
 * current index but clamps it into the new count.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator under a pager: one dot per page, the current page drawn darker.
 */
public class SliderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int totalCount;
    private int currentIndex;

    public SliderView(Context context) {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageInfo(int totalCount, int currentIndex) {
        this.totalCount = totalCount;
        this.currentIndex = currentIndex;
        invalidate();
    }

    public void setTotalCount(int totalCount) {
        // A current index of 4 with a new count of 3 becomes 2; a count of 0 gives index 0.
        setPageInfo(totalCount, Math.min(currentIndex, Math.max(totalCount - 1, 0)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (12 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One page or none draws nothing.
        if (totalCount <= 1) {
            return;
        }
        float radius = getHeight() / 4f;
        float gap = radius * 3;
        // Centres the row: a width of 300, a height of 24 and 5 pages give radius 6, gap 18 and
        // dot centres from 114 to 186.
        float start = (getWidth() - gap * (totalCount - 1)) / 2f;
        for (int i = 0; i < totalCount; i++) {
            paint.setColor(i == currentIndex ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(start + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}
