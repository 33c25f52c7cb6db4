/*
 * Draws three concentric rings and, while scanning, a translucent 45-degree wedge that turns round
 * the centre. startScan sets the flag and posts the sweep runnable, which advances the angle,
 * redraws and posts itself again each frame until the flag is cleared. stopScan clears the flag,
 * drops any queued run and redraws once without the wedge. Detaching from the window stops the
 * loop.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The searching animation of the device search: rings with a beam sweeping round while a scan
 * runs.
 */
public class RadarView extends View {
    private static final int FRAME_DELAY_MS = 30;
    /**
     * At 6 degrees every 30 ms the wedge turns a full circle in 60 frames, about 1.8 seconds.
     */
    private static final int DEGREES_PER_FRAME = 6;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint beamPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean scanning;
    private int angle;

    private final Runnable sweep = new Runnable() {
        @Override
        public void run() {
            // A run already queued when the flag is cleared ends here instead of posting itself
            // again.
            if (!scanning) {
                return;
            }
            angle = (angle + DEGREES_PER_FRAME) % 360;
            invalidate();
            postDelayed(this, FRAME_DELAY_MS);
        }
    };

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(0xff00a0e9);
        beamPaint.setStyle(Paint.Style.FILL);
        beamPaint.setColor(0x6000a0e9);
    }

    public void startScan() {
        // Without this guard a second call would post the runnable again, and two chains would
        // each advance the angle, doubling the speed.
        if (scanning) {
            return;
        }
        scanning = true;
        post(sweep);
    }

    public void stopScan() {
        scanning = false;
        removeCallbacks(sweep);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScan();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting the stroke keeps the outer ring inside the view; a 200 by 100 view with a 4
        // px stroke gives radius 50 - 4 = 46.
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, radius * i / 3, ringPaint);
        }
        if (scanning) {
            canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, angle, 45, true, beamPaint);
        }
    }
}
