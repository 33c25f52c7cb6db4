/*
 * Connects SleepModeSettingActivity to its layout. bind builds a Bindings object whose constructor
 * looks up each view by resource id in the given source, stores it in the activity's fields, and
 * routes its clicks to the activity's single onClick. Bindings keeps its own references to the
 * five clickable views so that unbind can detach their listeners after nulling the activity's
 * fields. Every lookup is required, so bind must run after the layout is set, and unbind may run
 * only once per Bindings.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.VariableRadioButton2;
import com.generalcomp.pixelshome.R;

public class SleepModeSettingActivity$$ViewBinder<T extends SleepModeSettingActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Each call returns a fresh Bindings, so each bind needs its own unbind to release it.
        return new Bindings<>(target, finder, source);
    }

    protected static class Bindings<T extends SleepModeSettingActivity> implements Unbinder {
        /**
         * Held only so unbind can remove this view's click listener; the same holds for the other
         * View fields below.
         */
        private View scheduleSettingLayoutClick;
        protected T target;
        private View offButton;
        private View onButton;
        private View scheduleButton;
        private View leftNavButton;

        /**
         * Lookups run in a fixed order and each one is required, so a layout missing any of these
         * ids makes construction fail at that id, with the quoted description naming the affected
         * field or method.
         */
        protected Bindings(final T target, Finder finder, Object source) {
            this.target = target;
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            View view = finder.findRequiredView(source, R.id.rb_sleep_vision_off, "field 'rb_sleep_vision_off' and method 'onClick'");
            finder.castView(view, R.id.rb_sleep_vision_off, "field 'rb_sleep_vision_off'");
            target.rb_sleep_vision_off = (VariableRadioButton2) view;
            this.offButton = view;
            // A rapid second click is dropped rather than reaching onClick. All five clickable
            // views share the activity's onClick, which tells them apart by view id.
            view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rb_sleep_vision_on, "field 'rb_sleep_vision_on' and method 'onClick'");
            finder.castView(view, R.id.rb_sleep_vision_on, "field 'rb_sleep_vision_on'");
            target.rb_sleep_vision_on = (VariableRadioButton2) view;
            this.onButton = view;
            view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rb_sleep_vision_schedule, "field 'rb_sleep_vision_schedule' and method 'onClick'");
            finder.castView(view, R.id.rb_sleep_vision_schedule, "field 'rb_sleep_vision_schedule'");
            target.rb_sleep_vision_schedule = (VariableRadioButton2) view;
            this.scheduleButton = view;
            view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_sleep_schedule_setting, "field 'll_sleep_schedule_setting' and method 'onClick'");
            finder.castView(view, R.id.ll_sleep_schedule_setting, "field 'll_sleep_schedule_setting'");
            target.ll_sleep_schedule_setting = (LinearLayout) view;
            this.scheduleSettingLayoutClick = view;
            view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            target.tv_sleep_schedule_mode = finder.findRequiredViewAsType(source, R.id.tv_sleep_schedule_mode, "field 'tv_sleep_schedule_mode'", TextView.class);
            // The back button needs only a click handler and no activity field, so it is kept
            // solely in leftNavButton.
            View view2 = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            this.leftNavButton = view2;
            view2.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind throws instead of passing silently, because target is null once the
            // first unbind has finished.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.navigate_title = null;
            target.rb_sleep_vision_off = null;
            target.rb_sleep_vision_on = null;
            target.rb_sleep_vision_schedule = null;
            target.ll_sleep_schedule_setting = null;
            target.tv_sleep_schedule_mode = null;
            // Listeners are removed before the references are dropped, so the views no longer
            // reach the activity through the anonymous listeners that captured target.
            this.offButton.setOnClickListener(null);
            this.offButton = null;
            this.onButton.setOnClickListener(null);
            this.onButton = null;
            this.scheduleButton.setOnClickListener(null);
            this.scheduleButton = null;
            this.scheduleSettingLayoutClick.setOnClickListener(null);
            this.scheduleSettingLayoutClick = null;
            this.leftNavButton.setOnClickListener(null);
            this.leftNavButton = null;
            // Clearing target last marks these bindings as spent for the check at the top of
            // unbind.
            this.target = null;
        }
    }
}
