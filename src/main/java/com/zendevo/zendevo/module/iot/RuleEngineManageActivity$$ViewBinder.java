/*
 * Binds the rule-editing screen's views to the fields of a RuleEngineManageActivity and sends
 * their clicks to its single onClick method. bind creates a Binding, whose constructor finds each
 * required view in the source, stores it on the target and, for clickable views, attaches a
 * debouncing listener that forwards to target.onClick. The Binding keeps its own references to
 * every view that got a listener. unbind then clears the target's fields, detaches those listeners
 * and drops the target, and it may run only once per Binding.
 */
package com.zendevo.zendevo.module.iot;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.SwipeListLayout;
import com.generalcomp.pixelshome.R;

public class RuleEngineManageActivity$$ViewBinder<T extends RuleEngineManageActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Each call builds a fresh Binding, so every bind pairs with exactly one unbind on the
        // object it returns.
        return new Binding<>(target, finder, source);
    }

    /**
     * Holds the target and the clickable views between binding and unbinding. The views are needed
     * because some of them, such as the left navigation button and the two tap-to-run views, are
     * never stored on the target, yet their listeners must still be removed.
     */
    protected static class Binding<T extends RuleEngineManageActivity> implements Unbinder {
        protected T target;
        /**
         * These view fields exist only so unbind can reach each view that received a click
         * listener; they are not read anywhere else.
         */
        private View viewAddRuleCondition;
        private View viewAddRuleExecute;
        private View viewRuleName;
        private View viewNavigateSave;
        private View viewDeleteRule;
        private View viewNavigateLeft;
        private View viewTapToRun;
        private View viewTapToRunDelete;

        protected Binding(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // findRequiredView fails if the id is absent from the inflated layout, and the
            // description string names the field and method in that error, so a layout that lacks
            // this id breaks binding at once rather than leaving the field null.
            view = finder.findRequiredView(source, R.id.tv_add_rule_condition, "field 'tv_add_rule_condition' and method 'onClick'");
            // The returned value is discarded; the call only checks that the view really is a
            // TextView before the plain cast on the next line, so a wrong type in the layout fails
            // with the descriptive message.
            finder.castView(view, R.id.tv_add_rule_condition, "field 'tv_add_rule_condition'");
            target.tv_add_rule_condition = (TextView) view;
            this.viewAddRuleCondition = view;
            // DebouncingOnClickListener drops a further click that arrives in quick succession, so
            // a double tap on an add button does not open two child screens. Every listener here
            // forwards to the same target.onClick, which tells the views apart by id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // List views are only stored on the target and get no click listener; row taps are
            // handled by the adapters the activity attaches.
            target.lv_rule_condition_list = finder.findRequiredViewAsType(source, R.id.lv_rule_condition_list, "field 'lv_rule_condition_list'", ListView.class);
            view = finder.findRequiredView(source, R.id.tv_add_rule_execute, "field 'tv_add_rule_execute' and method 'onClick'");
            finder.castView(view, R.id.tv_add_rule_execute, "field 'tv_add_rule_execute'");
            target.tv_add_rule_execute = (TextView) view;
            this.viewAddRuleExecute = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.lv_rule_execute_list = finder.findRequiredViewAsType(source, R.id.lv_rule_execute_list, "field 'lv_rule_execute_list'", ListView.class);
            // The tap-to-run swipe layout is bound here so the activity can hide it and close it;
            // its inner tap-to-run views are bound further down for clicks only.
            target.sl_tap_to_run = finder.findRequiredViewAsType(source, R.id.sl_tap_to_run, "field 'sl_tap_to_run'", SwipeListLayout.class);

            target.tv_rule_name = finder.findRequiredViewAsType(source, R.id.tv_rule_name, "field 'tv_rule_name'", TextView.class);
            view = finder.findRequiredView(source, R.id.ll_rule_name, "field 'll_rule_name' and method 'onClick'");
            target.ll_rule_name = view;
            this.viewRuleName = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // The right navigation button is only stored on the target and gets no listener, so
            // tapping it has no effect through this binding.
            target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
            view = finder.findRequiredView(source, R.id.ly_navigate_save, "field 'ly_navigate_save' and method 'onClick'");
            target.ly_navigate_save = view;
            this.viewNavigateSave = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            view = finder.findRequiredView(source, R.id.ll_delete_rule, "field 'll_delete_rule' and method 'onClick'");
            finder.castView(view, R.id.ll_delete_rule, "field 'll_delete_rule'");
            target.ll_delete_rule = (LinearLayout) view;
            this.viewDeleteRule = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });

            // This view and the two below receive a listener but are assigned to no field on the
            // target, so the activity can react to their clicks but cannot reach them through its
            // fields.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            this.viewNavigateLeft = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });

            view = finder.findRequiredView(source, R.id.tv_tap_to_run, "method 'onClick'");
            this.viewTapToRun = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });

            view = finder.findRequiredView(source, R.id.tv_tap_to_run_delete, "method 'onClick'");
            this.viewTapToRunDelete = view;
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
            // target is set to null as the last step of unbind, so a second unbind on the same
            // Binding throws here instead of failing on the already-cleared view fields.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Clearing the target's fields keeps the activity from holding views after they are
            // unbound; any later use of them by the activity will see null.
            target.tv_add_rule_condition = null;
            target.lv_rule_condition_list = null;
            target.tv_add_rule_execute = null;
            target.lv_rule_execute_list = null;
            target.sl_tap_to_run = null;
            target.tv_rule_name = null;
            target.ll_rule_name = null;
            target.btn_navigate_right = null;
            target.ly_navigate_save = null;
            target.navigate_title = null;
            target.ll_delete_rule = null;
            // Detaching each listener before dropping the view reference stops a late click from
            // calling onClick on an activity that has already been unbound.
            this.viewAddRuleCondition.setOnClickListener(null);
            this.viewAddRuleCondition = null;
            this.viewAddRuleExecute.setOnClickListener(null);
            this.viewAddRuleExecute = null;
            this.viewRuleName.setOnClickListener(null);
            this.viewRuleName = null;
            this.viewNavigateSave.setOnClickListener(null);
            this.viewNavigateSave = null;
            this.viewDeleteRule.setOnClickListener(null);
            this.viewDeleteRule = null;
            this.viewNavigateLeft.setOnClickListener(null);
            this.viewNavigateLeft = null;
            this.viewTapToRun.setOnClickListener(null);
            this.viewTapToRun = null;
            this.viewTapToRunDelete.setOnClickListener(null);
            this.viewTapToRunDelete = null;
            this.target = null;
        }
    }
}
