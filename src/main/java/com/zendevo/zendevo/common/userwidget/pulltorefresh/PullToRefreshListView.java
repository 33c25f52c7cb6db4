package com.zendevo.zendevo.common.userwidget.pulltorefresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/** A ListView that starts a refresh when pulled down by more than 80 dp at its top. */
public class PullToRefreshListView extends ListView implements PullToRefreshBase<ListView> {
    private OnRefreshListener<ListView> refreshListener;
    private boolean refreshing;
    private float downY = -1;
    private View emptyView;
    private ListAdapter observedAdapter;
    private final DataSetObserver emptyObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onInvalidated() {
            updateEmptyView();
        }
    };

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListView getRefreshableView() {
        return this;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener<ListView> listener) {
        this.refreshListener = listener;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public void onRefreshComplete() {
        refreshing = false;
    }

    private boolean atTop() {
        return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean pulledDown = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                float pulled = downY < 0 ? 0 : ev.getY() - downY;
                downY = -1;
                pulledDown = !refreshing && pulled > 80 * getResources().getDisplayMetrics().density;
                break;
            default:
                break;
        }
        boolean handled = super.onTouchEvent(ev);
        // the refresh starts once the list has finished with the touch, so a reply that changes
        // the rows cannot arrive in the middle of it
        if (pulledDown) {
            refreshing = true;
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        }
        return handled;
    }

    /**
     * Unlike a plain ListView, the list keeps the visibility that its screen gives it; the empty
     * view (placed after the list when it has no parent yet) shows while the list is visible and
     * has no rows.
     */
    @Override
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        if (emptyView != null && emptyView.getParent() == null && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            parent.addView(emptyView, parent.indexOfChild(this) + 1);
        }
        updateEmptyView();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(emptyObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        updateEmptyView();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            boolean empty = observedAdapter == null || observedAdapter.isEmpty();
            emptyView.setVisibility(getVisibility() == VISIBLE && empty ? VISIBLE : GONE);
        }
    }
}
