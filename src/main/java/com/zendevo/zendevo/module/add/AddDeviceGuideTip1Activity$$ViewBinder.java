/*
 * Binds the views of the first guide step into AddDeviceGuideTip1Activity's fields with
 * ButterKnife and sends clicks on five views to its onViewClicked. bind returns a
 * GuideTip1Unbinder, whose constructor does every lookup and listener setup at once. Two views are
 * only displayed; three clickable views are also stored on the activity, and two others get a
 * listener but no field. The unbinder keeps each clickable view so unbind can detach its listener
 * without finding it again, and then clears the activity fields. unbind works once: after it nulls
 * the target, a second call throws IllegalStateException.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class AddDeviceGuideTip1Activity$$ViewBinder<T extends AddDeviceGuideTip1Activity> implements ViewBinder<T> {


  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All binding happens inside this constructor, so the fields are set when bind returns.
    return new GuideTip1Unbinder<>(target, finder, source);
  }

  protected static class GuideTip1Unbinder<T extends AddDeviceGuideTip1Activity> implements Unbinder {
    protected T target;

    /**
     * One reference per clickable view, kept only so unbind can clear its listener.
     */
    private View btnAddCameraGuideNextView;
    private View chkScannextAgreeView;
    private View tvHowAddDoorbellView;
    private View btnNavigateLeftView;
    private View noVoicePromptView;

    protected GuideTip1Unbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.iv_add_guide_anim = finder.findRequiredViewAsType(source, R.id.iv_add_guide_anim, "field 'iv_add_guide_anim'", ImageView.class);
      // findRequiredView fails when the id is missing and uses the string to describe the binding;
      // castView's result is unused, and the field is set by the direct cast.
      View view = finder.findRequiredView(source, R.id.btn_add_camera_guide_next, "field 'btnAddCameraGuideNext' and method 'onViewClicked'");
      finder.castView(view, R.id.btn_add_camera_guide_next, "field 'btnAddCameraGuideNext'");
      target.btnAddCameraGuideNext = (Button) view;
      btnAddCameraGuideNextView = view;
      // The debouncing listener drops clicks that come in quick succession, so a fast double tap
      // on Next starts step 2 once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
      // The checkbox gets both a field and a click listener, since the activity toggles it by hand
      // and reads its state.
      view = finder.findRequiredView(source, R.id.chk_scannext_agree, "field 'chk_scannext_agree' and method 'onViewClicked'");
      finder.castView(view, R.id.chk_scannext_agree, "field 'chk_scannext_agree'");
      target.chk_scannext_agree = (CheckedTextView) view;
      chkScannextAgreeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_how_add_doorbell, "field 'tv_how_add_doorbell' and method 'onViewClicked'");
      finder.castView(view, R.id.tv_how_add_doorbell, "field 'tv_how_add_doorbell'");
      target.tv_how_add_doorbell = (TextView) view;
      tvHowAddDoorbellView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
      // The back arrow and the "no voice prompt" link are bound for clicks only and have no field
      // on the activity.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
      btnNavigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
      view = finder.findRequiredView(source, R.id.no_voice_prompt_was_heard, "method 'onViewClicked'");
      noVoicePromptView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The null target marks bindings already cleared, so this throws on a second call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigate_title = null;
      target.iv_add_guide_anim = null;
      target.btnAddCameraGuideNext = null;
      target.chk_scannext_agree = null;
      target.tv_how_add_doorbell = null;

      // Listeners are removed before the references are dropped so the views stop pointing at the
      // anonymous listeners that hold the target.
      btnAddCameraGuideNextView.setOnClickListener(null);
      btnAddCameraGuideNextView = null;
      chkScannextAgreeView.setOnClickListener(null);
      chkScannextAgreeView = null;
      tvHowAddDoorbellView.setOnClickListener(null);
      tvHowAddDoorbellView = null;
      btnNavigateLeftView.setOnClickListener(null);
      btnNavigateLeftView = null;
      noVoicePromptView.setOnClickListener(null);
      noVoicePromptView = null;

      this.target = null;
    }
  }
}
