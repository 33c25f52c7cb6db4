/*
 * Attaches SystemMessageActivity's view fields and click handling to the views found in a source.
 * bind() creates an InnerUnbinder, whose constructor looks up each required view, assigns it to
 * the activity's field, and routes clicks on five views through debouncing listeners to the
 * activity's onClick. The unbinder keeps its own references to those five views so that unbind()
 * can clear the fields and detach the listeners. unbind() works once, and a second call throws.
 */
package com.zendevo.zendevo.module.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshListView;
import com.generalcomp.pixelshome.R;

public class SystemMessageActivity$$ViewBinder<T extends SystemMessageActivity> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		return new InnerUnbinder<>(target, finder, source);
	}

	/**
	 * Holds the bound activity until unbind() runs, plus the five clickable views whose listeners
	 * must be removed later.
	 */
	protected static class InnerUnbinder<T extends SystemMessageActivity> implements Unbinder {
		protected T target;
		private View failedView;
		private View productView;
		private View functionView;
		private View functionFullView;
		private View backView;

		protected InnerUnbinder(final T target, Finder finder, Object source) {
			this.target = target;

			// Each lookup passes a description naming the field, and the method where one applies,
			// for the lookup's error message when the id is missing from the source.
			target.lv_sys_msglist = finder.findRequiredViewAsType(source, R.id.lv_sys_msglist, "field 'lv_sys_msglist'", PullToRefreshListView.class);
			target.ll_no_contact = finder.findRequiredViewAsType(source, R.id.ll_no_contact, "field 'll_no_contact'", RelativeLayout.class);
			View view;
			view = finder.findRequiredView(source, R.id.rl_requst_faild, "field 'rl_requst_faild' and method 'onClick'");
			target.rl_requst_faild = view;
			failedView = view;
			// Every listener forwards to the same target.onClick, which tells the views apart by
			// id. The debouncing base class limits how quickly repeated taps get through.
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			view = finder.findRequiredView(source, R.id.ll_system_header_product, "field 'll_system_header_product' and method 'onClick'");
			finder.castView(view, R.id.ll_system_header_product, "field 'll_system_header_product'");
			target.ll_system_header_product = (LinearLayout)view;
			productView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			view = finder.findRequiredView(source, R.id.ll_system_header_function, "field 'll_system_header_function' and method 'onClick'");
			finder.castView(view, R.id.ll_system_header_function, "field 'll_system_header_function'");
			target.ll_system_header_function = (LinearLayout)view;
			functionView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			view = finder.findRequiredView(source, R.id.ll_system_header_function_full, "field 'll_system_header_function_full' and method 'onClick'");
			finder.castView(view, R.id.ll_system_header_function_full, "field 'll_system_header_function_full'");
			target.ll_system_header_function_full = (LinearLayout)view;
			functionFullView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			target.tv_no_contact_tip = finder.findRequiredViewAsType(source, R.id.tv_no_contact_tip, "field 'tv_no_contact_tip'", TextView.class);
			// The back button has no field on the activity, so only backView keeps a reference to
			// it, and only for unbinding.
			view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
			backView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
		}

		@Override
		public void unbind() {
			// A null target means unbind() already ran, so a repeated call fails with
			// IllegalStateException instead of dereferencing the cleared view references.
			T target = this.target;
			if (target == null) {
				throw new IllegalStateException("Bindings already cleared.");
			}

			// Clearing the fields lets the activity drop its view references. Code that reads
			// these fields after unbinding sees null.
			target.lv_sys_msglist = null;
			target.ll_no_contact = null;
			target.rl_requst_faild = null;
			target.ll_system_header_product = null;
			target.ll_system_header_function = null;
			target.ll_system_header_function_full = null;
			target.tv_no_contact_tip = null;

			// Removing the listeners stops the views from holding the activity through the
			// anonymous listener classes, which capture target.
			failedView.setOnClickListener(null);
			failedView = null;
			productView.setOnClickListener(null);
			productView = null;
			functionView.setOnClickListener(null);
			functionView = null;
			functionFullView.setOnClickListener(null);
			functionFullView = null;
			backView.setOnClickListener(null);
			backView = null;

			// Cleared last, and this is the flag the check above tests on any later call.
			this.target = null;
		}
	}
}
