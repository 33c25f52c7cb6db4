/*
 * Connects StationBpiListActivity to its layout. The Bindings constructor fills the title and
 * container fields from the given source and sends back-button clicks to the activity's onClick,
 * keeping that button so unbind can detach its listener. unbind clears the fields and throws if it
 * is called a second time.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class StationBpiListActivity$$ViewBinder<T extends StationBpiListActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new Bindings<>(target, finder, source);
    }

    protected static class Bindings<T extends StationBpiListActivity> implements Unbinder {
        protected T target;
        private View leftNavButton;

        protected Bindings(final T target, Finder finder, Object source) {
            this.target = target;
            target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
            target.mLyBpiContainer = finder.findRequiredViewAsType(source, R.id.ly_bpi_container, "field 'mLyBpiContainer'", LinearLayout.class);
            View view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            this.leftNavButton = view;
            // A rapid second tap on the back button is dropped rather than reaching onClick.
            view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.mNavigateTitle = null;
            target.mLyBpiContainer = null;
            // Removing the listener drops the reference to the activity that the back button's
            // anonymous listener captured.
            this.leftNavButton.setOnClickListener(null);
            this.leftNavButton = null;
            this.target = null;
        }
    }
}
