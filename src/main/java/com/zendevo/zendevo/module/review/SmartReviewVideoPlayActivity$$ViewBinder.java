/*
 * Wires the views of SmartReviewVideoPlayActivity's layout into its fields and detaches them again
 * on unbind. bind creates a BoundViews. Its constructor finds each required view in the source by
 * id, checks its type and stores it in the matching activity field. For nine of those views it
 * also installs a click listener that forwards to the activity's onClick. BoundViews keeps its own
 * references to those nine clickable views so that unbind can clear their listeners after nulling
 * the activity fields. A second unbind on the same BoundViews throws.
 */
package com.zendevo.zendevo.module.review;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.module.cloudvideo.userwidget.FosCloudVideoView;
import com.generalcomp.pixelshome.R;

public class SmartReviewVideoPlayActivity$$ViewBinder<T extends SmartReviewVideoPlayActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder,
                         T target, Object source) {
        // Each call makes a new BoundViews, and the bindings live until that object's unbind is
        // called.
        return new BoundViews<T>(target, finder, source);
    }

    /**
     * Holds the bound target together with the nine views that got click listeners, so unbind can
     * reach them even after the target's fields are nulled.
     */
    protected static class BoundViews<T extends SmartReviewVideoPlayActivity> implements Unbinder {
        protected T target;
        /**
         * These fields duplicate target fields on purpose. unbind nulls the target's fields first,
         * then uses these copies to remove the listeners.
         */
        private View titleView;
        private View backView;
        private View backFullScreenView;
        private View videoView;
        private View pauseView;
        private View playFullScreenView;
        private View displayModeView;
        private View downloadCloudView;
        private View downloadCloseView;

        protected BoundViews(final T target, Finder finder, Object source) {
            this.target = target;
            View view;
            // findRequiredView fails with the description text in its message if the id is missing
            // from the source, so a layout without this id cannot bind silently.
            view = finder.findRequiredView(source, R.id.navigate_title, "field 'navigate_title' and method 'onClick'");
            // castView only verifies that the view is a TextView; the real cast on the next line
            // relies on that check having passed.
            finder.castView(view, R.id.navigate_title, "field 'navigate_title'");
            target.navigate_title = (TextView) view;
            titleView = view;
            // Butter Knife's DebouncingOnClickListener drops rapid repeat clicks. Every listener
            // in this constructor forwards to the activity's single onClick, which then branches
            // on the view id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.iv_navigate_left, "field 'iv_navigate_left' and method 'onClick'");
            finder.castView(view, R.id.iv_navigate_left, "field 'iv_navigate_left'");
            target.iv_navigate_left = (ImageView) view;
            backView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.iv_back_fullscreen, "field 'iv_back_fullscreen' and method 'onClick'");
            finder.castView(view, R.id.iv_back_fullscreen, "field 'iv_back_fullscreen'");
            target.iv_back_fullscreen = (ImageView) view;
            backFullScreenView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // findRequiredViewAsType combines the lookup and the type check in one call. It is
            // used for views that get no listener, so no local copy is kept for unbind.
            target.rl_download = finder.findRequiredViewAsType(source, R.id.rl_download, "field 'rl_download'", RelativeLayout.class);
            view = finder.findRequiredView(source, R.id.ly_videoview, "field 'ly_videoview' and method 'onClick'");
            // ly_videoview is declared as a plain View, so no castView step is needed before
            // assigning it.
            target.ly_videoview = view;
            videoView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.iv_loading_video = finder.findRequiredViewAsType(source, R.id.iv_loading_video, "field 'iv_loading_video'", ImageView.class);
            view = finder.findRequiredView(source, R.id.imgbtn_pause, "field 'imgbtn_pause' and method 'onClick'");
            finder.castView(view, R.id.imgbtn_pause, "field 'imgbtn_pause'");
            target.imgbtn_pause = (ImageButton) view;
            pauseView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.ib_smart_play_full_screen, "field 'ib_smart_play_full_screen' and method 'onClick'");
            finder.castView(view, R.id.ib_smart_play_full_screen, "field 'ib_smart_play_full_screen'");
            target.ib_smart_play_full_screen = (ImageButton) view;
            playFullScreenView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.sb_progress = finder.findRequiredViewAsType(source, R.id.sb_progress, "field 'sb_progress'", SeekBar.class);
            view = finder.findRequiredView(source, R.id.ib_screen_stretch, "field 'ib_screen_stretch' and method 'onClick'");
            finder.castView(view, R.id.ib_screen_stretch, "field 'ib_screen_stretch'");
            target.ib_screen_stretch = (ImageButton) view;
            displayModeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // The description text names the field iv_download while the id is iv_smart_download.
            // The text only appears in error messages.
            view = finder.findRequiredView(source, R.id.iv_smart_download, "field 'iv_download' and method 'onClick'");
            finder.castView(view, R.id.iv_smart_download, "field 'iv_download'");
            target.iv_download = (ImageView) view;
            downloadCloudView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.tv_download_title = finder.findRequiredViewAsType(source, R.id.tv_download_title, "field 'tv_download_title'", TextView.class);
            view = finder.findRequiredView(source, R.id.iv_download_close, "field 'iv_download_close' and method 'onClick'");
            finder.castView(view, R.id.iv_download_close, "field 'iv_download_close'");
            target.iv_download_close = (ImageView) view;
            downloadCloseView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.progressBarLarge = finder.findRequiredViewAsType(source, R.id.progressBarLarge, "field 'progressBarLarge'", ProgressBar.class);
            target.rl_download_state = finder.findRequiredViewAsType(source, R.id.rl_download_state, "field 'rl_download_state'", RelativeLayout.class);
            target.ly_video_control_seekbar = finder.findRequiredViewAsType(source, R.id.ly_video_control_seekbar, "field 'ly_video_control_seekbar'", LinearLayout.class);
            // videoView is bound last with its custom FosCloudVideoView type. It gets no listener,
            // because taps on the video are handled by its container ly_videoview.
            target.videoView = finder.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", FosCloudVideoView.class);
        }

        @Override
        public void unbind() {
            // A null target marks these bindings as already cleared, so a second unbind fails here
            // instead of dereferencing the null view fields below.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.navigate_title = null;
            target.iv_navigate_left = null;
            target.iv_back_fullscreen = null;
            target.rl_download = null;
            target.ly_videoview = null;
            target.iv_loading_video = null;
            target.imgbtn_pause = null;
            target.ib_smart_play_full_screen = null;
            target.sb_progress = null;
            target.ib_screen_stretch = null;
            target.iv_download = null;
            target.tv_download_title = null;
            target.iv_download_close = null;
            target.progressBarLarge = null;
            target.rl_download_state = null;
            target.ly_video_control_seekbar = null;
            target.videoView = null;

            // Setting each listener to null drops the anonymous listener, which captures target.
            // Until that happens, the view still references the activity.
            titleView.setOnClickListener(null);
            titleView = null;
            backView.setOnClickListener(null);
            backView = null;
            backFullScreenView.setOnClickListener(null);
            backFullScreenView = null;
            videoView.setOnClickListener(null);
            videoView = null;
            pauseView.setOnClickListener(null);
            pauseView = null;
            playFullScreenView.setOnClickListener(null);
            playFullScreenView = null;
            displayModeView.setOnClickListener(null);
            displayModeView = null;
            downloadCloudView.setOnClickListener(null);
            downloadCloudView = null;
            downloadCloseView.setOnClickListener(null);
            downloadCloseView = null;

            // target is nulled only after every view is released, because the guard at the top of
            // unbind depends on it.
            target = null;
        }
    }
}
