/*
 * Connects AlarmMessageFragment's annotated fields and its onClick handler to the views of an
 * inflated layout. bind creates an AlarmMessageBinding, whose constructor looks up each required
 * view through the ButterKnife Finder, stores it in the fragment's field, and for clickable views
 * installs a listener that forwards to target.onClick. The binding also keeps its own reference to
 * each clickable view, so unbind can detach those listeners after the fragment fields are cleared.
 * The fragment is expected to call unbind once: a second call throws.
 */
package com.zendevo.zendevo.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.module.roll.widget.PinnedHeaderExpandableListView;
import com.generalcomp.pixelshome.R;

/**
 * Generic over subclasses of AlarmMessageFragment, so the same binder can serve a subclass whose
 * inherited fields and onClick are the ones being bound.
 */
public class AlarmMessageFragment$$ViewBinder<T extends AlarmMessageFragment>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups run inside the constructor, so the Unbinder returned here is already fully
    // wired, and a missing view throws before any Unbinder is returned.
    return new AlarmMessageBinding<>(target, finder, source);
  }

  /**
   * Holds the fragment plus private references to the sixteen views that get click listeners;
   * those sixteen are the only views whose listeners unbind clears.
   */
  protected static class AlarmMessageBinding<T extends AlarmMessageFragment> implements Unbinder {
    /**
     * Set to null at the end of unbind, which is how a repeated unbind call is detected.
     */
    protected T target;

    /**
     * Each of these mirrors a clickable view. Five of them (calendar_all, ly_in_calendar_dateRich,
     * ly_date_sevenRich, sp_between_date_seven, alarm_mark_all_read) have no fragment field, so
     * these references are the only way unbind can reach them.
     */
    private View imgNavigateRightSelectView;
    private View navigateTitleView;
    private View tvSwitchView;
    private View lyListviewView;
    private View ivPreMonthRichView;
    private View ivNextMonthRichView;
    private View imgNavigateRightCalendarView;
    private View imgNavigateRightFilterView;
    private View tvMessageDeleteCancelView;
    private View tvMessageDeleteSelectView;
    private View calendarTodayView;
    private View calendarAllView;
    private View lyInCalendarDateRichView;
    private View lyDateSevenRichView;
    private View spBetweenDateSevenView;
    private View alarmMarkAllReadView;

    /**
     * Lookups run in a fixed order. If one fails partway through, the fields and listeners already
     * set for earlier views stay in place, because nothing is rolled back.
     */
    protected AlarmMessageBinding(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredView throws an IllegalStateException quoting the description string when the
      // id is not in the source, so every id used here must exist in the inflated layout.
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      // The description names both the field and onClick, so a lookup failure message identifies
      // both uses of this view.
      View view =
          finder.findRequiredView(source, R.id.img_navigate_right_select, "field 'img_navigate_right_select' and method 'onClick'");
      finder.castView(view, R.id.img_navigate_right_select, "field 'img_navigate_right_select'");
      // The explicit cast performs the typed assignment; if the layout holds a different view
      // type, it fails here with a ClassCastException.
      target.img_navigate_right_select = (ImageView) view;
      // Kept so unbind can still remove this listener after the fragment's own field has been
      // nulled.
      imgNavigateRightSelectView = view;
      // Each listener in this binder is ButterKnife's DebouncingOnClickListener, which drops a
      // second click arriving before its reset runs. Each one calls the same target.onClick, which
      // then dispatches on the view id.
      view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
              target.onClick(p0);
            }
          });
      target.ly_navigate_message_bar =
          finder.findRequiredView(source, R.id.ly_navigate_message_bar, "field 'ly_navigate_message_bar'");
      view = finder.findRequiredView(source, R.id.navigate_title, "field 'navigate_title' and method 'onClick'");
      finder.castView(view, R.id.navigate_title, "field 'navigate_title'");
      target.navigate_title = (TextView) view;
      navigateTitleView = view;
      view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
              target.onClick(p0);
            }
          });
      // findRequiredViewAsType combines the lookup and the cast, and reports either failure with
      // the given description.
      target.ll_navigate_title =
          finder.findRequiredViewAsType(source, R.id.ll_navigate_title, "field 'll_navigate_title'",
              LinearLayout.class);
      target.ly_navigate_bar =
          finder.findRequiredView(source, R.id.ly_navigate_bar, "field 'ly_navigate_bar'");
      target.ll_titleanddown =
          finder.findRequiredViewAsType(source, R.id.ll_titleanddown, "field 'll_titleanddown'",
              RelativeLayout.class);
      target.ly_list_button = finder.findRequiredView(source, R.id.ly_list_button, "field 'ly_list_button'");
      target.lv_alarm =
          finder.findRequiredViewAsType(source, R.id.lv_alarm, "field 'lv_alarm'",
              PinnedHeaderExpandableListView.class);
      target.ly_view_havemessage =
          finder.findRequiredView(source, R.id.ly_view_havemessage, "field 'ly_view_havemessage'");
      target.ly_view_no_message =
          finder.findRequiredView(source, R.id.ly_view_no_message, "field 'ly_view_no_message'");
      view = finder.findRequiredView(source, R.id.tv_switch, "field 'tv_switch' and method 'onClick'");
      finder.castView(view, R.id.tv_switch, "field 'tv_switch'");
      target.tv_switch = (TextView) view;
      tvSwitchView = view;
      view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
              target.onClick(p0);
            }
          });
      target.tv_pushclose =
          finder.findRequiredViewAsType(source, R.id.tv_pushclose, "field 'tv_pushclose'",
              TextView.class);
      // The fragment declares ly_listview as a plain View, so the found view is assigned without
      // any cast.
      view = finder.findRequiredView(source, R.id.ly_listview, "field 'ly_listview' and method 'onClick'");
      target.ly_listview = view;
      lyListviewView = view;
      view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
              target.onClick(p0);
            }
          });
      target.ly_calendar_view_richmedia =
          finder.findRequiredView(source, R.id.ly_calendar_view_richmedia,
              "field 'ly_calendar_view_richmedia'");
      target.tvCurrentMonthRich =
          finder.findRequiredViewAsType(source, R.id.tvCurrentMonthRich, "field 'tvCurrentMonthRich'",
              TextView.class);
      view = finder.findRequiredView(source, R.id.iv_PreMonthRich, "field 'iv_PreMonthRich' and method 'onClick'");
      finder.castView(view, R.id.iv_PreMonthRich, "field 'iv_PreMonthRich'");
      target.iv_PreMonthRich = (ImageView) view;
      ivPreMonthRichView = view;
      view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
              target.onClick(p0);
            }
          });
      view = finder.findRequiredView(source, R.id.iv_NextMonthRich, "field 'iv_NextMonthRich' and method 'onClick'");
      finder.castView(view, R.id.iv_NextMonthRich, "field 'iv_NextMonthRich'");
      target.iv_NextMonthRich = (ImageView) view;
      ivNextMonthRichView = view;
      view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
              target.onClick(p0);
            }
          });
      target.vp_calendarRich =
          finder.findRequiredViewAsType(source, R.id.vp_calendarRich, "field 'vp_calendarRich'",
              ViewPager.class);
      target.iv_navigate_left =
          finder.findRequiredViewAsType(source, R.id.iv_navigate_left, "field 'iv_navigate_left'",
              ImageView.class);
      target.status_bar_view =
          finder.findRequiredView(source, R.id.status_bar_view, "field 'status_bar_view'");
      view = finder.findRequiredView(source, R.id.img_navigate_rightcalendar, "field 'img_navigate_rightcalendar' and method 'onClick'");
      finder.castView(view, R.id.img_navigate_rightcalendar, "field 'img_navigate_rightcalendar'");
      target.img_navigate_rightcalendar = (ImageView) view;
      imgNavigateRightCalendarView = view;
      view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
              target.onClick(p0);
            }
          });
      view = finder.findRequiredView(source, R.id.img_navigate_rightfilter, "field 'img_navigate_rightfilter' and method 'onClick'");
      finder.castView(view, R.id.img_navigate_rightfilter, "field 'img_navigate_rightfilter'");
      target.img_navigate_rightfilter = (ImageView) view;
      imgNavigateRightFilterView = view;
      view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
              target.onClick(p0);
            }
          });
      target.rl_message_delete_select =
          finder.findRequiredView(source, R.id.rl_message_delete_select,
              "field 'rl_message_delete_select'");
      view = finder.findRequiredView(source, R.id.tv_message_delete_cancel, "field 'tv_message_delete_cancel' and method 'onClick'");
      finder.castView(view, R.id.tv_message_delete_cancel, "field 'tv_message_delete_cancel'");
      target.tv_message_delete_cancel = (TextView) view;
      tvMessageDeleteCancelView = view;
      view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
              target.onClick(p0);
            }
          });
      target.tv_message_delete_title =
          finder.findRequiredViewAsType(source, R.id.tv_message_delete_title, "field 'tv_message_delete_title'",
              TextView.class);
      view = finder.findRequiredView(source, R.id.tv_message_delete_select, "field 'tv_message_delete_select' and method 'onClick'");
      finder.castView(view, R.id.tv_message_delete_select, "field 'tv_message_delete_select'");
      target.tv_message_delete_select = (TextView) view;
      tvMessageDeleteSelectView = view;
      view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
              target.onClick(p0);
            }
          });
      view = finder.findRequiredView(source, R.id.calendar_today, "field 'calendar_today' and method 'onClick'");
      finder.castView(view, R.id.calendar_today, "field 'calendar_today'");
      target.calendar_today = (TextView) view;
      calendarTodayView = view;
      view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
              target.onClick(p0);
            }
          });
      // From here on, views are bound only for clicks: the description names just the method, and
      // nothing is written into the fragment.
      view = finder.findRequiredView(source, R.id.calendar_all, "method 'onClick'");
      calendarAllView = view;
      view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
              target.onClick(p0);
            }
          });
      view = finder.findRequiredView(source, R.id.ly_in_calendar_dateRich, "method 'onClick'");
      lyInCalendarDateRichView = view;
      view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
              target.onClick(p0);
            }
          });
      view = finder.findRequiredView(source, R.id.ly_date_sevenRich, "method 'onClick'");
      lyDateSevenRichView = view;
      view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
              target.onClick(p0);
            }
          });
      view = finder.findRequiredView(source, R.id.sp_between_date_seven, "method 'onClick'");
      spBetweenDateSevenView = view;
      view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
              target.onClick(p0);
            }
          });
      view = finder.findRequiredView(source, R.id.alarm_mark_all_read, "method 'onClick'");
      alarmMarkAllReadView = view;
      view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
              target.onClick(p0);
            }
          });
    }

    /**
     * Clears the fragment fields first, then detaches the listeners from the retained click views,
     * and finally drops the target.
     */
    @Override
    public void unbind() {
      // Because target is nulled only at the end, a second call stops here instead of failing
      // later with a NullPointerException on the view references.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      // Nulls all 28 fragment fields the constructor assigned, so the fragment stops referring to
      // views of a destroyed layout.
      target.btn_navigate_right = null;
      target.img_navigate_right_select = null;
      target.ly_navigate_message_bar = null;
      target.navigate_title = null;
      target.ll_navigate_title = null;
      target.ly_navigate_bar = null;
      target.ll_titleanddown = null;
      target.ly_list_button = null;
      target.lv_alarm = null;
      target.ly_view_havemessage = null;
      target.ly_view_no_message = null;
      target.tv_switch = null;
      target.tv_pushclose = null;
      target.ly_listview = null;
      target.ly_calendar_view_richmedia = null;
      target.tvCurrentMonthRich = null;
      target.iv_PreMonthRich = null;
      target.iv_NextMonthRich = null;
      target.vp_calendarRich = null;
      target.iv_navigate_left = null;
      target.status_bar_view = null;
      target.img_navigate_rightcalendar = null;
      target.img_navigate_rightfilter = null;
      target.rl_message_delete_select = null;
      target.tv_message_delete_cancel = null;
      target.tv_message_delete_title = null;
      target.tv_message_delete_select = null;
      target.calendar_today = null;

      // Removes the anonymous listener, which captures the target, from a view that may outlive
      // this binding.
      imgNavigateRightSelectView.setOnClickListener(null);
      imgNavigateRightSelectView = null;
      navigateTitleView.setOnClickListener(null);
      navigateTitleView = null;
      tvSwitchView.setOnClickListener(null);
      tvSwitchView = null;
      lyListviewView.setOnClickListener(null);
      lyListviewView = null;
      ivPreMonthRichView.setOnClickListener(null);
      ivPreMonthRichView = null;
      ivNextMonthRichView.setOnClickListener(null);
      ivNextMonthRichView = null;
      imgNavigateRightCalendarView.setOnClickListener(null);
      imgNavigateRightCalendarView = null;
      imgNavigateRightFilterView.setOnClickListener(null);
      imgNavigateRightFilterView = null;
      tvMessageDeleteCancelView.setOnClickListener(null);
      tvMessageDeleteCancelView = null;
      tvMessageDeleteSelectView.setOnClickListener(null);
      tvMessageDeleteSelectView = null;
      calendarTodayView.setOnClickListener(null);
      calendarTodayView = null;
      calendarAllView.setOnClickListener(null);
      calendarAllView = null;
      lyInCalendarDateRichView.setOnClickListener(null);
      lyInCalendarDateRichView = null;
      lyDateSevenRichView.setOnClickListener(null);
      lyDateSevenRichView = null;
      spBetweenDateSevenView.setOnClickListener(null);
      spBetweenDateSevenView = null;
      alarmMarkAllReadView.setOnClickListener(null);
      alarmMarkAllReadView = null;

      // Marks this binding as spent, so the guard at the top rejects any further call.
      target = null;
    }
  }
}
