/*
 * Wires SDCardSettingsActivity's views to its fields and click handler through Butter Knife. bind
 * creates a Bindings object, whose constructor looks up five views from source, stores the two
 * toggle buttons in the activity's fields and sends every view's clicks to onViewClicked. Bindings
 * keeps its own references to the five views so that unbind can detach their listeners. unbind may
 * run only once per bind.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.generalcomp.pixelshome.R;

public class SDCardSettingsActivity$$ViewBinder<T extends SDCardSettingsActivity> implements ViewBinder<T> {
  /**
   * All lookup happens in the Bindings constructor, so the returned Unbinder is already wired when
   * the caller receives it.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new Bindings<T>(target, finder, source);
  }

  protected static class Bindings<T extends SDCardSettingsActivity> implements Unbinder {
    /**
     * Held until unbind; null marks the bindings as cleared.
     */
    protected T target;

    private View viewVoiceRecordingSchedule;

    private View viewVoiceRecordingAlarm;

    private View viewNavigateLeft;

    private View viewSdCardInfo;

    private View viewRecordingSchedule;

    protected Bindings(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws with this description if the id is absent from source, so a layout
      // without this view stops binding here.
      view = finder.findRequiredView(source, R.id.tb_voice_recording_schedule, "field 'tb_voice_recording_schedule' and method 'onViewClicked'");
      target.tb_voice_recording_schedule = finder.castView(view, R.id.tb_voice_recording_schedule, "field 'tb_voice_recording_schedule'");
      viewVoiceRecordingSchedule = view;
      // A DebouncingOnClickListener drops further clicks that arrive before the previous one is
      // handled. It passes the clicked view on so that onViewClicked can switch on its id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tb_voice_recording_alarm, "field 'tb_voice_recording_alarm' and method 'onViewClicked'");
      target.tb_voice_recording_alarm = finder.castView(view, R.id.tb_voice_recording_alarm, "field 'tb_voice_recording_alarm'");
      viewVoiceRecordingAlarm = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // This view and the two after it are only clickable rows, so they get listeners but no field
      // on the activity.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
      viewNavigateLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_sd_card_info, "method 'onViewClicked'");
      viewSdCardInfo = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_recording_schedule, "method 'onViewClicked'");
      viewRecordingSchedule = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind after target was cleared throws instead of touching views that are already
      // null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tb_voice_recording_schedule = null;
      target.tb_voice_recording_alarm = null;

      // Removing the listeners lets the views drop the anonymous listeners, which hold target.
      viewVoiceRecordingSchedule.setOnClickListener(null);
      viewVoiceRecordingSchedule = null;
      viewVoiceRecordingAlarm.setOnClickListener(null);
      viewVoiceRecordingAlarm = null;
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;
      viewSdCardInfo.setOnClickListener(null);
      viewSdCardInfo = null;
      viewRecordingSchedule.setOnClickListener(null);
      viewRecordingSchedule = null;

      this.target = null;
    }
  }
}
