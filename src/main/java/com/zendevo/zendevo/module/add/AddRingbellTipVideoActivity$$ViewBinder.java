/*
 * Connects an AddRingbellTipVideoActivity to its layout for Butter Knife. bind creates an
 * ActivityUnbinder, whose constructor looks up each required view by id and stores it in the
 * matching activity field. For clickable views it also attaches a DebouncingOnClickListener that
 * forwards to the activity's single onClick. The unbinder keeps its own reference to every view
 * that got a listener, so unbind can later null the activity fields, detach those listeners and
 * drop the target. Binding must finish before the activity reads these fields, and unbind may run
 * only once.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.VideoDownloadButton;
import com.zendevo.zendevo.common.userwidget.videoplayer.VideoPlayer;
import com.generalcomp.pixelshome.R;

public class AddRingbellTipVideoActivity$$ViewBinder<T extends AddRingbellTipVideoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The returned unbinder owns every binding made here, and callers keep it to undo them later;
    // finder decides how ids are resolved against source.
    return new ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends AddRingbellTipVideoActivity> implements Unbinder {
    protected T target;

    /**
     * Each view* field holds a view that received a click listener, so unbind can still reach it
     * after the activity fields are nulled; btn_navigate_left is held only here.
     */
    private View viewFullScreen;

    private View viewDownload;

    private View viewPausePlay;

    private View viewAudio;

    private View viewBackFullscreen;

    private View viewConfirm;

    private View viewNavigateLeft;

    /**
     * Every lookup is a findRequired* call, so an id missing from the layout ends binding with an
     * exception instead of leaving a field null; the quoted text names the field or method in that
     * error.
     */
    protected ActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      target.videoplayer = finder.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", VideoPlayer.class);
      target.imgv_loading = finder.findRequiredViewAsType(source, R.id.imgv_loading, "field 'imgv_loading'", ImageView.class);
      target.ly_include = finder.findRequiredView(source, R.id.ly_include, "field 'ly_include'");
      target.ly_video_player_control_view = finder.findRequiredView(source, R.id.ly_video_player_control_view, "field 'ly_video_player_control_view'");
      // Clickable views are fetched untyped, passed through castView with the field description,
      // then cast before being stored, so one reference serves both the field and the listener.
      view = finder.findRequiredView(source, R.id.ib_full_screen, "field 'ib_full_screen' and method 'onClick'");
      finder.castView(view, R.id.ib_full_screen, "field 'ib_full_screen'");
      target.ib_full_screen = (ImageButton)view;
      viewFullScreen = view;
      // Every listener forwards to target.onClick, which switches on the view id; the debouncing
      // base class drops further clicks until the current one has been dispatched on the main
      // thread.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.videodownloadbutton, "field 'iv_down' and method 'onClick'");
      finder.castView(view, R.id.videodownloadbutton, "field 'iv_down'");
      target.iv_down = (VideoDownloadButton)view;
      viewDownload = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.imgbtn_pause_play, "field 'imgbtn_pause_play' and method 'onClick'");
      finder.castView(view, R.id.imgbtn_pause_play, "field 'imgbtn_pause_play'");
      target.imgbtn_pause_play = (ImageButton)view;
      viewPausePlay = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.imgbtn_audio, "field 'imgbtn_audio' and method 'onClick'");
      finder.castView(view, R.id.imgbtn_audio, "field 'imgbtn_audio'");
      target.imgbtn_audio = (ImageButton)view;
      viewAudio = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.fl_roll_video_window = finder.findRequiredViewAsType(source, R.id.fl_roll_video_window, "field 'fl_roll_video_window'", FrameLayout.class);
      view = finder.findRequiredView(source, R.id.iv_back_fullscreen, "field 'iv_back_fullscreen' and method 'onClick'");
      finder.castView(view, R.id.iv_back_fullscreen, "field 'iv_back_fullscreen'");
      target.iv_back_fullscreen = (ImageView)view;
      viewBackFullscreen = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
      // confirm is declared as a plain View, so it is stored without a cast.
      target.confirm = view;
      viewConfirm = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The back button is bound only for its click; the activity has no field for it, so unbind
      // only detaches its listener.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      viewNavigateLeft = view;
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
      // A second unbind finds target already null and throws, so callers must unbind at most once.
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
      target.confirm = null;

      // Listeners are detached so these views stop holding the anonymous classes that reference
      // target.
      viewFullScreen.setOnClickListener(null);
      viewFullScreen = null;
      viewDownload.setOnClickListener(null);
      viewDownload = null;
      viewPausePlay.setOnClickListener(null);
      viewPausePlay = null;
      viewAudio.setOnClickListener(null);
      viewAudio = null;
      viewBackFullscreen.setOnClickListener(null);
      viewBackFullscreen = null;
      viewConfirm.setOnClickListener(null);
      viewConfirm = null;
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;

      // Clearing target last marks this unbinder as spent for the check at the top.
      this.target = null;
    }
  }
}
