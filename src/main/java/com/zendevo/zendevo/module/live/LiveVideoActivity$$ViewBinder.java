/*
 * Attaches LiveVideoActivity's views and listeners through Butter Knife. bind returns a Binding
 * whose constructor looks up each id in source and stores the view in the matching activity field.
 * For ids tied to a method, it adds a debounced click listener or a plain touch listener that
 * calls target.onClick or target.onTouch. Views that got a listener are also kept in Binding's own
 * fields. unbind nulls the activity fields, removes those listeners and clears target, so a
 * Binding can be unbound only once.
 */
package com.zendevo.zendevo.module.live;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.MarqueeTextView;
import com.zendevo.zendevo.common.userwidget.SnapLiveVideoView;
import com.zendevo.zendevo.common.userwidget.liveframe.LiveVideoFrame;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.module.live.userwidget.LiveVideoPtzOperView;
import com.zendevo.zendevo.module.live.userwidget.NightVisionCollapsingView;
import com.zendevo.zendevo.module.live.userwidget.VerticalMarqueeView;
import com.generalcomp.pixelshome.R;

/**
 * Binds LiveVideoActivity's annotated views from the live_video_view layout. Clicks on the listed
 * views go to the one onClick, and the talk and zoom buttons also forward touches to onTouch.
 */
