/*
 * Connects InstallDoorbellVideoActivity's annotated fields to the views in its layout and sends
 * every click on the seven clickable views to the activity's single onClick(View). bind creates an
 * InnerUnbinder, and its constructor does all the lookups against source right away. The unbinder
 * keeps the target and its own reference to each clickable view, so unbind can later null the
 * activity's fields and remove the listeners. unbind can succeed only once, because it clears the
 * target and a second call throws.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.VideoDownloadButton;
import com.zendevo.zendevo.common.userwidget.videoplayer.VideoPlayer;
import com.generalcomp.pixelshome.R;

/**
 * Holds no state of its own, and each bind call returns a new InnerUnbinder, so binding twice
 * attaches two independent sets of listeners.
 */
public class InstallDoorbellVideoActivity$$ViewBinder<T extends InstallDoorbellVideoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends InstallDoorbellVideoActivity> implements Unbinder {
    /**
     * Becomes null after unbind, and the check at the start of unbind uses that as its
     * already-cleared marker.
     */
    protected T target;

    /**
     * Private references to the clickable views let unbind detach listeners after the activity's
     * fields are nulled; the confirm view has no activity field, so confirmView is its only
     * reference.
     */
    private View btnNavigateLeftView;

    private View ibFullScreenView;

    private View ivDownView;

    private View imgbtnPausePlayView;

    private View imgbtnAudioView;

    private View ivBackFullscreenView;

    private View confirmView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView and findRequiredViewAsType throw when the id is absent from source, and
      // the quoted description goes into the message, so a layout missing any of these ids fails
      // here instead of at first use.
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'btnNavigateLeft' and method 'onClick'");
      // castView only checks that the view has the declared type and throws with the description
      // if it does not; its result is discarded and the cast below is a plain Java cast.
      finder.castView(view, R.id.btn_navigate_left, "field 'btnNavigateLeft'");
      target.btnNavigateLeft = (RelativeLayout) view;
      btnNavigateLeftView = view;
      // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
      // pending, then passes the view to the activity's onClick, which branches on its id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.videoplayer = finder.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", VideoPlayer.class);
      target.imgv_loading = finder.findRequiredViewAsType(source, R.id.imgv_loading, "field 'imgv_loading'", ImageView.class);
      // These two views are bound as plain View, so no type check is made.
      target.ly_include = finder.findRequiredView(source, R.id.ly_include, "field 'ly_include'");
      target.ly_video_player_control_view = finder.findRequiredView(source, R.id.ly_video_player_control_view, "field 'ly_video_player_control_view'");
      view = finder.findRequiredView(source, R.id.ib_full_screen, "field 'ib_full_screen' and method 'onClick'");
      finder.castView(view, R.id.ib_full_screen, "field 'ib_full_screen'");
      target.ib_full_screen = (ImageButton) view;
      ibFullScreenView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.videodownloadbutton, "field 'iv_down' and method 'onClick'");
      finder.castView(view, R.id.videodownloadbutton, "field 'iv_down'");
      target.iv_down = (VideoDownloadButton) view;
      ivDownView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.imgbtn_pause_play, "field 'imgbtn_pause_play' and method 'onClick'");
      finder.castView(view, R.id.imgbtn_pause_play, "field 'imgbtn_pause_play'");
      target.imgbtn_pause_play = (ImageButton) view;
      imgbtnPausePlayView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.imgbtn_audio, "field 'imgbtn_audio' and method 'onClick'");
      finder.castView(view, R.id.imgbtn_audio, "field 'imgbtn_audio'");
      target.imgbtn_audio = (ImageButton) view;
      imgbtnAudioView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.fl_roll_video_window = finder.findRequiredViewAsType(source, R.id.fl_roll_video_window, "field 'fl_roll_video_window'", FrameLayout.class);
      view = finder.findRequiredView(source, R.id.iv_back_fullscreen, "field 'iv_back_fullscreen' and method 'onClick'");
      finder.castView(view, R.id.iv_back_fullscreen, "field 'iv_back_fullscreen'");
      target.iv_back_fullscreen = (ImageView) view;
      ivBackFullscreenView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.ly_tip = finder.findRequiredView(source, R.id.ly_tip, "field 'ly_tip'");
      // Only a listener is attached here; the activity has no field for this view, so unbind nulls
      // nothing for it.
      view = finder.findRequiredView(source, R.id.confirm, "method 'onClick'");
      confirmView = view;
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
      // Guards against a second unbind, because the view fields below would already be null and
      // dereferencing them would fail.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mNavigateTitle = null;
      target.btnNavigateLeft = null;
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
      target.ly_tip = null;

      // Listeners are removed before the references are dropped, so the views no longer hold
      // listeners that capture the activity.
      btnNavigateLeftView.setOnClickListener(null);
      btnNavigateLeftView = null;
      ibFullScreenView.setOnClickListener(null);
      ibFullScreenView = null;
      ivDownView.setOnClickListener(null);
      ivDownView = null;
      imgbtnPausePlayView.setOnClickListener(null);
      imgbtnPausePlayView = null;
      imgbtnAudioView.setOnClickListener(null);
      imgbtnAudioView = null;
      ivBackFullscreenView.setOnClickListener(null);
      ivBackFullscreenView = null;
      confirmView.setOnClickListener(null);
      confirmView = null;

      // Cleared last, which makes the guard at the top throw on any later call.
      this.target = null;
    }
  }
}
