/*
 * Wires the Wi-Fi guide screen's three view fields and three buttons to its layout, and undoes
 * that wiring on unbind. bind returns an Unbinder whose constructor looks up each view in the
 * source and gives each button a debouncing click listener that calls the activity's
 * onViewClicked. unbind clears the same fields and listeners, and it can succeed only once per
 * Unbinder.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class AddGatewayConfigGuideThirActivity$$ViewBinder<T extends AddGatewayConfigGuideThirActivity> implements ViewBinder<T> {

    public Unbinder bind(Finder finder, T target, Object source) {
        return new ConfigGuideThirUnbinder(target, finder, source);
    }

    protected static class ConfigGuideThirUnbinder<T extends AddGatewayConfigGuideThirActivity> implements Unbinder {

        protected T target;
        /**
         * The button views are kept here only so that unbind can detach their listeners, because
         * the activity has no fields for them.
         */
        private View navigateLeftView;
        private View wifiConfigNextView;
        private View gotoWifiSettingView;

        /**
         * The lookups are required, so a missing id makes the Butter Knife finder throw here
         * instead of leaving a null field. The description string names the field or method in
         * that error.
         */
        protected ConfigGuideThirUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            target.ll_wifi_cfg_view = finder.findRequiredViewAsType(source, R.id.ll_wifi_cfg_view, "field 'll_wifi_cfg_view'", LinearLayout.class);
            target.ll_goto_wlan_setting_view = finder.findRequiredViewAsType(source, R.id.ll_goto_wlan_setting_view, "field 'll_goto_wlan_setting_view'", LinearLayout.class);
            this.navigateLeftView = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
            // A debouncing listener ignores a rapid repeat click, so a double tap does not run
            // onViewClicked twice for one button.
            this.navigateLeftView.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
            this.wifiConfigNextView = finder.findRequiredView(source, R.id.btn_wifi_config_next, "method 'onViewClicked'");
            this.wifiConfigNextView.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
            this.gotoWifiSettingView = finder.findRequiredView(source, R.id.btn_goto_wifi_setting, "method 'onViewClicked'");
            this.gotoWifiSettingView.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
        }

        public void unbind() {
            T target = this.target;
            // target also serves as the bound flag: it is null only after an earlier unbind, so a
            // second call throws.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                target.navigate_title = null;
                target.ll_wifi_cfg_view = null;
                target.ll_goto_wlan_setting_view = null;
                // Each listener is removed before its reference is dropped, so the view no longer
                // holds the anonymous listener that captures the activity.
                this.navigateLeftView.setOnClickListener(null);
                this.navigateLeftView = null;
                this.wifiConfigNextView.setOnClickListener(null);
                this.wifiConfigNextView = null;
                this.gotoWifiSettingView.setOnClickListener(null);
                this.gotoWifiSettingView = null;
                this.target = null;
            }
        }
    }
}
