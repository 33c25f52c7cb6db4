/*
 * Connects VideoGuidePlayActivity's annotated fields and its single onClick method to views found
 * in the source, in the form ButterKnife's ViewBinder expects. bind creates a BindingHolder, and
 * the holder's constructor does every lookup and sets every listener. The holder keeps each
 * clickable view so that unbind can later detach its listener and null the activity's fields.
 * unbind must run at most once per holder.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.videoplayer.VideoPlayer;
import com.generalcomp.pixelshome.R;

public class VideoGuidePlayActivity$$ViewBinder<T extends VideoGuidePlayActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new BindingHolder(target, finder, source);
  }

  /**
   * Holds the target and every view that received a click listener, and owns these references from
   * bind until unbind.
   */
  protected static class BindingHolder<T extends VideoGuidePlayActivity> implements Unbinder {
    protected T target;

    private View fullScreenView;

    private View downloadView;

    private View pausePlayView;

    private View audioView;

    private View backFullscreenView;

    /**
     * Kept only here because the back button has no matching field in the activity, so unbind can
     * still clear its listener.
     */
    private View navigateLeftView;

    protected BindingHolder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each findRequired call throws an exception naming the field when the id is absent from the
      // layout. A missing view therefore stops binding at that point instead of leaving a null
      // field.
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      target.videoplayer = finder.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", VideoPlayer.class);
      target.imgv_loading = finder.findRequiredViewAsType(source, R.id.imgv_loading, "field 'imgv_loading'", ImageView.class);
      target.ly_include = finder.findRequiredView(source, R.id.ly_include, "field 'ly_include'");
      target.ly_video_player_control_view = finder.findRequiredView(source, R.id.ly_video_player_control_view, "field 'ly_video_player_control_view'");
      // Each clickable view is fetched once as a plain View, cast for the field, stored for
      // unbind, and then given a listener. The same pattern repeats for each button below.
      view = finder.findRequiredView(source, R.id.ib_full_screen, "field 'ib_full_screen' and method 'onClick'");
      target.ib_full_screen = finder.castView(view, R.id.ib_full_screen, "field 'ib_full_screen'");
      fullScreenView = view;
      // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables, then
      // passes the view to onClick, which switches on its id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.videodownloadbutton, "field 'iv_down' and method 'onClick'");
      target.iv_down = finder.castView(view, R.id.videodownloadbutton, "field 'iv_down'");
      downloadView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.imgbtn_pause_play, "field 'imgbtn_pause_play' and method 'onClick'");
      target.imgbtn_pause_play = finder.castView(view, R.id.imgbtn_pause_play, "field 'imgbtn_pause_play'");
      pausePlayView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.imgbtn_audio, "field 'imgbtn_audio' and method 'onClick'");
      target.imgbtn_audio = finder.castView(view, R.id.imgbtn_audio, "field 'imgbtn_audio'");
      audioView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.fl_roll_video_window = finder.findRequiredViewAsType(source, R.id.fl_roll_video_window, "field 'fl_roll_video_window'", FrameLayout.class);
      view = finder.findRequiredView(source, R.id.iv_back_fullscreen, "field 'iv_back_fullscreen' and method 'onClick'");
      target.iv_back_fullscreen = finder.castView(view, R.id.iv_back_fullscreen, "field 'iv_back_fullscreen'");
      backFullscreenView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Only a listener is bound here; the message text names just the method.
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
      // A second unbind finds target already null and throws, so each bind must be paired with
      // exactly one unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mNavigateTitle = null;
      target.videoplayer = null;
      target.imgv_loading = null;
      target.ly_include = null;
      target.ly_video_player_control_view = null;
      target.ib_full_screen = null;
      target.iv_down = null;
      target.imgbtn_pause_play = null;
      target.imgbtn_audio = null;
      target.fl_roll_video_window = null;
      target.iv_back_fullscreen = null;

      // Listeners are removed before the references are dropped, so the views stop holding the
      // anonymous listeners, which capture the target.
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
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;

      // Clearing target last marks this holder as spent for the check above.
      this.target = null;
    }
  }
}
