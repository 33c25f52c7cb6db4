/*
 * Keeps an open or closed state and shows it by shifting the last child left by the first child's
 * width, or back to zero. A move more than 20 pixels sideways from the down point makes the row
 * take the gesture from its children. The first move it then handles reports swipe start. On up or
 * cancel the row opens if the finger ended left of where it went down, closes otherwise, and
 * reports swipe end. The content does not follow the finger; it jumps to its place on release.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list row that slides its content (the last child) to the left to uncover the controls behind
 * it (the first child), such as a delete button.
 */
public class SwipeListLayout extends FrameLayout {

    public enum SwipeState {
        Open, Close
    }

    public interface OnSwipeStatusListener {
        void onSwipeStateChanged(SwipeState state);

        void onSwipeStart();

        void onSwipeEnd();
    }

    private SwipeState state = SwipeState.Close;
    private OnSwipeStatusListener listener;
    private float downX;
    private boolean swiping;

    public SwipeListLayout(Context context) {
        super(context);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        this.listener = listener;
    }

    public SwipeState getStatus() {
        return state;
    }

    /** Opens or closes the row; the listener hears of it when notify is true. */
    public void setStatus(SwipeState newState, boolean notify) {
        state = newState;
        View content = getContent();
        if (content != null) {
            View menu = getChildAt(0);
            // With a single child the menu is the content and nothing moves; a 180 px menu puts
            // the content at -180.
            content.setTranslationX(newState == SwipeState.Open && menu != content ? -menu.getWidth() : 0);
        }
        if (notify && listener != null) {
            listener.onSwipeStateChanged(newState);
        }
    }

    private View getContent() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            swiping = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > 20) {
            // Taking the gesture here keeps a button inside the row from treating a swipe as a
            // click.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - downX;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!swiping) {
                    swiping = true;
                    if (listener != null) {
                        listener.onSwipeStart();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Down at 300 and up at 250 gives dx -50 and opens the row; up at 310 closes
                    // it.
                    setStatus(dx < 0 ? SwipeState.Open : SwipeState.Close, true);
                    if (listener != null) {
                        listener.onSwipeEnd();
                    }
                }
                return true;
            default:
                // Claiming the down keeps the rest of the gesture coming to this row.
                return true;
        }
    }
}
