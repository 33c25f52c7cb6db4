/*
 * Runs the alarm-message tab. It loads alarm messages grouped by day from AlarmRepository on
 * AppConfig.executor and shows them in a pinned-header expandable list, filtered by alarm type,
 * device and an optional calendar day. The user can also enter an edit mode to select, delete or
 * refresh messages. When the alarm tab is selected on resume, it requests missing cloud server
 * details, pulls offline messages from the server page by page, records read positions in
 * AppPreferences and reloads the list. Nearly every change ends in reloadMessages, which hops to
 * the main handler, refreshes device entries, queries on the executor and posts showMessages back.
 * The static fields editing, selectedCalendar, currentCalendar and dateList are shared with the
 * calendar pages and other classes.
 */
package com.zendevo.zendevo.module.main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.base.MainBaseFragment;
import com.zendevo.zendevo.common.userwidget.FilterPopupWindow;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.db.sql.AlarmRepository;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CommenEntry;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.DateUtilCalendar;
import com.zendevo.zendevo.entity.Gateway;
import com.zendevo.zendevo.entity.MessageAlarm;
import com.zendevo.zendevo.entity.MessageAlarms;
import com.zendevo.zendevo.entity.SmokeSensor;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.about.GeneralActivity;
import com.zendevo.zendevo.module.cloudvideo.adaper.CalendarViewAdapter;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils;
import com.zendevo.zendevo.module.message.CalendarView;
import com.zendevo.zendevo.module.message.adapter.AlarmExpandableAdapter;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.zendevo.zendevo.module.review.SmartReviewActivity;
import com.zendevo.zendevo.module.roll.widget.PinnedHeaderExpandableListView;
import com.zendevo.zendevo.request.CloudAccountRequest;
import com.zendevo.zendevo.request.GetCloudServerInfoEntity;
import com.zendevo.zendevo.request.GetPushSubscribeStatusRequest;
import com.zendevo.zendevo.request.GetRichMediaServerRequest;
import com.zendevo.zendevo.request.OfflineMessageRequest;
import com.zendevo.zendevo.request.QueryUserValidGrant;
import com.zendevo.zendevo.request.ServerConfigRequest;
import com.zendevo.zendevo.state.AlarmListState;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AnalyticsHelper;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.DateUtil;
import com.zendevo.zendevo.util.DensityUtil;
import com.zendevo.zendevo.util.StatusBarUtil;
import com.generalcomp.pixelshome.R;
import com.google.gson.Gson;

import json.core.JsonArray;
import json.core.JsonException;
import json.core.JsonResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click target for the generated binder, as the listener for calendar pages and list
 * group clicks, and as the source of the list's pinned header.
 */
