/*
 * Wires the views of the accessory detail screen into the fields of a
 * GatewayAccessoriesDetailActivity, looking each one up by id from the given source through the
 * Finder. The save layout, back button and delete button each get a debounced listener that
 * forwards the click to the activity's onClick, so a single handler there switches on the view id.
 * The binding keeps those three views so that unbind can later detach their listeners. It also
 * clears every field it set and drops its reference to the activity, and it refuses to run a
 * second time.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class GatewayAccessoriesDetailActivity$$ViewBinder<T extends GatewayAccessoriesDetailActivity>
        implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new DetailBinding<>(target, finder, source);
  }

  protected static class DetailBinding<T extends GatewayAccessoriesDetailActivity>
          implements Unbinder {
    protected T target;

    private View rightSaveView;
    private View leftNavView;
    private View deleteView;

    protected DetailBinding(T target, Finder finder, Object source) {
      this.target = target;
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      // Every lookup is "required", so a layout without one of these ids fails here at bind time
      // rather than later with a null field.
      View view = finder.findRequiredView(source, R.id.ly_navigate_rightsave, "field 'ly_navigate_rightsave' and method 'onClick'");
      finder.castView(view, R.id.ly_navigate_rightsave, "field 'ly_navigate_rightsave'");
      target.ly_navigate_rightsave = (RelativeLayout) view;
      // The same view is also kept in this binding so unbind can still reach it after the
      // activity's field has been cleared.
      rightSaveView = view;
      rightSaveView.setOnClickListener(new DebouncingOnClickListener() {

        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });

      target.et_accessories_name = finder.findRequiredViewAsType(source, R.id.et_accessories_name, "field 'et_accessories_name'", EditText.class);
      target.tv_accessories_type = finder.findRequiredViewAsType(source, R.id.tv_accessories_type, "field 'tv_accessories_type'", TextView.class);
      target.tv_accessories_imei = finder.findRequiredViewAsType(source, R.id.tv_accessories_imei, "field 'tv_accessories_imei'", TextView.class);
      target.tv_accessories_ivid = finder.findRequiredViewAsType(source, R.id.tv_accessories_ivid, "field 'tv_accessories_ivid'", TextView.class);
      
      // The back button is bound only for its click and is never stored on the activity, so this
      // binding's own field is the only handle used to detach it.
      leftNavView = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      leftNavView.setOnClickListener(new DebouncingOnClickListener() {

        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });

      deleteView = finder.findRequiredView(source, R.id.btn_accessories_delete, "method 'onClick'");
      deleteView.setOnClickListener(new DebouncingOnClickListener() {

        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call to unbind finds target already null and throws, so each binding can be
      // released once only.
      if (target == null) {throw new IllegalStateException("Bindings already cleared.");}

      target.mNavigateTitle = null;
      target.ly_navigate_rightsave = null;
      target.et_accessories_name = null;
      target.tv_accessories_type = null;
      target.tv_accessories_imei = null;
      target.tv_accessories_ivid = null;
      // Detaching the listeners stops the views from calling into an activity whose fields have
      // just been set to null.
      rightSaveView.setOnClickListener(null);
      rightSaveView = null;
      leftNavView.setOnClickListener(null);
      leftNavView = null;
      deleteView.setOnClickListener(null);
      deleteView = null;
      this.target = null;
    }
  }

}
