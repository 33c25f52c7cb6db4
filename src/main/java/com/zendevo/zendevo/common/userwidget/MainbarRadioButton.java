/*
 * Draws the normal tab and, while setTipOn(true) is in effect, a red dot over it.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/** A tab of the main screen's bottom bar that can show a red dot for unread news. */
public class MainbarRadioButton extends RadioButton {
    private boolean tipOn;
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MainbarRadioButton(Context context) {
        this(context, null);
    }

    public MainbarRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        tipPaint.setColor(Color.RED);
    }

    public void setTipOn(boolean on) {
        tipOn = on;
        invalidate();
    }

    public boolean isTipOn() {
        return tipOn;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tipOn) {
            // The radius is 4 dp. At density 2 that is 8 px, so the dot is centred 32 px right of
            // the middle and 16 px from the top.
            float r = getResources().getDisplayMetrics().density * 4;
            canvas.drawCircle(getWidth() / 2f + 4 * r, 2 * r, r, tipPaint);
        }
    }
}
