/*
 * Binds the firmware upgrade screen's views to the activity's fields and sends clicks on three
 * buttons to its onClick, then undoes both on unbind. bind creates a FirmwareUpgradeBinding. Its
 * constructor looks up each view in the source by resource id and writes it into the target's
 * package-visible fields. The binding keeps the target and the three clickable views so that
 * unbind can null the fields and detach the listeners. unbind works once per binding; a second
 * call throws.
 */
package com.zendevo.zendevo.module.iot;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.ProgressUpgrade;
import com.generalcomp.pixelshome.R;

public class IOTFirmwareUpgradeActivity$$ViewBinder<T extends IOTFirmwareUpgradeActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Each call makes a new binding, and that binding is the only handle that can later clear
        // what it set on this target.
        return new FirmwareUpgradeBinding<>(target, finder, source);
    }

    /**
     * The constructor sets its state and unbind clears it; after unbind, target is null and the
     * object cannot be bound again.
     */
    protected static class FirmwareUpgradeBinding<T extends IOTFirmwareUpgradeActivity> implements Unbinder {
        protected T target;
        private View navigateLeftButton;
        private View retryButton;
        private View upgradeButton;

        protected FirmwareUpgradeBinding(final T target, Finder finder, Object source) {
            this.target = target;
            // findRequiredViewAsType throws an exception naming the quoted field if the id is
            // missing from the layout or the view is not of the given class. A layout change
            // therefore fails at bind time rather than as a later null dereference.
            target.tv_nosupport_current_version = finder.findRequiredViewAsType(source, R.id.tv_nosupport_current_version, "field 'tv_nosupport_current_version'", TextView.class);
            target.tv_latest_current_version = finder.findRequiredViewAsType(source, R.id.tv_latest_current_version, "field 'tv_latest_current_version'", TextView.class);
            target.tv_getfirmwaresucc_new_version = finder.findRequiredViewAsType(source, R.id.tv_getfirmwaresucc_new_version, "field 'tv_getfirmwaresucc_new_version'", TextView.class);
            target.tv_getfirmwaresucc_current_version = finder.findRequiredViewAsType(source, R.id.tv_getfirmwaresucc_current_version, "field 'tv_getfirmwaresucc_current_version'", TextView.class);
            target.tv_whats_new = finder.findRequiredViewAsType(source, R.id.tv_whats_new, "field 'tv_whats_new'", TextView.class);
            target.progress_upgrade = finder.findRequiredViewAsType(source, R.id.progress_upgrade, "field 'progress_upgrade'", ProgressUpgrade.class);
            target.tv_progress_tip = finder.findRequiredViewAsType(source, R.id.tv_progress_tip, "field 'tv_progress_tip'", TextView.class);
            // The panel fields are typed View, so no class check is requested for them.
            target.ll_nosupport = finder.findRequiredView(source, R.id.ll_nosupport, "field 'll_nosupport'");
            target.ll_latestfirmware = finder.findRequiredView(source, R.id.ll_latestfirmware, "field 'll_latestfirmware'");
            target.ll_getfirmwaresucc = finder.findRequiredView(source, R.id.ll_getfirmwaresucc, "field 'll_getfirmwaresucc'");
            target.ll_upgradesucc = finder.findRequiredView(source, R.id.ll_upgradesucc, "field 'll_upgradesucc'");
            target.ll_upgradefail = finder.findRequiredView(source, R.id.ll_upgradefail, "field 'll_upgradefail'");
            target.tv_firmware_upgade_hlep = finder.findRequiredViewAsType(source, R.id.tv_firmware_upgade_hlep, "field 'tv_firmware_upgade_hlep'", TextView.class);
            target.tv_firmware_upgade_hlep2 = finder.findRequiredViewAsType(source, R.id.tv_firmware_upgade_hlep2, "field 'tv_firmware_upgade_hlep2'", TextView.class);
            target.ll_upgrade_progress = finder.findRequiredView(source, R.id.ll_upgrade_progress, "field 'll_upgrade_progress'");
            // The upgrade button is both stored in a field and wired to onClick, so its
            // description names both the field and the method.
            View view = finder.findRequiredView(source, R.id.btn_upgrade, "field 'btn_upgrade' and method 'onClick'");
            target.btn_upgrade = view;
            this.upgradeButton = view;
            // DebouncingOnClickListener drops clicks that arrive before the main thread has run
            // again after a handled click, so a fast double tap reaches onClick once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.tv_firmware_note = finder.findRequiredViewAsType(source, R.id.tv_firmware_note, "field 'tv_firmware_note'", TextView.class);
            target.tv_not_support_a_plat_note = finder.findRequiredViewAsType(source, R.id.tv_not_support_a_plat_note, "field 'tv_not_support_a_plat_note'", TextView.class);
            // The back and retry buttons are not stored on the target; only this binding holds
            // them, so that unbind can detach their listeners.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            this.navigateLeftButton = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_retry, "method 'onClick'");
            this.retryButton = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        @Override
        public void unbind() {
            // A null target means unbind already ran on this binding.
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.tv_nosupport_current_version = null;
            target.tv_latest_current_version = null;
            target.tv_getfirmwaresucc_new_version = null;
            target.tv_getfirmwaresucc_current_version = null;
            target.tv_whats_new = null;
            target.progress_upgrade = null;
            target.tv_progress_tip = null;
            target.ll_nosupport = null;
            target.ll_latestfirmware = null;
            target.ll_getfirmwaresucc = null;
            target.ll_upgradesucc = null;
            target.ll_upgradefail = null;
            target.tv_firmware_upgade_hlep = null;
            target.tv_firmware_upgade_hlep2 = null;
            target.ll_upgrade_progress = null;
            target.btn_upgrade = null;
            target.tv_firmware_note = null;
            target.tv_not_support_a_plat_note = null;
            // Removing the listeners releases the anonymous listeners, each of which captures
            // target, so the views no longer reference the activity.
            this.upgradeButton.setOnClickListener(null);
            this.upgradeButton = null;
            this.navigateLeftButton.setOnClickListener(null);
            this.navigateLeftButton = null;
            this.retryButton.setOnClickListener(null);
            this.retryButton = null;
            // Target is cleared last, so any further unbind call hits the check above.
            this.target = null;
        }
    }
}
