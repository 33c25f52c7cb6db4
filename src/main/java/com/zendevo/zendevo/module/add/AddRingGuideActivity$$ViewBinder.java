/*
 * Binds three views of the guide screen to its fields and sends clicks on two more to the screen's
 * onClick, then undoes all of it on unbind. bind hands back a ViewUnbinder whose constructor does
 * every lookup against source, writes the found views into the target's fields and attaches the
 * click listeners. The unbinder keeps the two clickable views because the target has no fields for
 * them, so unbind can detach their listeners before clearing everything.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

public class AddRingGuideActivity$$ViewBinder<T extends AddRingGuideActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups and listeners are set up inside this constructor, so binding is complete before
    // the caller receives the unbinder.
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends AddRingGuideActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can remove this view's listener later.
     */
    private View createRingGuideView;

    private View notCreateRingGuideView;

    protected ViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
      target.btn_navigate_left = finder.findRequiredViewAsType(source, R.id.btn_navigate_left, "field 'btn_navigate_left'", RelativeLayout.class);
      target.tv_add_ring_guide_text_top = finder.findRequiredViewAsType(source, R.id.tv_add_ring_guide_text_top, "field 'tv_add_ring_guide_text_top'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_create_ring_guide, "method 'onClick'");
      createRingGuideView = view;
      // DebouncingOnClickListener drops a click that comes right after another one, so a quick
      // double tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_not_create_ring_guide, "method 'onClick'");
      notCreateRingGuideView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Because target is set to null at the end, a second call to unbind fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigateTitle = null;
      target.btn_navigate_left = null;
      target.tv_add_ring_guide_text_top = null;

      // Listeners are removed so the views no longer call into a target that is being released.
      createRingGuideView.setOnClickListener(null);
      createRingGuideView = null;
      notCreateRingGuideView.setOnClickListener(null);
      notCreateRingGuideView = null;

      this.target = null;
    }
  }
}
