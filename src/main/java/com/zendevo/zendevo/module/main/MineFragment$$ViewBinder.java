/*
 * Connects MineFragment to its inflated layout for Butterknife. bind builds a Binding whose
 * constructor looks up each required view by id in source and stores it in the matching
 * MineFragment field, cast to TextView or LinearLayout where the field needs it. For each
 * clickable view it installs a debouncing listener that forwards to target.onClick. Twenty target
 * fields are filled and seventeen views get listeners, and many views are both. unbind undoes all
 * of this in one pass and may run only once per Binding.
 */
package com.zendevo.zendevo.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

/**
 * The type parameter lets any subclass of MineFragment use the same wiring, because every field
 * and the onClick method touched here are declared on MineFragment.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ViewBinder<T> {
  /**
   * All lookups run eagerly in the Binding constructor, so a missing or wrongly typed view fails
   * here rather than on first use. The fragment must keep the returned Unbinder and call unbind on
   * it later.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new MineFragment$$ViewBinder.Binding<>(target, finder, source);
  }

  /**
   * Holds the target and every view that got a listener, because unbind must reach those views
   * again to detach their listeners. Some of them, such as the sign-out, mall and setting views,
   * have no field on the target at all.
   */
  protected static class Binding<T extends MineFragment> implements Unbinder {
    /**
     * Null means unbind has already run; unbind checks this to reject a second call.
     */
    protected T target;

    /**
     * This field and the View fields after it each keep one clicked view, only so that unbind can
     * clear its listener.
     */
    private View nicknameView;

    private View accountNameView;

    private View accountRegionView;

    private View faqView;

    private View couponView;

    private View supportView;

    private View messageView;

    private View familyView;

    private View cameraRollView;

    private View activityCenterView;

    private View mineCloudView;

    private View developDebugView;

    private View alexaView;

    private View googleAssistantView;

    private View signOutView;

    private View mallView;

    private View settingView;

    /**
     * Every anonymous listener below captures the final target, so the listeners keep the fragment
     * reachable until unbind removes them.
     */
    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      // Reused for each lookup. Each found view is assigned to the target field and saved in its
      // private field before the listener is set.
      View view;
      // findRequiredView throws when the id is absent from source, and the description string
      // names the field and method in that error.
      view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname' and method 'onClick'");
      // castView converts the view to the field's declared type (TextView here) and fails with the
      // field description if the view has another type.
      target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
      nicknameView = view;
      // DebouncingOnClickListener drops clicks that arrive while an earlier one is still pending.
      // Otherwise it calls doClick, which passes the view to onClick so the fragment can switch on
      // its id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_account_name, "field 'tv_account_name' and method 'onClick'");
      target.tv_account_name = finder.castView(view, R.id.tv_account_name, "field 'tv_account_name'");
      accountNameView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_account_region, "field 'tv_account_region' and method 'onClick'");
      target.tv_account_region = finder.castView(view, R.id.tv_account_region, "field 'tv_account_region'");
      accountRegionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_faq, "field 'ly_faq' and method 'onClick'");
      target.ly_faq = finder.castView(view, R.id.ly_faq, "field 'ly_faq'");
      faqView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_my_coupon, "field 'ly_my_coupon' and method 'onClick'");
      target.ly_my_coupon = finder.castView(view, R.id.ly_my_coupon, "field 'ly_my_coupon'");
      couponView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      // ly_support is declared as a plain View on the fragment, so the looked-up view is assigned
      // without a cast.
      view = finder.findRequiredView(source, R.id.ly_support, "field 'ly_support' and method 'onClick'");
      target.ly_support = view;
      supportView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_message, "field 'ly_message' and method 'onClick'");
      target.ly_message = view;
      messageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_my_family, "field 'ly_my_family' and method 'onClick'");
      target.ly_my_family = view;
      familyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_camera_roll, "field 'ly_camera_roll' and method 'onClick'");
      target.ly_camera_roll = view;
      cameraRollView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_activity_center, "field 'ly_activity_center' and method 'onClick'");
      target.ly_activity_center = view;
      activityCenterView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      // Views with no click handler are fetched with findRequiredViewAsType, which does the lookup
      // and the cast in one call. No private reference is kept for them.
      target.img_message_reddot = finder.findRequiredViewAsType(source, R.id.img_message_reddot, "field 'img_message_reddot'", ImageView.class);
      target.img_activity_red_dot = finder.findRequiredViewAsType(source, R.id.img_activity_red_dot, "field 'img_activity_red_dot'", ImageView.class);
      view = finder.findRequiredView(source, R.id.ll_mine_cloud, "field 'll_mine_cloud' and method 'onClick'");
      target.ll_mine_cloud = finder.castView(view, R.id.ll_mine_cloud, "field 'll_mine_cloud'");
      mineCloudView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.img_setting_reddot = finder.findRequiredViewAsType(source, R.id.img_setting_reddot, "field 'img_setting_reddot'", ImageView.class);
      view = finder.findRequiredView(source, R.id.ly_develop_debug, "field 'ly_develop_debug' and method 'onClick'");
      target.ly_develop_debug = view;
      developDebugView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_menu_alexa, "field 'ly_menu_alexa' and method 'onClick'");
      target.ly_menu_alexa = view;
      alexaView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_menu_google_assistant, "field 'ly_menu_google_assistant' and method 'onClick'");
      target.ly_menu_google_assistant = view;
      googleAssistantView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.img_cloudservice_reddot = finder.findRequiredViewAsType(source, R.id.img_cloudservice_reddot, "field 'img_cloudservice_reddot'", ImageView.class);
      target.tv_cloud_service = finder.findRequiredViewAsType(source, R.id.tv_cloud_service, "field 'tv_cloud_service'", TextView.class);
      target.rl_head = finder.findRequiredView(source, R.id.rl_head, "field 'rl_head'");
      // ly_sign_out, ly_mall and ly_setting only get a listener, so the description names the
      // method alone.
      view = finder.findRequiredView(source, R.id.ly_sign_out, "method 'onClick'");
      signOutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_mall, "method 'onClick'");
      mallView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_setting, "method 'onClick'");
      settingView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    /**
     * A second call throws. After the first call the target holds no view from this layout.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Target fields are nulled first, so any fragment code that runs later must check them for
      // null before use.
      target.tv_nickname = null;
      target.tv_account_name = null;
      target.tv_account_region = null;
      target.ly_faq = null;
      target.ly_my_coupon = null;
      target.ly_support = null;
      target.ly_message = null;
      target.ly_my_family = null;
      target.ly_camera_roll = null;
      target.ly_activity_center = null;
      target.img_message_reddot = null;
      target.img_activity_red_dot = null;
      target.ll_mine_cloud = null;
      target.img_setting_reddot = null;
      target.ly_develop_debug = null;
      target.ly_menu_alexa = null;
      target.ly_menu_google_assistant = null;
      target.img_cloudservice_reddot = null;
      target.tv_cloud_service = null;
      target.rl_head = null;

      // Each listener is removed before its reference is dropped, so the view stops holding the
      // listener and, through it, the fragment.
      nicknameView.setOnClickListener(null);
      nicknameView = null;
      accountNameView.setOnClickListener(null);
      accountNameView = null;
      accountRegionView.setOnClickListener(null);
      accountRegionView = null;
      faqView.setOnClickListener(null);
      faqView = null;
      couponView.setOnClickListener(null);
      couponView = null;
      supportView.setOnClickListener(null);
      supportView = null;
      messageView.setOnClickListener(null);
      messageView = null;
      familyView.setOnClickListener(null);
      familyView = null;
      cameraRollView.setOnClickListener(null);
      cameraRollView = null;
      activityCenterView.setOnClickListener(null);
      activityCenterView = null;
      mineCloudView.setOnClickListener(null);
      mineCloudView = null;
      developDebugView.setOnClickListener(null);
      developDebugView = null;
      alexaView.setOnClickListener(null);
      alexaView = null;
      googleAssistantView.setOnClickListener(null);
      googleAssistantView = null;
      signOutView.setOnClickListener(null);
      signOutView = null;
      mallView.setOnClickListener(null);
      mallView = null;
      settingView.setOnClickListener(null);
      settingView = null;

      // Clearing target last marks the Binding as spent for the check at the top.
      this.target = null;
    }
  }
}
