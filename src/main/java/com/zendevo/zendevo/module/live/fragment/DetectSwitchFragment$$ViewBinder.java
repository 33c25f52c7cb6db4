/*
 * Wires the views of a DetectSwitchFragment to its fields and click handler through ButterKnife's
 * Finder, and undoes that wiring on unbind. bind creates a DetectSwitchBinding. Its constructor
 * looks up twelve TextViews and six clickable rows in the source and routes every row's click to
 * the target's onclick. unbind clears them again. The binding holds the target until unbind, and
 * unbind may run only once per bind.
 */
package com.zendevo.zendevo.module.live.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

/**
 * Implements ButterKnife's ViewBinder contract for DetectSwitchFragment and its subclasses. It
 * keeps no state itself, and each call to bind returns a fresh Unbinder.
 */
public class DetectSwitchFragment$$ViewBinder<T extends DetectSwitchFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The returned binding does all lookups in its constructor, so a required view missing from
    // source fails during bind rather than later.
    return new DetectSwitchBinding<>(target, finder, source);
  }

  /**
   * Holds the target and the six row views so that unbind can detach their listeners. The TextView
   * results are written straight into the fragment's fields rather than kept here.
   */
  protected static class DetectSwitchBinding<T extends DetectSwitchFragment> implements Unbinder {
    protected T target;

    /**
     * Row views are kept only so unbind can remove their click listeners; no fragment field
     * receives them.
     */
    private View motionItem;
    private View humanItem;
    private View soundItem;
    private View temperatureItem;
    private View humidityItem;
    private View ioItem;

    protected DetectSwitchBinding(final T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup passes a description string that ButterKnife puts in its error message if the
      // id is absent or the view is not a TextView.
      target.tv_motion_detection = finder.findRequiredViewAsType(source, R.id.tv_motion_detection, "field 'tv_motion_detection'", TextView.class);
      target.tv_sound_detection = finder.findRequiredViewAsType(source, R.id.tv_sound_detection, "field 'tv_sound_detection'", TextView.class);
      target.tv_tem_detection = finder.findRequiredViewAsType(source, R.id.tv_tem_detection, "field 'tv_tem_detection'", TextView.class);
      target.tv_io_detection = finder.findRequiredViewAsType(source, R.id.tv_io_detection, "field 'tv_io_detection'", TextView.class);
      target.tv_humidity_detection = finder.findRequiredViewAsType(source, R.id.tv_humidity_detection, "field 'tv_humidity_detection'", TextView.class);
      target.tv_human_detection = finder.findRequiredViewAsType(source, R.id.tv_human_detection, "field 'tv_human_detection'", TextView.class);
      // Field names and ids differ from here on: live_detect_motion_switch is bound to
      // R.id.tv_live_detect_motion_switch, matching the @BindView annotations in the fragment.
      target.live_detect_motion_switch = finder.findRequiredViewAsType(source, R.id.tv_live_detect_motion_switch, "field 'live_detect_motion_switch'", TextView.class);
      target.live_detect_human_switch = finder.findRequiredViewAsType(source, R.id.tv_live_detect_human_switch, "field 'live_detect_human_switch'", TextView.class);
      target.live_detect_sound_switch = finder.findRequiredViewAsType(source, R.id.tv_live_detect_sound_switch, "field 'live_detect_sound_switch'", TextView.class);
      target.live_detect_temperature_switch = finder.findRequiredViewAsType(source, R.id.tv_live_detect_temperature_switch, "field 'live_detect_temperature_switch'", TextView.class);
      target.live_detect_humidity_switch = finder.findRequiredViewAsType(source, R.id.tv_live_detect_humidity_switch, "field 'live_detect_humidity_switch'", TextView.class);
      target.live_detect_io_switch = finder.findRequiredViewAsType(source, R.id.tv_live_detect_io_switch, "field 'live_detect_io_switch'", TextView.class);
      // findRequiredView is used for rows that only take clicks, and its description names the
      // method the click will invoke.
      motionItem = finder.findRequiredView(source, R.id.tr_live_detect_motion, "method 'onclick'");
      // DebouncingOnClickListener suppresses clicks that arrive in quick succession before it
      // calls doClick, so a fast double tap does not reach onclick twice.
      motionItem.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          // All six rows share one handler, and onclick tells them apart by view id.
          target.onclick(view);
        }
      });
      humanItem = finder.findRequiredView(source, R.id.tr_live_detect_human, "method 'onclick'");
      humanItem.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onclick(view);
        }
      });
      soundItem = finder.findRequiredView(source, R.id.tr_live_detect_sound, "method 'onclick'");
      soundItem.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onclick(view);
        }
      });
      temperatureItem = finder.findRequiredView(source, R.id.tr_live_detect_temperature, "method 'onclick'");
      temperatureItem.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onclick(view);
        }
      });
      humidityItem = finder.findRequiredView(source, R.id.tr_live_detect_humidity, "method 'onclick'");
      humidityItem.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onclick(view);
        }
      });
      ioItem = finder.findRequiredView(source, R.id.tr_live_detect_io, "method 'onclick'");
      ioItem.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onclick(view);
        }
      });
    }

    @Override
    public void unbind() {
      // Reading into a local first lets the null check reject a second unbind call.
      T target = this.target;
      // A repeated unbind throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fragment's fields drops its references to the view hierarchy. Code that
      // touches these fields after unbind sees null, which is why the fragment's reply callbacks
      // check them.
      target.tv_motion_detection = null;
      target.tv_sound_detection = null;
      target.tv_tem_detection = null;
      target.tv_io_detection = null;
      target.tv_humidity_detection = null;
      target.tv_human_detection = null;
      target.live_detect_motion_switch = null;
      target.live_detect_human_switch = null;
      target.live_detect_sound_switch = null;
      target.live_detect_temperature_switch = null;
      target.live_detect_humidity_switch = null;
      target.live_detect_io_switch = null;

      // Listeners are removed before the row references are dropped, so the row views stop holding
      // the anonymous listeners that capture target.
      motionItem.setOnClickListener(null);
      motionItem = null;
      humanItem.setOnClickListener(null);
      humanItem = null;
      soundItem.setOnClickListener(null);
      soundItem = null;
      temperatureItem.setOnClickListener(null);
      temperatureItem = null;
      humidityItem.setOnClickListener(null);
      humidityItem = null;
      ioItem.setOnClickListener(null);
      ioItem = null;

      // Clearing target last marks this binding as spent for the null check above.
      this.target = null;
    }
  }
}
