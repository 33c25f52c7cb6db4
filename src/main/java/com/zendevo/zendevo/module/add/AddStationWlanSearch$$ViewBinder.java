/*
 * Connects an AddStationWlanSearch screen to its layout: the Binding constructor puts five views
 * into the activity's fields and sends clicks on the refresh and left navigation buttons to the
 * activity's onClick. unbind undoes this. bind returns a Binding that holds the target and the two
 * clickable views, so unbind can later detach their listeners. unbind may run only once.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class AddStationWlanSearch$$ViewBinder<T extends AddStationWlanSearch> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new Binding<>(target, finder, source);
    }

    /**
     * Holds the target and the clickable views. The left button has no field on the activity, so
     * this object is the only place that keeps it for unbind.
     */
    protected static class Binding<T extends AddStationWlanSearch> implements Unbinder {
        private View btnNavigateLeft;
        private View btnNavigateRefresh;
        protected T target;

        protected Binding(final T target, Finder finder, Object source) {
            this.target = target;
            // Each required lookup fails with the quoted description if the id is absent from
            // source. The AsType form also checks the view's class.
            target.mTvSearchTitle = finder.findRequiredViewAsType(source, R.id.tv_search_title, "field 'mTvSearchTitle'", TextView.class);
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
            target.lv_camerasearch = finder.findRequiredViewAsType(source, R.id.lv_camerasearch, "field 'lv_camerasearch'", ListView.class);
            // The refresh button is stored both on the target and here, because unbind clears the
            // target's field before it detaches the listener through this copy.
            View view = finder.findRequiredView(source, R.id.btn_navigate_refresh, "field 'btn_navigate_refresh' and method 'onClick'");
            target.btn_navigate_refresh = view;
            this.btnNavigateRefresh = view;
            // Debouncing listener: a second click that arrives before the first has been handled
            // is dropped.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            this.btnNavigateLeft = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind already ran, so a second call fails here instead of
            // touching cleared views.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.mTvSearchTitle = null;
            target.navigate_title = null;
            target.btn_navigate_right = null;
            target.lv_camerasearch = null;
            target.btn_navigate_refresh = null;
            this.btnNavigateRefresh.setOnClickListener(null);
            this.btnNavigateRefresh = null;
            this.btnNavigateLeft.setOnClickListener(null);
            this.btnNavigateLeft = null;
            this.target = null;
        }
    }
}
