/*
 * Binds AboutVersionActivity's layout views into its fields and sends clicks on three views to its
 * single onClick handler. It uses ButterKnife's Finder to look up each view by resource id in the
 * given source. bind creates a BindingHolder, which does every lookup in its constructor and keeps
 * the clickable views so that unbind can later detach their listeners and clear the target's
 * fields. bind must run after the layout is set, and unbind may run only once per holder.
 */
package com.zendevo.zendevo.module.about;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class AboutVersionActivity$$ViewBinder<T extends AboutVersionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new BindingHolder<T>(target, finder, source);
  }

  /**
   * Holds the target and the three clickable views. While target is non-null the holder counts as
   * bound, and unbind checks this.
   */
  protected static class BindingHolder<T extends AboutVersionActivity> implements Unbinder {
    protected T target;

    private View versionCheckUpdatesView;

    private View clickToDebugView;

    private View navigateLeftView;

    protected BindingHolder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup throws, using the quoted description in its message, when the id is not
      // in the source. A layout missing any of these views therefore fails at bind time rather
      // than leaving a null field to fail later.
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.tv_version = finder.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
      view = finder.findRequiredView(source, R.id.ly_version_check_updates, "field 'ly_version_check_updates' and method 'onClick'");
      target.ly_version_check_updates = view;
      versionCheckUpdatesView = view;
      // ButterKnife's debouncing listener filters rapid repeat clicks before calling doClick.
      // doClick passes the view to onClick, which tells the views apart by id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.img_updates_reddot = finder.findRequiredViewAsType(source, R.id.img_updates_reddot, "field 'img_updates_reddot'", ImageView.class);
      target.right_arrow = finder.findRequiredViewAsType(source, R.id.right_arrow, "field 'right_arrow'", ImageView.class);
      view = finder.findRequiredView(source, R.id.ll_click_to_debug, "field 'll_click_to_debug' and method 'onClick'");
      target.ll_click_to_debug = view;
      clickToDebugView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The back button has no target field; it is only wired to onClick, so unbind has just its
      // listener to remove.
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
      T target = this.target;
      // A second unbind throws, because the first one nulled target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigate_title = null;
      target.tv_version = null;
      target.ly_version_check_updates = null;
      target.img_updates_reddot = null;
      target.right_arrow = null;
      target.ll_click_to_debug = null;

      // Removing the listeners drops the anonymous classes' references to the target, so the views
      // no longer hold the activity.
      versionCheckUpdatesView.setOnClickListener(null);
      versionCheckUpdatesView = null;
      clickToDebugView.setOnClickListener(null);
      clickToDebugView = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;

      this.target = null;
    }
  }
}
