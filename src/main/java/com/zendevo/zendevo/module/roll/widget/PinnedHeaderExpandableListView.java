/*
 * The header view is never added as a child. The list measures and lays it out next to its rows
 * and draws it last in dispatchDraw, so it sits on top of them. On each scroll,
 * refreshPinnedHeader asks the screen to fill the header for the first visible group. It also
 * shifts the header up while the next group's header row is within the header's height. When
 * header clicks are on, a touch that starts on the header is kept from the list until the finger
 * lifts.
 */
package com.zendevo.zendevo.module.roll.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose day header stays pinned at the top while the day's rows scroll
 * under it. The screen builds the header view (getPinnedHeaderView) and fills it for the first
 * visible group (updatePinnedHeader, -1 when no group is visible). The list is its own scroll
 * listener; a listener set with setOnScrollListener (the adapters' picture loading) still gets
 * every call. A tap on the pinned header collapses or expands its group when header clicks are
 * on (setOnGroupClickListener(listener, true)).
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface OnHeaderUpdateListener {
        View getPinnedHeaderView();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    /**
     * Given by the screen. While it is null, the header is not measured, laid out, drawn or given
     * touches.
     */
    private View headerView;
    private int headerWidth;
    private int headerHeight;
    /**
     * The outside scroll listener. The base list's own listener slot holds this view.
     */
    private OnScrollListener scrollListener;
    private OnHeaderUpdateListener headerUpdateListener;
    private OnGroupClickListener groupClickListener;
    private boolean headerClickable;
    /**
     * Whether the current touch started on the header. The later events of that touch go by this
     * start.
     */
    private boolean touchOnHeader;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        init();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setFadingEdgeLength(0);
        // Registered through super, because this class's own setOnScrollListener would store it as
        // the outside listener.
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Passing the list itself registers it again. Any other listener, null included, is stored
        // and called after the header update.
        if (listener == this) {
            super.setOnScrollListener(this);
        } else {
            scrollListener = listener;
        }
    }

    public void setOnGroupClickListener(OnGroupClickListener listener, boolean clickHeader) {
        groupClickListener = listener;
        headerClickable = clickHeader;
        // The listener also goes to the base list, so taps on real group rows reach it too.
        super.setOnGroupClickListener(listener);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        headerUpdateListener = listener;
        if (listener == null) {
            headerView = null;
            headerWidth = headerHeight = 0;
            return;
        }
        headerView = listener.getPinnedHeaderView();
        // A header without layout params gets full width and wrap-content height, so measureChild
        // can measure it.
        if (headerView.getLayoutParams() == null) {
            headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Turns the first visible flat position into its group. The result is -1 when no row is
        // there.
        int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
        listener.updatePinnedHeader(headerView, firstVisibleGroupPos);
        // The new header has not been measured yet, so a layout pass is requested to size it.
        requestLayout();
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView == null) {
            return;
        }
        measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        headerWidth = headerView.getMeasuredWidth();
        headerHeight = headerView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView == null) {
            return;
        }
        // Keeps the top that refreshPinnedHeader gave the header, so a relayout does not snap a
        // half-pushed header back to 0.
        int top = headerView.getTop();
        headerView.layout(0, top, headerWidth, top + headerHeight);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView != null && headerView.getVisibility() == View.VISIBLE) {
            // Drawn after the rows, so it covers whichever row is at the top.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (headerView == null || headerView.getVisibility() != View.VISIBLE || !headerClickable) {
            return super.dispatchTouchEvent(ev);
        }
        // Only the vertical position is tested, against the header's current top and bottom.
        boolean onHeader = ev.getY() >= headerView.getTop() && ev.getY() <= headerView.getBottom();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch down on the header is consumed, so the list starts no scroll or row
                // press under it.
                touchOnHeader = onHeader;
                if (onHeader) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchOnHeader) {
                    touchOnHeader = false;
                    // The tap counts only if the finger lifts while still over the header. A lift
                    // anywhere else is swallowed with no click.
                    if (onHeader) {
                        onHeaderClicked();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchOnHeader) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touchOnHeader = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** The header's group is collapsed or expanded as a tap on the group's own row would. */
    private void onHeaderClicked() {
        int groupPos = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
        if (groupPos < 0) {
            return;
        }
        // Works like a tap on a group row: if the listener returns true it has handled the tap and
        // nothing is toggled. The header view stands in for the row, and the group position is
        // also passed as the id.
        if (groupClickListener != null && groupClickListener.onGroupClick(this, headerView, groupPos, groupPos)) {
            return;
        }
        if (isGroupExpanded(groupPos)) {
            collapseGroup(groupPos);
        } else {
            expandGroup(groupPos);
        }
        // Moves the toggled group's row to the top of the list.
        setSelectedGroup(groupPos);
    }

    /**
     * Moves the pinned header up as the next day's header row pushes it out, and hands the first
     * visible group to the screen.
     */
    public void refreshPinnedHeader() {
        if (headerView == null || headerUpdateListener == null) {
            return;
        }
        int firstVisiblePos = getFirstVisiblePosition();
        int groupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        ExpandableListAdapter adapter = getExpandableListAdapter();
        // With no adapter, or no groups, the screen is given -1.
        if (adapter == null || adapter.getGroupCount() == 0) {
            groupPos = -1;
        }
        headerUpdateListener.updatePinnedHeader(headerView, groupPos);
        int top = 0;
        if (groupPos >= 0) {
            // The header is pushed only when the row right after the first visible one is the next
            // group's header row.
            int nextGroupFlatPos = getFlatListPosition(getPackedPositionForGroup(groupPos + 1));
            if (nextGroupFlatPos == firstVisiblePos + 1) {
                View next = getChildAt(1);
                // Example: header height 48 and the next header row's top at 30 give top -18, so
                // 18 pixels of the pinned header slide above the list.
                if (next != null && next.getTop() < headerHeight) {
                    top = next.getTop() - headerHeight;
                }
            }
        }
        headerView.layout(0, top, headerWidth, top + headerHeight);
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header is moved before the outside listener runs.
        refreshPinnedHeader();
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
