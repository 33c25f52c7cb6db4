/*
 * Connects the activity's view fields to the views in its layout and routes taps on seven of those
 * views to the activity's single onClick handler. bind only creates a BindingHolder, and the
 * holder's constructor does the work. It looks up each view by id through the Finder, assigns it
 * to the matching field on the target, and keeps its own reference to every view that gets a click
 * listener. unbind is meant to run once after bind. It nulls the target's fields, detaches the
 * listeners through the kept references, and then drops the target, so a second call throws.
 */
package com.zendevo.zendevo.module.review;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.module.roll.widget.PinnedHeaderExpandableListView;
import com.generalcomp.pixelshome.R;

/**
 * Keeps no state of its own; every binding and every reference needed to undo it lives in the
 * holder that bind returns.
 */
public class SmartReviewActivity$$ViewBinder<T extends SmartReviewActivity> implements ViewBinder<T> {
  @Override 
  public Unbinder bind(Finder finder, T target, Object source) {
    return new BindingHolder<>(target, finder, source);
  }

  /**
   * Holds a separate reference to each clickable view so that unbind can still remove the
   * listeners after the target's fields have been nulled.
   */
  protected static class BindingHolder<T extends SmartReviewActivity> implements Unbinder {
    /**
     * unbind sets this to null, and the null value is what marks the bindings as already cleared.
     */
    protected T target;

    private View navigateTitleView;

    private View rightCalendarView;

    private View leftNavView;

    private View preMonthView;

    private View nextMonthView;

    private View todayView;

    private View calendarAllView;

    /**
     * Each findRequiredView call uses its description string in the error it raises when the id is
     * missing, so every id listed here must exist in the source layout.
     */
    protected BindingHolder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.navigate_title, "field 'navigate_title' and method 'onClick'");
      finder.castView(view, R.id.navigate_title, "field 'navigate_title'");
      target.navigate_title = (TextView) view;
      navigateTitleView = view;
      // The debouncing listener passes each tap to doClick and drops taps that arrive while an
      // earlier one is still being handled, so a quick double tap reaches onClick once.
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override 
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // Bound as a plain field with no listener, so taps on this view itself are not routed to
      // onClick.
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      view = finder.findRequiredView(source, R.id.im_navigate_right, "field 'img_navigate_rightcalendar' and method 'onClick'");
      finder.castView(view, R.id.im_navigate_right, "field 'img_navigate_rightcalendar'");
      target.img_navigate_rightcalendar = (ImageView) view;
      rightCalendarView = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override 
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_navigate_left, "field 'iv_navigate_left' and method 'onClick'");
      finder.castView(view, R.id.iv_navigate_left, "field 'iv_navigate_left'");
      target.iv_navigate_left = (ImageView) view;
      leftNavView = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override 
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // This view and the pager and month label after it are bound by type in one step and get no
      // click handling.
      target.ly_calendar_view_richmedia = finder.findRequiredView(source, R.id.ly_calendar_view_richmedia, "field 'ly_calendar_view_richmedia'");
      target.vp_calendarRich = finder.findRequiredViewAsType(source, R.id.vp_calendarRich, "field 'vp_calendarRich'", ViewPager.class);
      target.tvCurrentMonthRich = finder.findRequiredViewAsType(source, R.id.tvCurrentMonthRich, "field 'tvCurrentMonthRich'", TextView.class);
      view = finder.findRequiredView(source, R.id.iv_PreMonthRich, "field 'iv_PreMonthRich' and method 'onClick'");
      finder.castView(view, R.id.iv_PreMonthRich, "field 'iv_PreMonthRich'");
      target.iv_PreMonthRich = (ImageView) view;
      preMonthView = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override 
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_NextMonthRich, "field 'iv_NextMonthRich' and method 'onClick'");
      finder.castView(view, R.id.iv_NextMonthRich, "field 'iv_NextMonthRich'");
      target.iv_NextMonthRich = (ImageView) view;
      nextMonthView = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override 
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.calendar_today, "field 'calendar_today' and method 'onClick'");
      finder.castView(view, R.id.calendar_today, "field 'calendar_today'");
      target.calendar_today = (TextView) view;
      todayView = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override 
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.lv_smart_review = finder.findRequiredViewAsType(source, R.id.lv_smart_review, "field 'lv_smart_review'", PinnedHeaderExpandableListView.class);
      // calendar_all gets only a listener and no field on the target, so calendarAllView in the
      // holder is its only reference.
      view = finder.findRequiredView(source, R.id.calendar_all, "method 'onClick'");
      calendarAllView = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override 
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override 
    public void unbind() {
      // Stops a second unbind, which would otherwise fail on the already-nulled view references.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The target's fields are cleared first, while target is still set.
      target.navigate_title = null;
      target.btn_navigate_right = null;
      target.img_navigate_rightcalendar = null;
      target.iv_navigate_left = null;
      target.ly_calendar_view_richmedia = null;
      target.vp_calendarRich = null;
      target.tvCurrentMonthRich = null;
      target.iv_PreMonthRich = null;
      target.iv_NextMonthRich = null;
      target.calendar_today = null;
      target.lv_smart_review = null;

      // Listeners are removed through the holder's own references, because the target's fields are
      // already null and calendar_all never had one.
      navigateTitleView.setOnClickListener(null);
      navigateTitleView = null;
      rightCalendarView.setOnClickListener(null);
      rightCalendarView = null;
      leftNavView.setOnClickListener(null);
      leftNavView = null;
      preMonthView.setOnClickListener(null);
      preMonthView = null;
      nextMonthView.setOnClickListener(null);
      nextMonthView = null;
      todayView.setOnClickListener(null);
      todayView = null;
      calendarAllView.setOnClickListener(null);
      calendarAllView = null;

      // Cleared last; any later call to unbind throws.
      this.target = null;
    }
  }
}
