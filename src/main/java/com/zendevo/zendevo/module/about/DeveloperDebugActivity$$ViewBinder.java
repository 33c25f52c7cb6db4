/*
 * Binds DeveloperDebugActivity's three text views by id and routes the back button through a
 * debouncing listener to target.onClick. Only the back button view is kept, so that unbind can
 * clear its listener before nulling the three fields and the target. A second unbind throws
 * IllegalStateException.
 */
package com.zendevo.zendevo.module.about;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class DeveloperDebugActivity$$ViewBinder<T extends DeveloperDebugActivity> implements ViewBinder<T> {

	@Override
	public butterknife.Unbinder bind(Finder finder, final T target, Object source) {
		return new DeveloperDebugViewBinding<T>(target, finder, source);
	}

	protected static class DeveloperDebugViewBinding<T extends DeveloperDebugActivity> implements Unbinder {

		protected T target;

		private View btnNavigateLeftView;

		protected DeveloperDebugViewBinding(final T target, Finder finder, Object source) {
			this.target = target;

			// Lookup and type check happen in one call, so a missing id or a wrong view type fails
			// bind immediately.
			target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
			target.tv_version = finder.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
			target.tv_debug_info = finder.findRequiredViewAsType(source, R.id.tv_debug_info, "field 'tv_debug_info'", TextView.class);
			View view;
			view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
			// Kept only so unbind can detach the listener; the activity has no field for this
			// view.
			this.btnNavigateLeftView = view;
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
			if (target == null) {
				throw new IllegalStateException("Bindings already cleared.");
			}
			target.navigate_title = null;
			target.tv_version = null;
			target.tv_debug_info = null;

			this.btnNavigateLeftView.setOnClickListener(null);
			this.btnNavigateLeftView = null;
			this.target = null;
		}
	}
}
