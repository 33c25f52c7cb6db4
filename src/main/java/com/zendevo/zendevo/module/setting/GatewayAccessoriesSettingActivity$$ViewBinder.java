/*
 * Wires the views of the gateway accessories list screen into the fields of a
 * GatewayAccessoriesSettingActivity by id through the Finder. The add layout and the back button
 * get debounced listeners that forward clicks to the activity's onClick. The binding keeps both
 * views so that unbind can detach those listeners. Unbind also clears the fields it set and drops
 * the target, and it throws if called twice.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class GatewayAccessoriesSettingActivity$$ViewBinder<T extends GatewayAccessoriesSettingActivity>
        implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new SettingBinding<>(target, finder, source);
  }

  protected static class SettingBinding<T extends GatewayAccessoriesSettingActivity>
          implements Unbinder {
    protected T target;

    private View rightCommentView;
    private View leftNavView;

    protected SettingBinding(T target, Finder finder, Object source) {
      this.target = target;
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      target.tvSubDeviceNum = finder.findRequiredViewAsType(source, R.id.tv_sub_device_num, "field 'tvSubDeviceNum'", TextView.class);
      // The add layout must exist and is bound both as a field and as a click source, so it is
      // fetched once and used for both.
      View view = finder.findRequiredView(source, R.id.ly_comment_right, "field 'ly_comment_right' and method 'onClick'");
      finder.castView(view, R.id.ly_comment_right, "field 'ly_comment_right'");
      target.ly_comment_right = (RelativeLayout) view;
      rightCommentView = view;
      rightCommentView.setOnClickListener(new DebouncingOnClickListener() {

        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });

      target.ll_accessories_setting_container = finder.findRequiredViewAsType(source, R.id.ll_accessories_setting_container, "field 'll_accessories_setting_container'", LinearLayout.class);
      
      // Only the click is bound for the back button, so this binding's field is the only reference
      // kept for detaching it later.
      leftNavView = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      leftNavView.setOnClickListener(new DebouncingOnClickListener() {

        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws IllegalStateException.
      if (target == null) {throw new IllegalStateException("Bindings already cleared.");}

      target.mNavigateTitle = null;
      target.tvSubDeviceNum = null;
      target.ly_comment_right = null;
      target.ll_accessories_setting_container = null;
      // Listeners are removed before the view references are dropped, so no click reaches the
      // activity after its fields are cleared.
      rightCommentView.setOnClickListener(null);
      rightCommentView = null;
      leftNavView.setOnClickListener(null);
      leftNavView = null;
      this.target = null;
    }
  }

}
