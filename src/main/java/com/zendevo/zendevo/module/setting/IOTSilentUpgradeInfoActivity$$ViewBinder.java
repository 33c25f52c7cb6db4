/*
 * Connects the silent-upgrade info screen's views to its fields and click handling, using Butter
 * Knife's Finder to look the views up in source. bind creates an ActivityBinding. Its constructor
 * stores the row and the value text view on the target, and sends clicks on the row and on the
 * back button to target.onClick. unbind undoes this, and it can succeed only once per binding.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class IOTSilentUpgradeInfoActivity$$ViewBinder<T extends IOTSilentUpgradeInfoActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ActivityBinding(target, finder, source);
    }

    protected static class ActivityBinding<T extends IOTSilentUpgradeInfoActivity>
            implements Unbinder {

        protected T target;

        /**
         * Kept here, apart from the target's field, so that unbind can still detach the click
         * listener after it has cleared the target's fields.
         */
        private View lyAutomaticFirmwareUpdate;

        private View navigateLeft;

        /**
         * The description strings passed to the Finder name the field or method being bound, and
         * are used in its error message when a required view is missing from the layout.
         */
        protected ActivityBinding(final T target, Finder finder, Object source) {
            this.target = target;
            View view;
            view = finder.findRequiredView(source, R.id.ly_automatic_firmware_update,
                    "field 'ly_automatic_firmware_update' and method 'onClick'");
            target.ly_automatic_firmware_update = view;
            lyAutomaticFirmwareUpdate = view;
            // Butter Knife's debouncing listener drops clicks that arrive in quick succession, so
            // a rapid double tap reaches onClick once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            target.tv_automatic_firmware_update_value =
                    finder.findRequiredViewAsType(source, R.id.tv_automatic_firmware_update_value,
                            "field 'tv_automatic_firmware_update_value'", TextView.class);
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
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
            // The first unbind sets target to null as its last step, so a second call finds null
            // here and throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.ly_automatic_firmware_update = null;
            target.tv_automatic_firmware_update_value = null;

            lyAutomaticFirmwareUpdate.setOnClickListener(null);
            lyAutomaticFirmwareUpdate = null;
            navigateLeft.setOnClickListener(null);
            navigateLeft = null;

            this.target = null;
        }
    }
}
