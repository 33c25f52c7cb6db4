/*
 * Wires the alarm settings screen's views into an AlarmDetectionActivity instance and later
 * detaches them. bind returns a Binding whose constructor looks up each view by id in source and
 * stores it in the matching target field. It also hooks every tappable row, and the back button,
 * to target.onClick through debouncing listeners. The Binding keeps its own references to those
 * tappable views so unbind can remove their listeners, null every target field and let go of the
 * target.
 */
package com.zendevo.zendevo.module.setting.alert;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

/**
 * Keeps no state of its own: each bind call builds a fresh Binding, so a target can be bound again
 * after an earlier Binding was unbound.
 */
public class AlarmDetectionActivity$$ViewBinder<T extends AlarmDetectionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new AlarmDetectionActivity$$ViewBinder.Binding<>(target,finder, source);
  }

  /**
   * Holds the target only until unbind; a null target marks these bindings as cleared.
   */
  protected static class Binding<T extends AlarmDetectionActivity> implements Unbinder {
    protected T target;

    /**
     * One field per view that gets a click listener; they exist so unbind can still reach those
     * views after the target's fields have been nulled.
     */
    private View motionDetectAreaView;

    private View humanDetectAreaView;

    private View soundDetectAreaView;

    private View tempeDetectAreaView;

    private View humilityDetectAreaView;

    private View ioDetectAreaView;

    private View alarmSoundView;

    private View navigateLeftView;

    /**
     * Every lookup here is a required one: if source has no view with an id, the finder fails with
     * an error quoting the description string. The layout and these ids must therefore stay in
     * step.
     */
    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.ly_motion_detect_area, "field 'ly_motion_detect_area' and method 'onClick'");
      target.ly_motion_detect_area = view;
      motionDetectAreaView = view;
      // Debounced so that a rapid double tap reaches onClick once; all tappable rows share
      // target.onClick, which tells them apart by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_motion_detection_status = finder.findRequiredViewAsType(source, R.id.tv_motion_detection_status, "field 'tv_motion_detection_status'", TextView.class);
      target.tv_motion_detection = finder.findRequiredViewAsType(source, R.id.tv_motion_detection, "field 'tv_motion_detection'", TextView.class);
      view = finder.findRequiredView(source, R.id.ly_human_detect_area, "field 'ly_human_detect_area' and method 'onClick'");
      target.ly_human_detect_area = view;
      humanDetectAreaView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_human_detection_status = finder.findRequiredViewAsType(source, R.id.tv_human_detection_status, "field 'tv_human_detection_status'", TextView.class);
      view = finder.findRequiredView(source, R.id.ly_sound_detect_area, "field 'ly_sound_detect_area' and method 'onClick'");
      target.ly_sound_detect_area = view;
      soundDetectAreaView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_sound_detection_status = finder.findRequiredViewAsType(source, R.id.tv_sound_detection_status, "field 'tv_sound_detection_status'", TextView.class);
      view = finder.findRequiredView(source, R.id.ly_tempe_detect_area, "field 'ly_tempe_detect_area' and method 'onClick'");
      target.ly_tempe_detect_area = view;
      tempeDetectAreaView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_temper_detection_status = finder.findRequiredViewAsType(source, R.id.tv_temper_detection_status, "field 'tv_temper_detection_status'", TextView.class);
      view = finder.findRequiredView(source, R.id.ly_humility_detect_area, "field 'ly_humility_detect_area' and method 'onClick'");
      target.ly_humility_detect_area = view;
      humilityDetectAreaView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_humility_detection_status = finder.findRequiredViewAsType(source, R.id.tv_humility_detection_status, "field 'tv_humility_detection_status'", TextView.class);
      view = finder.findRequiredView(source, R.id.ly_io_detect_area, "field 'ly_io_detect_area' and method 'onClick'");
      target.ly_io_detect_area = view;
      ioDetectAreaView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_io_detection_status = finder.findRequiredViewAsType(source, R.id.tv_io_detection_status, "field 'tv_io_detection_status'", TextView.class);
      // The warning row is assigned but gets no listener, so no Binding field is kept for it.
      target.ly_alarm_warning = finder.findRequiredView(source, R.id.ly_alarm_warning, "field 'ly_alarm_warning'");
      view = finder.findRequiredView(source, R.id.ly_alarm_sound, "field 'ly_alarm_sound' and method 'onClick'");
      target.ly_alarm_sound = view;
      alarmSoundView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_alarm_sound = finder.findRequiredViewAsType(source, R.id.tv_alarm_sound, "field 'tv_alarm_sound'", TextView.class);
      // The back button has no target field; this Binding is the only holder, used later to remove
      // its listener.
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
      // A second unbind fails here, because the last step of a successful unbind sets target to
      // null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.ly_motion_detect_area = null;
      target.tv_motion_detection_status = null;
      target.tv_motion_detection = null;
      target.ly_human_detect_area = null;
      target.tv_human_detection_status = null;
      target.ly_sound_detect_area = null;
      target.tv_sound_detection_status = null;
      target.ly_tempe_detect_area = null;
      target.tv_temper_detection_status = null;
      target.ly_humility_detect_area = null;
      target.tv_humility_detection_status = null;
      target.ly_io_detect_area = null;
      target.tv_io_detection_status = null;
      target.ly_alarm_warning = null;
      target.ly_alarm_sound = null;
      target.tv_alarm_sound = null;

      // Listeners are removed before the references are dropped, since each anonymous listener
      // refers to target and would keep the activity reachable from its view.
      motionDetectAreaView.setOnClickListener(null);
      motionDetectAreaView = null;
      humanDetectAreaView.setOnClickListener(null);
      humanDetectAreaView = null;
      soundDetectAreaView.setOnClickListener(null);
      soundDetectAreaView = null;
      tempeDetectAreaView.setOnClickListener(null);
      tempeDetectAreaView = null;
      humilityDetectAreaView.setOnClickListener(null);
      humilityDetectAreaView = null;
      ioDetectAreaView.setOnClickListener(null);
      ioDetectAreaView = null;
      alarmSoundView.setOnClickListener(null);
      alarmSoundView = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;

      this.target = null;
    }
  }
}
