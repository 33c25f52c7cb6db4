/*
 * Wires the Wi-Fi config screen's SSID, password and title views, and its back and connect
 * buttons, to the layout. bind returns an Unbinder whose constructor makes the required lookups
 * and sends both buttons' debounced clicks to the activity's onClick. unbind nulls the fields and
 * detaches the listeners, and it throws if called a second time.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.generalcomp.pixelshome.R;

public class AddGatewayWifiConfig$$ViewBinder<T extends AddGatewayWifiConfig> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new WifiConfigUnbinder(target, finder, source);
  }

  protected static class WifiConfigUnbinder<T extends AddGatewayWifiConfig> implements Unbinder {
    protected T target;

    private View navigateLeftView;

    private View connectView;

    protected WifiConfigUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.et_ssid = finder.findRequiredViewAsType(source, R.id.et_ssid, "field 'et_ssid'", CommonEditText.class);
      // The field pwi_wifi_pwd is found by the id et_wifi_pwd. The description uses the field
      // name, so a lookup failure reports pwi_wifi_pwd.
      target.pwi_wifi_pwd = finder.findRequiredViewAsType(source, R.id.et_wifi_pwd, "field 'pwi_wifi_pwd'", CommonEditText.class);
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      navigateLeftView = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      connectView = finder.findRequiredView(source, R.id.btn_conn, "method 'onClick'");
      connectView.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    public void unbind() {
      T target = this.target;
      // target is null only after an earlier unbind, so repeating the call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.et_ssid = null;
      target.pwi_wifi_pwd = null;
      target.navigate_title = null;

      // Listeners are removed before the views are dropped, so the views stop referencing the
      // activity through them.
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      connectView.setOnClickListener(null);
      connectView = null;

      this.target = null;
    }
  }
}
