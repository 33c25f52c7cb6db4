/*
 * Binds the back button, title and list of the list-settings screen into the activity and sends
 * back-button clicks to its onClick. unbind clears the three fields and the listener, and can run
 * only once.
 */
package com.zendevo.zendevo.module.about;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class ListSettingActivity$$ViewBinder<T extends ListSettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ListSettingActivity$$ViewBinder.ListSettingBinding<>(target, finder, source);
  }

  protected static class ListSettingBinding<T extends ListSettingActivity> implements Unbinder {
    protected T target;

    private View viewNavigateLeft;

    protected ListSettingBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // One lookup serves two purposes: castView assigns the view to the field's RelativeLayout
      // type, and the same view gets the click listener. The description names both uses for the
      // error message.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'mBtnNavigateLeft' and method 'onClick'");
      target.mBtnNavigateLeft = finder.castView(view, R.id.btn_navigate_left, "field 'mBtnNavigateLeft'");
      viewNavigateLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rcl_list_setting, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The binding clears this.target at its end, so a second unbind throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mBtnNavigateLeft = null;
      target.mNavigateTitle = null;
      target.mRecyclerView = null;

      // Removing the listener drops the anonymous listener's reference to the target activity.
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;

      this.target = null;
    }
  }
}