public class AlarmMessageFragment extends MainBaseFragment
    implements View.OnClickListener,
    CalendarView.CalendarListener,
    ExpandableListView.OnGroupClickListener,
    PinnedHeaderExpandableListView.OnHeaderUpdateListener {

  /**
   * ButterKnife fields are written directly by the generated binder in the same package, so they
   * must not be private. They are valid only between ButterKnife.bind in onCreateView and
   * unbinder.unbind in onDestroy.
   */
  @BindView(R.id.btn_navigate_right)
  View btn_navigate_right;
  @BindView(R.id.img_navigate_right_select)
  ImageView img_navigate_right_select;
  @BindView(R.id.ly_navigate_message_bar)
  View ly_navigate_message_bar;
  @BindView(R.id.navigate_title)
  TextView navigate_title;
  @BindView(R.id.ll_navigate_title)
  LinearLayout ll_navigate_title;
  @BindView(R.id.ly_navigate_bar)
  View ly_navigate_bar;
  @BindView(R.id.ll_titleanddown)
  RelativeLayout ll_titleanddown;
  @BindView(R.id.ly_list_button)
  View ly_list_button;
  @BindView(R.id.lv_alarm)
  PinnedHeaderExpandableListView lv_alarm;
  @BindView(R.id.ly_view_havemessage)
  View ly_view_havemessage;
  @BindView(R.id.ly_view_no_message)
  View ly_view_no_message;
  @BindView(R.id.tv_switch)
  TextView tv_switch;
  @BindView(R.id.tv_pushclose)
  TextView tv_pushclose;
  @BindView(R.id.ly_listview)
  View ly_listview;
  @BindView(R.id.ly_calendar_view_richmedia)
  View ly_calendar_view_richmedia;
  @BindView(R.id.tvCurrentMonthRich)
  TextView tvCurrentMonthRich;
  @BindView(R.id.iv_PreMonthRich)
  ImageView iv_PreMonthRich;
  @BindView(R.id.iv_NextMonthRich)
  ImageView iv_NextMonthRich;
  @BindView(R.id.vp_calendarRich)
  ViewPager vp_calendarRich;
  @BindView(R.id.iv_navigate_left)
  ImageView iv_navigate_left;
  @BindView(R.id.status_bar_view)
  View status_bar_view;
  @BindView(R.id.img_navigate_rightcalendar)
  ImageView img_navigate_rightcalendar;
  @BindView(R.id.img_navigate_rightfilter)
  ImageView img_navigate_rightfilter;
  @BindView(R.id.rl_message_delete_select)
  View rl_message_delete_select;
  @BindView(R.id.tv_message_delete_cancel)
  TextView tv_message_delete_cancel;
  @BindView(R.id.tv_message_delete_title)
  TextView tv_message_delete_title;
  @BindView(R.id.tv_message_delete_select)
  TextView tv_message_delete_select;
  @BindView(R.id.calendar_today)
  TextView calendar_today;
  /**
   * Current day groups. reloadMessages replaces this list wholesale from an executor thread;
   * showMessages, persistMessages, updatePinnedHeader and the delete and refresh tasks then read
   * it.
   */
  private ArrayList<MessageAlarms> messageAlarms;
  /**
   * Created on the first non-empty showMessages and reused after that through setData, so most
   * code checks it for null before use.
   */
  private AlarmExpandableAdapter adapter;
  /**
   * Must be set before each setCurrentItem call, because onPageSelected passes it to
   * CalendarUtils.onPageChanged. onDayPicked resets it to NO_SILDE after a valid day is chosen.
   */
  private CalendarUtils.SlideDirection slideDirection = CalendarUtils.SlideDirection.NO_SILDE;
  private CalendarViewAdapter calendarPagerAdapter;
  /**
   * The three CalendarView pages created in initViews and handed to the pager adapter.
   */
  private CalendarView[] calendarPageViews;
  /**
   * 日历数据加载完毕时间List
   */
  public static List<String> dateList = new ArrayList<String>();
  /**
   * 日历组件分页页卡数组
   */
  private CalendarView[] calendarPages;

  public static boolean isInitialized = false;

  /**
   * 是否切换到编辑模式
   */
  public static boolean editing;
  /**
   * Each string resource here is used twice: initFilterEntries builds the entries from it, and
   * getSelectedFilterTypes maps a checked entry back to a number by comparing resolved strings.
   * Changing a label in one place only breaks that match.
   */
  private int motionDetectLabel = R.string.live_video_detect_motion;
  private int soundDetectLabel = R.string.live_video_detect_sound;
  private int temperatureLabel = R.string.live_video_detect_Temperature;
  private int humidityLabel = R.string.live_video_detect_humidity;
  private int ioLabel = R.string.live_video_detect_io;
  private int humanDetectLabel = R.string.human_detection;
  private int faceDetectLabel = R.string.face_detection_title;
  private int doorbellCallLabel = R.string.doorber_call;
  private int doorbellMessageLabel = R.string.doorbell_message;
  private int faceAiLabel = R.string.message_type_device_face_ai;
  private int smokeAlarmLabel = R.string.s_smoke_alarm;
  private int linkageAlarmLabel = R.string.message_type_linkage_alarm;
  private int lowBatteryLabel = R.string.s_low_battery_warning;
  private int packageDetectLabel = R.string.s_package_detection;
  private int carDetectLabel = R.string.s_car_detection;
  private int animalDetectLabel = R.string.s_animal_detection;
  private int clearAlarmLabel = R.string.s_clear_the_alarm;

  /**
   * Created in a field initializer, so it is bound to the looper of the thread that constructs the
   * fragment. Executor threads post their UI work through it.
   */
  private Handler handler = new Handler();
  /**
   * Tag for the push-status request. Callers cancel by this tag before issuing a new request, so
   * only the latest one reports back.
   */
  public static String pushSubscribeStatusTag = "GetPushSubscribeStatus";
  /**
   * selectedCalendar is the day filter used by reloadMessages, and null means all days.
   * currentCalendar is what getSelectedDate reports to the calendar pages.
   */
  public static CustomDateCalendar selectedCalendar, currentCalendar;
  private List<CommenEntry> filterEntries = new ArrayList<CommenEntry>();
  /**
   * Kept in step with the device lists by refreshDeviceEntries. Its checked entries narrow the
   * message query and decide whether a broadcast triggers a reload.
   */
  private List<CommenEntry> deviceEntries = new ArrayList<CommenEntry>();
  private Unbinder unbinder;
  private WarningMessageReceiver warningReceiver;
  /**
   * The user-wide highest message id read from preferences when a sync starts.
   */
  private long userMaxMsgId;
  /**
   * Shared by several requests and dispatched on the request's entity name; names not listed here
   * are ignored.
   */
  ResponseListener responseListener = new ResponseListener() {
    @Override
    public void onResponseFailed(Request request, int errorCode, String errorMessage) {
      switch (request.getEntityName()) {
        case "GetPushSubscribeStatusEntity":
          hidePushHint();
          break;
        case "GetMsgIdOfflineMessageEntity":
          // The sync flag is also set on failure, so AppConfig.offlineMessagesSynced is not left
          // false after a failed request.
          AppConfig.offlineMessagesSynced = true;
          break;
      }
    }

    @Override
    public void onResponseSucceed(Request response, Object result) {
      switch (response.getEntityName()) {
        case "GetPushSubscribeStatusEntity":
          // Walks the device entries until the first camera whose push-subscribe status has not
          // been fetched. Each earlier entry calls hidePushHint, so the hint is shown only if that
          // camera is found while the empty-message view is visible. With no device entries,
          // nothing changes.
          for (int i = 0; i < deviceEntries.size(); i++) {
            Device dev =
                (Device) deviceEntries.get(i).getData();
            if (dev != null
                && EDeviceType.CAMERA == dev.getType()
                && !((Camera) dev).getHasGetPushScribeStatus()) {
              if (ly_view_no_message.getVisibility() == View.VISIBLE) {
                showPushHint();
              }
              break;
            }
            hidePushHint();
          }
          break;
        case "GetMsgIdOfflineMessageEntity":
          // While editing, the payload is dropped so the list does not change under the user's
          // selection.
          if (!editing) {
            JsonArray msgArray = (JsonArray) result;
            if (null != msgArray && msgArray.length() > 0) {
              // Handling the messages runs off the main thread, and the reload is posted back
              // through handler because it touches views.
              AppConfig.executor.submit(
                  new Runnable() {
                    private void reload() {
                      reloadMessages();
                    }

                    @Override
                    public void run() {
                      try {
                        // Iterates from the last element to the first, so each message is handled
                        // in the reverse of its order in the array.
                        for (int i = msgArray.length() - 1; i >= 0; i--) {
                          AppUtils.handleRemoteMessage(msgArray.get(i).toString(), false, false, null);
                        }
                      } catch (JsonException e) {
                        Logger.error("AlertsFragment", e.getMessage());
                      }
                      // Set only after all messages have been handled, including when one of them
                      // throws a JsonException partway through.
                      AppConfig.offlineMessagesSynced = true;
                      handler.post(() -> reload());
                    }
                  });
            } else {
              AppConfig.offlineMessagesSynced = true;
            }
          }
          break;
        // The same reverse-order handling as above, but this case leaves the sync flag unchanged.
        case "get_offline_message_all":
          if (!editing) {
            JsonArray msgList = (JsonArray) result;
            if (null != msgList && msgList.length() > 0) {
              AppConfig.executor.submit(
                  new Runnable() {
                    @Override
                    public void run() {
                      try {
                        for (int i = msgList.length() - 1; i >= 0; i--) {
                          AppUtils.handleRemoteMessage(msgList.get(i).toString(), false, false, null);
                        }
                      } catch (JsonException e) {
                        Logger.error("AlertsFragment", e.getMessage());
                      }
                      handler.post(
                          new Runnable() {
                            @Override
                            public void run() {
                              reloadMessages();
                            }
                          });
                    }
                  });
            }
          }
          break;
        case "GetCloudServerToken":
          // Each token success fills in one missing server detail: if the cloud URL is empty, it
          // requests server info; otherwise, if a subsign exists but the rich-media URL is still
          // empty, it requests the rich-media server for the user's area.
          if (TextUtils.isEmpty(Account.getInstance().getUrl())) {
            // 获取token成功之后，马上获取服务器地址
            GetCloudServerInfoEntity cloudRequest = new GetCloudServerInfoEntity();
            RequestManager.getInstance().execute(RequestManager.createRequest(null, cloudRequest).build());
          } else if (!TextUtils.isEmpty(Account.getInstance().getSubsign())
              && TextUtils.isEmpty(Account.getInstance().getRichMediaUrl())) {
            // 按区域获取富媒体服务器URL
            String area = AppUtils.getUserArea();
            GetRichMediaServerRequest server = new GetRichMediaServerRequest(area);
            RequestManager.getInstance().execute(RequestManager.createRequest(null, server).build());
          }
          break;
        case "GetRichMediaServerEntity":
          // The result is an Integer code. Only the two codes tested below trigger a fresh
          // CloudAccountRequest; any other code ends the chain here.
          Integer richMediaUrlResult = (Integer) result;
          // 仅在返回 40199 / 40198 时重新获取云存账号信息
          if (richMediaUrlResult == 40199 || richMediaUrlResult == 40198) {
            CloudAccountRequest account = new CloudAccountRequest();
            RequestManager.getInstance().execute(RequestManager.createRequest(null, account).build());
          }
          break;
      }
    }
  };

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_alarm_message_view, container, false);
    // Kept so onDestroy can release the bindings through the same Unbinder.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
  }

  /**
   * Called from onActivityCreated once the views are bound. It restyles the title bar, builds the
   * calendar pager, requests the server configuration, installs the title double-tap handler,
   * registers the broadcast receiver and adds the smart-review header.
   */
  private void initViews() {
    RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) ll_navigate_title.getLayoutParams();
    FrameLayout.LayoutParams rlp = (FrameLayout.LayoutParams) ll_titleanddown.getLayoutParams();
    // Removing the centring rule and setting a 15dp left margin left-aligns the title block.
    llp.removeRule(RelativeLayout.CENTER_IN_PARENT);//移除居中方式
    rlp.leftMargin = DensityUtil.dpToPx(getContext(), 15);
    ll_navigate_title.setLayoutParams(llp);
    ll_titleanddown.setLayoutParams(rlp);
    navigate_title.setTextSize(24);
    ly_navigate_bar.setBackgroundColor(
        getResources()
            .getColor(
                AppConfig.ThemeSettings.themeStyle == 0 ? R.color.light_main_bg : R.color.dark_main_bg));
    navigate_title.setText(getResources().getString(R.string.alert_title));
    navigate_title.setTypeface(Typeface.DEFAULT_BOLD);
    iv_navigate_left.setVisibility(View.GONE);
    final float density = getResources().getDisplayMetrics().density;

    // Each initialisation starts outside edit mode, whatever the static flag held before.
    editing = false;
    btn_navigate_right.setVisibility(View.GONE);
    ly_navigate_message_bar.setVisibility(View.VISIBLE);
    tv_switch.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
    // Starts disabled. The next-month handler disables it again whenever the shown month is the
    // current one, and the previous-month handler re-enables it.
    iv_NextMonthRich.setEnabled(false);
    initFilterEntries();

    hidePushHint();

    // The pages get this fragment as their CalendarListener, so day picks and month changes come
    // back to onDayPicked and onMonthChanged.
    calendarPageViews = new CalendarView[3];
    for (int i = 0; i < 3; i++) {
      calendarPageViews[i] = new CalendarView(getContext(), this);
    }
    calendarPagerAdapter = new CalendarViewAdapter(calendarPageViews);
    setupCalendarPager();
    // 获取服务器配置信息
    ServerConfigRequest request = new ServerConfigRequest();
    RequestManager.getInstance().execute(RequestManager.createRequest(null, request).build());

    // Counts ACTION_DOWN events in pairs. With presses at 0 ms and 600 ms the list scrolls to the
    // top; with presses at 0 ms and 1500 ms the pair is discarded and the next press starts a new
    // pair.
    getActivity().findViewById(R.id.ll_titleanddown).setOnTouchListener(new View.OnTouchListener() {
      // 双击标题栏：两次按下间隔小于1秒时滚动到顶部

      int count = 0;
      long firstClick = 0;
      long lastClick = 0;

      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
          count++;
          if (count == 1) {
            firstClick = System.currentTimeMillis();
          } else if (count == 2) {
            lastClick = System.currentTimeMillis();

            if (lastClick - firstClick < 1000) {
              if (lv_alarm != null) {
                lv_alarm.smoothScrollToPosition(0);
              }
            }
            count = 0;
            firstClick = 0;
            lastClick = 0;
          }
        }
        // Returning true consumes every touch on the title block, including the events that do not
        // count as presses.
        return true;
      }
    });
    registerWarningReceiver();

    if (getActivity() != null) {
      headerView = getActivity().getLayoutInflater().inflate(R.layout.adapter_alarm_list_header_view, null);
      // The header is attached only when smart review is supported; enterEditMode removes it and
      // exitEditMode adds it back.
      if (AppUtils.isSmartReviewSupported()) {
        lv_alarm.addHeaderView(headerView);
        headerView.findViewById(R.id.ly_smart_review).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // If the cloud service flag is set, opens the review screen. Otherwise it records the
            // red-dot preference and opens a web page with the smart-service URL and a title.
            if (ZendevoApplication.hasIntelligentCloudService) {
              ActivityNavigator.navigate(getActivity(), SmartReviewActivity.class, false);
            } else {
              Intent intent = new Intent();
              AppPreferences prefs = new AppPreferences(getContext());
              prefs.setSmartServiceReddotTip(true);
              String redirectUrl = AppUtils.getSmartServiceUrl();
              intent.putExtra(
                  "extar_third_web_tittle", getString(R.string.s_smart_recognition_service));//设置标题
              intent.setClass(getContext(), ThirdWebActivity.class);
              intent.putExtra("redirectUrl", redirectUrl);
              getContext().startActivity(intent);
            }
          }
        });
      }
    }

  }

  /**
   * The last group position passed to updatePinnedHeader, compared with each new value to detect
   * moves to and from -1.
   */
  int firstVisibleGroupPos;
  View headerView;

  /**
   * On success, the header subtitle follows ZendevoApplication.hasIntelligentCloudService rather
   * than the result object. Failures change nothing.
   */
  private void checkSmartReviewService() {
    Logger.info("AlertsFragment", "查询用户是否开通了智能云套餐");
    QueryUserValidGrant request = new QueryUserValidGrant();
    RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
      @Override
      public void onResponseFailed(Request response, int errorCode, String errorMessage) {

      }

      @Override
      public void onResponseSucceed(Request response, Object result) {
        // 存在headerView
        if (headerView != null) {
          TextView subTitle = headerView.findViewById(R.id.tv_smart_review_desc);
          if (ZendevoApplication.hasIntelligentCloudService) {
            subTitle.setText(R.string.quickly_browse_the_daily_newsletter);
          } else {
            subTitle.setText(R.string.open_intelligent_service_filter_alarm_tip);
          }
        }
      }
    }, request).build());
  }

  /**
   * Views are initialised here rather than in onCreateView because initViews needs the host
   * activity.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initViews();
    RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) status_bar_view.getLayoutParams();
    // On API 23 and above, the spacer takes the status bar height so content starts below it; on
    // older versions it collapses to zero.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//沉浸式状态栏
      layout.height = StatusBarUtil.getStatusBarHeight(getContext());
    } else {
      layout.height = 0;
    }
    status_bar_view.setLayoutParams(layout);
    // The cast requires the host to be MainActivity; the edit-mode and selection methods call into
    // it.
    mainActivity = (MainActivity) getContext();
  }

  MainActivity mainActivity;

  @Override
  @OnClick({
          R.id.navigate_title, R.id.img_navigate_right_select, R.id.img_navigate_rightcalendar, R.id.img_navigate_rightfilter,
          R.id.calendar_today, R.id.calendar_all, R.id.iv_PreMonthRich, R.id.iv_NextMonthRich,
          R.id.ly_in_calendar_dateRich, R.id.ly_date_sevenRich, R.id.sp_between_date_seven,
          R.id.tv_switch, R.id.tv_message_delete_cancel, R.id.tv_message_delete_select, R.id.ly_listview,
          R.id.alarm_mark_all_read
  })
  public void onClick(View view) {
    // The single entry point for every view the binder wired. Most branches first hide the
    // calendar and list overlays so only one panel is open at a time.
    switch (view.getId()) {
      case R.id.ly_listview:
        ly_listview.setVisibility(View.GONE);
        ly_calendar_view_richmedia.setVisibility(View.GONE);
        break;
      case R.id.navigate_title:
        if (lv_alarm != null) {
          lv_alarm.post(
                  new Runnable() {
                    @Override
                    public void run() {
                      lv_alarm.smoothScrollToPositionFromTop(0, 0, 400);
                    }
                  });
        }
        break; // 日历切换到下个月(点击富媒体信息下的下个月图标)
      case R.id.iv_NextMonthRich:
        // Keeps the calendar pages showing the chosen day while the month changes.
        currentCalendar = selectedCalendar;
        slideDirection = CalendarUtils.SlideDirection.RIGHT;
        vp_calendarRich.setCurrentItem(vp_calendarRich.getCurrentItem() + 1);
        // Reads the displayed month label, for example a four-digit year, a dash and "05", strips
        // the dash, and takes the first four digits as the year and the rest as month 5. It then
        // checks whether that month is the current one.
        String cur_date = tvCurrentMonthRich.getText().toString().trim().replace("-", "");
        CustomDateCalendar c = new CustomDateCalendar();
        c.year = Integer.parseInt(cur_date.substring(0, 4));
        c.month = Integer.parseInt(cur_date.substring(4));
        // 判断是否当月 如果是 下个月按钮不可用
        if (DateUtilCalendar.isCurrentMonth(c)) {
          iv_NextMonthRich.setBackground(
                  getResources()
                          .getDrawable(
                                  AppConfig.ThemeSettings.themeStyle == 0
                                          ? R.drawable.lm_date_rightarrow_disable
                                          : R.drawable.dm_date_rightarrow_disable));
          iv_NextMonthRich.setEnabled(false);
        }
        break; // 日历切换到上个月(点击富媒体信息下的上个月图标)
      case R.id.iv_PreMonthRich:
        // Moving back always leaves a later month available, so the next-month arrow is re-enabled
        // with the normal drawable.
        currentCalendar = selectedCalendar;
        iv_NextMonthRich.setEnabled(true);
        iv_NextMonthRich.setBackground(
                getResources()
                        .getDrawable(
                                AppConfig.ThemeSettings.themeStyle == 0
                                        ? R.drawable.a_sel_cloud_video_date_right_arrow_light
                                        : R.drawable.a_sel_cloud_video_date_right_arrow_dark));
        slideDirection = CalendarUtils.SlideDirection.LEFT;
        vp_calendarRich.setCurrentItem(vp_calendarRich.getCurrentItem() - 1);
        break; // today富媒体日历
      case R.id.calendar_today:
        // A fresh CustomDateCalendar, the same value showCalendar uses to decide whether today has
        // alarms, becomes the day filter before reloading.
        selectedCalendar = new CustomDateCalendar();
        ly_calendar_view_richmedia.setVisibility(View.GONE);
        ly_listview.setVisibility(View.GONE);
        reloadMessages();
        img_navigate_rightcalendar.setSelected(true);
        scrollToTop();
        break;
      // Only acts when there are messages. The arrow's tag holds the localized "select" or
      // "cancel" string and decides which mode to switch to; exitEditMode and enterEditMode each
      // set the opposite tag.
      case R.id.tv_message_delete_cancel:
      case R.id.img_navigate_right_select:
        ly_calendar_view_richmedia.setVisibility(View.GONE);
        ly_listview.setVisibility(View.GONE);
        if (messageAlarms != null && messageAlarms.size() > 0) {
          if (getString(R.string.s_select).equals(img_navigate_right_select.getTag().toString())) {
            enterEditMode();
          } else if (getString(R.string.s_cancel)
                  .equals(img_navigate_right_select.getTag().toString())) {
            exitEditMode();
            lv_alarm.setVisibility(View.VISIBLE);
            ly_view_havemessage.setVisibility(View.VISIBLE);
            ly_view_no_message.setVisibility(View.GONE);
            // Saves the current message list on leaving edit mode.
            persistMessages();
          }
        }
        break;
      case R.id.tv_message_delete_select:
        // The button's text chooses the action, and updateSelectionTitle keeps that text in step
        // with the selection count.
        if (tv_message_delete_select
                .getText()
                .equals(getResources().getString(R.string.s_all_selected))) {
          if (adapter != null) {
            adapter.selectAll(true);
          }
          AnalyticsHelper.getInstance().logCameraEvent("Alarm_AllAlarms", null, null);
        } else if (tv_message_delete_select
                .getText()
                .equals(getResources().getString(R.string.s_cancle_all_selected))) {
          if (adapter != null) {
            adapter.selectAll(false);
          }
        }
        break;
      case R.id.alarm_mark_all_read:
        AnalyticsHelper.getInstance().logCameraEvent("Alarm_clear", null, null);
        break;
      case R.id.calendar_all:
        // A null day filter makes reloadMessages query every date.
        selectedCalendar = null;
        ly_calendar_view_richmedia.setVisibility(View.GONE);
        ly_listview.setVisibility(View.GONE);
        reloadMessages();
        img_navigate_rightcalendar.setSelected(false);
        scrollToTop();
        break;
      case R.id.img_navigate_rightfilter:
        ly_calendar_view_richmedia.setVisibility(View.GONE);
        ly_listview.setVisibility(View.GONE);
        showFilterPopup();
        break;
      case R.id.img_navigate_rightcalendar:
        ly_listview.setVisibility(View.GONE);
        // Acts as a toggle: it opens the calendar when hidden and closes it when visible, logging
        // an event only on close.
        if (!(ly_calendar_view_richmedia.getVisibility() == View.VISIBLE)) {
          showCalendar();
        } else {
          AnalyticsHelper.getInstance().logCameraEvent("Alarm_Date", null, null);
          ly_calendar_view_richmedia.setVisibility(View.GONE);
        }
        break;
      case R.id.tv_switch:
        ActivityNavigator.navigate(getActivity(), GeneralActivity.class, false);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        break;
      default:
        break;
    }
  }

  /**
   * Undoes enterEditMode: it clears the selection, restores the tag and icon, and shows the normal
   * title bar again.
   */
  private void exitEditMode() {
    mainActivity.hideMessageLayer();
    if (adapter != null) {
      adapter.selectAll(false);
    }
    editing = false;
    img_navigate_right_select.setTag(getString(R.string.s_select));
    ll_titleanddown.setVisibility(View.VISIBLE);
    ly_navigate_message_bar.setVisibility(View.VISIBLE);
    rl_message_delete_select.setVisibility(View.GONE);
    img_navigate_right_select.setImageResource(
            AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.a_sel_lm_alarm_edit : R.drawable.a_sel_dm_alarm_edit);
    // Adds the smart-review header back, then refreshes the adapter 20 ms later.
    if (AppUtils.isSmartReviewSupported() && lv_alarm != null && headerView != null) {
      lv_alarm.addHeaderView(headerView);
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (adapter != null) {
            adapter.notifyDataSetChanged();
          }
        }
      }, 20);
    }
  }

  /**
   * Hides the normal bar, shows the delete bar with "select all" as the starting action, and
   * removes the smart-review header so only messages are selectable.
   */
  private void enterEditMode() {
    mainActivity.showMessageLayer();
    editing = true;
    if (AppUtils.isSmartReviewSupported() && lv_alarm != null && headerView != null) {
      lv_alarm.removeHeaderView(headerView);
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (adapter != null) {
            adapter.notifyDataSetChanged();
          }
        }
      }, 20);
    }
    AnalyticsHelper.getInstance().logCameraEvent("Alarm_EDIT", null, null);
    img_navigate_right_select.setTag(getString(R.string.s_cancel));
    ll_titleanddown.setVisibility(View.GONE);
    ly_navigate_message_bar.setVisibility(View.GONE);
    rl_message_delete_select.setVisibility(View.VISIBLE);
    tv_message_delete_cancel.setText(getResources().getString(R.string.s_cancel));
    tv_message_delete_title.setText(getResources().getString(R.string.alert_title));
    tv_message_delete_select.setText(getResources().getString(R.string.s_all_selected));
  }

  /**
   * Requires messageAlarms to be non-null; showMessages calls it only after checking that the list
   * is not empty.
   */
  private void expandAllGroups() {
    for (int i = 0; i < messageAlarms.size(); i++) {
      if (lv_alarm != null) {
        lv_alarm.expandGroup(i);
      }
    }
  }

  private void initFilterEntries() {
    // Fourteen type entries in the order the filter popup receives them. Replacing the list clears
    // any earlier check states.
    filterEntries = new LinkedList<CommenEntry>();
    filterEntries.add(new CommenEntry(getResources().getString(motionDetectLabel)));
    filterEntries.add(new CommenEntry(getResources().getString(humanDetectLabel)));
    filterEntries.add(new CommenEntry(getResources().getString(soundDetectLabel)));
    filterEntries.add(new CommenEntry(getResources().getString(packageDetectLabel)));
    filterEntries.add(new CommenEntry(getResources().getString(carDetectLabel)));
    filterEntries.add(new CommenEntry(getResources().getString(animalDetectLabel)));
    filterEntries.add(new CommenEntry(getResources().getString(faceDetectLabel)));
    filterEntries.add(new CommenEntry(getResources().getString(doorbellCallLabel)));
    filterEntries.add(new CommenEntry(getResources().getString(doorbellMessageLabel)));
    filterEntries.add(new CommenEntry(getResources().getString(faceAiLabel)));
    filterEntries.add(new CommenEntry(getResources().getString(ioLabel)));
    filterEntries.add(new CommenEntry(getResources().getString(temperatureLabel)));
    filterEntries.add(new CommenEntry(getResources().getString(humidityLabel)));
    filterEntries.add(new CommenEntry(getResources().getString(linkageAlarmLabel)));
  }

  // 把选中的筛选项转换为报警类型编号，智能检测类型额外追加 50
  private List<Integer> getSelectedFilterTypes() {
    List<Integer> types = new ArrayList<Integer>();
    boolean isHaveSmartDetect = false;
    // Each checked entry is matched by its label. For example, checking motion and package
    // detection yields 1 and 28, then 50 is appended, giving [1, 28, 50]. A checked label that
    // matches nothing adds 0.
    for (CommenEntry entry : filterEntries) {
      if (entry.isCheck()) {
        if (entry.getData().toString().equals(getResources().getString(motionDetectLabel))) {
          types.add(1);
        } else if (entry.getData().toString().equals(getResources().getString(soundDetectLabel))) {
          types.add(2);
        } else if (entry.getData()
            .toString()
            .equals(getResources().getString(temperatureLabel))) {
          types.add(3);
        } else if (entry.getData()
            .toString()
            .equals(getResources().getString(humidityLabel))) {
          types.add(4);
        } else if (entry.getData()
            .toString()
            .equals(getResources().getString(humanDetectLabel))) {
          // Human detection contributes two numbers, 22 and 7, and counts as a smart detection.
          types.add(22);
          isHaveSmartDetect = true;
          types.add(7);
        } else if (entry.getData().toString().equals(getResources().getString(ioLabel))) {
          types.add(5);
        } else if (entry.getData()
            .toString()
            .equals(getResources().getString(faceDetectLabel))) {
          types.add(19);
        } else if (entry.getData()
            .toString()
            .equals(getResources().getString(doorbellMessageLabel))) {
          types.add(20);
        } else if (entry.getData()
            .toString()
            .equals(getResources().getString(doorbellCallLabel))) {
          types.add(18);
        } else if (entry.getData()
            .toString()
            .equals(getResources().getString(faceAiLabel))) {
          types.add(21);
        } else if (entry.getData()
                .toString()
                .equals(getResources().getString(smokeAlarmLabel))) {
          types.add(23);
        } else if (entry.getData()
                .toString()
                .equals(getResources().getString(linkageAlarmLabel))) {
          types.add(24);
        } else if (entry.getData()
                .toString()
                .equals(getResources().getString(lowBatteryLabel))) {
          types.add(25);
        } else if (entry.getData()
                .toString()
                .equals(getResources().getString(clearAlarmLabel))) {
          types.add(29);
        } else if (entry.getData()
                .toString()
                .equals(getResources().getString(packageDetectLabel))) {
          isHaveSmartDetect = true;
          types.add(28);
        } else if (entry.getData()
                .toString()
                .equals(getResources().getString(carDetectLabel))) {
          isHaveSmartDetect = true;
          types.add(27);
        } else if (entry.getData()
                .toString()
                .equals(getResources().getString(animalDetectLabel))) {
          isHaveSmartDetect = true;
          types.add(26);
        } else {
          types.add(0);
        }
      }
    }
    // Added once, no matter how many smart-detection entries are checked.
    if (isHaveSmartDetect) {
      types.add(50);
    }
    return types;
  }

  private void showMessages() {
    // May run after the views have been unbound, since it is posted from a background query.
    if (null == lv_alarm || null == ly_view_havemessage) {
      return;
    }
    if (messageAlarms != null && messageAlarms.size() > 0) {
      Logger.debug(
          "AlertsFragment",
          "showWarningMessages" + "  ~~~~~~~~~~ 查询 出 warnMsgs.length = " + messageAlarms.size());
      Logger.debug(
          "AlertsFragment",
          "showWarningMessages" + "  ~~~~~~~~~~ 查询 出 warnMsgs = " + new Gson().toJson(messageAlarms));
      // Marks the list as changed for other code that reads AlarmListState.
      AlarmListState.dataChanged = true;
      if (adapter == null) {
        adapter = new AlarmExpandableAdapter(this, messageAlarms, lv_alarm);
        lv_alarm.setAdapter(adapter);
      } else {
        adapter.setData(messageAlarms);
        lv_alarm.refreshPinnedHeader();
      }
      lv_alarm.setVisibility(View.VISIBLE);
      // The listener returns false, so group clicks keep the list's default handling.
      lv_alarm.setOnGroupClickListener(this, true);
      lv_alarm.setOnHeaderUpdateListener(this);

      // Every day group is expanded after each refresh.
      expandAllGroups();

      ly_view_havemessage.setVisibility(View.VISIBLE);
      ly_view_no_message.setVisibility(View.GONE);

      persistMessages();

      img_navigate_right_select.setTag(getString(R.string.s_select));
      img_navigate_right_select.setImageResource(
              AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.a_sel_lm_alarm_edit : R.drawable.a_sel_dm_alarm_edit);
    } else {
      if (null != ly_view_havemessage && null != ly_view_no_message) {
        ly_view_havemessage.setVisibility(View.GONE);
        ly_view_no_message.setVisibility(View.VISIBLE);
      }
      // When the list is empty, it replaces any pending push-status request; the shared listener
      // then decides whether to show the hint about push being off.
      RequestManager.getInstance().cancelByTag(pushSubscribeStatusTag);
      GetPushSubscribeStatusRequest request = new GetPushSubscribeStatusRequest();
      RequestManager.getInstance().execute(RequestManager.createRequest(responseListener, request).build(), pushSubscribeStatusTag);
    }
  }

  private void startOfflineSync() {
    // Cleared at the start and set again by whichever path ends the sync.
    AppConfig.offlineMessagesSynced = false;
    // Bounds the number of pages fetched. For example, 3 cameras, 1 NVR and no other devices allow
    // at most 4 requests; with no devices, nothing is requested.
    int camNum =
        AppConfig.cameraList.size() + AppConfig.nvrs.size() + AppConfig.otherDevices.size();
    AppPreferences preferences = new AppPreferences(ZendevoApplication.getAppContext());
    userMaxMsgId = preferences.getUserMaxMsgId();
    // Collects every parsed message across all pages, so markMessagesRead can record per-device
    // maxima once the sync ends.
    List<MessageAlarm> messageAlarms = new ArrayList<>();
    fetchOfflineMessages(0, userMaxMsgId, camNum, messageAlarms);
  }

  private void fetchOfflineMessages(
          long min_msg_id, long userMaxMsgId, int camNum, List<MessageAlarm> messageAlarms) {
    Logger.error("", "user_max_msg_id: " + userMaxMsgId);
    if (camNum <= 0) {
      AppConfig.offlineMessagesSynced = true;
      return;
    }
    // The first call passes 0; each later call passes the smallest id from the previous page.
    OfflineMessageRequest offlineMessageRequest = new OfflineMessageRequest(min_msg_id);
    RequestManager.getInstance()
            .execute(
                    RequestManager.createRequest(
                            new ResponseListener() {
                              @Override
                              public void onResponseFailed(
                                      Request response, int errorCode, String errorMessage) {
                                markMessagesRead(messageAlarms);
                                AppConfig.offlineMessagesSynced = true;
                              }

                              @Override
                              public void onResponseSucceed(Request response, Object result) {
                                // A page arriving during edit mode is dropped.
                                if (editing) {
                                  return;
                                }
                                JsonArray msgList = null;
                                int minMsgNum = 0;
                                JsonResult map = (JsonResult) result;
                                // If either key is missing, the exception is printed and the
                                // defaults stay in place: a null list ends the sync, and a minimum
                                // count of 0 makes the short-page test below false.
                                try {
                                  msgList = map.getArray("msgList");
                                  minMsgNum = map.getInt("minMsgNum");
                                } catch (JsonException e) {
                                  e.printStackTrace();
                                }
                                if (null != msgList && msgList.length() > 0) {
                                  JsonArray finalMsgList = msgList;
                                  int finalMinMsgNum = minMsgNum;
                                  // Parsing runs on the executor; onMessagesParsed is posted back
                                  // to the main thread.
                                  AppConfig.executor.submit(
                                          () -> {
                                            parseMessages(
                                                    finalMsgList, userMaxMsgId, camNum, messageAlarms, finalMinMsgNum);
                                          });
                                } else {
                                  markMessagesRead(messageAlarms);
                                  AppConfig.offlineMessagesSynced = true;
                                }
                              }

                              private void parseMessages(
                                      JsonArray msgList,
                                      long userMaxMsgId,
                                      int camNum,
                                      List<MessageAlarm> messageAlarms,
                                      int minMsgNum) {
                                List<MessageAlarm> currentList = new ArrayList<>();

                                try {
                                  // Reads the array from the last element to the first.
                                  // onMessagesParsed takes the first collected message as the
                                  // smallest id and the last as the largest, which matches the
                                  // array arriving with ids in descending order. Messages parsed
                                  // as null are skipped.
                                  for (int i = msgList.length() - 1; i >= 0; i--) {
                                    MessageAlarm message =
                                            AppUtils.parseOfflineMessage(
                                                    msgList.get(i).toString(), userMaxMsgId, camNum);
                                    if (message != null) {
                                      currentList.add(message);
                                      messageAlarms.add(message);
                                    }
                                  }
                                } catch (JsonException e) {
                                  Logger.error("AlertsFragment", e.getMessage());
                                }
                                handler.post(() -> onMessagesParsed(currentList, msgList, minMsgNum, userMaxMsgId, camNum, messageAlarms));
                              }

                              private void onMessagesParsed(
                                      List<MessageAlarm> currentList,
                                      JsonArray msgList,
                                      int minMsgNum,
                                      long userMaxMsgId,
                                      int camNum,
                                      List<MessageAlarm> messageAlarms) {
                                // Reloads after every page, so new messages appear while later
                                // pages are still being fetched.
                                reloadMessages();
                                if (currentList.size() > 0) {
                                  long minMsgId = Long.parseLong(currentList.get(0).getMsgId());
                                  long maxMsgId =
                                          Long.parseLong(
                                                  currentList.get(currentList.size() - 1).getMsgId());
                                  AppPreferences preferences =
                                          new AppPreferences(ZendevoApplication.getAppContext());
                                  long localMaxMsgId = preferences.getUserMaxMsgId();
                                  // The stored user maximum only ever rises.
                                  if (localMaxMsgId < maxMsgId) {
                                    preferences.setUserMaxMsgId(maxMsgId);
                                  }
                                  // Stops on a short page or once the page reaches ids already
                                  // seen. For example, with a minimum count of 20, a 20-item page
                                  // with ids 81 to 100 and a stored maximum of 50, neither test
                                  // holds, so the next request starts at 81 with one fewer page
                                  // allowed.
                                  if (msgList.length() < minMsgNum
                                          || userMaxMsgId >= minMsgId) {
                                    markMessagesRead(messageAlarms);
                                    AppConfig.offlineMessagesSynced = true;
                                  } else {
                                    fetchOfflineMessages(
                                            minMsgId,
                                            userMaxMsgId,
                                            camNum - 1,
                                            messageAlarms);
                                  }
                                } else {
                                  markMessagesRead(messageAlarms);
                                  AppConfig.offlineMessagesSynced = true;
                                }
                              }
                            },
                            offlineMessageRequest)
                            .build(),
                    "get_offline_message_all");
  }

  /**
   * The push-off text and its settings link are always shown and hidden together.
   */
  private void hidePushHint() {
    if (null == tv_pushclose) {
      return;
    }
    tv_pushclose.setVisibility(View.GONE);
    tv_switch.setVisibility(View.GONE);
  }

  private void showPushHint() {
    if (null == tv_pushclose) {
      return;
    }
    tv_pushclose.setVisibility(View.VISIBLE);
    tv_switch.setVisibility(View.VISIBLE);
  }

  /**
   * Creates the receiver once and reuses it; any registration error is printed instead of
   * propagating.
   */
  private void registerWarningReceiver() {
    try {
      if (warningReceiver == null) {
        warningReceiver = new WarningMessageReceiver();
      }
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("com.generalcomp.pixelshome.action_warning_msg_received");
      getActivity().registerReceiver(warningReceiver, intentFilter);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private class WarningMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent data) {
      // Ignores null intents and other actions, and skips reloading during edit mode.
      if (data == null
              || !data.getAction()
              .equals("com.generalcomp.pixelshome.action_warning_msg_received")) {
        return;
      }
      if (editing) {
        return;
      }
      // With no device filter, every broadcast reloads. With a filter, it reloads once for each
      // checked entry whose MAC equals the last alarm device. If no last alarm device is recorded,
      // nothing happens.
      if (null != AppConfig.lastAlarmDevice) {
        boolean isHave = false;
        for (int i = 0; i < deviceEntries.size(); i++) {
          CommenEntry entry = deviceEntries.get(i);
          if (entry.isCheck()) {
            isHave = true;
            if (((Device) entry.getData())
                    .getMacAddr()
                    .equals(AppConfig.lastAlarmDevice.getMacAddr())) {
              reloadMessages();
            }
          }
        }
        if (!isHave) {
          reloadMessages();
        }
      }
      Log.e(
              "onResumeShouldUpdate",
              "" + shouldUpdateOnResume);
    }
  }

  private void scrollToTop() {
    // Posted so the selection applies after the list has laid out its new data.
    lv_alarm.post(
            new Runnable() {
              @Override
              public void run() {
                lv_alarm.setSelection(0);
              }
            });
  }

  // 按设备过滤回调处理
  private FilterPopupWindow.FilterListener filterListener =
          new FilterPopupWindow.FilterListener() {
            @Override
            public void onFilterChanged(int id) {
              img_navigate_rightfilter.setSelected(false);
              for (int i = 0; i < deviceEntries.size(); i++) {
                if (deviceEntries.get(i).isCheck()) {
                  img_navigate_rightfilter.setSelected(true);
                }
              }
              for (int i = 0; i < filterEntries.size(); i++) {
                if (filterEntries.get(i).isCheck()) {
                  img_navigate_rightfilter.setSelected(true);
                }
              }
              reloadMessages();
              scrollToTop();
            }
          };

  private void setupCalendarPager() {
    vp_calendarRich.setAdapter(calendarPagerAdapter);
    // Starts the pager at position 498; the month arrows and onDayPicked move relative to the
    // current item.
    vp_calendarRich.setCurrentItem(498);
    vp_calendarRich.setOnPageChangeListener(
            new ViewPager.OnPageChangeListener() {
              @Override
              public void onPageSelected(int position) {
                CalendarUtils.onPageChanged(
                        position, calendarPages, slideDirection, calendarPagerAdapter);
              }

              @Override
              public void onPageScrolled(
                      int arg0, float arg1, int arg2) {}

              @Override
              public void onPageScrollStateChanged(int arg0) {}
            });
  }

  private void showCalendar() {
    CustomDateCalendar nowDateCalendar = new CustomDateCalendar();
    String month =
            CalendarUtils.twoDigits(nowDateCalendar.month);
    String day = CalendarUtils.twoDigits(nowDateCalendar.day);

    // The "today" shortcut is enabled only when the stored alarm dates include today's date
    // string.
    if (null != dateList
            && dateList.contains(nowDateCalendar.year + month + day)) {
      calendar_today.setEnabled(true);
    } else {
      calendar_today.setEnabled(false);
    }

    // Opens on the active day filter, or on null when all days are shown.
    currentCalendar = AlarmMessageFragment.selectedCalendar;

    ly_calendar_view_richmedia.setVisibility(View.VISIBLE);
    ly_listview.setVisibility(View.VISIBLE);

    if (null == calendarPages) {
      calendarPages = calendarPagerAdapter.getPages();
    }
    // Refreshes all three pages so each redraws from getSelectedDate and the new dateList.
    for (int i = 0; i < 3; i++) {
      if (null != calendarPages[i]) {
        calendarPages[i].refresh();
      }
    }
  }

  private void showDeleteConfirm() {
    final Dialog dialog =
            new Dialog(getActivity(), R.style.myDialog);
    dialog.setContentView(R.layout.common_confirm_dialog);
    dialog.show();
    final TextView delete_ok = (TextView) dialog.findViewById(R.id.delete_ok);

    TextView delete_cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
    TextView tv_title = (TextView) dialog.findViewById(R.id.tv_delete_title);
    delete_ok.setText(R.string.s_delete);
    delete_cancel.setText(R.string.s_cancel);
    tv_title.setText(R.string.delete_select_items);
    delete_ok.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // With no adapter, the tap is ignored and the dialog stays open.
                if (adapter == null) {
                  return;
                }
                dialog.dismiss();
                // Deletion runs in DeleteMessagesTask, which leaves edit mode and updates the list
                // when it completes.
                deleteSelected();
              }
            });

    delete_cancel.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                dialog.dismiss();
              }
            });
  }

  /**
   * Merges the current device lists into deviceEntries while keeping existing entries and their
   * check state. Existing entries are keyed by MAC, or by UID for smoke sensors. For example, with
   * entries for A and B and devices A and C, A is kept, C is appended and B is removed.
   */
  private void refreshDeviceEntries() {
    Map<String, CommenEntry> deviceMap = new HashMap<String, CommenEntry>();
    List<String> deleteList = new ArrayList<String>();
    for (CommenEntry entry : deviceEntries) {
      Device device = (Device) entry.getData();
      if (device.getType() == EDeviceType.SMOKESENSOR) {
        deviceMap.put(((SmokeSensor) device).getUid(), entry);
      } else {
        deviceMap.put(device.getMacAddr(), entry);
      }
    }

    ArrayList<Camera> cameras = AppConfig.cameraList;
    if (null != cameras && cameras.size() > 0) {
      for (Camera cam : AppConfig.cameraList) {
        if (deviceMap.containsKey(cam.getMacAddr())) {
          deleteList.add(cam.getMacAddr());
        } else {
          CommenEntry entry = new CommenEntry();
          entry.setData(cam);
          deviceEntries.add(entry);
        }
      }
    }

    ArrayList<BaseStation> stations = AppConfig.baseStations;
    if (null != stations && stations.size() > 0) {
      for (BaseStation station : AppConfig.baseStations) {
        for (int j = 0; j < station.getChannelCount(); j++) {
          BpiInfo doorbell = station.getBpiInfos()[j];
          // A base-station channel counts only if its slot is non-null and isOnline() is not -1.
          if (null != doorbell && doorbell.isOnline() != -1) {
            if (deviceMap.containsKey(doorbell.getMacAddr())) {
              deleteList.add(doorbell.getMacAddr());
            } else {
              CommenEntry entry = new CommenEntry();
              entry.setData(doorbell);
              deviceEntries.add(entry);
            }
          }
        }
      }
    }

    ArrayList<NVR> nvrs = AppConfig.nvrs;
    if (null != nvrs && nvrs.size() > 0) {
      for (NVR nvr : AppConfig.nvrs) {
        // NVRs for which isFosNVR() returns true get no filter entry.
        if (!nvr.isFosNVR()) {
          if (deviceMap.containsKey(nvr.getMacAddr())) {
            deleteList.add(nvr.getMacAddr());
          } else {
            CommenEntry entry = new CommenEntry();
            entry.setData(nvr);
            deviceEntries.add(entry);
          }
        }
      }
    }

    ArrayList<Gateway> gateways = AppConfig.gateways;
    if (null != gateways && gateways.size() > 0) {
      for (Gateway gateway : AppConfig.gateways) {
        if (deviceMap.containsKey(gateway.getMacAddr())) {
          deleteList.add(gateway.getMacAddr());
        } else {
          CommenEntry entry = new CommenEntry();
          entry.setData(gateway);
          deviceEntries.add(entry);
        }
      }
    }

    ArrayList<SmokeSensor> smokeSensors = AppConfig.smokeSensors;
    if (null != smokeSensors && smokeSensors.size() > 0) {
      for (SmokeSensor smokeSensor : AppConfig.smokeSensors) {
        if (deviceMap.containsKey(smokeSensor.getUid())) {
          deleteList.add(smokeSensor.getUid());
        } else {
          CommenEntry entry = new CommenEntry();
          entry.setData(smokeSensor);
          deviceEntries.add(entry);
        }
      }
    }
    // Keys of devices still present leave the map; whatever remains belongs to devices that are
    // gone, and those entries are dropped.
    for (String id : deleteList) {
      deviceMap.remove(id);
    }
    for (CommenEntry entry :
            deviceMap.values()) {
      deviceEntries.remove(entry);
    }
  }

  private void showFilterPopup() {
    // Refreshes first so the popup lists only current devices.
    refreshDeviceEntries();
    FilterPopupWindow filterPopup =
            new FilterPopupWindow(
                    getActivity(), filterEntries, deviceEntries);
    filterPopup.showAtLocation(status_bar_view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    filterPopup.setBackgroundAlpha(0.5f);
    filterPopup.setFilterListener(filterListener);
  }

  /**
   * 获取选中的日期
   */
  @Override
  public CustomDateCalendar getSelectedDate() {
    // Returns currentCalendar, which follows the pager and day picks, rather than the applied
    // filter.
    return currentCalendar;
  }

  @Override
  public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
    final TextView groupTitle = headerView.findViewById(R.id.tv_alarm_day);
    Logger.info("AlertsFragment", "updatePinnedHeader firstVisibleGroupPos=" + firstVisibleGroupPos + "  this.firstVisibleGroupPos="
            + this.firstVisibleGroupPos);
    if (-1 == firstVisibleGroupPos) {
      groupTitle.setText("-1");
      headerView.setVisibility(View.GONE);
      groupTitle.setVisibility(View.GONE);
      headerView.findViewById(R.id.ll_alarm_pinned_header).setVisibility(View.GONE);
      if (firstVisibleGroupPos != this.firstVisibleGroupPos && adapter != null) {
        Logger.info("AlertsFragment", "updatePinnedHeader notifyDataSetChanged firstVisibleGroupPos=" + firstVisibleGroupPos + "  this.firstVisibleGroupPos=" + this.firstVisibleGroupPos);
        adapter.notifyDataSetChanged();
      }
      this.firstVisibleGroupPos = firstVisibleGroupPos;
      return;
    }

    // An empty list shows "0" instead of a date.
    if ( messageAlarms.size() == 0) {
      groupTitle.setText("" + 0);
    } else if (null != adapter) {
        MessageAlarms mAlarms = (MessageAlarms) adapter.getGroup(
                firstVisibleGroupPos);
        // The group title is parsed and reformatted into the date text shown in the header.
        String title = DateUtil.formatGroupDate(CalendarUtils.parseTitleDate(mAlarms.getTitle()));
        Log.e("updatePinnedHeader", title + "    " + groupTitle.getWidth());
        groupTitle.setText(title);
        if (firstVisibleGroupPos != this.firstVisibleGroupPos && (firstVisibleGroupPos == -1 || this.firstVisibleGroupPos == -1)) {
          Logger.info("AlertsFragment", "updatePinnedHeader notifyDataSetChanged firstVisibleGroupPos=" + firstVisibleGroupPos + "  this.firstVisibleGroupPos="
                  + this.firstVisibleGroupPos);
          headerView.setVisibility(View.VISIBLE);
          groupTitle.setVisibility(View.VISIBLE);
          headerView.findViewById(R.id.ll_alarm_pinned_header).setVisibility(View.VISIBLE);
          if (adapter != null) {
            adapter.notifyDataSetChanged();
          }
        }

        this.firstVisibleGroupPos = firstVisibleGroupPos;

    }
  }

  @Override
  public View getPinnedHeaderView() {
    // A new header view is inflated on each call, with full width and wrap-content height.
    View headerView =
            LayoutInflater.from(getActivity()).inflate(R.layout.alarm_message_adapter_head_suspension, null);
    headerView.setLayoutParams(
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return headerView;
  }

  /**
   * Called on the main thread after DeleteMessagesTask finishes.
   */
  public void onDeleteFinished() {
    if (adapter != null && null != messageAlarms) {
      AlarmListState.dataChanged = true;
      adapter.setData(messageAlarms);
      ly_view_havemessage.setVisibility(View.VISIBLE);
      // When the last message is gone, it switches to the empty view, resets the edit control and
      // edit flag, and re-requests push status.
      if (messageAlarms.size() == 0) {
        RequestManager.getInstance().cancelByTag(pushSubscribeStatusTag);
        ly_view_havemessage.setVisibility(View.GONE);
        ly_view_no_message.setVisibility(View.VISIBLE);
        hidePushHint();
        img_navigate_right_select.setTag(getString(R.string.s_select));
        img_navigate_right_select.setImageResource(
                AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.a_sel_lm_alarm_edit : R.drawable.a_sel_dm_alarm_edit);
        editing = false;

        GetPushSubscribeStatusRequest request = new GetPushSubscribeStatusRequest();
        RequestManager.getInstance().execute(RequestManager.createRequest(responseListener, request).build(), pushSubscribeStatusTag);
      }
      // Clears all notifications if there is no device filter, or if the last alarm device is
      // among the checked devices.
      if (AppUtils.notificationManager != null && null != AppConfig.lastAlarmDevice) {
        boolean isHave = false;
        for (int i = 0; i < deviceEntries.size(); i++) {
          CommenEntry entry = deviceEntries.get(i);
          if (entry.isCheck()) {
            isHave = true;
            if (((Device) entry.getData())
                    .getMacAddr()
                    .equals(AppConfig.lastAlarmDevice.getMacAddr())) {
              AppUtils.notificationManager.cancelAll();
            }
          }
        }
        if (!isHave) {
          AppUtils.notificationManager.cancelAll();
        }
      }
    }
  }

  public ArrayList<MessageAlarms> removeSelectedMessages() {
    // reloadMessages only posts the reload, so the returned list is the one current at call time.
    if (adapter != null) adapter.removeSelected();
    reloadMessages();
    return messageAlarms;
  }

  public void deleteSelected() {
    new DeleteMessagesTask(this).execute();
  }

  /**
   * Holds the fragment weakly, so a pending task does not keep the fragment alive; onPostExecute
   * runs on the main thread.
   */
  static class DeleteMessagesTask extends AsyncTask {

    private WeakReference<AlarmMessageFragment> fragmentRef;

    DeleteMessagesTask(AlarmMessageFragment frag) {
      fragmentRef = new WeakReference<AlarmMessageFragment>(frag);
    }

    @Override
    protected Object doInBackground(Object[] params) {
      // Runs on a background thread. The selected messages are removed through the adapter there,
      // and the reload is posted to the handler.
      return fragmentRef.get().removeSelectedMessages();
    }

    @Override
    protected void onPostExecute(Object result) {
      super.onPostExecute(result);
      AlarmMessageFragment frag = fragmentRef.get();
      if (frag == null) {
        return;
      }
      // Leaves edit mode before onDeleteFinished, which may then also reset edit state for an
      // empty list.
      frag.exitEditMode();
      frag.onDeleteFinished();
    }
  }

  public void onDeleteRequested() {
    if (adapter != null) {
      showDeleteConfirm();
    }
  }

  /**
   * Example: count 3 of 5 shows the "3 selected" title, offers "select all" and enables the
   * buttons. Count 5 of 5 offers "cancel all". Count 0 of 0 restores the plain title, also offers
   * "cancel all", and disables the buttons.
   */
  public void updateSelectionTitle(int count, int total) {
    if (count > 0) {
      tv_message_delete_title.setText(getString(R.string.s_selected, "" + count));
    } else {
      tv_message_delete_title.setText(getString(R.string.alert_title));
    }
    if (count == total) {
      tv_message_delete_select.setText(
              getResources().getString(R.string.s_cancle_all_selected));
    } else {
      tv_message_delete_select.setText(getResources().getString(R.string.s_all_selected));
    }
    if (count > 0) {
      mainActivity.setMessageButtonsEnabled(true);
    } else {
      mainActivity.setMessageButtonsEnabled(false);
    }
  }

  public void startRefreshTask() {
    new RefreshMessagesTask(this).execute();
  }

  public ArrayList<MessageAlarms> getMessagesForRefresh() {
    if (adapter != null) {
      // Clears the selection before the reload is posted.
      adapter.resetSelection();
    }
    reloadMessages();
    return messageAlarms;
  }

  /**
   * Like DeleteMessagesTask, it holds the fragment weakly, but on completion it only leaves edit
   * mode.
   */
  static class RefreshMessagesTask extends AsyncTask {

    private WeakReference<AlarmMessageFragment> fragmentRef;

    RefreshMessagesTask(AlarmMessageFragment frag) {
      fragmentRef = new WeakReference<AlarmMessageFragment>(frag);
    }

    @Override
    protected Object doInBackground(Object[] params) {
      return fragmentRef.get().getMessagesForRefresh();
    }

    @Override
    protected void onPostExecute(Object result) {
      super.onPostExecute(result);
      AlarmMessageFragment frag = fragmentRef.get();
      if (frag != null) {
        frag.exitEditMode();
      }
    }
  }

  public void markSelectedAsRead() {
    if (adapter != null) {
      // Only resets the selection, reloads and leaves edit mode, and only when an adapter exists.
      startRefreshTask();
    }
  }

  public void refreshOnResume() {
    // The screen is kept on while this tab is active.
    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    if (TextUtils.isEmpty(Account.getInstance().getUrl()) || TextUtils.isEmpty(Account.getInstance().getStoreUrl())) {
      GetCloudServerInfoEntity getCloudServerInfoEntity = new GetCloudServerInfoEntity();
      RequestManager.getInstance().execute(RequestManager.createRequest(null, getCloudServerInfoEntity).build());
    }
    if (TextUtils.isEmpty(Account.getInstance().getSubsign())) {
      CloudAccountRequest cloudAccountRequest = new CloudAccountRequest();
      RequestManager.getInstance().execute(RequestManager.createRequest(responseListener, cloudAccountRequest).build());
    }
    // An offline sync starts on every resume of the selected tab, before the local reload.
    startOfflineSync();
    if (!editing) {
      reloadMessages();
    }
    Logger.info("AlertsFragment",
            "onResumeShouldUpdate" + "-->" + shouldUpdateOnResume);
    // Push status is re-checked only while the push-off hint is on screen.
    if (null != tv_switch && tv_switch.getVisibility() == View.VISIBLE) {
      RequestManager.getInstance().cancelByTag(pushSubscribeStatusTag);
      GetPushSubscribeStatusRequest request = new GetPushSubscribeStatusRequest();
      RequestManager.getInstance()
              .execute(RequestManager.createRequest(responseListener, request).build(), pushSubscribeStatusTag);
    }
    // Fetches the rich-media server only when its URL is empty and the user's area is already
    // known.
    if (TextUtils.isEmpty(Account.getInstance().getRichMediaUrl())) {
      String area = AppUtils.getUserArea();
      if (!TextUtils.isEmpty(area)) {
        // 用户信息已经获取区域获取URL
        GetRichMediaServerRequest server = new GetRichMediaServerRequest(area);
        RequestManager.getInstance().execute(RequestManager.createRequest(responseListener, server).build());
      }
    }
      // 显示智能过滤模块
    if (AppUtils.isSmartReviewSupported()) {
      // Posted, so the query starts after this resume work finishes.
      handler.post(this::checkSmartReviewService);
    }
  }

  public void reloadMessages() {
    // Everything runs from the main handler. Device entries are refreshed there and copied, so the
    // executor query sees a stable snapshot.
    handler.post(() -> {
    refreshDeviceEntries();
    final List<CommenEntry> entries = new ArrayList<CommenEntry>(deviceEntries);
    AppConfig.executor.submit(
            new Runnable() {
              @Override
              public void run() {
                String calenderString = "";
                // The date list is refreshed on every reload, whatever filters are active.
                dateList = AlarmRepository.queryAlarmDates("", "", 0);
                Logger.info("AlertsFragment",
                        "showWarningMessages" + "  currentDateList=" + new Gson().toJson(dateList));
                // With no stored dates, the list becomes empty and showMessages shows the
                // empty-state view.
                if (dateList.size() == 0) {
                  new CustomDateCalendar();
                  messageAlarms = new ArrayList<>();
                } else {
                  // Builds the day filter with two-digit month and day, for example "03" and "07",
                  // in year-first or month-first order following the user's date format. Without a
                  // selected day, the string stays empty.
                  if (null != selectedCalendar) {
                    String dmonth = CalendarUtils.twoDigits(selectedCalendar.month);
                    String dday = CalendarUtils.twoDigits(selectedCalendar.day);
                    calenderString =
                            AppUtils.isYearFirstDateFormat()
                                    ? selectedCalendar.year + "-" + dmonth + "-" + dday
                                    : dmonth + "-" + dday + "-" + selectedCalendar.year;
                  }

                  messageAlarms =
                          AlarmRepository.queryMessageAlarms(
                                  getSelectedFilterTypes(), entries, calenderString);
                }
                // The result is applied back on the main thread.
                handler.post(
                        new Runnable() {
                          @Override
                          public void run() {
                            showMessages();
                          }
                        });
              }
            });
    });
  }

  @Override
  public void onDayPicked(CustomDateCalendar selectedDate, int page) {
    currentCalendar = selectedDate;
    String month = CalendarUtils.twoDigits(selectedDate.month);
    String day = CalendarUtils.twoDigits(selectedDate.day);
    // A page of -1 or 1 means the tapped day belongs to the previous or next month, so the pager
    // moves one step in that direction.
    if (page == -1) {
      slideDirection = CalendarUtils.SlideDirection.LEFT;
      vp_calendarRich.setCurrentItem(vp_calendarRich.getCurrentItem() - 1);
    } else if (page == 1) {
      slideDirection = CalendarUtils.SlideDirection.RIGHT;
      vp_calendarRich.setCurrentItem(vp_calendarRich.getCurrentItem() + 1);
    }

    // The day becomes the filter only if CalendarUtils marks it selectable and it has stored
    // alarms; otherwise only the calendar position changes.
    if (CalendarUtils.isSelectable(selectedDate)
            && null != dateList
            && dateList.contains(selectedDate.year + month + day)) {
      selectedCalendar = selectedDate;
      img_navigate_rightcalendar.setSelected(true);
      slideDirection = CalendarUtils.SlideDirection.NO_SILDE;
      ly_calendar_view_richmedia.setVisibility(View.GONE);
      ly_listview.setVisibility(View.GONE);
      reloadMessages();
      scrollToTop();
    }
  }

  @Override
  public void onMonthChanged(CustomDateCalendar selectDate) {
    String month =
            CalendarUtils.twoDigits(selectDate.month);
    // The label written here, year, dash and two-digit month, is what the next-month handler
    // parses.
    tvCurrentMonthRich.setText(selectDate.year + "-" + month);
  }

  @Override
  public void onCalendarPageChanged(int position) {
  }

  public void cleanupOnStop() {
    // The adapter is released when the tab stops.
    shouldUpdateOnResume = false;
    if (null != adapter) {
      adapter.release();
    }
  }

  /**
   * Saves the current groups through AppUtils when present. It returns false in both cases, so the
   * result carries no success signal.
   */
  public boolean persistMessages() {
    if (messageAlarms == null) {
      return false;
    }
    AppUtils.saveMessageAlarms(messageAlarms);
    return false;
  }

  /**
   * In the code here this flag is only logged and cleared on stop.
   */
  public static boolean shouldUpdateOnResume = false;
  /** True when the user tapped the alerts tab, false when an intent switched to it. */
  public static boolean switchedByUser = false;

  /**
   * Resume refresh and stop cleanup both depend on AppConfig.alarmTabSelected.
   */
  @Override
  public void onResume() {
    super.onResume();
    // Resume and stop work run only while the alarm tab is the selected tab.
    if (AppConfig.alarmTabSelected) {
      refreshOnResume();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // A pause marks offline messages as unsynced until the next sync finishes.
    AppConfig.offlineMessagesSynced = false;
  }

  @Override
  public void onStop() {
    super.onStop();
    if (AppConfig.alarmTabSelected) {
      cleanupOnStop();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pending offline and push-status requests are cancelled before the views are unbound.
    RequestManager.getInstance().cancelByTag("GetMsgIdOfflineMessageEntity");
    RequestManager.getInstance().cancelByTag("get_offline_message_all");
    RequestManager.getInstance().cancelByTag(pushSubscribeStatusTag);
    unbinder.unbind();
    // Unregistering is wrapped because the receiver may never have been registered.
    try {
      getActivity().unregisterReceiver(warningReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
    warningReceiver = null;
    // Clears each message's load-failure and expired flags on destroy.
    if (null != messageAlarms && messageAlarms.size() > 0) {
      for (MessageAlarms messageGroup : messageAlarms) {
        for (MessageAlarm message : messageGroup.getMessageAlarms()) {
          message.setIsLoadFail(false);
          message.setIsExpired(false);
        }
      }
    }
  }

  @Override
  public boolean onGroupClick(
          ExpandableListView parent, View v, int groupPosition, long id) {
    return false;
  }

  @Override
  public void onRequestPermissionsResult(
          int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    switch (requestCode) {
      case 1:
        // For request code 1, a single granted permission reloads the messages; anything else
        // shows a toast.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          reloadMessages();
        } else {
          ToastUtils.show("Permissions were not granted.");
        }
        return;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * 保存每个设备的最大msgid
   */
  private void markMessagesRead(List<MessageAlarm> messageAlarmIdList) {
    if (messageAlarmIdList != null) {
      // Keeps the highest message id per device MAC in user-scoped preferences, writing only when
      // a message's id exceeds the stored value.
      for (MessageAlarm alarm : messageAlarmIdList) {
        if (new AppPreferences(ZendevoApplication.getAppContext())
                .getUserScopedLong(alarm.getMac())
                < Long.parseLong(alarm.getMsgId())) {
          // 设置最大的msgid
          new AppPreferences(ZendevoApplication.getAppContext())
                  .writeUserScopedLong(alarm.getMac(), Long.parseLong(alarm.getMsgId()));
        }
      }
    }
  }
}
