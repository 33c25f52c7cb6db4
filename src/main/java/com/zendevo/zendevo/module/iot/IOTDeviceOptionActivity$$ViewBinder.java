/*
 * Binds IOTDeviceOptionActivity's title, device list, and empty-state image and text into its
 * fields, and sends back-button clicks to its onClick. The holder returned by bind keeps the back
 * view for unbind. unbind nulls all four fields and removes the listener, and it throws on a
 * repeat call.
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

public class IOTDeviceOptionActivity$$ViewBinder<T extends IOTDeviceOptionActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, final T activity, Object source) {
    return new DeviceOptionBindingHolder<>(activity, finder, source);
  }

  /**
   * Only the back button is kept here. The four bound views live on the activity and are cleared
   * there.
   */
  protected static class DeviceOptionBindingHolder<T extends IOTDeviceOptionActivity> implements Unbinder {

    protected T target;

    private View navigateLeftView;

    protected DeviceOptionBindingHolder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.lv_iot_device_list = finder.findRequiredViewAsType(source, R.id.lv_iot_device_list, "field 'lv_iot_device_list'", ListView.class);
      // The empty-state views are also bound as required, so the layout must include them even
      // when the list is never empty.
      target.iv_no_device = finder.findRequiredViewAsType(source, R.id.iv_no_device, "field 'iv_no_device'", ImageView.class);
      target.tv_no_device = finder.findRequiredViewAsType(source, R.id.tv_no_device, "field 'tv_no_device'", TextView.class);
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
      // target doubles as the bound flag: null means unbind already ran.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.navigate_title = null;
      target.lv_iot_device_list = null;
      target.iv_no_device = null;
      target.tv_no_device = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      this.target = null;
    }
  }
}
