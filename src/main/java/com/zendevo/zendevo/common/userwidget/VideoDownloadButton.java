/*
 * Draws a ring and a down arrow, white when enabled and grey when not, and over the ring a blue
 * arc that grows clockwise from the top with the progress. setProgress clamps and redraws; onDraw
 * rebuilds the arrow path from the current size each time.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The download button of the guide video player: a down arrow in a ring, and while a download
 * runs the ring fills with its progress (0 to 100; 0 is idle).
 */
public class VideoDownloadButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    private long progress;

    public VideoDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public long getProgress() {
        return progress;
    }

    /** Percent done; values outside 0..100 are clamped. */
    public void setProgress(long progress) {
        // 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float stroke = paint.getStrokeWidth();
        // Subtracting the stroke keeps the ring inside the view's bounds.
        float radius = Math.min(w, h) / 2f - stroke;
        if (radius <= 0) {
            return;
        }
        float cx = w / 2f;
        float cy = h / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(isEnabled() ? 0xffffffff : 0xff888888);
        canvas.drawCircle(cx, cy, radius, paint);
        if (progress > 0) {
            paint.setColor(0xff00a0e9);
            // Starts at -90, the top; a progress of 25 sweeps 90 degrees, to the three o'clock
            // point.
            canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, -90, progress * 360f / 100, false, paint);
        }
        paint.setColor(isEnabled() ? 0xffffffff : 0xff888888);
        arrow.reset();
        // A shaft from half the radius above the centre to half below, then two strokes meeting at
        // its tip.
        arrow.moveTo(cx, cy - radius / 2);
        arrow.lineTo(cx, cy + radius / 2);
        arrow.moveTo(cx - radius / 3, cy + radius / 6);
        arrow.lineTo(cx, cy + radius / 2);
        arrow.lineTo(cx + radius / 3, cy + radius / 6);
        canvas.drawPath(arrow, paint);
    }
}
