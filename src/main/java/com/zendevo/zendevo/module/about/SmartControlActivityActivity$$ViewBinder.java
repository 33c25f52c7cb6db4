/*
 * Binds the views of SmartControlActivityActivity. bind returns an unbinder whose constructor
 * assigns the title TextView to the activity. It also routes clicks on the back button and on both
 * rows to the activity's onViewClicked. The unbinder keeps its own references to the clicked views
 * so that unbind can detach their listeners. unbind must run after bind, and a second call throws.
 */
package com.zendevo.zendevo.module.about;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class SmartControlActivityActivity$$ViewBinder<T extends SmartControlActivityActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target,
                         Object source) {
        // Each bind call builds a new unbinder holding its own view references, so each one has to
        // be unbound separately.
        return new SmartControlUnbinder<>(target, finder, source);
    }

    protected static class SmartControlUnbinder<T extends SmartControlActivityActivity> implements Unbinder {
        protected T activity;
        private View btnNavigateLeft;
        private View reAlexa;
        private View reGoogle;

        protected SmartControlUnbinder(final T activity, Finder finder, Object source) {
            this.activity = activity;
            // findRequiredViewAsType and findRequiredView fail when the id is absent from source,
            // and the quoted text names the field or method in that error.
            activity.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
            btnNavigateLeft = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
            // DebouncingOnClickListener ignores further clicks until the main thread re-enables it
            // after the current one, so a quick double tap does not call onViewClicked twice.
            btnNavigateLeft.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    activity.onViewClicked(view);
                }
            });
            reAlexa = finder.findRequiredView(source, R.id.re_alexa, "method 'onViewClicked'");
            reAlexa.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    activity.onViewClicked(view);
                }
            });
            reGoogle = finder.findRequiredView(source, R.id.re_google, "method 'onViewClicked'");
            reGoogle.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    activity.onViewClicked(view);
                }
            });
        }

        @Override
        public void unbind() {
            T target = activity;
            // activity is nulled last, so it doubles as the already-unbound marker checked here.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            target.navigateTitle = null;

            // Listeners are removed before the references are dropped, so the views no longer hold
            // listeners that reference the activity.
            btnNavigateLeft.setOnClickListener(null);
            btnNavigateLeft = null;
            reAlexa.setOnClickListener(null);
            reAlexa = null;
            reGoogle.setOnClickListener(null);
            reGoogle = null;
            activity = null;
        }
    }
}
