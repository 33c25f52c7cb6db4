/*
 * Connects the views of the area-setting screen to the fields of an AlarmTwoAreaSettingActivity
 * and sends clicks on seven of them to its single onClick method. bind creates a ViewBinding. Its
 * constructor looks up each view by id in the source, checks it against the field's type, stores
 * it on the target and attaches a debouncing click listener where one is wanted. The binding keeps
 * its own references to the clickable views, so unbind can still detach their listeners after the
 * target's fields are cleared. unbind may run only once per binding.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.DoorbellCropImageView;
import com.generalcomp.pixelshome.R;

public class AlarmTwoAreaSettingActivity$$ViewBinder<T extends AlarmTwoAreaSettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call makes a fresh ViewBinding, and the returned Unbinder is what later clears that
    // particular binding.
    return new ViewBinding<>(target, finder, source);
  }

  /**
   * Holds the target plus one private reference per clickable view; a null target marks a binding
   * that has already been cleared.
   */
  protected static class ViewBinding<T extends AlarmTwoAreaSettingActivity> implements Unbinder {
    protected T target;

    /**
     * Kept apart from the target's field so that unbind can still reach the view to remove its
     * listener after target.mBtnNavigateLeft has been nulled.
     */
    private View navigateLeftView;

    private View connFailView;

    private View addAreaView;

    private View deleteAreaView;

    private View saveAreaView;

    private View commentRightView;

    private View navigateRightSaveView;

    protected ViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws when no view with this id exists in the source; the description
      // string names the field and method in that failure message.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'mBtnNavigateLeft' and method 'onClick'");
      // castView only checks that the view fits the field's declared type; its return value is not
      // used because the explicit cast on the next line does the assignment.
      finder.castView(view, R.id.btn_navigate_left, "field 'mBtnNavigateLeft'");
      target.mBtnNavigateLeft = (RelativeLayout) view;
      navigateLeftView = view;
      // The DebouncingOnClickListener drops clicks that arrive in quick succession, then hands the
      // view to target.onClick, which dispatches on the view's id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      target.cropImageView = finder.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", DoorbellCropImageView.class);
      target.imgv_loading = finder.findRequiredViewAsType(source, R.id.imgv_loading, "field 'imgv_loading'", ImageView.class);
      view = finder.findRequiredView(source, R.id.imgv_conn_fail, "field 'imgv_conn_fail' and method 'onClick'");
      finder.castView(view, R.id.imgv_conn_fail, "field 'imgv_conn_fail'");
      target.imgv_conn_fail = (ImageView) view;
      connFailView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_connect_error_describe = finder.findRequiredViewAsType(source, R.id.tv_connect_error_describe, "field 'tv_connect_error_describe'", TextView.class);
      target.fl_loading = finder.findRequiredViewAsType(source, R.id.fl_loading, "field 'fl_loading'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.add_area, "field 'add_area' and method 'onClick'");
      finder.castView(view, R.id.add_area, "field 'add_area'");
      target.add_area = (ImageView) view;
      addAreaView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.delete_area, "field 'delete_area' and method 'onClick'");
      finder.castView(view, R.id.delete_area, "field 'delete_area'");
      target.delete_area = (ImageView) view;
      deleteAreaView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.save_area, "field 'save_area' and method 'onClick'");
      finder.castView(view, R.id.save_area, "field 'save_area'");
      target.save_area = (ImageView) view;
      saveAreaView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // ly_comment_right is a plain View field, so it needs no type check before being stored.
      view = finder.findRequiredView(source, R.id.ly_comment_right, "field 'ly_comment_right' and method 'onClick'");
      target.ly_comment_right = view;
      commentRightView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.img_comment_right = finder.findRequiredViewAsType(source, R.id.img_comment_right, "field 'img_comment_right'", ImageView.class);
      // ly_navigate_rightsave has no matching field on the target and is bound only for its click
      // listener, so unbind removes the listener but has no field to clear.
      view = finder.findRequiredView(source, R.id.ly_navigate_rightsave, "method 'onClick'");
      navigateRightSaveView = view;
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
      // A second unbind finds target already null and throws here instead of touching the views
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mBtnNavigateLeft = null;
      target.mNavigateTitle = null;
      target.cropImageView = null;
      target.imgv_loading = null;
      target.imgv_conn_fail = null;
      target.tv_connect_error_describe = null;
      target.fl_loading = null;
      target.add_area = null;
      target.delete_area = null;
      target.save_area = null;
      target.ly_comment_right = null;
      target.img_comment_right = null;

      // Listeners are removed so the views no longer point back to the target through the
      // anonymous listener classes that capture it.
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      connFailView.setOnClickListener(null);
      connFailView = null;
      addAreaView.setOnClickListener(null);
      addAreaView = null;
      deleteAreaView.setOnClickListener(null);
      deleteAreaView = null;
      saveAreaView.setOnClickListener(null);
      saveAreaView = null;
      commentRightView.setOnClickListener(null);
      commentRightView = null;
      navigateRightSaveView.setOnClickListener(null);
      navigateRightSaveView = null;

      // Clearing target last is what makes any later unbind call fail at the check above.
      this.target = null;
    }
  }
}
