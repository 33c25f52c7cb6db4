/*
 * Connects an AddCameraVideo to its inflated layout. bind creates a Binding, whose constructor
 * looks up twelve required views by resource id and stores each in the matching target field. Six
 * of those views also get a debouncing click listener that forwards every click to target.onClick.
 * The Binding keeps those six views so that unbind can later detach the listeners, null every
 * bound field on the target and drop the target, and unbind can succeed only once.
 */
package com.zendevo.zendevo.module.add.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zendevo.zendevo.common.userwidget.VideoDownloadButton;
import com.zendevo.zendevo.common.userwidget.videoplayer.VideoPlayer;
import com.generalcomp.pixelshome.R;

/**
 * Binder for any AddCameraVideo subtype; source is the object the views are searched in, and it is
 * handed unchanged to the finder.
 */
public class AddCameraVideo$$ViewBinder<T extends AddCameraVideo> implements butterknife.internal.ViewBinder<T> {

    @Override
    public Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
        // The returned Binding is the only handle for undoing the binding, so the caller must keep
        // it in order to call unbind.
        return new Binding<>(target, finder, source);
    }

    protected static class Binding<T extends AddCameraVideo> implements Unbinder {
        /**
         * Set to null at the end of unbind, which is how a second unbind call is detected.
         */
        protected T target;

        /**
         * The six click-bound views are kept here rather than read back from target, because
         * unbind nulls the target fields before it detaches their listeners.
         */
        private View closeView;
        private View fullScreenView;
        private View downloadView;
        private View pausePlayView;
        private View audioView;
        private View backFullscreenView;

        protected Binding(final T target, butterknife.internal.Finder finder, Object source) {
            this.target = target;

            View view;
            // Required lookups fail instead of returning null when the id is missing from the
            // layout, and the quoted description names the field, and the bound method where there
            // is one, in that failure message.
            view = finder.findRequiredViewAsType(source, R.id.rl_video_all, "field 'rl_video_all'", RelativeLayout.class);
            target.rl_video_all = (RelativeLayout)view;

            view = finder.findRequiredView(source, R.id.rl_close_add_camera_video , "field 'rl_close_add_camera_video' and method 'onClick'");
            finder.castView(view, R.id.rl_close_add_camera_video , "field 'rl_close_add_camera_video'");
            target.rl_close_add_camera_video  = (RelativeLayout)view;
            closeView = view;
            ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                public void doClick(View p1) {
                    target.onClick(p1);
                }
            });

            view = finder.findRequiredViewAsType(source, R.id.tv_close_add_camera_video , "field 'tv_close_add_camera_video'", TextView.class);
            target.tv_close_add_camera_video = (TextView)view;

            view = finder.findRequiredViewAsType(source, R.id.videoplayer , "field 'videoplayer'", VideoPlayer.class);
            target.videoplayer = (VideoPlayer)view;

            view = finder.findRequiredViewAsType(source, R.id.imgv_loading , "field 'imgv_loading'", ImageView.class);
            target.imgv_loading = (ImageView)view;

            view = finder.findRequiredView(source, R.id.ly_video_player_control_view , "field 'ly_video_player_control_view'");
            target.ly_video_player_control_view = (View)view;

            view = finder.findRequiredView(source, R.id.ib_full_screen , "field 'ib_full_screen' and method 'onClick'");
            finder.castView(view, R.id.ib_full_screen , "field 'ib_full_screen'");
            target.ib_full_screen = (ImageButton)view;
            fullScreenView = view;
            ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                public void doClick(View p1) {
                    target.onClick(p1);
                }
            });

            view = finder.findRequiredView(source, R.id.videodownloadbutton , "field 'iv_down' and method 'onClick'");
            finder.castView(view, R.id.videodownloadbutton , "field 'iv_down'");
            target.iv_down = (VideoDownloadButton)view;
            downloadView = view;
            ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                public void doClick(View p1) {
                    target.onClick(p1);
                }
            });

            view = finder.findRequiredView(source, R.id.imgbtn_pause_play , "field 'imgbtn_pause_play' and method 'onClick'");
            finder.castView(view, R.id.imgbtn_pause_play , "field 'imgbtn_pause_play'");
            target.imgbtn_pause_play = (ImageButton)view;
            pausePlayView = view;
            ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                public void doClick(View p1) {
                    target.onClick(p1);
                }
            });

            view = finder.findRequiredView(source, R.id.imgbtn_audio , "field 'imgbtn_audio' and method 'onClick'");
            finder.castView(view, R.id.imgbtn_audio , "field 'imgbtn_audio'");
            target.imgbtn_audio = (ImageButton)view;
            audioView = view;
            ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                public void doClick(View p1) {
                    target.onClick(p1);
                }
            });

            view = finder.findRequiredViewAsType(source, R.id.fl_roll_video_window , "field 'fl_roll_video_window'", FrameLayout.class);
            target.fl_roll_video_window = (FrameLayout)view;

            view = finder.findRequiredView(source, R.id.iv_back_fullscreen , "field 'iv_back_fullscreen' and method 'onClick'");
            finder.castView(view, R.id.iv_back_fullscreen , "field 'iv_back_fullscreen'");
            target.iv_back_fullscreen = (ImageView)view;
            backFullscreenView = view;
            ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                public void doClick(View p1) {
                    target.onClick(p1);
                }
            });
        }
        /**
         * Undoes the constructor in three steps: null the target's twelve fields, detach and drop
         * the six stored click views, then drop the target itself.
         */
        public void unbind() {
            // target is nulled only at the very end, so it doubles as the already-unbound marker.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.rl_video_all = null;
            target.rl_close_add_camera_video = null;
            target.tv_close_add_camera_video = null;
            target.videoplayer = null;
            target.imgv_loading = null;
            target.ly_video_player_control_view = null;
            target.ib_full_screen = null;
            target.iv_down = null;
            target.imgbtn_pause_play = null;
            target.imgbtn_audio = null;
            target.fl_roll_video_window = null;
            target.iv_back_fullscreen = null;
            // Passing null removes the debouncing listener, so later clicks no longer reach the
            // target.
            closeView.setOnClickListener(null);
            closeView = null;
            fullScreenView.setOnClickListener(null);
            fullScreenView = null;
            downloadView.setOnClickListener(null);
            downloadView = null;
            pausePlayView.setOnClickListener(null);
            pausePlayView = null;
            audioView.setOnClickListener(null);
            audioView = null;
            backFullscreenView.setOnClickListener(null);
            backFullscreenView = null;

            // Cleared last, so any later unbind call hits the check at the top and throws.
            this.target = null;
        }
    }
}
