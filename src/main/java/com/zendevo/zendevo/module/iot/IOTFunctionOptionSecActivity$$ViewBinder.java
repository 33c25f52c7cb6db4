/*
 * Binds the second-level option screen's title and list to the activity and sends the back
 * button's click to its onClick, undoing both in unbind. The binding keeps the back button only so
 * that unbind can detach its listener; a second unbind throws.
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

public class IOTFunctionOptionSecActivity$$ViewBinder<T extends IOTFunctionOptionSecActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new FunctionOptionSecBinding<>(target, finder, source);
    }

    protected static class FunctionOptionSecBinding<T extends IOTFunctionOptionSecActivity> implements Unbinder {
        protected T target;
        private View navigateLeftButton;

        /**
         * Each lookup throws if its id is missing from the layout or has the wrong view class.
         */
        protected FunctionOptionSecBinding(final T target, Finder finder, Object source) {
            this.target = target;
            target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
            target.lv_sec_option_list = finder.findRequiredViewAsType(source, R.id.lv_sec_option_list, "field 'lv_sec_option_list'", ListView.class);
            // The back button is not stored on the target; only this binding holds it.
            View view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            this.navigateLeftButton = view;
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
            // A null target means this binding was already unbound.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.navigateTitle = null;
            target.lv_sec_option_list = null;
            // Removing the listener releases the anonymous listener that captures target.
            this.navigateLeftButton.setOnClickListener(null);
            this.navigateLeftButton = null;
            this.target = null;
        }
    }
}
