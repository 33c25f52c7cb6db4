/*
 * Binds a TapToRunRuleFragment's rule grid and its two empty-state views from a layout and later
 * clears them. bind returns an inner Unbinder that looks up all three views in its constructor. On
 * unbind it nulls those views along with its target.
 */
package com.zendevo.zendevo.module.iot.fragment;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class TapToRunRuleFragment$$ViewBinder<T extends TapToRunRuleFragment> implements ViewBinder<T> {


    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new TapToRunRuleUnbinder<>(target, finder, source);
    }

    /**
     * A required lookup fails, naming the quoted field, when a view is missing or has another
     * class; a second unbind throws because target is already null.
     */
    protected static class TapToRunRuleUnbinder<T extends TapToRunRuleFragment> implements Unbinder {
        protected T target;

        protected TapToRunRuleUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.gv_tap_to_run_rule = finder.findRequiredViewAsType(source, R.id.gv_tap_to_run_rule, "field 'gv_tap_to_run_rule'", GridView.class);

            target.iv_no_rule = finder.findRequiredViewAsType(source, R.id.iv_no_rule, "field 'iv_no_rule'", ImageView.class);

            target.tv_no_rule = finder.findRequiredViewAsType(source, R.id.tv_no_rule, "field 'tv_no_rule'", TextView.class);
        }

        @Override
        public void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.target.gv_tap_to_run_rule = null;
            this.target.iv_no_rule = null;
            this.target.tv_no_rule = null;
            this.target = null;
        }
    }
}
