/*
 * Wires AppThemeActivity's views and clicks to its layout. bind returns an AppThemeViewBinding
 * whose constructor looks up each view by resource id and stores nine of them in the activity's
 * annotated fields. It also attaches a debouncing listener to seven views, and each listener
 * forwards to target.onClick. The light and dark rows are held only here, not on the activity.
 * unbind reverses all of this, and it may run only once per binding.
 */
package com.zendevo.zendevo.module.about;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.VariableImageView3;
import com.generalcomp.pixelshome.R;

/**
 * Each bind call builds a new binding, so each returned Unbinder owns its own set of view
 * references and listeners.
 */
public class AppThemeActivity$$ViewBinder<T extends AppThemeActivity> implements ViewBinder<T> {

	@Override
	public butterknife.Unbinder bind(Finder finder, final T target, Object source) {
		return new AppThemeActivity$$ViewBinder.AppThemeViewBinding<>(target, finder, source);
	}

	/**
	 * Keeps the views it attached listeners to so that unbind can detach them. target doubles as
	 * the bound flag: it becomes null only at the end of unbind.
	 */
	protected static class AppThemeViewBinding<T extends AppThemeActivity> implements Unbinder {

		protected T target;

		/**
		 * Each of the seven View fields here is kept only so unbind can remove its click listener.
		 * appThemeLightView and appThemeDarkView have no matching field on the activity.
		 */
		private View btnNavigateLeftView;

		private View appThemeAutoView;

		private View flBlock1View;

		private View flBlock2View;

		private View flBlock3View;

		private View appThemeLightView;

		private View appThemeDarkView;

		protected AppThemeViewBinding(final T target, Finder finder, Object source) {
			this.target = target;

			View view;
			// findRequiredView throws if the id is absent from source, and the quoted text names
			// the field and method in the error. castView's return value is ignored, so the
			// explicit RelativeLayout cast on the next line does the assignment.
			view = finder.findRequiredView(source,R.id.btn_navigate_left,"field 'mBtnNavigateLeft' and method 'onClick'");
			finder.castView(view,R.id.btn_navigate_left,"field 'mBtnNavigateLeft'");
			target.mBtnNavigateLeft = (RelativeLayout) view;
			this.btnNavigateLeftView = view;
			// The debouncing listener filters rapid repeat taps and then calls doClick, which
			// forwards to the one shared onClick. The activity tells the seven clickable views
			// apart by v.getId().
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			view = finder.findRequiredView(source,R.id.app_theme_auto,"field 'mRlFllowSys' and method 'onClick'");
			finder.castView(view,R.id.app_theme_auto,"field 'mRlFllowSys'");
			target.mRlFllowSys = (RelativeLayout) view;
			this.appThemeAutoView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			// These four views take no clicks, so findRequiredViewAsType does the lookup and type
			// check in one call, and nothing is kept for unbind.
			target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
			target.mIvAppThemeModeAuto = finder.findRequiredViewAsType(source, R.id.iv_app_theme_mode_auto, "field 'mIvAppThemeModeAuto'", VariableImageView3.class);
			target.mIvAppThemeModeLight = finder.findRequiredViewAsType(source, R.id.iv_app_theme_mode_light, "field 'mIvAppThemeModeLight'", VariableImageView3.class);
			target.mIvAppThemeModeDark = finder.findRequiredViewAsType(source, R.id.iv_app_theme_mode_dark, "field 'mIvAppThemeModeDark'", VariableImageView3.class);
			view = finder.findRequiredView(source,R.id.fl_block_1,"field 'mFlBlock1' and method 'onClick'");
			finder.castView(view,R.id.fl_block_1,"field 'mFlBlock1'");
			target.mFlBlock1 = (FrameLayout) view;
			this.flBlock1View = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			view = finder.findRequiredView(source,R.id.fl_block_2,"field 'mFlBlock2' and method 'onClick'");
			finder.castView(view,R.id.fl_block_2,"field 'mFlBlock2'");
			target.mFlBlock2 = (FrameLayout) view;
			this.flBlock2View = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			view = finder.findRequiredView(source,R.id.fl_block_3,"field 'mFlBlock3' and method 'onClick'");
			finder.castView(view,R.id.fl_block_3,"field 'mFlBlock3'");
			target.mFlBlock3 = (FrameLayout) view;
			this.flBlock3View = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			// Bound only for its click: the activity declares no field for this id.
			view = finder.findRequiredView(source,R.id.app_theme_light,"method 'onClick'");
			this.appThemeLightView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			view = finder.findRequiredView(source,R.id.app_theme_dark,"method 'onClick'");
			this.appThemeDarkView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
		}

		@Override
		public void unbind() {
			// Copying target to a local and checking it makes a second unbind fail at once with
			// IllegalStateException, before any field is touched.
			T target = this.target;
			if (target == null) {
				throw new IllegalStateException("Bindings already cleared.");
			}
			target.mBtnNavigateLeft = null;
			target.mRlFllowSys = null;
			target.mNavigateTitle = null;
			target.mIvAppThemeModeAuto = null;
			target.mIvAppThemeModeLight = null;
			target.mIvAppThemeModeDark = null;
			target.mFlBlock1 = null;
			target.mFlBlock2 = null;
			target.mFlBlock3 = null;

			// Listeners are detached before the references are dropped so that these views no
			// longer hold anonymous listeners that capture target.
			this.btnNavigateLeftView.setOnClickListener(null);
			this.btnNavigateLeftView = null;
			this.appThemeAutoView.setOnClickListener(null);
			this.appThemeAutoView = null;
			this.flBlock1View.setOnClickListener(null);
			this.flBlock1View = null;
			this.flBlock2View.setOnClickListener(null);
			this.flBlock2View = null;
			this.flBlock3View.setOnClickListener(null);
			this.flBlock3View = null;
			this.appThemeLightView.setOnClickListener(null);
			this.appThemeLightView = null;
			this.appThemeDarkView.setOnClickListener(null);
			this.appThemeDarkView = null;

			// Cleared last, because the null check at the top of unbind relies on it to detect a
			// repeat call.
			this.target = null;
		}
	}
}
