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
 * ButterKnife binder for this activity. All the wiring lives in the unbinder it returns.
 */
public class FreeCloudServiceDetailActivity$$ViewBinder<T extends FreeCloudServiceDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new FreeCloudServiceDetailActivity$$ViewBinder.FreeCloudServiceDetailUnbinder<>(target, finder, source);
  }

  /**
   * Keeps its own references to the clickable views. After the activity fields are nulled, unbind
   * can still detach their listeners.
   */
  protected static class FreeCloudServiceDetailUnbinder<T extends FreeCloudServiceDetailActivity> implements Unbinder {
    protected T target;

    private View navigateLeftView;

    private View chkViewWidget;

    private View activateButtonView;

    private View learnMoreView;

    protected FreeCloudServiceDetailUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredView throws when an id is absent, so every id below must exist in the inflated
      // layout.
      View view;
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.tv_free_cloud_service = finder.findRequiredViewAsType(source, R.id.tv_free_cloud_service, "field 'tv_free_cloud_service'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'btnNavigateLeft' and method 'onClick'");
      finder.castView(view, R.id.btn_navigate_left, "field 'btnNavigateLeft'");
      target.btnNavigateLeft = (RelativeLayout) view;
      navigateLeftView = view;
      // DebouncingOnClickListener ignores further clicks on any debounced view until its reset is
      // posted on the main thread, so a double tap reaches onClick once.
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
      // Activate and learn-more are bound for clicks only. The activity has no fields for them, so
      // only this unbinder holds them.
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
      // Unbinding is allowed once. A second call finds target null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigate_title = null;
      target.tv_free_cloud_service = null;
      target.btnNavigateLeft = null;
      target.chk_view = null;

      // Every listener set in the constructor is cleared here, so the views stop calling into a
      // released activity.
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
