/*
 * Binds IOTDFunctionOptionActivity's title and function list into its fields and sends back-button
 * clicks to its onClick. bind returns a holder whose unbind clears both fields and removes the
 * listener, and which throws if the bindings were already cleared.
 */
package com.zendevo.zendevo.module.iot;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class IOTDFunctionOptionActivity$$ViewBinder<T extends IOTDFunctionOptionActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, final T activity, Object source) {
    return new DFunctionOptionBindingHolder<>(activity, finder, source);
  }

  protected static class DFunctionOptionBindingHolder<T extends IOTDFunctionOptionActivity> implements Unbinder {

    protected T target;

    private View navigateLeftView;

    /**
     * findRequiredViewAsType and findRequiredView fail when no view with the id is in the source,
     * so the layout must contain all three ids.
     */
    protected DFunctionOptionBindingHolder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.lv_function_list = finder.findRequiredViewAsType(source, R.id.lv_function_list, "field 'lv_function_list'", ListView.class);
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
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.navigate_title = null;
      target.lv_function_list = null;
      // The listener is removed before the reference is dropped, so the view no longer calls into
      // the released activity.
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      this.target = null;
    }
  }
}
