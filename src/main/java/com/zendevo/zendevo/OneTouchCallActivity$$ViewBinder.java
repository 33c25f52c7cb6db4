/*
 * Butter Knife binding for OneTouchCallActivity. bind creates a ViewUnbinder that finds the accept
 * and refuse buttons in the source and sends their clicks to the activity's onClick; unbind
 * detaches both again.
 */
package com.zendevo.zendevo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class OneTouchCallActivity$$ViewBinder<T extends OneTouchCallActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ViewUnbinder<>(target, finder, source);
    }

    protected static class ViewUnbinder<T extends OneTouchCallActivity> implements Unbinder {
        private View acceptView;
        private View refuseView;
        protected T target;

        /**
         * Both listeners extend DebouncingOnClickListener, which drops a click that arrives while
         * a previous one is still being handled. They forward the view, so onClick can tell the
         * buttons apart by id.
         */
        class AcceptClickListener extends DebouncingOnClickListener {
            final OneTouchCallActivity activity;

            AcceptClickListener(OneTouchCallActivity oneTouchCallActivity) {
                this.activity = oneTouchCallActivity;
            }

            @Override
            public void doClick(View view) {
                this.activity.onClick(view);
            }
        }

        class RefuseClickListener extends DebouncingOnClickListener {
            final OneTouchCallActivity activity;

            RefuseClickListener(OneTouchCallActivity oneTouchCallActivity) {
                this.activity = oneTouchCallActivity;
            }

            @Override
            public void doClick(View view) {
                this.activity.onClick(view);
            }
        }

        protected ViewUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // findRequiredView throws if the layout lacks the view; the text names the bound
            // method in that error.
            View view = finder.findRequiredView(source, R.id.ib_call_accept, "method 'onClick'");
            this.acceptView = view;
            view.setOnClickListener(new AcceptClickListener(target));
            view = finder.findRequiredView(source, R.id.ib_call_refuse, "method 'onClick'");
            this.refuseView = view;
            view.setOnClickListener(new RefuseClickListener(target));
        }

        @Override
        public void unbind() {
            // target doubles as the bound flag, so a second unbind throws instead of clearing
            // again.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.acceptView.setOnClickListener(null);
            this.acceptView = null;
            this.refuseView.setOnClickListener(null);
            this.refuseView = null;
            this.target = null;
        }
    }
}
