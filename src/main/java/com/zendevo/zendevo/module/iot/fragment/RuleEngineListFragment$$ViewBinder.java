/*
 * Assigns the five views of a RuleEngineListFragment, including the smart_guide_tip container,
 * from a layout to its package-visible fields and later clears them. bind creates the inner
 * Unbinder, whose constructor performs every lookup immediately. Its unbind nulls those fields and
 * the stored target.
 */
package com.zendevo.zendevo.module.iot.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class RuleEngineListFragment$$ViewBinder<T extends RuleEngineListFragment> implements ViewBinder<T> {


    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new RuleEngineListUnbinder<>(target, finder, source);
    }


    /**
     * target doubles as the bound flag: once it is null, a further unbind throws
     * IllegalStateException.
     */
    protected static class RuleEngineListUnbinder<T extends RuleEngineListFragment> implements Unbinder {
        protected T target;

        protected RuleEngineListUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // A required lookup fails with a message naming the quoted field when the id is absent
            // from source or when a typed view has another class.
            target.lv_automation_rule = finder.findRequiredViewAsType(source, R.id.lv_automation_rule,
                    "field 'lv_automation_rule'", ListView.class);

            target.iv_no_rule = finder.findRequiredViewAsType(source, R.id.iv_no_rule, "field 'iv_no_rule'", ImageView.class);

            target.tv_no_rule = finder.findRequiredViewAsType(source, R.id.tv_no_rule, "field 'tv_no_rule'", TextView.class);

            target.rl_no_rule = finder.findRequiredView(source, R.id.rl_no_rule, "field 'rl_no_rule'");

            target.smart_guide_tip = finder.findRequiredViewAsType(source, R.id.smart_guide_tip, "field 'smart_guide_tip'", LinearLayout.class);
        }

        @Override
        public void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            this.target.lv_automation_rule = null;
            this.target.iv_no_rule = null;
            this.target.tv_no_rule = null;
            this.target.rl_no_rule = null;
            this.target.smart_guide_tip = null;
            this.target = null;
        }
    }
}
