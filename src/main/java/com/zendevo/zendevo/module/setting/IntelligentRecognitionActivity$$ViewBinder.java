/*
 * Connects an IntelligentRecognitionActivity to its layout. bind creates an InnerUnbinder, whose
 * constructor looks up five views into the activity's fields and sends clicks on the buy and back
 * buttons to the activity's onClick. The unbinder keeps its own references to the two clickable
 * views, so unbind can detach their listeners after the activity's fields have been cleared.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class IntelligentRecognitionActivity$$ViewBinder<T extends IntelligentRecognitionActivity> implements
		ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		// Each call returns a new unbinder. All lookups run eagerly in its constructor, so a
		// missing required view fails here at bind time rather than on first use.
		return new InnerUnbinder<>(target, finder, source);
	}

	protected static class InnerUnbinder<T extends IntelligentRecognitionActivity>
			implements Unbinder {
		protected T target;

		/**
		 * Held apart from the target field, so unbind can still remove the listener after
		 * btn_intelligent_recognition_buy is nulled.
		 */
		private View buyButtonView;

		/**
		 * The back button has no target field, so this is the only handle unbind can use to remove
		 * its listener.
		 */
		private View navigateLeftView;

		protected InnerUnbinder(final T target, Finder finder, Object source) {
			this.target = target;

			View view;
			target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'",
					TextView.class);
			target.ll_intelligent_recognition_buy = finder.findRequiredView(source,
					R.id.ll_intelligent_recognition_buy, "field 'll_intelligent_recognition_buy'");
			target.gridView_smart_switch = finder.findRequiredViewAsType(source,
					R.id.gridView_smart_switch, "field 'gridView_smart_switch'", GridView.class);
			target.tv_intelligent_recognition_tip = finder.findRequiredViewAsType(source,
					R.id.tv_intelligent_recognition_tip, "field 'tv_intelligent_recognition_tip'",
					TextView.class);
			view = finder.findRequiredView(source, R.id.btn_intelligent_recognition_buy,
					"field 'btn_intelligent_recognition_buy' and method 'onClick'");
			finder.castView(view, R.id.btn_intelligent_recognition_buy, "field 'btn_intelligent_recognition_buy'");
			target.btn_intelligent_recognition_buy = (Button) view;
			buyButtonView = view;
			// The buy button and the back button both call the same onClick, which tells them
			// apart by view id.
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View clicked) {
					target.onClick(clicked);
				}
			});
			view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
			navigateLeftView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View clicked) {
					target.onClick(clicked);
				}
			});
		}

		@Override
		public void unbind() {
			T target = this.target;
			// A second unbind finds target already null and throws, because the first call cleared
			// every view reference.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			target.navigate_title = null;
			target.ll_intelligent_recognition_buy = null;
			target.gridView_smart_switch = null;
			target.tv_intelligent_recognition_tip = null;
			target.btn_intelligent_recognition_buy = null;

			buyButtonView.setOnClickListener(null);
			buyButtonView = null;
			navigateLeftView.setOnClickListener(null);
			navigateLeftView = null;

			this.target = null;
		}
	}
}
