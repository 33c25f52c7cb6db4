package com.zendevo.zendevo.common.userwidget.pulltorefresh;

import android.view.View;

/** A list that the user pulls down at its top to reload it. */
public interface PullToRefreshBase<T extends View> {

    interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    T getRefreshableView();

    void setOnRefreshListener(OnRefreshListener<T> listener);

    boolean isRefreshing();

    /** Ends the refresh that the pull started. */
    void onRefreshComplete();
}