public class LiveVideoActivity$$ViewBinder<T extends LiveVideoActivity> implements ViewBinder<T> {
  /**
   * The Finder decides how ids are found in source; the returned Binding is what the caller keeps
   * for unbind.
   */
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new LiveVideoActivity$$ViewBinder.Binding<T>(target, finder, source);
  }

  /**
   * Keeps each view that received a listener so unbind can detach it again.
   */
  protected static class Binding<T extends LiveVideoActivity> implements Unbinder {
    /**
     * Null after unbind; unbind checks this to refuse a second call.
     */
    protected T target;

    /**
     * Views with listeners are kept apart from target's fields. unbind can then remove the
     * listeners after nulling those fields, including on views that never had a field.
     */
    private View viewBtnAlexaWakeUp;
    private View viewBtnNavigateRight;
    private View viewBtnPlay;
    private View viewCbFullScreenRecord;
    private View viewCbMenuRecord;
    private View viewDoorbellFullScreenTalk;
    private View viewDoorbellMenuTalk;
    private View viewIbAudio;
    private View viewIbFlip;
    private View viewIbFullScreen;
    private View viewIbFullScreenPtz;
    private View viewIbFullScreenReturn;
    private View viewIbFullScreenTalk;
    private View viewIbMenuCapture;
    private View viewIbMenuTalk;
    private View viewIbMirror;
    private View viewIbRotation;
    private View viewIbScreenStretch;
    private View viewImgvConnFail;
    private View viewIvNextMonth;
    private View viewIvPreMonth;
    private View viewIvHasvideo;
    private View viewLyCloseCalendar;
    private View viewLyDateLeftOut;
    private View viewLyDateRightOut;
    private View viewTvActiveHumanDetectTip;
    private View viewTvCalendarDateOut;
    private View viewTvCloudServiceExpiredTip;
    private View viewTvConnectErrorDescribe;
    private View viewTvDeviceDebugTip;
    private View viewTvFreeCloudVideoTip;
    private View viewTvHdsd;
    private View viewLlTitleanddown;
    private View viewIbFullScreenCapture;
    private View viewBtnActivateFreeService;
    private View viewIbPromotionSildeOut;
    private View viewPromotionProductContent;
    private View viewPromotionProductClose;
    private View viewIbNewPromotionSildeOut;
    private View viewNewPromotionProductContent;
    private View viewNewPromotionProductClose;
    private View viewBtnNavigateLeft;
    private View viewImgbtnPtzZoomadd;
    private View viewImgbtnPtzZoomreduce;

    /**
     * Every lookup is required: a missing id throws here, before the activity can use a half-bound
     * set of fields.
     */
    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The message names the field and the method, and Butter Knife puts it into the exception
      // when the id is absent.
      view = finder.findRequiredView(source, R.id.btn_alexa_wake_up, "field 'btn_alexa_wake_up' and method 'onClick'");
      // Stored as a plain View, so no type check is made.
      target.btn_alexa_wake_up = view;
      viewBtnAlexaWakeUp = view;
      // DebouncingOnClickListener drops any click that comes before the main thread runs the
      // re-enable it posts after the previous click. Its flag is shared by every instance, so two
      // quick taps on different buttons give one onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right' and method 'onClick'");
      // Also a plain View with a debounced click, so any view type in the layout is accepted.
      target.btn_navigate_right = view;
      viewBtnNavigateRight = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_play, "field 'btn_play' and method 'onClick'");
      // castView checks that the view is a Button and otherwise throws with the field's message,
      // so the plain cast below cannot fail.
      finder.castView(view, R.id.btn_play, "field 'btn_play'");
      target.btn_play = (Button) view;
      viewBtnPlay = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // A CheckBox toggles its checked state before its click listener runs, so onClick sees the
      // new state.
      view = finder.findRequiredView(source, R.id.cb_full_screen_record, "field 'cb_full_screen_record' and method 'onClick'");
      finder.castView(view, R.id.cb_full_screen_record, "field 'cb_full_screen_record'");
      target.cb_full_screen_record = (CheckBox) view;
      viewCbFullScreenRecord = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Field only: no listener is attached here to this checkbox, nor to cb_menu_more or
      // cb_menu_ptz.
      target.cb_menu_lightning = finder.findRequiredViewAsType(source, R.id.cb_menu_lightning, "field 'cb_menu_lightning'", CheckBox.class);
      target.cb_menu_more = finder.findRequiredViewAsType(source, R.id.cb_menu_more, "field 'cb_menu_more'", CheckBox.class);
      target.cb_menu_ptz = finder.findRequiredViewAsType(source, R.id.cb_menu_ptz, "field 'cb_menu_ptz'", CheckBox.class);
      // As with cb_full_screen_record, the checked state has already flipped when onClick runs.
      view = finder.findRequiredView(source, R.id.cb_menu_record, "field 'cb_menu_record' and method 'onClick'");
      finder.castView(view, R.id.cb_menu_record, "field 'cb_menu_record'");
      target.cb_menu_record = (CheckBox) view;
      viewCbMenuRecord = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Both doorbell talk controls report clicks, unlike ib_full_screen_talk and ib_menu_talk,
      // which report touches.
      view = finder.findRequiredView(source, R.id.doorbell_full_screen_talk, "field 'doorbell_full_screen_talk' and method 'onClick'");
      finder.castView(view, R.id.doorbell_full_screen_talk, "field 'doorbell_full_screen_talk'");
      target.doorbell_full_screen_talk = (ImageButton) view;
      viewDoorbellFullScreenTalk = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.doorbell_menu_talk, "field 'doorbell_menu_talk' and method 'onClick'");
      finder.castView(view, R.id.doorbell_menu_talk, "field 'doorbell_menu_talk'");
      target.doorbell_menu_talk = (ImageView) view;
      viewDoorbellMenuTalk = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // findRequiredViewAsType does the lookup and type check in one call, for views that need a
      // field but no listener.
      target.fl_loading = finder.findRequiredViewAsType(source, R.id.fl_loading, "field 'fl_loading'", LinearLayout.class);
      // Cast to ImageView, the field's type, so the layout view must be an ImageView or a
      // subclass.
      view = finder.findRequiredView(source, R.id.ib_audio, "field 'ib_audio' and method 'onClick'");
      finder.castView(view, R.id.ib_audio, "field 'ib_audio'");
      target.ib_audio = (ImageView) view;
      viewIbAudio = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Flip, full screen, full-screen ptz and return all go through the same debounced onClick.
      view = finder.findRequiredView(source, R.id.ib_flip, "field 'ib_flip' and method 'onClick'");
      finder.castView(view, R.id.ib_flip, "field 'ib_flip'");
      target.ib_flip = (ImageButton) view;
      viewIbFlip = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_full_screen, "field 'ib_full_screen' and method 'onClick'");
      finder.castView(view, R.id.ib_full_screen, "field 'ib_full_screen'");
      target.ib_full_screen = (ImageView) view;
      viewIbFullScreen = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_full_screen_ptz, "field 'ib_full_screen_ptz' and method 'onClick'");
      finder.castView(view, R.id.ib_full_screen_ptz, "field 'ib_full_screen_ptz'");
      target.ib_full_screen_ptz = (ImageButton) view;
      viewIbFullScreenPtz = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_full_screen_return, "field 'ib_full_screen_return' and method 'onClick'");
      finder.castView(view, R.id.ib_full_screen_return, "field 'ib_full_screen_return'");
      target.ib_full_screen_return = (ImageButton) view;
      viewIbFullScreenReturn = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Touch listener with no debounce: every down, move and up event reaches onTouch.
      view = finder.findRequiredView(source, R.id.ib_full_screen_talk, "field 'ib_full_screen_talk' and method 'onTouch'");
      finder.castView(view, R.id.ib_full_screen_talk, "field 'ib_full_screen_talk'");
      target.ib_full_screen_talk = (ImageButton) view;
      viewIbFullScreenTalk = view;
      view.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View p0, MotionEvent p1) {
          // The returned value goes back to the framework; true consumes the event, so the view's
          // own touch handling does not run.
          return target.onTouch(p0, p1);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_menu_capture, "field 'ib_menu_capture' and method 'onClick'");
      finder.castView(view, R.id.ib_menu_capture, "field 'ib_menu_capture'");
      target.ib_menu_capture = (ImageView) view;
      viewIbMenuCapture = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Second touch-driven talk control, with the same return rule as ib_full_screen_talk.
      view = finder.findRequiredView(source, R.id.ib_menu_talk, "field 'ib_menu_talk' and method 'onTouch'");
      finder.castView(view, R.id.ib_menu_talk, "field 'ib_menu_talk'");
      target.ib_menu_talk = (ImageView) view;
      viewIbMenuTalk = view;
      view.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View p0, MotionEvent p1) {
          return target.onTouch(p0, p1);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_mirror, "field 'ib_mirror' and method 'onClick'");
      finder.castView(view, R.id.ib_mirror, "field 'ib_mirror'");
      target.ib_mirror = (ImageButton) view;
      viewIbMirror = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Rotation and screen stretch share the debounced onClick like the other menu buttons.
      view = finder.findRequiredView(source, R.id.ib_rotation, "field 'ib_rotation' and method 'onClick'");
      finder.castView(view, R.id.ib_rotation, "field 'ib_rotation'");
      target.ib_rotation = (ImageButton) view;
      viewIbRotation = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_screen_stretch, "field 'ib_screen_stretch' and method 'onClick'");
      finder.castView(view, R.id.ib_screen_stretch, "field 'ib_screen_stretch'");
      target.ib_screen_stretch = (ImageButton) view;
      viewIbScreenStretch = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Fields without listeners; any handling of these views is outside this binder.
      target.im_navigate_right = finder.findRequiredViewAsType(source, R.id.im_navigate_right, "field 'im_navigate_right'", ImageView.class);
      target.img_reddot = finder.findRequiredViewAsType(source, R.id.img_reddot, "field 'img_reddot'", ImageView.class);
      target.imgv_cameraframe = finder.findRequiredViewAsType(source, R.id.imgv_cameraframe, "field 'imgv_cameraframe'", ImageView.class);
      // The connection-failure image takes clicks through onClick.
      view = finder.findRequiredView(source, R.id.imgv_conn_fail, "field 'imgv_conn_fail' and method 'onClick'");
      finder.castView(view, R.id.imgv_conn_fail, "field 'imgv_conn_fail'");
      target.imgv_conn_fail = (ImageView) view;
      viewImgvConnFail = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.imgv_loading = finder.findRequiredViewAsType(source, R.id.imgv_loading, "field 'imgv_loading'", ImageView.class);
      // The two month arrows report clicks; tvCurrentMonth is bound later as a plain field.
      view = finder.findRequiredView(source, R.id.iv_NextMonth, "field 'iv_NextMonth' and method 'onClick'");
      finder.castView(view, R.id.iv_NextMonth, "field 'iv_NextMonth'");
      target.iv_NextMonth = (ImageView) view;
      viewIvNextMonth = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_PreMonth, "field 'iv_PreMonth' and method 'onClick'");
      finder.castView(view, R.id.iv_PreMonth, "field 'iv_PreMonth'");
      target.iv_PreMonth = (ImageView) view;
      viewIvPreMonth = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // This image gets no listener here; clicks go to the ly_close_calendar view bound below.
      target.iv_close_calendar = finder.findRequiredViewAsType(source, R.id.iv_close_calendar, "field 'iv_close_calendar'", ImageView.class);
      // The same split applies: these images are fields only, and ly_date_left_out and
      // ly_date_right_out take the clicks.
      target.iv_date_left_out = finder.findRequiredViewAsType(source, R.id.iv_date_left_out, "field 'iv_date_left_out'", ImageView.class);
      target.iv_date_right_out = finder.findRequiredViewAsType(source, R.id.iv_date_right_out, "field 'iv_date_right_out'", ImageView.class);
      target.iv_down = finder.findRequiredViewAsType(source, R.id.iv_down, "field 'iv_down'", ImageView.class);
      // iv_hasvideo gets both a field and a click listener.
      view = finder.findRequiredView(source, R.id.iv_hasvideo, "field 'iv_hasvideo' and method 'onClick'");
      finder.castView(view, R.id.iv_hasvideo, "field 'iv_hasvideo'");
      target.iv_hasvideo = (ImageView) view;
      viewIvHasvideo = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.iv_navigate_left = finder.findRequiredViewAsType(source, R.id.iv_navigate_left, "field 'iv_navigate_left'", ImageView.class);
      target.iv_net_flow_speed = finder.findRequiredViewAsType(source, R.id.iv_net_flow_speed, "field 'iv_net_flow_speed'", TextView.class);
      target.iv_recording_status = finder.findRequiredViewAsType(source, R.id.iv_recording_status, "field 'iv_recording_status'", ImageView.class);
      // Typed Chronometer, so the layout view at this id must be one.
      target.iv_recording_time = finder.findRequiredViewAsType(source, R.id.iv_recording_time, "field 'iv_recording_time'", Chronometer.class);
      target.iv_snap_shot_live = finder.findRequiredViewAsType(source, R.id.iv_snap_shot_live, "field 'iv_snap_shot_live'", ImageView.class);
      target.iv_swipe_down = finder.findRequiredViewAsType(source, R.id.iv_swipe_down, "field 'iv_swipe_down'", ImageView.class);
      target.iv_swipe_left = finder.findRequiredViewAsType(source, R.id.iv_swipe_left, "field 'iv_swipe_left'", ImageView.class);
      target.iv_swipe_right = finder.findRequiredViewAsType(source, R.id.iv_swipe_right, "field 'iv_swipe_right'", ImageView.class);
      target.iv_swipe_up = finder.findRequiredViewAsType(source, R.id.iv_swipe_up, "field 'iv_swipe_up'", ImageView.class);
      target.iv_talk_indicator = finder.findRequiredViewAsType(source, R.id.iv_talk_indicator, "field 'iv_talk_indicator'", ImageView.class);
      // Custom view types are checked the same way as platform ones.
      target.live_full_screen_ptz_view = finder.findRequiredViewAsType(source, R.id.live_full_screen_ptz_view, "field 'live_full_screen_ptz_view'", LiveVideoPtzOperView.class);
      target.live_full_screen_zoom = finder.findRequiredViewAsType(source, R.id.live_full_screen_zoom, "field 'live_full_screen_zoom'", FrameLayout.class);
      target.live_surface_view = finder.findRequiredViewAsType(source, R.id.live_surface_view, "field 'live_surface_view'", VideoSurfaceView.class);
      target.live_video_fragment = finder.findRequiredViewAsType(source, R.id.live_video_fragment, "field 'live_video_fragment'", FrameLayout.class);
      target.live_video_frame = finder.findRequiredViewAsType(source, R.id.live_video_frame, "field 'live_video_frame'", LiveVideoFrame.class);
      target.live_video_frame_parent = finder.findRequiredViewAsType(source, R.id.live_video_frame_parent, "field 'live_video_frame_parent'", FrameLayout.class);
      target.live_video_snap_view = finder.findRequiredViewAsType(source, R.id.live_video_snap_view, "field 'live_video_snap_view'", SnapLiveVideoView.class);
      target.live_video_window = finder.findRequiredViewAsType(source, R.id.live_video_window, "field 'live_video_window'", FrameLayout.class);
      target.ll_alexa_wake_up = finder.findRequiredViewAsType(source, R.id.ll_alexa_wake_up, "field 'll_alexa_wake_up'", LinearLayout.class);
      // No class is given, so any View satisfies this field.
      target.ll_free_cloud_service = finder.findRequiredView(source, R.id.ll_free_cloud_service, "field 'll_free_cloud_service'");
      target.ll_full_screen_func_menu = finder.findRequiredViewAsType(source, R.id.ll_full_screen_func_menu, "field 'll_full_screen_func_menu'", LinearLayout.class);
      target.ll_live_bottom_tip = finder.findRequiredView(source, R.id.ll_live_bottom_tip, "field 'll_live_bottom_tip'");
      target.ll_live_video_menu_layout = finder.findRequiredViewAsType(source, R.id.ll_live_video_menu_layout, "field 'll_live_video_menu_layout'", LinearLayout.class);
      target.ll_navigate_title = finder.findRequiredView(source, R.id.ll_navigate_title, "field 'll_navigate_title'");
      target.ll_talk_indicator = finder.findRequiredViewAsType(source, R.id.ll_talk_indicator, "field 'll_talk_indicator'", LinearLayout.class);
      target.ll_vertical_side_layout = finder.findRequiredViewAsType(source, R.id.ll_vertical_side_layout, "field 'll_vertical_side_layout'", LinearLayout.class);
      target.ly_calendar_view_live = finder.findRequiredView(source, R.id.ly_calendar_view_live, "field 'ly_calendar_view_live'");
      // ly_close_calendar, ly_date_left_out and ly_date_right_out are plain Views with debounced
      // clicks.
      view = finder.findRequiredView(source, R.id.ly_close_calendar, "field 'ly_close_calendar' and method 'onClick'");
      target.ly_close_calendar = view;
      viewLyCloseCalendar = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Field only.
      target.ly_cloud_video = finder.findRequiredView(source, R.id.ly_cloud_video, "field 'ly_cloud_video'");
      view = finder.findRequiredView(source, R.id.ly_date_left_out, "field 'ly_date_left_out' and method 'onClick'");
      target.ly_date_left_out = view;
      viewLyDateLeftOut = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_date_right_out, "field 'ly_date_right_out' and method 'onClick'");
      target.ly_date_right_out = view;
      viewLyDateRightOut = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.ly_date_seven = finder.findRequiredViewAsType(source, R.id.ly_date_seven, "field 'ly_date_seven'", LinearLayout.class);
      target.ly_doorbell_menu_talk = finder.findRequiredView(source, R.id.ly_doorbell_menu_talk, "field 'ly_doorbell_menu_talk'");
      target.ly_menu_lightning = finder.findRequiredView(source, R.id.ly_menu_lightning, "field 'ly_menu_lightning'");
      target.ly_menu_more = finder.findRequiredViewAsType(source, R.id.ly_menu_more, "field 'ly_menu_more'", LinearLayout.class);
      target.ly_menu_ptz = finder.findRequiredViewAsType(source, R.id.ly_menu_ptz, "field 'ly_menu_ptz'", LinearLayout.class);
      target.ly_menu_talk = finder.findRequiredView(source, R.id.ly_menu_talk, "field 'ly_menu_talk'");
      target.ly_scrollview = finder.findRequiredViewAsType(source, R.id.ly_scrollview, "field 'ly_scrollview'", ScrollView.class);
      target.ly_wifi_only = finder.findRequiredViewAsType(source, R.id.ly_wifi_only, "field 'ly_wifi_only'", LinearLayout.class);
      // The ids ib_new_promotion_silde_out and ib_promotion_silde_out bind here to fields with
      // other names, and the same views get click listeners further down.
      target.mIbNewPromotionSlide = finder.findRequiredViewAsType(source, R.id.ib_new_promotion_silde_out, "field 'mIbNewPromotionSlide'", ImageButton.class);
      target.mIbPromotionSlide = finder.findRequiredViewAsType(source, R.id.ib_promotion_silde_out, "field 'mIbPromotionSlide'", ImageButton.class);
      // The two promotion close Buttons and the two content images also receive click listeners
      // further down.
      target.mNewPromotionClose = finder.findRequiredViewAsType(source, R.id.new_promotion_product_close, "field 'mNewPromotionClose'", Button.class);
      target.mNewPromotionContent = finder.findRequiredViewAsType(source, R.id.new_promotion_product_content, "field 'mNewPromotionContent'", ImageView.class);
      target.mNewPromotionView = finder.findRequiredView(source, R.id.mNewPromotionView, "field 'mNewPromotionView'");
      target.mPromotionClose = finder.findRequiredViewAsType(source, R.id.promotion_product_close, "field 'mPromotionClose'", Button.class);
      target.mPromotionContent = finder.findRequiredViewAsType(source, R.id.promotion_product_content, "field 'mPromotionContent'", ImageView.class);
      target.mPromotionView = finder.findRequiredView(source, R.id.mPromotionView, "field 'mPromotionView'");
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.nc_night_vision = finder.findRequiredViewAsType(source, R.id.nc_night_vision, "field 'nc_night_vision'", NightVisionCollapsingView.class);
      target.net_type = finder.findRequiredViewAsType(source, R.id.net_type, "field 'net_type'", ImageButton.class);
      target.rl_cloud_video = finder.findRequiredView(source, R.id.rl_cloud_video, "field 'rl_cloud_video'");
      target.rl_live_video_oper_layout = finder.findRequiredViewAsType(source, R.id.rl_live_video_oper_layout, "field 'rl_live_video_oper_layout'", RelativeLayout.class);
      target.rl_recording_detail = finder.findRequiredViewAsType(source, R.id.rl_recording_detail, "field 'rl_recording_detail'", RelativeLayout.class);
      target.tvCurrentMonth = finder.findRequiredViewAsType(source, R.id.tvCurrentMonth, "field 'tvCurrentMonth'", TextView.class);
      // MarqueeTextView tips take clicks like the other text views.
      view = finder.findRequiredView(source, R.id.tv_active_human_detect_tip, "field 'tv_active_human_detect_tip' and method 'onClick'");
      finder.castView(view, R.id.tv_active_human_detect_tip, "field 'tv_active_human_detect_tip'");
      target.tv_active_human_detect_tip = (MarqueeTextView) view;
      viewTvActiveHumanDetectTip = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_calendar_date_out, "field 'tv_calendar_date_out' and method 'onClick'");
      finder.castView(view, R.id.tv_calendar_date_out, "field 'tv_calendar_date_out'");
      target.tv_calendar_date_out = (TextView) view;
      viewTvCalendarDateOut = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_cloud_service_expired_tip, "field 'tv_cloud_service_expired_tip' and method 'onClick'");
      finder.castView(view, R.id.tv_cloud_service_expired_tip, "field 'tv_cloud_service_expired_tip'");
      target.tv_cloud_service_expired_tip = (MarqueeTextView) view;
      viewTvCloudServiceExpiredTip = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The connection error text takes clicks through onClick.
      view = finder.findRequiredView(source, R.id.tv_connect_error_describe, "field 'tv_connect_error_describe' and method 'onClick'");
      finder.castView(view, R.id.tv_connect_error_describe, "field 'tv_connect_error_describe'");
      target.tv_connect_error_describe = (TextView) view;
      viewTvConnectErrorDescribe = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_device_debug_tip, "field 'tv_device_debug_tip' and method 'onClick'");
      finder.castView(view, R.id.tv_device_debug_tip, "field 'tv_device_debug_tip'");
      target.tv_device_debug_tip = (TextView) view;
      viewTvDeviceDebugTip = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_free_cloud_service = finder.findRequiredViewAsType(source, R.id.tv_free_cloud_service, "field 'tv_free_cloud_service'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_free_cloud_video_tip, "field 'tv_free_cloud_video_tip' and method 'onClick'");
      finder.castView(view, R.id.tv_free_cloud_video_tip, "field 'tv_free_cloud_video_tip'");
      target.tv_free_cloud_video_tip = (TextView) view;
      viewTvFreeCloudVideoTip = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // tv_hdsd gets both a TextView field and a click listener.
      view = finder.findRequiredView(source, R.id.tv_hdsd, "field 'tv_hdsd' and method 'onClick'");
      finder.castView(view, R.id.tv_hdsd, "field 'tv_hdsd'");
      target.tv_hdsd = (TextView) view;
      viewTvHdsd = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The last two field-only bindings come before the method-only views.
      target.uv_connecting_describe = finder.findRequiredViewAsType(source, R.id.uv_connecting_describe, "field 'uv_connecting_describe'", VerticalMarqueeView.class);
      target.vp_calendar = finder.findRequiredViewAsType(source, R.id.vp_calendar, "field 'vp_calendar'", ViewPager.class);
      // From here on the ids are tied only to a method: the view is stored just in Binding, and
      // the activity gets no field for it.
      view = finder.findRequiredView(source, R.id.ll_titleanddown, "method 'onClick'");
      viewLlTitleanddown = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Full-screen capture has a listener but no field.
      view = finder.findRequiredView(source, R.id.ib_full_screen_capture, "method 'onClick'");
      viewIbFullScreenCapture = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // btn_activate_free_service has a listener but no field.
      view = finder.findRequiredView(source, R.id.btn_activate_free_service, "method 'onClick'");
      viewBtnActivateFreeService = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Second lookup of ib_promotion_silde_out: the same view as mIbPromotionSlide now gets its
      // click listener.
      view = finder.findRequiredView(source, R.id.ib_promotion_silde_out, "method 'onClick'");
      viewIbPromotionSildeOut = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The first promotion's content and close views, already bound as fields, now take clicks.
      view = finder.findRequiredView(source, R.id.promotion_product_content, "method 'onClick'");
      viewPromotionProductContent = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.promotion_product_close, "method 'onClick'");
      viewPromotionProductClose = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The same pattern for the new promotion's slide, content and close views.
      view = finder.findRequiredView(source, R.id.ib_new_promotion_silde_out, "method 'onClick'");
      viewIbNewPromotionSildeOut = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.new_promotion_product_content, "method 'onClick'");
      viewNewPromotionProductContent = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.new_promotion_product_close, "method 'onClick'");
      viewNewPromotionProductClose = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // btn_navigate_left has a listener but no field; iv_navigate_left is the field bound
      // earlier.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      viewBtnNavigateLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The zoom views report touches only, with no field and no debounce.
      view = finder.findRequiredView(source, R.id.imgbtn_ptz_zoomadd, "method 'onTouch'");
      viewImgbtnPtzZoomadd = view;
      view.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View p0, MotionEvent p1) {
          return target.onTouch(p0, p1);
        }
      });
      // onTouch's return value decides here too whether the view handles the touch itself.
      view = finder.findRequiredView(source, R.id.imgbtn_ptz_zoomreduce, "method 'onTouch'");
      viewImgbtnPtzZoomreduce = view;
      view.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View p0, MotionEvent p1) {
          return target.onTouch(p0, p1);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws because target is null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Fields are nulled first, through the local copy of target.
      target.btn_alexa_wake_up = null;
      target.btn_navigate_right = null;
      target.btn_play = null;
      target.cb_full_screen_record = null;
      target.cb_menu_lightning = null;
      target.cb_menu_more = null;
      target.cb_menu_ptz = null;
      target.cb_menu_record = null;
      target.doorbell_full_screen_talk = null;
      target.doorbell_menu_talk = null;
      target.fl_loading = null;
      target.ib_audio = null;
      target.ib_flip = null;
      target.ib_full_screen = null;
      target.ib_full_screen_ptz = null;
      target.ib_full_screen_return = null;
      target.ib_full_screen_talk = null;
      target.ib_menu_capture = null;
      target.ib_menu_talk = null;
      target.ib_mirror = null;
      target.ib_rotation = null;
      target.ib_screen_stretch = null;
      target.im_navigate_right = null;
      target.img_reddot = null;
      target.imgv_cameraframe = null;
      target.imgv_conn_fail = null;
      target.imgv_loading = null;
      target.iv_NextMonth = null;
      target.iv_PreMonth = null;
      target.iv_close_calendar = null;
      target.iv_date_left_out = null;
      target.iv_date_right_out = null;
      target.iv_down = null;
      target.iv_hasvideo = null;
      target.iv_navigate_left = null;
      target.iv_net_flow_speed = null;
      target.iv_recording_status = null;
      target.iv_recording_time = null;
      target.iv_snap_shot_live = null;
      target.iv_swipe_down = null;
      target.iv_swipe_left = null;
      target.iv_swipe_right = null;
      target.iv_swipe_up = null;
      target.iv_talk_indicator = null;
      target.live_full_screen_ptz_view = null;
      target.live_full_screen_zoom = null;
      target.live_surface_view = null;
      target.live_video_fragment = null;
      target.live_video_frame = null;
      target.live_video_frame_parent = null;
      target.live_video_snap_view = null;
      target.live_video_window = null;
      target.ll_alexa_wake_up = null;
      target.ll_free_cloud_service = null;
      target.ll_full_screen_func_menu = null;
      target.ll_live_bottom_tip = null;
      target.ll_live_video_menu_layout = null;
      target.ll_navigate_title = null;
      target.ll_talk_indicator = null;
      target.ll_vertical_side_layout = null;
      target.ly_calendar_view_live = null;
      target.ly_close_calendar = null;
      target.ly_cloud_video = null;
      target.ly_date_left_out = null;
      target.ly_date_right_out = null;
      target.ly_date_seven = null;
      target.ly_doorbell_menu_talk = null;
      target.ly_menu_lightning = null;
      target.ly_menu_more = null;
      target.ly_menu_ptz = null;
      target.ly_menu_talk = null;
      target.ly_scrollview = null;
      target.ly_wifi_only = null;
      target.mIbNewPromotionSlide = null;
      target.mIbPromotionSlide = null;
      target.mNewPromotionClose = null;
      target.mNewPromotionContent = null;
      target.mNewPromotionView = null;
      target.mPromotionClose = null;
      target.mPromotionContent = null;
      target.mPromotionView = null;
      target.navigate_title = null;
      target.nc_night_vision = null;
      target.net_type = null;
      target.rl_cloud_video = null;
      target.rl_live_video_oper_layout = null;
      target.rl_recording_detail = null;
      target.tvCurrentMonth = null;
      target.tv_active_human_detect_tip = null;
      target.tv_calendar_date_out = null;
      target.tv_cloud_service_expired_tip = null;
      target.tv_connect_error_describe = null;
      target.tv_device_debug_tip = null;
      target.tv_free_cloud_service = null;
      target.tv_free_cloud_video_tip = null;
      target.tv_hdsd = null;
      target.uv_connecting_describe = null;
      target.vp_calendar = null;

      // Listeners are removed through the views kept in Binding, which still has them after
      // target's fields are gone.
      viewBtnAlexaWakeUp.setOnClickListener(null);
      viewBtnAlexaWakeUp = null;
      viewBtnNavigateRight.setOnClickListener(null);
      viewBtnNavigateRight = null;
      viewBtnPlay.setOnClickListener(null);
      viewBtnPlay = null;
      viewCbFullScreenRecord.setOnClickListener(null);
      viewCbFullScreenRecord = null;
      viewCbMenuRecord.setOnClickListener(null);
      viewCbMenuRecord = null;
      viewDoorbellFullScreenTalk.setOnClickListener(null);
      viewDoorbellFullScreenTalk = null;
      viewDoorbellMenuTalk.setOnClickListener(null);
      viewDoorbellMenuTalk = null;
      viewIbAudio.setOnClickListener(null);
      viewIbAudio = null;
      viewIbFlip.setOnClickListener(null);
      viewIbFlip = null;
      viewIbFullScreen.setOnClickListener(null);
      viewIbFullScreen = null;
      viewIbFullScreenPtz.setOnClickListener(null);
      viewIbFullScreenPtz = null;
      viewIbFullScreenReturn.setOnClickListener(null);
      viewIbFullScreenReturn = null;
      // Touch-bound views are cleared with setOnTouchListener(null), matching how they were set.
      viewIbFullScreenTalk.setOnTouchListener(null);
      viewIbFullScreenTalk = null;
      viewIbMenuCapture.setOnClickListener(null);
      viewIbMenuCapture = null;
      viewIbMenuTalk.setOnTouchListener(null);
      viewIbMenuTalk = null;
      viewIbMirror.setOnClickListener(null);
      viewIbMirror = null;
      viewIbRotation.setOnClickListener(null);
      viewIbRotation = null;
      viewIbScreenStretch.setOnClickListener(null);
      viewIbScreenStretch = null;
      viewImgvConnFail.setOnClickListener(null);
      viewImgvConnFail = null;
      viewIvNextMonth.setOnClickListener(null);
      viewIvNextMonth = null;
      viewIvPreMonth.setOnClickListener(null);
      viewIvPreMonth = null;
      viewIvHasvideo.setOnClickListener(null);
      viewIvHasvideo = null;
      viewLyCloseCalendar.setOnClickListener(null);
      viewLyCloseCalendar = null;
      viewLyDateLeftOut.setOnClickListener(null);
      viewLyDateLeftOut = null;
      viewLyDateRightOut.setOnClickListener(null);
      viewLyDateRightOut = null;
      viewTvActiveHumanDetectTip.setOnClickListener(null);
      viewTvActiveHumanDetectTip = null;
      viewTvCalendarDateOut.setOnClickListener(null);
      viewTvCalendarDateOut = null;
      viewTvCloudServiceExpiredTip.setOnClickListener(null);
      viewTvCloudServiceExpiredTip = null;
      viewTvConnectErrorDescribe.setOnClickListener(null);
      viewTvConnectErrorDescribe = null;
      viewTvDeviceDebugTip.setOnClickListener(null);
      viewTvDeviceDebugTip = null;
      viewTvFreeCloudVideoTip.setOnClickListener(null);
      viewTvFreeCloudVideoTip = null;
      viewTvHdsd.setOnClickListener(null);
      viewTvHdsd = null;
      // Method-only views are detached too, although they never had a target field.
      viewLlTitleanddown.setOnClickListener(null);
      viewLlTitleanddown = null;
      viewIbFullScreenCapture.setOnClickListener(null);
      viewIbFullScreenCapture = null;
      viewBtnActivateFreeService.setOnClickListener(null);
      viewBtnActivateFreeService = null;
      viewIbPromotionSildeOut.setOnClickListener(null);
      viewIbPromotionSildeOut = null;
      viewPromotionProductContent.setOnClickListener(null);
      viewPromotionProductContent = null;
      viewPromotionProductClose.setOnClickListener(null);
      viewPromotionProductClose = null;
      viewIbNewPromotionSildeOut.setOnClickListener(null);
      viewIbNewPromotionSildeOut = null;
      viewNewPromotionProductContent.setOnClickListener(null);
      viewNewPromotionProductContent = null;
      viewNewPromotionProductClose.setOnClickListener(null);
      viewNewPromotionProductClose = null;
      viewBtnNavigateLeft.setOnClickListener(null);
      viewBtnNavigateLeft = null;
      // Both zoom views lose their touch listeners.
      viewImgbtnPtzZoomadd.setOnTouchListener(null);
      viewImgbtnPtzZoomadd = null;
      viewImgbtnPtzZoomreduce.setOnTouchListener(null);
      viewImgbtnPtzZoomreduce = null;

      // Marks this Binding as unbound.
      this.target = null;
    }
  }
}
