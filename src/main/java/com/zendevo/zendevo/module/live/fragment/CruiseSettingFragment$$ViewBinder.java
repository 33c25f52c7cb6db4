/*
 * Generated ButterKnife binder that wires CruiseSettingFragment's views and clicks. bind creates a
 * Binding, which finds each view by id in source, assigns it to the fragment's package-visible
 * fields and routes clicks on the three mode buttons and the toggle to the fragment's onClick. The
 * Binding keeps its own references to those four clickable views so that unbind can detach their
 * listeners after clearing the fragment's fields. unbind works once: after it, target is null and
 * a second call throws.
 */
package com.zendevo.zendevo.module.live.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.VariableRadioButton2;
import com.generalcomp.pixelshome.R;

public class CruiseSettingFragment$$ViewBinder<T extends CruiseSettingFragment>
    implements ViewBinder<T> {
  /**
   * Returns the Binding as the Unbinder that the fragment stores in onCreateView and releases in
   * onDestroyView.
   */
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CruiseSettingFragment$$ViewBinder.Binding<T>(target, finder, source);
  }

  protected static class Binding<T extends CruiseSettingFragment> implements Unbinder {
    /**
     * Doubles as the bound flag: unbind sets it to null and treats null as already cleared.
     */
    protected T target;

    /**
     * Kept apart from the fragment's field so unbind can still remove the listener after the
     * fragment's field has been set to null.
     */
    private View viewCruiseHorizontal;

    private View viewCruiseVertical;

    private View viewCruisePresets;

    private View viewCruiseSwitch;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType throws when the id is missing from the layout or the view has
      // another type; the quoted text names the field in that error message.
      target.mLlCruiseHelp = finder.findRequiredViewAsType(source, R.id.ll_cruise_help, "field 'mLlCruiseHelp'", LinearLayout.class);
      target.mRgCruiseSelection = finder.findRequiredViewAsType(source, R.id.rg_cruise_selection, "field 'mRgCruiseSelection'", RadioGroup.class);
      view = finder.findRequiredView(source, R.id.rb_cruise_horizontal, "field 'mRbCruiseHorizontal' and method 'onClick'");
      // castView is called only for its type check and error message; the cast on the next line
      // does the actual assignment.
      finder.castView(view, R.id.rb_cruise_horizontal, "field 'mRbCruiseHorizontal'");
      target.mRbCruiseHorizontal = (VariableRadioButton2)view;
      viewCruiseHorizontal = view;
      // ButterKnife's debouncing listener ignores a click that arrives before an earlier one has
      // been handled; doClick passes the clicked view on, so the fragment's switch on its id picks
      // the branch.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.rb_cruise_vertical, "field 'mRbCruiseVertical' and method 'onClick'");
      finder.castView(view, R.id.rb_cruise_vertical, "field 'mRbCruiseVertical'");
      target.mRbCruiseVertical = (VariableRadioButton2)view;
      viewCruiseVertical = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.rb_cruise_presets, "field 'mRbCruisePresets' and method 'onClick'");
      finder.castView(view, R.id.rb_cruise_presets, "field 'mRbCruisePresets'");
      target.mRbCruisePresets = (VariableRadioButton2)view;
      viewCruisePresets = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.tb_cruise_switch, "field 'mTbCruiseSwitch' and method 'onClick'");
      finder.castView(view, R.id.tb_cruise_switch, "field 'mTbCruiseSwitch'");
      target.mTbCruiseSwitch = (ToggleButton)view;
      viewCruiseSwitch = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });

      target.tv_cruise = finder.findRequiredViewAsType(source, R.id.tv_cruise, "field 'tv_cruise'", TextView.class);
      target.tv_cruise_mode_tip = finder.findRequiredViewAsType(source, R.id.tv_cruise_mode_tip, "field 'tv_cruise_mode_tip'", TextView.class);
      // The dividers are bound as plain Views with no cast, since the fragment only sets their
      // background colour.
      target.cruise_divide_1 = finder.findRequiredView(source, R.id.cruise_divide_1, "field 'cruise_divide_1'");
      target.cruise_divide_2 = finder.findRequiredView(source, R.id.cruise_divide_2, "field 'cruise_divide_2'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here instead of calling methods on views already set to null below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mLlCruiseHelp = null;
      target.mRgCruiseSelection = null;
      target.mRbCruiseHorizontal = null;
      target.mRbCruiseVertical = null;
      target.mRbCruisePresets = null;
      target.mTbCruiseSwitch = null;

      target.tv_cruise = null;
      target.tv_cruise_mode_tip = null;
      target.cruise_divide_1 = null;
      target.cruise_divide_2 = null;

      // Clearing the listeners drops the anonymous listeners, which hold the fragment, from views
      // that may outlive the binding.
      viewCruiseHorizontal.setOnClickListener(null);
      viewCruiseHorizontal = null;
      viewCruiseVertical.setOnClickListener(null);
      viewCruiseVertical = null;
      viewCruisePresets.setOnClickListener(null);
      viewCruisePresets = null;
      viewCruiseSwitch.setOnClickListener(null);
      viewCruiseSwitch = null;

      this.target = null;
    }
  }
}
