/*
 * Binds InstallRingbellVideoActivity's views for Butter Knife. bind hands the finder, target and
 * source to a BindingUnbinder, whose constructor looks up each required view by id, stores it in
 * the matching activity field and routes clicks from eight of them to the activity's single
 * onClick. unbind undoes this by nulling the activity fields, detaching each listener and dropping
 * the target, so it can run only once per binding, and a second call throws.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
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

/**
 * The type parameter lets the same binder serve the activity or any subclass of it.
 */
public class InstallRingbellVideoActivity$$ViewBinder<T extends InstallRingbellVideoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen in the BindingUnbinder constructor, so a view missing from the layout
    // fails here, at bind time.
    return new BindingUnbinder<>(target, finder, source);
  }

  protected static class BindingUnbinder<T extends InstallRingbellVideoActivity> implements Unbinder {
    /**
     * unbind sets this to null, and that null value is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * The eight ...View fields hold only the views that get a click listener, so that unbind can
     * remove those listeners later; views without a handler are not kept here.
     */
    private View chkScannextAgreeView;

    private View ibFullScreenView;

    private View ivDownView;

    private View imgbtnPausePlayView;

    private View imgbtnAudioView;

    private View ivBackFullscreenView;

    private View confirmView;

    private View btnNavigateLeftView;

    protected BindingUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails with the quoted field description when the id is missing or
      // the view has another type, so a layout mismatch surfaces when binding rather than later as
      // a null field.
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      View view;
      view = finder.findRequiredView(source, R.id.chk_scannext_agree, "field 'chkScannextAgree' and method 'onClick'");
      // castView is called only for its type check and its return value is unused; the plain cast
      // on the next line does the assignment.
      finder.castView(view, R.id.chk_scannext_agree, "field 'chkScannextAgree'");
      target.chkScannextAgree = (CheckedTextView) view;
      chkScannextAgreeView = view;
      // DebouncingOnClickListener ignores rapid repeat taps, so a fast double tap reaches the
      // activity once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Every listener in this constructor forwards to the same onClick, which chooses its
          // action by switching on the view id.
          target.onClick(p0);
        }
      });
      target.videoplayer = finder.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", VideoPlayer.class);
      target.imgv_loading = finder.findRequiredViewAsType(source, R.id.imgv_loading, "field 'imgv_loading'", ImageView.class);
      // ly_include, ly_video_player_control_view and rl_confirm are bound as plain View because
      // the activity only uses them as a popup anchor, pads them or changes their visibility.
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
      // The id and the field name differ here: R.id.videodownloadbutton fills iv_down.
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
      target.tv_tip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
      target.rl_confirm = finder.findRequiredView(source, R.id.rl_confirm, "field 'rl_confirm'");
      view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
      finder.castView(view, R.id.confirm, "field 'confirm'");
      target.confirm = (Button) view;
      confirmView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // btn_navigate_left has no activity field and only its listener is bound; this View field is
      // what lets unbind detach that listener.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      btnNavigateLeftView = view;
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
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fields releases the activity's hold on its views; the listeners are removed
      // next, so the views no longer reach the target through the anonymous classes.
      target.mNavigateTitle = null;
      target.chkScannextAgree = null;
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
      target.tv_tip = null;
      target.rl_confirm = null;
      target.confirm = null;

      chkScannextAgreeView.setOnClickListener(null);
      chkScannextAgreeView = null;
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
      btnNavigateLeftView.setOnClickListener(null);
      btnNavigateLeftView = null;

      // target is cleared last, so any later unbind call hits the exception above.
      this.target = null;
    }
  }
}
