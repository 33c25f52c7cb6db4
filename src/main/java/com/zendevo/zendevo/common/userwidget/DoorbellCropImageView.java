/*
 * Stretches the image over the view and lets the user add, move and resize up to two rectangular
 * frames on top of it, in view pixels. The touch handler picks a frame on down and edits it in
 * place until the gesture ends. In a fixed-ratio mode, a resize derives the height from the width.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image with up to two area frames drawn over it, in view pixels. A frame that is not there is
 * RectF(-1, -1, -1, -1). Dragging inside a frame moves it, dragging near its lower right corner
 * resizes it; in RATIO_FREE mode width and height change freely.
 */
public class DoorbellCropImageView extends ImageView {

    public enum CropMode {
        RATIO_FREE,
        RATIO_1_1,
        RATIO_4_3,
        RATIO_16_9
    }

    /**
     * The smallest width and height a resize leaves, and also the size of the lower right corner
     * zone that starts a resize.
     */
    private static final float MIN_SIZE = 40;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint();
    private RectF frameRect1 = none();
    private RectF frameRect2 = none();
    private CropMode cropMode = CropMode.RATIO_FREE;
    private RectF dragging;
    private boolean resizing;
    private float lastX, lastY;

    public DoorbellCropImageView(Context context) {
        this(context, null);
    }

    public DoorbellCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.YELLOW);
        fillPaint.setColor(Color.argb(60, 255, 255, 0));
    }

    /**
     * The -1 marker for an empty slot; isSet counts a frame as present only when none of its four
     * sides is -1.
     */
    private static RectF none() {
        return new RectF(-1, -1, -1, -1);
    }

    private static boolean isSet(RectF r) {
        return r.left != -1 && r.top != -1 && r.right != -1 && r.bottom != -1;
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        invalidate();
    }

    public RectF getFrameRect1() {
        return new RectF(frameRect1);
    }

    public RectF getFrameRect2() {
        return new RectF(frameRect2);
    }

    public void setFrameRect1(RectF rect) {
        frameRect1 = rect == null ? none() : new RectF(rect);
        invalidate();
    }

    public void setFrameRect2(RectF rect) {
        frameRect2 = rect == null ? none() : new RectF(rect);
        invalidate();
    }

    /** Adds a frame in the middle of the image, as the first free one of the two. */
    public void addFrame() {
        // A centred frame a third of the view each way: a 300x240 view gives (100, 80, 200, 160).
        // When both slots are taken, nothing changes.
        float w = getWidth() / 3f, h = getHeight() / 3f;
        RectF r = new RectF(w, h, 2 * w, 2 * h);
        if (!isSet(frameRect1)) {
            frameRect1 = r;
        } else if (!isSet(frameRect2)) {
            frameRect2 = r;
        }
        invalidate();
    }

    /** Removes the last frame there is. */
    public void removeFrame() {
        // Clears the second frame if there is one, otherwise the first, so frames are removed in
        // the reverse of addFrame's order.
        if (isSet(frameRect2)) {
            frameRect2 = none();
        } else {
            frameRect1 = none();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (RectF r : new RectF[]{frameRect1, frameRect2}) {
            if (isSet(r)) {
                canvas.drawRect(r, fillPaint);
                canvas.drawRect(r, framePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = null;
                // Tests the second frame first because it is drawn on top, so a touch where both
                // overlap picks the visible one.
                for (RectF r : new RectF[]{frameRect2, frameRect1}) {
                    if (isSet(r) && r.contains(x, y)) {
                        dragging = r;
                        // A resize starts when the touch lands within MIN_SIZE of both the right
                        // edge and the bottom edge.
                        resizing = x > r.right - MIN_SIZE && y > r.bottom - MIN_SIZE;
                        break;
                    }
                }
                lastX = x;
                lastY = y;
                // Returning false lets touches outside the frames pass on, and this view then gets
                // no move events for that gesture.
                return dragging != null;
            case MotionEvent.ACTION_MOVE:
                if (dragging == null) {
                    return false;
                }
                float dx = x - lastX, dy = y - lastY;
                if (resizing) {
                    dragging.right = Math.min(getWidth(), Math.max(dragging.left + MIN_SIZE, dragging.right + dx));
                    dragging.bottom = Math.min(getHeight(), Math.max(dragging.top + MIN_SIZE, dragging.bottom + dy));
                    if (cropMode != CropMode.RATIO_FREE) {
                        // Height over width: 1:1 gives 1, 4:3 gives 0.75 and 16:9 gives 0.5625. A
                        // 4:3 frame at top 80 with width 110 gets bottom 162.5.
                        float ratio = cropMode == CropMode.RATIO_1_1 ? 1f : cropMode == CropMode.RATIO_4_3 ? 0.75f : 0.5625f;
                        dragging.bottom = Math.min(getHeight(), dragging.top + dragging.width() * ratio);
                    }
                } else {
                    // Clamps the step so the frame stays inside the view: at left 100, a step of
                    // -150 becomes -100 and the frame stops at the edge.
                    dx = Math.max(-dragging.left, Math.min(getWidth() - dragging.right, dx));
                    dy = Math.max(-dragging.top, Math.min(getHeight() - dragging.bottom, dy));
                    dragging.offset(dx, dy);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                // Up, cancel and any other action end the gesture.
                dragging = null;
                return true;
        }
    }
}
