/*
 * Fills the action-list activity's title and list fields from views found by id in source, and
 * sends back-button taps, debounced, to the activity's onClick. The unbinder keeps the target and
 * the back button so unbind can null both fields, remove the listener and then clear the target.
 * After that, another unbind throws.
 */
package com.zendevo.zendevo.module.iot;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class DeviceActionListActivity$$ViewBinder<T extends DeviceActionListActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new DeviceActionListActivity$$ViewBinder.DeviceActionListUnbinder<>(target, finder, source);
    }

    protected static class DeviceActionListUnbinder<T extends DeviceActionListActivity> implements Unbinder {
        protected T target;

        private View navigateLeftView;

        protected DeviceActionListUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            // findRequiredViewAsType also checks the view's class, so an id bound to something
            // other than a ListView fails here rather than at first use.
            target.lv_function_list = finder.findRequiredViewAsType(source, R.id.lv_function_list, "field 'lv_function_list'", ListView.class);
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            this.navigateLeftView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        @Override public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.navigate_title = null;
            target.lv_function_list = null;

            // The back button is the only view given a listener in the constructor, so it is the
            // only one to detach.
            this.navigateLeftView.setOnClickListener(null);
            this.navigateLeftView = null;

            this.target = null;
        }
    }
}
