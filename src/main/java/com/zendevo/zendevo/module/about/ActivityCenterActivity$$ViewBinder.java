/*
 * Binds ActivityCenterActivity's title, list and empty-state views into its fields and sends
 * back-button clicks to its onClick, using the Finder to look up each view by id in the source.
 * bind returns a BindingHolder whose unbind clears those fields and detaches the listener; unbind
 * throws if called a second time.
 */
package com.zendevo.zendevo.module.about;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class ActivityCenterActivity$$ViewBinder<T extends ActivityCenterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new BindingHolder<T>(target, finder, source);
  }

  protected static class BindingHolder<T extends ActivityCenterActivity> implements Unbinder {
    protected T target;

    private View navigateLeftView;

    protected BindingHolder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.lv_activity_center = finder.findRequiredViewAsType(source, R.id.lv_activity_center, "field 'lv_activity_center'", ListView.class);
      // ll_no_contact is looked up without a type, because its field is a plain View.
      target.ll_no_contact = finder.findRequiredView(source, R.id.ll_no_contact, "field 'll_no_contact'");
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigate_title = null;
      target.lv_activity_center = null;
      target.ll_no_contact = null;

      // Clearing the listener drops the anonymous class's reference to the activity.
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;

      this.target = null;
    }
  }
}
