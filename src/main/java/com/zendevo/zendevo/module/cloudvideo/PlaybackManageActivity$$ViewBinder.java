/*
 * Connects PlaybackManageActivity's annotated fields and its click handler to the views of a
 * layout source through Butter Knife's Finder. bind creates a PlaybackManageBinding. Its
 * constructor looks up each required view by id, stores it on the target, and gives both
 * navigation buttons debouncing listeners that forward to target.onClick. The binding keeps the
 * target and the two clickable views, so unbind can null the fields and detach the listeners.
 * unbind works once: it leaves the target null, and a second call throws.
 */
package com.zendevo.zendevo.module.cloudvideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.module.cloudvideo.userwidget.NoScrollViewPager;
import com.generalcomp.pixelshome.R;

public class PlaybackManageActivity$$ViewBinder<T extends PlaybackManageActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new PlaybackManageBinding(target, finder, source);
    }

    /**
     * Holds what unbind needs: the target and the two views that carry listeners. The left button
     * has no field on the target, so it can only be reached again through this binding.
     */
    protected static class PlaybackManageBinding<T extends PlaybackManageActivity> implements Unbinder {
        protected T target;

        private View navigateRightView;

        protected PlaybackManageBinding(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.ll_navigate_title = finder.findRequiredView(source, R.id.ll_navigate_title, "field 'll_navigate_title'");
            // The right button is both a field and a click source, so the same view goes on the
            // target and into navigateRightView for listener removal later.
            view = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right' and method 'onClick'");
            target.btn_navigate_right = view;
            navigateRightView = view;
            // Butter Knife's debouncing listener suppresses rapid repeat clicks before it hands
            // one to doClick, which forwards the view to the activity's onClick switch.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.vp_playback_manage = finder.findRequiredViewAsType(source, R.id.vp_playback_manage, "field 'vp_playback_manage'", NoScrollViewPager.class);
            target.rg_title_multi_option = finder.findRequiredViewAsType(source, R.id.rg_title_multi_option, "field 'rg_title_multi_option'", RadioGroup.class);
            target.rb_title_left = finder.findRequiredViewAsType(source, R.id.rb_title_multi_left, "field 'rb_title_left'", RadioButton.class);
            target.rb_title_right = finder.findRequiredViewAsType(source, R.id.rb_title_multi_right, "field 'rb_title_right'", RadioButton.class);
            target.ly_navigate_playback = finder.findRequiredView(source, R.id.ly_navigate_playback, "field 'ly_navigate_playback'");
            target.im_navigate_right = finder.findRequiredViewAsType(source, R.id.im_navigate_right, "field 'im_navigate_right'", ImageView.class);
            // The left button is bound only for its click method, so its view is kept only in
            // navigateLeftView.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            navigateLeftView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        private View navigateLeftView;

        public void unbind() {
            T target = this.target;
            // target doubles as the bound flag; it is null only after a previous unbind.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.ll_navigate_title = null;
            target.btn_navigate_right = null;
            target.vp_playback_manage = null;
            target.rg_title_multi_option = null;
            target.rb_title_left = null;
            target.rb_title_right = null;
            target.ly_navigate_playback = null;
            target.im_navigate_right = null;
            // The anonymous listeners capture target, so detaching them stops the views from
            // holding the activity after unbinding.
            navigateRightView.setOnClickListener(null);
            navigateRightView = null;
            navigateLeftView.setOnClickListener(null);
            navigateLeftView = null;

            // target is cleared last, after every field and listener is released, which makes any
            // later unbind call hit the guard above.
            this.target = null;
        }
    }
}
