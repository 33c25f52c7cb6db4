package com.zendevo.zendevo.module.pay;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

/**
 * ButterKnife binder that fills the four view fields and routes upgrade and back clicks to
 * onClick.
 */
public class FreeCloudServiceIntroduceActivity$$ViewBinder<T extends FreeCloudServiceIntroduceActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new FreeCloudServiceIntroduceActivity$$ViewBinder.FreeCloudServiceIntroduceUnbinder<>(target, finder, source);
  }

  protected static class FreeCloudServiceIntroduceUnbinder<T extends FreeCloudServiceIntroduceActivity> implements Unbinder {
    protected T target;

    private View upgradeView;

    private View navigateLeftView;

    protected FreeCloudServiceIntroduceUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      // Bound as a plain View, matching the field type, since only its visibility is used.
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      view = finder.findRequiredView(source, R.id.btn_free_upgrade, "field 'btn_free_upgrade' and method 'onClick'");
      finder.castView(view, R.id.btn_free_upgrade, "field 'btn_free_upgrade'");
      target.btn_free_upgrade = (Button) view;
      upgradeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_free_cloud_service = finder.findRequiredViewAsType(source, R.id.tv_free_cloud_service, "field 'tv_free_cloud_service'", TextView.class);
      // The back button has no field. Only this unbinder keeps it, so unbind can clear its
      // listener.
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
      T target = this.target;
      // Valid once only. A repeated call throws because target is already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigate_title = null;
      target.btn_navigate_right = null;
      target.btn_free_upgrade = null;
      target.tv_free_cloud_service = null;

      // Only these two views received listeners, so only they are detached.
      upgradeView.setOnClickListener(null);
      upgradeView = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;

      this.target = null;
    }
  }
}
