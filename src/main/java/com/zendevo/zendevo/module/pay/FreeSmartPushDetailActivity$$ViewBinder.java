package com.zendevo.zendevo.module.pay;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

/**
 * ButterKnife binder for the smart push screen. The unbinder it returns does all the view and
 * click wiring.
 */
public class FreeSmartPushDetailActivity$$ViewBinder<T extends FreeSmartPushDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new FreeSmartPushDetailActivity$$ViewBinder.FreeSmartPushDetailUnbinder<>(target, finder, source);
  }

  /**
   * Holds the clickable views separately, so their listeners can still be detached after the
   * activity fields are nulled.
   */
  protected static class FreeSmartPushDetailUnbinder<T extends FreeSmartPushDetailActivity> implements Unbinder {
    protected T target;

    private View navigateLeftView;

    private View chkViewWidget;

    private View activateButtonView;

    private View learnMoreView;

    protected FreeSmartPushDetailUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredView throws on an absent id, so the inflated layout must contain every id used
      // below.
      View view;
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.tv_free_cloud_service = finder.findRequiredViewAsType(source, R.id.tv_free_cloud_service, "field 'tv_free_cloud_service'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'btnNavigateLeft' and method 'onClick'");
      finder.castView(view, R.id.btn_navigate_left, "field 'btnNavigateLeft'");
      target.btnNavigateLeft = (RelativeLayout) view;
      navigateLeftView = view;
      // Debounced clicks are dropped until the reset posts on the main thread, so a fast double
      // tap on activate calls onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.chk_view, "field 'chk_view' and method 'onClick'");
      finder.castView(view, R.id.chk_view, "field 'chk_view'");
      target.chk_view = (CheckedTextView) view;
      chkViewWidget = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Activate and learn-more have no activity fields and are referenced only here, for click
      // handling.
      view = finder.findRequiredView(source, R.id.btn_activate_free_service, "method 'onClick'");
      activateButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_learn_more, "method 'onClick'");
      learnMoreView = view;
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
      // A second unbind throws because target was cleared by the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigate_title = null;
      target.tv_free_cloud_service = null;
      target.btnNavigateLeft = null;
      target.chk_view = null;

      // Clears each listener set in the constructor, so the views stop calling into the finished
      // activity.
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      chkViewWidget.setOnClickListener(null);
      chkViewWidget = null;
      activateButtonView.setOnClickListener(null);
      activateButtonView = null;
      learnMoreView.setOnClickListener(null);
      learnMoreView = null;

      this.target = null;
    }
  }
}
