/*
 * Connects the activity's view fields and click handlers to views found through a Finder, and
 * undoes that wiring on unbind. bind creates a ViewBinding whose constructor looks up each view by
 * id, stores it in the activity's fields, and attaches debouncing click listeners that all forward
 * to the activity's onclick. The binding keeps its own references to every clickable view so that
 * unbind can detach their listeners. Because unbind nulls target last, a second unbind call throws
 * instead of running again.
 */
package com.zendevo.zendevo.module.roll;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class RollVideoPlayerActivity$$ViewBinder<T extends RollVideoPlayerActivity> implements ViewBinder<T> {
    /**
     * Holds the target and the clickable views between binding and unbinding; a non-null target
     * means the binding is still live.
     */
    protected static class ViewBinding<T extends RollVideoPlayerActivity> implements Unbinder {
        private View btnNavigateLeft;
        private View exoPause;
        private View exoPlay;
        private View ivBackFullscreen;
        protected T target;

        protected ViewBinding(final T target, Finder finder, Object source) {
            this.target = target;
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
            target.pv_video_player = finder.findRequiredViewAsType(source, R.id.pv_video_player, "field 'pv_video_player'", PlayerView.class);
            target.fl_roll_video_window = finder.findRequiredViewAsType(source, R.id.fl_roll_video_window, "field 'fl_roll_video_window'", FrameLayout.class);
            target.nav_bar = finder.findRequiredView(source, R.id.nav_bar, "field 'nav_bar'");
            // This view is both a field and a click target, so it is looked up once, checked with
            // castView, then cast and kept for both uses.
            View view = finder.findRequiredView(source, R.id.iv_back_fullscreen, "field 'iv_back_fullscreen' and method 'onclick'");
            finder.castView(view, R.id.iv_back_fullscreen, "field 'iv_back_fullscreen'");
            target.iv_back_fullscreen = (ImageView) view;
            this.ivBackFullscreen = view;
            // The debouncing listener filters taps that arrive in quick succession before it
            // forwards them to the activity's single onclick handler.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onclick(v);
                }
            });
            // The left button and the play and pause controls only get listeners; the activity has
            // no fields for them, so only this binding holds them for cleanup.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onclick'");
            this.btnNavigateLeft = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onclick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.exo_play, "method 'onclick'");
            this.exoPlay = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onclick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.exo_pause, "method 'onclick'");
            this.exoPause = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onclick(v);
                }
            });
        }

        @Override
        public void unbind() {
            // Target is cleared at the end of unbind, so this guard turns a repeated unbind into a
            // clear IllegalStateException.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.target.navigate_title = null;
            this.target.btn_navigate_right = null;
            this.target.pv_video_player = null;
            this.target.fl_roll_video_window = null;
            this.target.nav_bar = null;
            this.target.iv_back_fullscreen = null;
            // Each listener is removed before the reference is dropped, so the views no longer
            // hold anonymous listeners that point back at the activity.
            this.ivBackFullscreen.setOnClickListener(null);
            this.ivBackFullscreen = null;
            this.btnNavigateLeft.setOnClickListener(null);
            this.btnNavigateLeft = null;
            this.exoPlay.setOnClickListener(null);
            this.exoPlay = null;
            this.exoPause.setOnClickListener(null);
            this.exoPause = null;
            this.target = null;
        }
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Each call returns a new binding, and the caller must keep it in order to unbind later.
        return new ViewBinding<>(target, finder, source);
    }
}
