/*
 * Wires the roll screen's views into RollActivity's fields, sends clicks on five of them to its
 * onClick, and undoes both on unbind. bind builds a BoundViewUnbinder, whose constructor looks up
 * each view by resource id through the Finder. It stores each view in the target's field and
 * attaches a click listener to the views the activity handles clicks for. The unbinder keeps its
 * own references to the clicked views, so unbind can detach their listeners after the target's
 * fields are nulled. unbind works once; a second call throws.
 */
package com.zendevo.zendevo.module.roll;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;
import com.google.android.material.tabs.TabLayout;

public class RollActivity$$ViewBinder<T extends RollActivity> implements ViewBinder<T> {
    @Override 
    public Unbinder bind(Finder finder, final T target, Object source) {
      // All binding happens in the constructor, so the views must already be inflated in source;
      // findRequiredView fails on a missing id.
      return new BoundViewUnbinder<>(target, finder, source);
    }

    protected static class BoundViewUnbinder<T extends RollActivity> implements Unbinder {
      protected T target;

        /**
         * These five private references keep every view that got a click listener, so unbind can
         * still reach the listeners after the target's fields are cleared.
         */
        private View deleteView;

        private View shareView;

        private View selectAllView;

        private View navigateLeftView;

        private View navigateRightSelectView;

      protected BoundViewUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        // One local is reused for each view that needs both a field and a click listener, or only
        // a listener.
        View view;
        target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
        target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
        // The description names both the field and the method, so the error for a missing view
        // tells which binding needed it.
        view = finder.findRequiredView(source, R.id.tv_navigate_rightselect, "field 'tv_navigate_rightselect' and method 'onClick'");
        finder.castView(view, R.id.tv_navigate_rightselect, "field 'tv_navigate_rightselect'");
        target.tv_navigate_rightselect = (TextView) view;
        this.navigateRightSelectView = view;
        // All five listeners forward to the same target.onClick, which tells them apart by view
        // id; the debouncing base class guards against rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override 
          public void doClick(View v) {
            target.onClick(v);
          }
        });
        target.ly_navigate_rightselect = finder.findRequiredView(source, R.id.ly_navigate_rightselect, "field 'ly_navigate_rightselect'");
        target.tl_roll_option = finder.findRequiredViewAsType(source, R.id.tl_roll_option, "field 'tl_roll_option'", TabLayout.class);
        target.viewpager_roll = finder.findRequiredViewAsType(source, R.id.viewpager_roll, "field 'viewpager_roll'", ViewPager.class);
        target.rl_roll_file_func = finder.findRequiredViewAsType(source, R.id.rl_roll_file_func, "field 'rl_roll_file_func'", RelativeLayout.class);
        view = finder.findRequiredView(source, R.id.iv_roll_file_share, "field 'iv_roll_file_share' and method 'onClick'");
        finder.castView(view, R.id.iv_roll_file_share, "field 'iv_roll_file_share'");
        target.iv_roll_file_share = (ImageButton) view;
        this.shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override 
          public void doClick(View v) {
            target.onClick(v);
          }
        });
        view = finder.findRequiredView(source, R.id.iv_roll_file_delete, "field 'iv_roll_file_delete' and method 'onClick'");
        finder.castView(view, R.id.iv_roll_file_delete, "field 'iv_roll_file_delete'");
        target.iv_roll_file_delete = (ImageButton) view;
        this.deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override 
          public void doClick(View v) {
            target.onClick(v);
          }
        });
        view = finder.findRequiredView(source, R.id.tv_roll_file_selectall, "field 'tv_roll_file_selectall' and method 'onClick'");
        finder.castView(view, R.id.tv_roll_file_selectall, "field 'tv_roll_file_selectall'");
        target.tv_roll_file_selectall = (TextView) view;
        this.selectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override 
          public void doClick(View v) {
            target.onClick(v);
          }
        });
        // btn_navigate_left is bound only for its click; the activity has no field for it, so this
        // unbinder's reference is the only one kept.
        view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
        this.navigateLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override 
          public void doClick(View v) {
            target.onClick(v);
          }
        });
      }

      @Override 
      public void unbind() {
        T target = this.target;
        // A second unbind, or one after target was cleared, throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.navigate_title = null;
        target.btn_navigate_right = null;
        target.tv_navigate_rightselect = null;
        target.ly_navigate_rightselect = null;
        target.tl_roll_option = null;
        target.viewpager_roll = null;
        target.rl_roll_file_func = null;
        target.iv_roll_file_share = null;
        target.iv_roll_file_delete = null;
        target.tv_roll_file_selectall = null;

        // Listeners are removed because each anonymous listener captures target; leaving them
        // would keep the activity reachable from its views.
        this.navigateRightSelectView.setOnClickListener(null);
        this.navigateRightSelectView = null;
        this.shareView.setOnClickListener(null);
        this.shareView = null;
        this.deleteView.setOnClickListener(null);
        this.deleteView = null;
        this.selectAllView.setOnClickListener(null);
        this.selectAllView = null;
        this.navigateLeftView.setOnClickListener(null);
        this.navigateLeftView = null;

        // Clearing target last makes the guard at the top fire on any later call.
        this.target = null;
      }
    }
  }
