/*
 * Feeds every touch to a pinch detector and then a gesture detector, and always consumes it. The
 * gesture side reports a down and a confirmed single tap to the listener and pans the children
 * while zoomed. When PTZ swipes are on and the picture is at 1x, it turns a fling of at least 60
 * pixels into one of four directions. A pinch, when allowed, scales all children together, clamped
 * from 1x to 4x. Every scale or pan clamps their translation so the scaled picture still covers
 * the frame.
 */
package com.zendevo.zendevo.common.userwidget.liveframe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The frame around the live video surface. It turns touches into the live view's gestures: a
 * touch down, a single tap, a swipe (for swipe-to-PTZ cameras) and, once video is drawn, a
 * pinch that zooms the picture (1x to 4x, panned by dragging while zoomed).
 */
public class LiveVideoFrame extends FrameLayout {

    public enum SwipeDirection {
        UP, DOWN, LEFT, RIGHT
    }

    public interface LiveVideoListener {
        void onTouchDown();

        void onSingleTap();

        void onSwipe(SwipeDirection direction);
    }

    private static final float MAX_SCALE = 4f;
    private static final int SWIPE_MIN_DISTANCE = 60;

    private LiveVideoListener listener;
    private boolean allowScaleOperate;
    private boolean supportPtzSwipe;
    private boolean is_screen_stretch;
    private float scale = 1f;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public LiveVideoFrame(Context context) {
        this(context, null);
    }

    public LiveVideoFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (listener != null) {
                    listener.onTouchDown();
                }
                // Returning true from the down lets the detector keep tracking, so later taps and
                // flings are delivered.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous position minus the new one, so they are
                // negated to move the picture with the finger.
                if (scale > 1f) {
                    pan(-distanceX, -distanceY);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null; while zoomed, a drag pans instead of steering the camera.
                if (e1 == null || !supportPtzSwipe || scale > 1f || listener == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Both axes under 60 are ignored; dx 80 and dy -30 pick the horizontal axis and
                // RIGHT. Ties go to the vertical axis.
                if (Math.abs(dx) < SWIPE_MIN_DISTANCE && Math.abs(dy) < SWIPE_MIN_DISTANCE) {
                    return false;
                }
                if (Math.abs(dx) > Math.abs(dy)) {
                    listener.onSwipe(dx > 0 ? SwipeDirection.RIGHT : SwipeDirection.LEFT);
                } else {
                    listener.onSwipe(dy > 0 ? SwipeDirection.DOWN : SwipeDirection.UP);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!allowScaleOperate) {
                    return false;
                }
                // Each event's factor compounds: 1.5 times 1.2 gives 1.8, and 3.5 times 1.3 clamps
                // to 4.
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setLiveVideoExtendsListener(LiveVideoListener listener) {
        this.listener = listener;
    }

    /** Pinch zoom is allowed only while video is drawn; turning it off restores 1x. */
    public void setAllowScaleOperate(boolean allow) {
        // Turning pinch off returns to 1x with translations cleared.
        this.allowScaleOperate = allow;
        if (!allow) {
            setScale(1f);
        }
    }

    public void setSupportPtzSwipe(boolean support) {
        this.supportPtzSwipe = support;
    }

    /** Whether the picture fills the frame (stretched) rather than keeping its aspect ratio. */
    public void setIs_screen_stretch(boolean stretch) {
        this.is_screen_stretch = stretch;
        requestLayout();
    }

    public boolean isScreenStretch() {
        return is_screen_stretch;
    }

    private void setScale(float value) {
        scale = Math.max(1f, Math.min(MAX_SCALE, value));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setScaleX(scale);
            child.setScaleY(scale);
            if (scale == 1f) {
                child.setTranslationX(0);
                child.setTranslationY(0);
            }
        }
        // Re-clamps the existing offset after a zoom out; on a 1000 px wide frame, an offset of
        // 500 at 2x becomes 250 at 1.5x.
        pan(0, 0);
    }

    private void pan(float dx, float dy) {
        // The scaled child overflows by width times (scale minus 1), half on each side; at 2x on a
        // 1000 px frame it may shift 500 either way.
        float maxX = getWidth() * (scale - 1) / 2;
        float maxY = getHeight() * (scale - 1) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationX(Math.max(-maxX, Math.min(maxX, child.getTranslationX() + dx)));
            child.setTranslationY(Math.max(-maxY, Math.min(maxY, child.getTranslationY() + dy)));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
