/*
 * Looks up the four views of an AutomationRuleFragment in a layout, assigns them to its
 * package-visible fields and later clears them. bind hands the work to an inner Unbinder whose
 * constructor does every lookup at once. That same object undoes the lookups, so bind must come
 * first and unbind succeeds only once.
 */
package com.zendevo.zendevo.module.iot.fragment;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class AutomationRuleFragment$$ViewBinder<T extends AutomationRuleFragment> implements ViewBinder<T> {


    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new AutomationRuleUnbinder<>(target, finder, source);
    }


    /**
     * Holds the fragment until unbind runs; a null target marks the bindings as cleared, which is
     * why a second unbind throws.
     */
    protected static class AutomationRuleUnbinder<T extends AutomationRuleFragment> implements Unbinder {
        protected T target;

        protected AutomationRuleUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // A required lookup fails with a message naming the quoted field if the id is missing
            // from source, or if a typed view has another class; rl_no_rule is fetched as a plain
            // View, so its type is not checked.
            target.lv_automation_rule = finder.findRequiredViewAsType(source, R.id.lv_automation_rule,
                    "field 'lv_automation_rule'", ListView.class);

            target.iv_no_rule = finder.findRequiredViewAsType(source, R.id.iv_no_rule, "field 'iv_no_rule'", ImageView.class);

            target.tv_no_rule = finder.findRequiredViewAsType(source, R.id.tv_no_rule, "field 'tv_no_rule'", TextView.class);

            target.rl_no_rule = finder.findRequiredView(source, R.id.rl_no_rule, "field 'rl_no_rule'");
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
            this.target = null;
        }
    }
}
