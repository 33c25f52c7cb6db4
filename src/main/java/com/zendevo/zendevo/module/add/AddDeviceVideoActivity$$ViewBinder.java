/*
 * Wires AddDeviceVideoActivity's views and taps to its layout, and takes that wiring down again.
 * bind() returns a ViewHolderBinder. Its constructor looks up each view by resource id in source
 * and stores it in a field of the target. It also attaches a debouncing listener to six views, and
 * each of those listeners forwards the tap to target.onClick. The holder keeps its own references
 * to those six views so unbind() can detach their listeners after clearing the target's fields,
 * and a second unbind() call throws.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.VideoDownloadButton;
import com.zendevo.zendevo.common.userwidget.videoplayer.VideoPlayer;
import com.generalcomp.pixelshome.R;

/**
 * The bound T may be the activity or any subclass of it. bind() only constructs the holder; the
 * holder's constructor performs every lookup.
 */
public class AddDeviceVideoActivity$$ViewBinder<T extends AddDeviceVideoActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ViewHolderBinder<>(target, finder, source);
    }

    /**
     * Holds the target and the six clickable views. unbind() needs these references to remove
     * listeners, because it nulls the target's fields first and btn_navigate_left has no target
     * field at all.
     */
    protected static class ViewHolderBinder<T extends AddDeviceVideoActivity> implements Unbinder {
        protected T target;

        private View audioView;

        private View backFullscreenView;

        private View downloadView;

        private View pausePlayView;

        private View navigateLeftView;

        private View fullScreenView;

        protected ViewHolderBinder(final T target, Finder finder, Object source) {
            this.target = target;

            // Each findRequired call throws if the id is missing from source, and the AsType
            // variants also throw if the view has another type. The description string names the
            // field in that error, and a failure stops binding partway through.
            target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
            target.videoplayer = finder.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", VideoPlayer.class);
            target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
            target.mIvDot1 = finder.findRequiredViewAsType(source, R.id.iv_add_dot1, "field 'mIvDot1'", ImageView.class);
            target.mIvDot2 = finder.findRequiredViewAsType(source, R.id.iv_add_dot2, "field 'mIvDot2'", ImageView.class);
            target.mIvDot3 = finder.findRequiredViewAsType(source, R.id.iv_add_dot3, "field 'mIvDot3'", ImageView.class);
            target.mIvDot4 = finder.findRequiredViewAsType(source, R.id.iv_add_dot4, "field 'mIvDot4'", ImageView.class);
            // Clickable views are fetched untyped and type-checked by castView with a descriptive
            // message. They are then cast and stored both in the target and in this holder.
            View view = finder.findRequiredView(source, R.id.imgbtn_pause_play, "field 'imgbtn_pause_play' and method 'onClick'");
            finder.castView(view, R.id.imgbtn_pause_play, "field 'imgbtn_pause_play'");
            target.imgbtn_pause_play = (ImageButton) view;
            pausePlayView = view;
            // Every click listener here forwards to the single target.onClick, which dispatches on
            // the view id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            View view2 = finder.findRequiredView(source, R.id.imgbtn_audio, "field 'imgbtn_audio' and method 'onClick'");
            finder.castView(view2, R.id.imgbtn_audio, "field 'imgbtn_audio'");
            target.imgbtn_audio = (ImageButton) view2;
            audioView = view2;
            view2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            target.imgv_loading = finder.findRequiredViewAsType(source, R.id.imgv_loading, "field 'imgv_loading'", ImageView.class);
            target.ly_include = finder.findRequiredView(source, R.id.ly_include, "field 'ly_include'");
            target.ly_dot = finder.findRequiredView(source, R.id.ly_dot, "field 'ly_dot'");
            target.ly_video_player_control_view = finder.findRequiredView(source, R.id.ly_video_player_control_view, "field 'ly_video_player_control_view'");
            View view3 = finder.findRequiredView(source, R.id.ib_full_screen, "field 'ib_full_screen' and method 'onClick'");
            finder.castView(view3, R.id.ib_full_screen, "field 'ib_full_screen'");
            target.ib_full_screen = (ImageButton) view3;
            fullScreenView = view3;
            view3.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            View view4 = finder.findRequiredView(source, R.id.videodownloadbutton, "field 'iv_down' and method 'onClick'");
            finder.castView(view4, R.id.videodownloadbutton, "field 'iv_down'");
            target.iv_down = (VideoDownloadButton) view4;
            downloadView = view4;
            view4.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            target.fl_roll_video_window = finder.findRequiredViewAsType(source, R.id.fl_roll_video_window, "field 'fl_roll_video_window'", FrameLayout.class);
            View view5 = finder.findRequiredView(source, R.id.iv_back_fullscreen, "field 'iv_back_fullscreen' and method 'onClick'");
            finder.castView(view5, R.id.iv_back_fullscreen, "field 'iv_back_fullscreen'");
            target.iv_back_fullscreen = (ImageView) view5;
            backFullscreenView = view5;
            view5.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            // The back arrow is bound for clicks only. No target field receives it, so
            // navigateLeftView is its only reference.
            View view6 = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            navigateLeftView = view6;
            view6.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        @Override
        public void unbind() {
            // The target is copied to a local and the field is nulled last, so this guard fires on
            // any second unbind() call.
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.mNavigateTitle = null;
            target.videoplayer = null;
            target.mViewPager = null;
            target.mIvDot1 = null;
            target.mIvDot2 = null;
            target.mIvDot3 = null;
            target.mIvDot4 = null;
            target.imgbtn_pause_play = null;
            target.imgbtn_audio = null;
            target.imgv_loading = null;
            target.ly_include = null;
            target.ly_dot = null;
            target.ly_video_player_control_view = null;
            target.ib_full_screen = null;
            target.iv_down = null;
            target.fl_roll_video_window = null;
            target.iv_back_fullscreen = null;

            // Listeners are cleared so the views stop holding anonymous listeners that capture the
            // target activity.
            pausePlayView.setOnClickListener(null);
            pausePlayView = null;
            audioView.setOnClickListener(null);
            audioView = null;
            fullScreenView.setOnClickListener(null);
            fullScreenView = null;
            downloadView.setOnClickListener(null);
            downloadView = null;
            backFullscreenView.setOnClickListener(null);
            backFullscreenView = null;
            navigateLeftView.setOnClickListener(null);
            navigateLeftView = null;

            this.target = null;
        }
    }
}
