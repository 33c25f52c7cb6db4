/*
 * Connects IOTDoorbellFirmwareUpgradeActivity's fields to its layout: text views, the progress
 * widget, and the plain View panels that the activity shows one at a time. Clicks on the upgrade
 * button, the back button and the retry button all go to the activity's single onClick, which
 * tells them apart by view id. The Binding built in bind holds these three views so that unbind
 * can remove their listeners, then nulls every field it set and its own target.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.ProgressUpgrade;
import com.generalcomp.pixelshome.R;

/**
 * Holds no state; each bind call creates a fresh Binding for the given target and source.
 */
public class IOTDoorbellFirmwareUpgradeActivity$$ViewBinder<T extends IOTDoorbellFirmwareUpgradeActivity> implements ViewBinder<T> {
   @Override
   public Unbinder bind(final Finder finder, final T target, Object source) {
      return new IOTDoorbellFirmwareUpgradeActivity$$ViewBinder.Binding<T>(target, finder, source);
   }

   /**
    * target stays non-null from construction until the first unbind, which is how a repeated
    * unbind is detected.
    */
   protected static class Binding<T extends IOTDoorbellFirmwareUpgradeActivity> implements Unbinder {
      protected T target;
      private View upgradeButtonView;
      private View navigateLeftView;
      private View retryView;

      /**
       * Lookups happen in declaration order, so a missing id throws before later fields are
       * assigned, leaving the target partly bound.
       */
      protected Binding(final T target, Finder finder, Object source) {
         this.target = target;
         // Version and status texts are looked up as TextView, so a layout view of another type
         // fails here.
         target.tv_nosupport_current_version = finder.findRequiredViewAsType(source, R.id.tv_nosupport_current_version, "field 'tv_nosupport_current_version'", TextView.class);
         target.tv_latest_current_version = finder.findRequiredViewAsType(source, R.id.tv_latest_current_version, "field 'tv_latest_current_version'", TextView.class);
         target.tv_getfirmwaresucc_new_version = finder.findRequiredViewAsType(source, R.id.tv_getfirmwaresucc_new_version, "field 'tv_getfirmwaresucc_new_version'", TextView.class);
         target.tv_getfirmwaresucc_current_version = finder.findRequiredViewAsType(source, R.id.tv_getfirmwaresucc_current_version, "field 'tv_getfirmwaresucc_current_version'", TextView.class);
         target.tv_whats_new = finder.findRequiredViewAsType(source, R.id.tv_whats_new, "field 'tv_whats_new'", TextView.class);
         target.progress_upgrade = finder.findRequiredViewAsType(source, R.id.progress_upgrade, "field 'progress_upgrade'", ProgressUpgrade.class);
         target.tv_progress_tip = finder.findRequiredViewAsType(source, R.id.tv_progress_tip, "field 'tv_progress_tip'", TextView.class);
         // Panels are kept as plain View, so no type check is done on them, unlike the typed
         // lookups above.
         target.ll_nosupport = finder.findRequiredView(source, R.id.ll_nosupport, "field 'll_nosupport'");
         target.ll_latestfirmware = finder.findRequiredView(source, R.id.ll_latestfirmware, "field 'll_latestfirmware'");
         target.ll_getfirmwaresucc = finder.findRequiredView(source, R.id.ll_getfirmwaresucc, "field 'll_getfirmwaresucc'");
         target.ll_upgradesucc = finder.findRequiredView(source, R.id.ll_upgradesucc, "field 'll_upgradesucc'");
         target.ll_upgradefail = finder.findRequiredView(source, R.id.ll_upgradefail, "field 'll_upgradefail'");
         target.tv_firmware_upgade_hlep = finder.findRequiredViewAsType(source, R.id.tv_firmware_upgade_hlep, "field 'tv_firmware_upgade_hlep'", TextView.class);
         target.tv_firmware_upgade_hlep2 = finder.findRequiredViewAsType(source, R.id.tv_firmware_upgade_hlep2, "field 'tv_firmware_upgade_hlep2'", TextView.class);
         target.ll_upgrade_progress = finder.findRequiredView(source, R.id.ll_upgrade_progress, "field 'll_upgrade_progress'");
         // btn_upgrade is both a field and a click source, so the one view is stored on target and
         // in upgradeButtonView.
         View view = finder.findRequiredView(source, R.id.btn_upgrade, "field 'btn_upgrade' and method 'onClick'");
         target.btn_upgrade = view;
         this.upgradeButtonView = view;
         // The debouncing listener drops a second tap that arrives before the first one is
         // handled.
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.onClick(v);
            }
         });
         target.tv_firmware_note = finder.findRequiredViewAsType(source, R.id.tv_firmware_note, "field 'tv_firmware_note'", TextView.class);
         target.tv_not_support_a_plat_note = finder.findRequiredViewAsType(source, R.id.tv_not_support_a_plat_note, "field 'tv_not_support_a_plat_note'", TextView.class);
         // The back and retry buttons are only click sources, so no target field is set for them.
         view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
         this.navigateLeftView = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.onClick(v);
            }
         });
         view = finder.findRequiredView(source, R.id.btn_retry, "method 'onClick'");
         this.retryView = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.onClick(v);
            }
         });
      }

      @Override
      public void unbind() {
         T boundTarget = this.target;
         if (boundTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
         } else {
            boundTarget.tv_nosupport_current_version = null;
            boundTarget.tv_latest_current_version = null;
            boundTarget.tv_getfirmwaresucc_new_version = null;
            boundTarget.tv_getfirmwaresucc_current_version = null;
            boundTarget.tv_whats_new = null;
            boundTarget.progress_upgrade = null;
            boundTarget.tv_progress_tip = null;
            boundTarget.ll_nosupport = null;
            boundTarget.ll_latestfirmware = null;
            boundTarget.ll_getfirmwaresucc = null;
            boundTarget.ll_upgradesucc = null;
            boundTarget.ll_upgradefail = null;
            boundTarget.tv_firmware_upgade_hlep = null;
            boundTarget.tv_firmware_upgade_hlep2 = null;
            boundTarget.ll_upgrade_progress = null;
            boundTarget.btn_upgrade = null;
            boundTarget.tv_firmware_note = null;
            boundTarget.tv_not_support_a_plat_note = null;
            // The three stored views are non-null here for any Binding whose constructor
            // completed.
            this.upgradeButtonView.setOnClickListener(null);
            this.upgradeButtonView = null;
            this.navigateLeftView.setOnClickListener(null);
            this.navigateLeftView = null;
            this.retryView.setOnClickListener(null);
            this.retryView = null;
            // Nulling target last makes any further unbind throw the IllegalStateException above.
            this.target = null;
         }
      }
   }
}
