/*
 * Binds the activity's title, device list and empty-state views to its fields and routes clicks on
 * the left navigation button to the activity's onClick. bind hands back an unbinder whose
 * constructor does every lookup at once, failing through findRequiredView if a view id is absent.
 * unbind clears the fields and the button listener, and it may run only once, since a second call
 * throws.
 */
package com.zendevo.zendevo.module.iot;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class RuleEngineDeviceListActivity$$ViewBinder<T extends RuleEngineDeviceListActivity> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, final T activity, Object source) {
		return new ActivityUnbinder<>(activity, finder, source);
	}

	protected static class ActivityUnbinder<T extends RuleEngineDeviceListActivity> implements Unbinder {
		protected T target;

		/**
		 * The button is held here rather than on the activity so that unbind can detach its
		 * listener.
		 */
		private View navigateLeftButton;

		protected ActivityUnbinder(final T activity, Finder finder, Object source) {
			this.target = activity;

			activity.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
			activity.lv_iot_device_list = finder.findRequiredViewAsType(source, R.id.lv_iot_device_list, "field 'lv_iot_device_list'", ListView.class);
			activity.iv_no_device = finder.findRequiredViewAsType(source, R.id.iv_no_device, "field 'iv_no_device'", ImageView.class);
			activity.tv_no_device = finder.findRequiredViewAsType(source, R.id.tv_no_device, "field 'tv_no_device'", TextView.class);

			navigateLeftButton = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
			navigateLeftButton.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					activity.onClick(v);
				}
			});
		}

		@Override
		public void unbind() {
			T target = this.target;
			// target is set to null at the end of unbind, so this check catches a repeated call.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			target.navigate_title = null;
			target.lv_iot_device_list = null;
			target.iv_no_device = null;
			target.tv_no_device = null;

			navigateLeftButton.setOnClickListener(null);
			navigateLeftButton = null;

			this.target = null;
		}
	}
}
