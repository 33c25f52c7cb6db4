/*
 * Binds AlexaAccountLinkActivity's view fields and its three click targets, and undoes that
 * binding on unbind. bind returns an AlexaAccountLinkBinding whose constructor looks up each view
 * in source through the Finder and stores it in the activity's fields. It also attaches debounced
 * listeners to the cancel, link and back buttons, and all three forward to onViewClicked. The
 * binding keeps those three views so unbind can detach their listeners, and unbind can run only
 * once.
 */
package com.zendevo.zendevo.module.about;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class AlexaAccountLinkActivity$$ViewBinder<T extends AlexaAccountLinkActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // All the binding work happens in the constructor; the returned object is the handle the
    // caller keeps in order to call unbind later.
    return new AlexaAccountLinkBinding<>(target, finder, source);
  }

  protected static class AlexaAccountLinkBinding<T extends AlexaAccountLinkActivity> implements Unbinder {
    protected T target;

    /**
     * The clicked views are held here only so unbind can remove their listeners; the activity has
     * no fields for them.
     */
    private View cancelView;

    private View linkView;

    private View backView;

    protected AlexaAccountLinkBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws when the id is absent from the layout, and the quoted description
      // names the field in the error message, so a layout change fails at bind time rather than
      // later.
      target.rl_Link = finder.findRequiredView(source, R.id.rl_Link, "field 'rl_Link'");
      target.rl_Link_succ = finder.findRequiredView(source, R.id.rl_Link_succ, "field 'rl_Link_succ'");
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.tv_tip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
      target.device_list = finder.findRequiredViewAsType(source, R.id.device_list, "field 'device_list'", ListView.class);
      target.iv_no_devices = finder.findRequiredViewAsType(source, R.id.iv_no_devices, "field 'iv_no_devices'", ImageView.class);
      target.tv_link_succ_tip = finder.findRequiredViewAsType(source, R.id.tv_link_succ_tip, "field 'tv_link_succ_tip'", TextView.class);
      target.tv_activity_alexa_account_link_tip2 = finder.findRequiredViewAsType(source, R.id.tv_activity_alexa_account_link_tip2, "field 'tv_activity_alexa_account_link_tip2'", TextView.class);
      target.tv_activity_alexa_account_link_tip3 = finder.findRequiredViewAsType(source, R.id.tv_activity_alexa_account_link_tip3, "field 'tv_activity_alexa_account_link_tip3'", TextView.class);
      view = finder.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
      cancelView = view;
      // The debouncing listener ignores repeat clicks until its reset runs on the main thread, so
      // a rapid double tap calls onViewClicked once.
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.link, "method 'onViewClicked'");
      linkView = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
      backView = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws, because target is set to null at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rl_Link = null;
      target.rl_Link_succ = null;
      target.navigate_title = null;
      target.tv_tip = null;
      target.device_list = null;
      target.iv_no_devices = null;
      target.tv_link_succ_tip = null;
      target.tv_activity_alexa_account_link_tip2 = null;
      target.tv_activity_alexa_account_link_tip3 = null;

      // Listeners are detached before the references are dropped, so the views stop holding the
      // anonymous listeners, which capture target.
      cancelView.setOnClickListener(null);
      cancelView = null;
      linkView.setOnClickListener(null);
      linkView = null;
      backView.setOnClickListener(null);
      backView = null;

      this.target = null;
    }
  }
}
