/*
 * Binds the record mode setting screen's title, its two mode toggle buttons, the duration seek
 * bar, its label and the container holding them onto the target's fields. Both toggles and the
 * back button send clicks to target.onClick through debouncing listeners. Their views are also
 * kept in this binding, so that unbind can remove the listeners after clearing the target's
 * fields. unbind throws IllegalStateException when the binding was already cleared.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.module.setting.view.SeekbarTextView;
import com.generalcomp.pixelshome.R;

public class IPCRecordModeSettingActivity$$ViewBinder<T extends IPCRecordModeSettingActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ActivityBinding(target, finder, source);
    }

    protected static class ActivityBinding<T extends IPCRecordModeSettingActivity>
            implements Unbinder {

        protected T target;

        private View tbManageSubsMode1;

        private View tbManageSubsMode2;

        private View navigateLeft;

        protected ActivityBinding(final T target, Finder finder, Object source) {
            this.target = target;
            target.mNavigateTitle =
                    finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
            View view = finder.findRequiredView(source, R.id.tb_manage_subs_mode_1,
                    "field 'mTbManageSubsMode1' and method 'onClick'");
            // castView checks the view against the field's type and reports the given description
            // on a mismatch; the next line then assigns the view as a ToggleButton.
            finder.castView(view, R.id.tb_manage_subs_mode_1, "field 'mTbManageSubsMode1'");
            target.mTbManageSubsMode1 = (ToggleButton) view;
            tbManageSubsMode1 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            // view is reused for the second toggle, after the first toggle's reference has been
            // saved in tbManageSubsMode1.
            view = finder.findRequiredView(source, R.id.tb_manage_subs_mode_2,
                    "field 'mTbManageSubsMode2' and method 'onClick'");
            finder.castView(view, R.id.tb_manage_subs_mode_2, "field 'mTbManageSubsMode2'");
            target.mTbManageSubsMode2 = (ToggleButton) view;
            tbManageSubsMode2 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            // The activity sets the seek bar's change listener itself, so only the field is bound
            // here.
            target.mRecordDurationProgress =
                    finder.findRequiredViewAsType(source, R.id.record_duration_progress, "field 'mRecordDurationProgress'",
                            SeekBar.class);
            target.mTvRecordDurationProgress =
                    finder.findRequiredViewAsType(source, R.id.tv_record_duration_progress,
                            "field 'mTvRecordDurationProgress'", SeekbarTextView.class);
            target.mProgressContainer = finder
                    .findRequiredViewAsType(source, R.id.ll_record_duration_progress, "field 'mProgressContainer'",
                            LinearLayout.class);
            // The back button has no field on the target, so navigateLeft is the only reference to
            // it.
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
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mNavigateTitle = null;
            target.mTbManageSubsMode1 = null;
            target.mTbManageSubsMode2 = null;
            target.mRecordDurationProgress = null;
            target.mTvRecordDurationProgress = null;
            target.mProgressContainer = null;

            // Listeners are removed through the views kept in this binding, because the target's
            // toggle fields are already null at this point.
            tbManageSubsMode1.setOnClickListener(null);
            tbManageSubsMode1 = null;
            tbManageSubsMode2.setOnClickListener(null);
            tbManageSubsMode2 = null;
            navigateLeft.setOnClickListener(null);
            navigateLeft = null;

            this.target = null;
        }
    }
}
