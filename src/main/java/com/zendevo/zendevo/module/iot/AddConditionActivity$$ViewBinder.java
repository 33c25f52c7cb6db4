/*
 * Binds the add-condition screen's title into the activity and sends taps on three views, the
 * tap-to-run row, the devices row and the back button, to the activity's onClick. The constructor
 * resolves each view by id in source, storing the title on the target and keeping each clickable
 * view in a field of the unbinder. unbind reverses this: it nulls the title field, removes each
 * listener, drops the views and finally the target, so a second call throws.
 */
package com.zendevo.zendevo.module.iot;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class AddConditionActivity$$ViewBinder<T extends AddConditionActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new AddConditionActivity$$ViewBinder.AddConditionUnbinder<>(target, finder, source);
    }

    protected static class AddConditionUnbinder<T extends AddConditionActivity> implements Unbinder {
        protected T target;

        /**
         * These three view fields exist so unbind can detach the listeners attached in the
         * constructor.
         */
        private View tapToRunView;

        private View devicesView;

        private View navigateLeftView;

        protected AddConditionUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            // All three listeners forward to the same target.onClick, which tells them apart by
            // view id.
            view = finder.findRequiredView(source, R.id.ll_add_condition_tap_to_run, "method 'onClick'");
            this.tapToRunView = view;
            // The debouncing listener ignores a repeat tap that comes before the first one's
            // posted re-enable has run, so one quick double tap cannot start the device option
            // screen twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_add_condition_devices, "method 'onClick'");
            this.devicesView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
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
            // target is null only after a completed unbind, so this catches a repeated call.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.navigate_title = null;

            this.tapToRunView.setOnClickListener(null);
            this.tapToRunView = null;
            this.devicesView.setOnClickListener(null);
            this.devicesView = null;
            this.navigateLeftView.setOnClickListener(null);
            this.navigateLeftView = null;

            this.target = null;
        }
    }
}
