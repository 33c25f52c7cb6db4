/*
 * Binds the views of the duplicate-device tip screen into the activity's fields with ButterKnife
 * and sends clicks on three views to the activity's onViewClicked. bind builds an
 * ErrorTipUnbinder, and its constructor does all the lookups and listener wiring at once. The
 * unbinder keeps the target and the clickable views so that unbind can detach each listener and
 * clear the fields. unbind may run only once per bind: the first call nulls the target, and a
 * second call throws IllegalStateException.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.VariableButton02;
import com.generalcomp.pixelshome.R;

public class AddDeviceErrorTipActivity$$ViewBinder<T extends AddDeviceErrorTipActivity> implements ViewBinder<T> {


  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Building the unbinder is the whole binding step, so the activity's fields are set by the
    // time this returns.
    return new ErrorTipUnbinder<>(target, finder, source);
  }

  protected static class ErrorTipUnbinder<T extends AddDeviceErrorTipActivity> implements Unbinder {
    /**
     * Cleared by unbind; a null value here is what makes a repeated unbind throw.
     */
    protected T target;

    /**
     * These three views are kept so unbind can remove their listeners without finding them again
     * in the layout.
     */
    private View continueToAddView;
    private View btnNavigateLeftView;
    private View backToDeviceListView;

    protected ErrorTipUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.add_device_error_tip = finder.findRequiredViewAsType(source, R.id.add_device_error_tip, "field 'add_device_error_tip'", TextView.class);
      target.add_device_name = finder.findRequiredViewAsType(source, R.id.add_device_name, "field 'add_device_name'", TextView.class);
      // findRequiredView fails if the id is missing, and its description string names the field
      // and method in that failure; the result of castView is not used, and the field is set by
      // the plain cast below.
      View view = finder.findRequiredView(source, R.id.continue_to_add, "field 'continue_to_add' and method 'onViewClicked'");
      finder.castView(view, R.id.continue_to_add, "field 'continue_to_add'");
      target.continue_to_add = (VariableButton02) view;
      continueToAddView = view;
      // The debouncing listener drops clicks that come in quick succession, so one fast double tap
      // starts only one navigation.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
      // The back arrow has no field on the activity; it is bound only for its click listener.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
      btnNavigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
      view = finder.findRequiredView(source, R.id.back_to_device_list, "method 'onViewClicked'");
      backToDeviceListView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigate_title = null;
      target.add_device_error_tip = null;
      target.add_device_name = null;
      target.continue_to_add = null;

      // Removing the listeners stops the views from holding the anonymous listeners that reference
      // the target after unbind.
      continueToAddView.setOnClickListener(null);
      continueToAddView = null;
      btnNavigateLeftView.setOnClickListener(null);
      btnNavigateLeftView = null;
      backToDeviceListView.setOnClickListener(null);
      backToDeviceListView = null;

      this.target = null;
    }
  }
}
