/*
 * Draws a grey ring in the largest centred square, a clockwise arc from the top for the progress,
 * and the percentage text in the middle. While animating, each frame draws a 30° arc at the spin
 * angle, advances that angle 6° and asks for the next frame, so the arc keeps turning until
 * stopAnimation.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zendevo.zendevo.global.ThemeSettings;

/**
 * The firmware upgrade progress ring: the share done in the theme colour over a grey track, the
 * percentage in the middle. While animating, a short arc turns around the ring.
 */
public class ProgressUpgrade extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint done = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private boolean animating;
    private float spin;

    public ProgressUpgrade(Context context) {
        this(context, null);
    }

    public ProgressUpgrade(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 6 * getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(Color.LTGRAY);
        done.setStyle(Paint.Style.STROKE);
        done.setStrokeWidth(stroke);
        done.setColor(Color.parseColor(ThemeSettings.variableColorNor));
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(20 * getResources().getDisplayMetrics().density);
        text.setColor(Color.DKGRAY);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 130 shows as 100%.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void startAnimation() {
        animating = true;
        invalidate();
    }

    public void stopAnimation() {
        animating = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = track.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // Insets the square by half the stroke so the stroke stays inside the view: a 200x100 view
        // with a 12 px stroke gets (56, 6, 144, 94).
        oval.set(half + (getWidth() - size) / 2, half + (getHeight() - size) / 2,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        canvas.drawArc(oval, 0, 360, false, track);
        // Starts at -90°, the top, and sweeps 3.6° per percent, so 25 gives a quarter ring.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, done);
        if (animating) {
            canvas.drawArc(oval, spin, 30, false, done);
            // Wraps at 360 so the angle stays within one turn.
            spin = (spin + 6) % 360;
            postInvalidateOnAnimation();
        }
        // Shifts the baseline by half of ascent plus descent to centre the text vertically.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (text.ascent() + text.descent()) / 2, text);
    }
}
