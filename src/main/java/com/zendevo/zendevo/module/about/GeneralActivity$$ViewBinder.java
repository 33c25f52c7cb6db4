/*
 * Binds GeneralActivity's list, empty-state row, title and right-hand button by id. It attaches a
 * debouncing listener to the back button that forwards to target.onClick. Only the back button
 * view is kept, so that unbind can detach its listener before clearing the four fields and the
 * target. A second unbind throws IllegalStateException.
 */
package com.zendevo.zendevo.module.about;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class GeneralActivity$$ViewBinder<T extends GeneralActivity> implements ViewBinder<T> {

	@Override
	public butterknife.Unbinder bind(Finder finder, final T target, Object source) {
		return new GeneralViewBinding<T>(target, finder, source);
	}

	protected static class GeneralViewBinding<T extends GeneralActivity> implements Unbinder {

		protected T target;

		private View btnNavigateLeftView;

		protected GeneralViewBinding(final T target, Finder finder, Object source) {
			this.target = target;

			target.lv_msg_camera = finder.findRequiredViewAsType(source, R.id.lv_msg_camera, "field 'lv_msg_camera'", ListView.class);
			target.ll_msg_camera_text_item = finder.findRequiredViewAsType(source, R.id.ll_msg_camera_text_item, "field 'll_msg_camera_text_item'", LinearLayout.class);
			target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
			// Plain findRequiredView is enough here: the field is typed View, so no cast or type
			// check is needed.
			target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
			View view;
			// The back button has no field on the activity and is bound only for its click.
			view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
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
			target.lv_msg_camera = null;
			target.ll_msg_camera_text_item = null;
			target.navigate_title = null;
			target.btn_navigate_right = null;

			this.btnNavigateLeftView.setOnClickListener(null);
			this.btnNavigateLeftView = null;
			this.target = null;
		}
	}
}
