/*
 * Binds AddDeviceWlanSearchActivity's views and click handlers through ButterKnife's ViewBinder
 * interface. bind creates an ActivityBindingHolder, whose constructor finds each required view by
 * id in source and stores the typed views in the target's fields. It also sets listeners that send
 * list-row taps to target.onItemClick and button taps to target.onViewClicked. The holder keeps
 * its own reference to every view that received a listener. unbind uses those references to remove
 * the listeners, nulls the target's view fields, and then drops the target, so the holder can be
 * cleared only once.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.RadarView;
import com.generalcomp.pixelshome.R;

/**
 * @类说明: 与AddDeviceWlanSearchActivity生成绑定类
 */

public class AddDeviceWlanSearchActivity$$ViewBinder<T extends AddDeviceWlanSearchActivity> implements ViewBinder<T> {
    /**
     * Returns the holder as the Unbinder; all bindings are made eagerly inside its constructor, so
     * a missing view fails here rather than later.
     */
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ActivityBindingHolder<T>(target, finder, source);
    }

    /**
     * Owns one binding session: it sets views and listeners in the constructor and undoes exactly
     * those in unbind.
     */
    protected static class ActivityBindingHolder<T extends AddDeviceWlanSearchActivity> implements Unbinder {
        /**
         * Doubles as the "still bound" flag: unbind reads it first and nulls it last.
         */
        protected T target;
        /**
         * Views that got a listener are kept here so unbind can detach them, including buttons
         * that have no field in the target.
         */
        private View cameraSearchListView;
        private View refreshView;
        private View newScanQrCodeView;
        private View navigateLeftView;
        private View goToSetView;
        private View wlanTryAgainView;
        private View scanQrCodeView;
        private View deviceTryAgainView;

        protected ActivityBindingHolder(final T target, Finder finder, Object source) {
            this.target = target;

            // The quoted description is what the finder puts in its error when the id is absent
            // from the layout, so a layout change that drops this id fails at bind time.
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
            View view;
            // One lookup serves both the field and the item-click method, so the description names
            // both.
            view = finder.findRequiredView(source, R.id.lv_camerasearch, "field 'lv_camerasearch' and method 'onItemClick'");
            // castView only checks that the view has the expected type; its return value is
            // ignored and the plain cast on the next line does the assignment.
            finder.castView(view, R.id.lv_camerasearch, "field 'lv_camerasearch'");
            target.lv_camerasearch = (ListView) view;
            cameraSearchListView = view;
            ((AdapterView<?>) view).setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(
                                AdapterView<?> p0,
                                View p1,
                                int p2,
                                long p3
                        ) {
                            // Only the tapped row view is forwarded; position and id are dropped,
                            // so the activity must recover the device from the row view itself.
                            target.onItemClick(p1);
                        }
                    });
            view = finder.findRequiredView(source, R.id.btn_navigate_refresh, "field 'btn_navigate_refresh' and method 'onViewClicked'");
            target.btn_navigate_refresh = view;
            refreshView = view;
            // Every clickable view here shares the single target.onViewClicked, which tells the
            // buttons apart by view id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            target.lySearch = finder.findRequiredViewAsType(source, R.id.ly_search, "field 'lySearch'", LinearLayout.class);
            target.lyNoWlan = finder.findRequiredViewAsType(source, R.id.ly_no_wlan, "field 'lyNoWlan'", LinearLayout.class);
            target.lyNoCameraFound = finder.findRequiredViewAsType(source, R.id.ly_no_camera_found, "field 'lyNoCameraFound'", ScrollView.class);
            target.radar = finder.findRequiredViewAsType(source, R.id.radar, "field 'radar'", RadarView.class);
            target.lyRadarView = finder.findRequiredViewAsType(source, R.id.ly_radarView, "field 'lyRadarView'", LinearLayout.class);
            view = finder.findRequiredView(source, R.id.new_scan_the_qr_code, "field 'new_scan_the_qr_code' and method 'onViewClicked'");
            finder.castView(view, R.id.new_scan_the_qr_code, "field 'new_scan_the_qr_code'");
            target.new_scan_the_qr_code = (TextView) view;
            newScanQrCodeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            target.know_how_to_add_your_device = finder.findRequiredViewAsType(source, R.id.know_how_to_add_your_device, "field 'know_how_to_add_your_device'", TextView.class);

            // This and the following buttons are not stored in the target and are reachable only
            // through the holder fields used in unbind.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
            navigateLeftView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.go_to_set, "method 'onViewClicked'");
            goToSetView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.on_wlan_try_again, "method 'onViewClicked'");
            wlanTryAgainView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.scan_the_qr_code, "method 'onViewClicked'");
            scanQrCodeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.on_device_try_again, "method 'onViewClicked'");
            deviceTryAgainView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind finds the target already nulled and throws instead of touching views
            // that were released.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulls exactly the eleven fields the constructor assigned, so the activity no longer
            // holds the views.
            target.navigate_title = null;
            target.btn_navigate_right = null;
            target.lv_camerasearch = null;
            target.btn_navigate_refresh = null;
            target.lySearch = null;
            target.lyNoWlan = null;
            target.lyNoCameraFound = null;
            target.radar = null;
            target.lyRadarView = null;
            target.new_scan_the_qr_code = null;
            target.know_how_to_add_your_device = null;

            ((AdapterView<?>) cameraSearchListView).setOnItemClickListener(null);
            cameraSearchListView = null;
            refreshView.setOnClickListener(null);
            refreshView = null;
            newScanQrCodeView.setOnClickListener(null);
            newScanQrCodeView = null;
            navigateLeftView.setOnClickListener(null);
            navigateLeftView = null;
            goToSetView.setOnClickListener(null);
            goToSetView = null;
            wlanTryAgainView.setOnClickListener(null);
            wlanTryAgainView = null;
            scanQrCodeView.setOnClickListener(null);
            scanQrCodeView = null;
            deviceTryAgainView.setOnClickListener(null);
            deviceTryAgainView = null;

            // Clearing the target last makes any later unbind call hit the IllegalStateException
            // check above.
            this.target = null;
        }
    }
}
