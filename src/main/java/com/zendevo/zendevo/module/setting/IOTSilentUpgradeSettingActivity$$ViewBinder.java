/*
 * Binds the automatic firmware update setting screen. The constructor stores the
 * VariableToggleButton on the target, and sends back-button clicks to target.onClick through a
 * debouncing listener. unbind clears the field and the listener, and throws IllegalStateException
 * if the binding was already cleared.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.VariableToggleButton;
import com.generalcomp.pixelshome.R;

public class IOTSilentUpgradeSettingActivity$$ViewBinder<T extends IOTSilentUpgradeSettingActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ActivityBinding(target, finder, source);
    }

    protected static class ActivityBinding<T extends IOTSilentUpgradeSettingActivity>
            implements Unbinder {

        protected T target;

        /**
         * Only the back button gets a click listener here, because the activity wires the toggle's
         * checked changes itself and no view reference is needed for it.
         */
        private View navigateLeft;

        protected ActivityBinding(final T target, Finder finder, Object source) {
            this.target = target;
            target.tb_automatic_firmware_update =
                    finder.findRequiredViewAsType(source, R.id.tb_automatic_firmware_update,
                            "field 'tb_automatic_firmware_update'", VariableToggleButton.class);
            View view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            navigateLeft = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tb_automatic_firmware_update = null;

            navigateLeft.setOnClickListener(null);
            navigateLeft = null;

            this.target = null;
        }
    }
}
