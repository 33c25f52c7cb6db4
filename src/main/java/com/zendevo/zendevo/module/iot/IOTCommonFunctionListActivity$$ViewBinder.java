/*
 * Binds IOTCommonFunctionListActivity's title view and firmware red-dot image into its fields. It
 * also sends clicks on both the back button and the firmware-upgrade row to the activity's single
 * onClick. bind creates a holder that keeps the two clicked views. The holder's unbind nulls the
 * fields and removes both listeners, and it throws if called again.
 */
package com.zendevo.zendevo.module.iot;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class IOTCommonFunctionListActivity$$ViewBinder<T extends IOTCommonFunctionListActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, final T activity, Object source) {
    return new CommonFunctionBindingHolder<>(activity, finder, source);
  }

  /**
   * target is set to null last in unbind, and that is how a second unbind call is detected.
   */
  protected static class CommonFunctionBindingHolder<T extends IOTCommonFunctionListActivity> implements Unbinder {

    protected T target;

    private View navigateLeftView;

    private View firmwareUpgradeView;

    protected CommonFunctionBindingHolder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
      target.firmware_red_dot = finder.findRequiredViewAsType(source, R.id.img_firmware_red_dot, "field 'firmware_red_dot'", ImageView.class);
      // The local view is reused for each click target, so each one is first copied to its own
      // field for unbind to detach later.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_firmware_upgrade, "method 'onClick'");
      firmwareUpgradeView = view;
      // Both listeners call the same onClick, which tells the two views apart by id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.navigateTitle = null;
      target.firmware_red_dot = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      firmwareUpgradeView.setOnClickListener(null);
      firmwareUpgradeView = null;
      this.target = null;
    }
  }
}
