/*
 * Binds the account-link screen's views into the activity's fields and sends clicks on five
 * controls to one handler, then undoes both on unbind. bind creates a binding object. Its
 * constructor looks up each view by id in the given source, assigns the ten view fields on the
 * target, and attaches a debouncing click listener to each of the five clickable views. The
 * binding keeps the target and the clickable views so that unbind can clear the fields and detach
 * the listeners. unbind can run only once, because a second call throws.
 */
package com.zendevo.zendevo.module.about;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class GoogleAssistantAccountLinkActivity$$ViewBinder<T extends GoogleAssistantAccountLinkActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Every lookup happens in the binding's constructor, so a required view that is missing from
    // the layout fails at bind time rather than on first use.
    return new GoogleAssistantAccountLinkActivity$$ViewBinder.GoogleAssistantAccountLinkBinding<>(target, finder, source);
  }

  protected static class GoogleAssistantAccountLinkBinding<T extends GoogleAssistantAccountLinkActivity> implements Unbinder {
    protected T target;

    /**
     * The five clickable views have no matching fields on the target. They are held here only so
     * that unbind can remove their listeners.
     */
    private View viewNavigateLeft;

    private View viewDenyAuthorization;

    private View viewLink;

    private View viewCancel;

    private View viewConfirmAuthorization;

    protected GoogleAssistantAccountLinkBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws when the id is absent from source. The description string only
      // names the field in that error message.
      view = finder.findRequiredView(source, R.id.rl_Link, "field 'rl_Link'");
      target.rl_Link = view;
      view = finder.findRequiredView(source, R.id.rl_Link_succ, "field 'rl_Link_succ'");
      target.rl_Link_succ = view;
      view = finder.findRequiredView(source, R.id.rl_confirm_authorization, "field 'rl_confirm_authorization'");
      target.rl_confirm_authorization = view;
      // findRequiredViewAsType also casts the found view to the given class, so a layout view of
      // another type fails here instead of later in the activity.
      target.device_list = finder.findRequiredViewAsType(source, R.id.device_list, "field 'device_list'", ListView.class);
      target.iv_no_devices = finder.findRequiredViewAsType(source, R.id.iv_no_devices, "field 'iv_no_devices'", ImageView.class);
      target.tv_link_succ_tip = finder.findRequiredViewAsType(source, R.id.tv_link_succ_tip, "field 'tv_link_succ_tip'", TextView.class);
      target.tv_google_assistant_account_link_tip2 = finder.findRequiredViewAsType(source, R.id.tv_google_assistant_account_link_tip2, "field 'tv_google_assistant_account_link_tip2'", TextView.class);
      target.tv_google_assistant_account_link_tip5 = finder.findRequiredViewAsType(source, R.id.tv_google_assistant_account_link_tip5, "field 'tv_google_assistant_account_link_tip5'", TextView.class);
      target.tv_google_assistant_account_link_tip3 = finder.findRequiredViewAsType(source, R.id.tv_google_assistant_account_link_tip3, "field 'tv_google_assistant_account_link_tip3'", TextView.class);
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      // All five listeners call the same onViewClicked, and the handler tells them apart by view
      // id. The debouncing base class drops rapid repeat clicks.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
      viewNavigateLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
      viewCancel = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.link, "method 'onViewClicked'");
      viewLink = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.confirm_authorization, "method 'onViewClicked'");
      viewConfirmAuthorization = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.deny_authorization, "method 'onViewClicked'");
      viewDenyAuthorization = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The binding clears this.target at its end, so this check makes a second unbind throw
      // instead of failing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rl_Link = null;
      target.rl_Link_succ = null;
      target.rl_confirm_authorization = null;
      target.device_list = null;
      target.iv_no_devices = null;
      target.tv_link_succ_tip = null;
      target.tv_google_assistant_account_link_tip2 = null;
      target.tv_google_assistant_account_link_tip5 = null;
      target.tv_google_assistant_account_link_tip3 = null;
      target.navigate_title = null;

      // Removing each listener drops the anonymous listener's reference to target, so the views no
      // longer hold the activity after unbind.
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;
      viewCancel.setOnClickListener(null);
      viewCancel = null;
      viewLink.setOnClickListener(null);
      viewLink = null;
      viewConfirmAuthorization.setOnClickListener(null);
      viewConfirmAuthorization = null;
      viewDenyAuthorization.setOnClickListener(null);
      viewDenyAuthorization = null;

      this.target = null;
    }
  }
}
