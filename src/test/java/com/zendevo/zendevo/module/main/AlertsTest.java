/*
 * Robolectric tests that drive the alerts tab of MainActivity, the system message list, the smart
 * review list and player, and the cloud plan screen against a local CloudServer. Each test starts
 * its own server and points ApiUrls at its base URL. setUp clears the static state that outlives
 * activities: the AppConfig lists, the Account singleton, the AlarmMessageFragment flags and the
 * two message tables. The helpers read the list adapters, so assertions see rows in the order the
 * list shows them. waitFor polls until background loads settle, and idle runs what is already
 * posted.
 */
package com.zendevo.zendevo.module.main;

import static com.zendevo.zendevo.BackgroundWork.click;
import static com.zendevo.zendevo.BackgroundWork.idle;
import static com.zendevo.zendevo.BackgroundWork.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.LoadGate;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshListView;
import com.zendevo.zendevo.db.sql.AlarmRepository;
import com.zendevo.zendevo.db.sql.DeviceController;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.ActiveGrant;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.MessageAlarm;
import com.zendevo.zendevo.entity.MessageAlarms;
import com.zendevo.zendevo.entity.SmartReview;
import com.zendevo.zendevo.entity.SmartReviews;
import com.zendevo.zendevo.module.message.CalendarView;
import com.zendevo.zendevo.module.message.MessagePicDetailActivity;
import com.zendevo.zendevo.module.message.SystemMessageActivity;
import com.zendevo.zendevo.module.pay.PurchaseCloudRecording;
import com.zendevo.zendevo.module.review.SmartReviewActivity;
import com.zendevo.zendevo.module.review.SmartReviewVideoPlayActivity;
import com.zendevo.zendevo.module.roll.widget.PinnedHeaderExpandableListView;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import cloudstub.CloudServer;

/**
 * The alerts tab (offline messages, filters, calendar, edit mode), the system messages and the
 * smart review, against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
    /**
     * Holds the current server; the system message test replaces it after stopping the first one,
     * and tearDown stops whichever instance is set then.
     */
    private CloudServer cloud;
    /**
     * The storage root as it was before the test, restored in tearDown because the smart review
     * test points AppConfig.storageRoot at the app's files directory.
     */
    private String storageRoot;

    /**
     * The zone offset is 12 minus the current UTC hour, so local time lands at midday: at 09:xx
     * UTC it is 3, formatted by %+03d as GMT+03:00, and at 20:xx UTC it is -8, giving GMT-08:00.
     */
    @Before
    public void setUp() throws Exception {
        // the phone is in a time zone where it is now midday, so what the stand-ins dated an hour or two ago is today
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        cloud = CloudServer.start(0);
        // The base URL is read back from the started server so every request the app makes in this
        // test reaches it.
        ApiUrls.setServerUrl(cloud.getBaseUrl());
        LoadGate.getInstance().setLoadState(1);
        AppConfig.activityList.clear();
        AppConfig.cameraList.clear();
        Account account = Account.getInstance();
        account.setUserName("demo@zendevo.test");
        account.setCountryCode("US");
        account.setIsLogin(true);
        // These fragment fields are static, so a calendar pick or edit mode left by an earlier
        // test would otherwise carry into the next activity.
        AlarmMessageFragment.selectedCalendar = null;
        AlarmMessageFragment.editing = false;
        // Captured before any test changes it, for tearDown to put back.
        storageRoot = AppConfig.storageRoot;
        // the database helper is kept across tests
        DeviceController.getInstance().deleteByQuery("delete from tab_alarmmsg");
        // System messages are cleared both in the table and in the in-memory list, so counts and
        // read flags start from what the server returns.
        DeviceController.getInstance().deleteByQuery("delete from tab_systemmsg");
        AppConfig.systemMessages.clear();
    }

    @After
    public void tearDown() {
        // Stops the server in use at the end, including the one restarted in the system message
        // test.
        cloud.stop();
        AppConfig.cameraList.clear();
        AppConfig.storageRoot = storageRoot;
    }

    // ---------------------------------------------------------------- alerts tab

    private MainActivity openAlerts() {
        // The toAlarm extra makes MainActivity open on the alerts tab.
        Intent intent = new Intent().putExtra("toAlarm", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Every alerts test takes these four offline messages as its starting point, so they must
        // all be shown before any step runs.
        waitFor(() -> shown(list(main)).size() == 4);
        return main;
    }

    private static PinnedHeaderExpandableListView list(Activity main) {
        return main.findViewById(R.id.lv_alarm);
    }

    /**
     * Flattens the groups in adapter order, so the result follows the list's day order and then
     * row order. A null adapter yields an empty list, which lets waitFor poll before the adapter
     * is set.
     */
    private static List<String> shown(PinnedHeaderExpandableListView list) {
        List<String> ids = new ArrayList<>();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
            for (MessageAlarm alarm : ((MessageAlarms) adapter.getGroup(g)).getMessageAlarms()) {
                ids.add(alarm.getMsgId());
            }
        }
        return ids;
    }

    /**
     * For a date in yyyy-MM-dd HH:mm:ss form, the first ten characters are the day part used by
     * the group titles. Unlike shown, this needs the adapter to be set and fails with the id when
     * the alarm is not listed.
     */
    private static String dayOf(PinnedHeaderExpandableListView list, String msgId) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (MessageAlarm alarm : ((MessageAlarms) adapter.getGroup(g)).getMessageAlarms()) {
                if (alarm.getMsgId().equals(msgId)) {
                    return alarm.getDate().substring(0, 10);
                }
            }
        }
        throw new AssertionError(msgId);
    }

    /** Taps the row of the alarm as the list shows it. */
    private static void tapRow(PinnedHeaderExpandableListView list, String msgId) {
        // The row is built through getChildView with no view to reuse and then clicked, so the
        // click handling the adapter attaches to its rows runs without the row being laid out on
        // screen.
        BaseExpandableListAdapter adapter = (BaseExpandableListAdapter) list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (((MessageAlarm) adapter.getChild(g, c)).getMsgId().equals(msgId)) {
                    click(adapter.getChildView(g, c, false, null, list));
                    return;
                }
            }
        }
        throw new AssertionError(msgId);
    }

    /**
     * Reads back what the database holds, flattened over its day groups, so assertions check what
     * was persisted rather than what the list shows.
     */
    private static List<MessageAlarm> stored() {
        List<MessageAlarm> all = new ArrayList<>();
        for (MessageAlarms day : AlarmRepository.queryMessageAlarms(new ArrayList<>(), new ArrayList<>(), "")) {
            all.addAll(day.getMessageAlarms());
        }
        return all;
    }

    @Test
    public void theTabLoadsTheOfflineMessagesByDayNewestFirstAndAWarningReloadsIt() {
        MainActivity main = openAlerts();
        PinnedHeaderExpandableListView list = list(main);
        // Ids 1004 down to 1001 come out in that order, so the newest day and the newest row
        // within a day come first.
        assertEquals(java.util.Arrays.asList("1004", "1003", "1002", "1001"), shown(list));
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Each alarm's date must begin with its group title, so the rows are grouped by the day
        // they occurred.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            MessageAlarms day = (MessageAlarms) adapter.getGroup(g);
            for (MessageAlarm alarm : day.getMessageAlarms()) {
                assertTrue(alarm.getDate().startsWith(day.getTitle()));
            }
        }
        // All four downloaded messages are also written to the table.
        assertEquals(4, stored().size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_view_havemessage).getVisibility());

        // a pushed message is stored and its warning broadcast shows it at once
        AppUtils.handleRemoteMessage("{\"msgId\": \"1005\", \"mac\": \"A0B1C2D3E402\", \"devName\": \"Garden\", \"type\": 2, \"date\": \""
            + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\"}", false, false, null);
        // The pushed message is dated with the current local time in the same format as stored
        // dates, so it falls on today and sorts ahead of 1004.
        assertEquals("A0B1C2D3E402", AppConfig.lastAlarmDevice.getMacAddr());
        waitFor(() -> shown(list).contains("1005"));
        assertEquals("1005", shown(list).get(0));
    }

    @Test
    public void filtersByTypeAndByDeviceAndResetShowsAll() {
        MainActivity main = openAlerts();
        PinnedHeaderExpandableListView list = list(main);

        // Tapping the filter icon opens a popup; getLatestPopupWindow returns the sheet just
        // shown.
        click(main.findViewById(R.id.img_navigate_rightfilter));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView types = popup.getContentView().findViewById(R.id.gv_filter_type);
        tapEntry(types.getAdapter(), types, main.getString(R.string.live_video_detect_sound));
        click(popup.getContentView().findViewById(R.id.tv_filter_ok));
        // Only 1002 carries the sound detection type.
        waitFor(() -> shown(list).equals(Collections.singletonList("1002")));
        // The filter icon stays selected while a filter is in force.
        assertTrue(main.findViewById(R.id.img_navigate_rightfilter).isSelected());

        click(main.findViewById(R.id.img_navigate_rightfilter));
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Reset first, so the earlier type choice does not narrow the device filter as well.
        click(popup.getContentView().findViewById(R.id.tv_filter_reset));
        ListView devices = popup.getContentView().findViewById(R.id.lv_filter_device);
        tapEntry(devices.getAdapter(), devices, "Front Door");
        click(popup.getContentView().findViewById(R.id.tv_filter_ok));
        // Only 1003 and 1001 come from Front Door, still newest first.
        waitFor(() -> shown(list).equals(java.util.Arrays.asList("1003", "1001")));

        click(main.findViewById(R.id.img_navigate_rightfilter));
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.tv_filter_reset));
        // After reset the sheet is dismissed without OK, and the list is still expected to return
        // to all four with the icon unselected.
        popup.dismiss();
        idle();
        waitFor(() -> shown(list).size() == 4);
        assertFalse(main.findViewById(R.id.img_navigate_rightfilter).isSelected());
    }

    /** Taps the filter entry with the label, as the sheet shows it. */
    private static void tapEntry(ListAdapter adapter, ViewGroup parent, String label) {
        // Builds each entry with getView, reads its chk_item label and clicks the first exact
        // match. It fails with the label when no entry has it.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, parent);
            TextView text = row.findViewById(R.id.chk_item);
            if (label.equals(text.getText().toString())) {
                click(row);
                return;
            }
        }
        throw new AssertionError(label);
    }

    @Test
    public void theCalendarPicksADayWithMessagesGoesToTodayShowsAllAndStopsAtTheCurrentMonth() {
        MainActivity main = openAlerts();
        PinnedHeaderExpandableListView list = list(main);
        View nextMonth = main.findViewById(R.id.iv_NextMonthRich);
        // The calendar starts on the current month, and moving past it is blocked.
        assertFalse(nextMonth.isEnabled());

        click(main.findViewById(R.id.img_navigate_rightcalendar));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_calendar_view_richmedia).getVisibility());
        CalendarView page = calendarPage(main);

        // a day without messages cannot be picked
        page.onDateSelected(new CustomDateCalendar(2001, 1, 1));
        // The pick itself is handled on the main looper, so idle must run before checking.
        idle();
        // A day with no messages leaves the selection null and the calendar open.
        assertNull(AlarmMessageFragment.selectedCalendar);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_calendar_view_richmedia).getVisibility());

        String day = dayOf(list, "1001");
        String[] ymd = day.split("-");
        // The day splits into year, month and day, the order CustomDateCalendar takes, as the
        // 2001, 1, 1 pick above shows.
        CustomDateCalendar picked = new CustomDateCalendar(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
        page.onDateSelected(picked);
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.ly_calendar_view_richmedia).getVisibility());
        // The filtered list has to keep 1001 and drop below four rows, which tells the day filter
        // apart from the full load.
        waitFor(() -> {
            List<String> ids = shown(list);
            return !ids.isEmpty() && ids.contains("1001") && ids.size() < 4;
        });
        // Every row left must fall on the picked day.
        for (String id : shown(list)) {
            assertEquals(day, dayOf(list, id));
        }

        click(main.findViewById(R.id.img_navigate_rightcalendar));
        // All clears the pick, so the fragment's static selection returns to null.
        click(main.findViewById(R.id.calendar_all));
        waitFor(() -> shown(list).size() == 4);
        assertNull(AlarmMessageFragment.selectedCalendar);

        click(main.findViewById(R.id.img_navigate_rightcalendar));
        click(main.findViewById(R.id.calendar_today));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Each shown row must be dated today. An empty list also satisfies this loop.
        waitFor(() -> {
            for (String id : shown(list)) {
                if (!today.equals(dayOf(list, id))) {
                    return false;
                }
            }
            return true;
        });

        // a month back enables the next month, and coming back to this month disables it again
        click(main.findViewById(R.id.iv_PreMonthRich));
        assertTrue(nextMonth.isEnabled());
        click(nextMonth);
        assertFalse(nextMonth.isEnabled());
    }

    /**
     * Returns the first pager child that is a CalendarView. The alerts tab and the smart review
     * screen use the same pager id, so both tests use it.
     */
    private static CalendarView calendarPage(Activity main) {
        ViewPager pager = main.findViewById(R.id.vp_calendarRich);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof CalendarView) {
                return (CalendarView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no calendar page");
    }

    @Test
    public void editModeSelectsMarksReadAndDeletesAfterConfirmation() {
        MainActivity main = openAlerts();
        PinnedHeaderExpandableListView list = list(main);
        TextView title = main.findViewById(R.id.tv_message_delete_title);
        View markRead = main.findViewById(R.id.tv_message_mark_as_read);

        // Entering edit mode sets the fragment's static editing flag and shows the bottom action
        // bar.
        click(main.findViewById(R.id.img_navigate_right_select));
        assertTrue(AlarmMessageFragment.editing);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_message).getVisibility());
        // Mark as read stays disabled until at least one row is selected.
        assertFalse(markRead.isEnabled());
        tapRow(list, "1003");
        // The title counts the selection through the s_selected format; one row gives the count 1.
        assertEquals(main.getString(R.string.s_selected, "1"), title.getText().toString());
        assertTrue(markRead.isEnabled());
        click(markRead);
        // Marking as read also leaves edit mode.
        waitFor(() -> !AlarmMessageFragment.editing);
        for (MessageAlarm alarm : stored()) {
            // Only 1003 may be read in the table; the id is the failure message, naming the row
            // that differs.
            assertEquals(alarm.getMsgId(), "1003".equals(alarm.getMsgId()), alarm.getRead());
        }
        assertEquals(View.GONE, main.findViewById(R.id.ly_message).getVisibility());

        click(main.findViewById(R.id.img_navigate_right_select));
        TextView selectAll = main.findViewById(R.id.tv_message_delete_select);
        click(selectAll);
        // Select all picks all four rows and turns its own label into cancel all.
        assertEquals(main.getString(R.string.s_selected, "4"), title.getText().toString());
        assertEquals(main.getString(R.string.s_cancle_all_selected), selectAll.getText().toString());
        // A second tap clears the selection, so only the next two taps decide what gets deleted.
        click(selectAll);
        tapRow(list, "1004");
        tapRow(list, "1002");
        click(main.findViewById(R.id.tv_message_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancelling the confirmation dialog must leave all four rows in the table.
        click(confirm.findViewById(R.id.delete_cancel));
        assertEquals(4, stored().size());
        click(main.findViewById(R.id.tv_message_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok));
        // Confirming removes the two selected rows, leaves 1003 and 1001 in order and ends edit
        // mode.
        waitFor(() -> shown(list).equals(java.util.Arrays.asList("1003", "1001")));
        assertEquals(2, stored().size());
        assertFalse(AlarmMessageFragment.editing);
    }

    @Test
    public void anAlarmOpensItsPictureAndIsMarkedRead() {
        // the tab asks the cloud where its rich media server is
        Account.getInstance().setRichMediaUrl("");
        MainActivity main = openAlerts();
        PinnedHeaderExpandableListView list = list(main);
        // a day with two alarms: the picture steps from the first to the second
        MessageAlarms day = null;
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Keeps the last day group with exactly two alarms; the assertion below requires the
            // data to have one.
            if (((MessageAlarms) adapter.getGroup(g)).getMessageAlarms().size() == 2) {
                day = (MessageAlarms) adapter.getGroup(g);
            }
        }
        assertNotNull(day);
        MessageAlarm first = day.getMessageAlarms().get(0);
        MessageAlarm second = day.getMessageAlarms().get(1);
        tapRow(list, first.getMsgId());
        // getNextStartedActivity only returns the intent, so the detail screen is built from it by
        // hand.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MessagePicDetailActivity.class.getName(), next.getComponent().getClassName());
        MessagePicDetailActivity detail = Robolectric.buildActivity(MessagePicDetailActivity.class, next).setup().get();
        TextView device = detail.findViewById(R.id.tv_pic_detail_title);
        assertEquals(first.getDevName(), device.getText().toString());
        // Previous is disabled at the first alarm of the day.
        assertFalse(detail.findViewById(R.id.tv_pic_detail_prev).isEnabled());
        // its picture comes from there
        View picture = detail.findViewById(R.id.iv_pic_detail);
        // The picture view's content description becomes the device name once the picture has
        // loaded.
        waitFor(() -> first.getDevName().equals(picture.getContentDescription()));
        click(detail.findViewById(R.id.tv_pic_detail_next));
        assertEquals(second.getDevName(), device.getText().toString());
        // Next is disabled at the second alarm, so stepping stays within the tapped day's alarms.
        assertFalse(detail.findViewById(R.id.tv_pic_detail_next).isEnabled());
        // Both alarms the detail screen showed must end up read in the table, and those two only.
        waitFor(() -> {
            int read = 0;
            for (MessageAlarm alarm : stored()) {
                read += alarm.getRead() ? 1 : 0;
            }
            return read == 2;
        });
    }

    // ---------------------------------------------------------------- system messages

    @Test
    public void systemMessagesListRefreshAndOpenTheirTargetMarkedRead() throws Exception {
        // The server is stopped before the screen is built, so the first load fails.
        cloud.stop();
        SystemMessageActivity messages = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        PullToRefreshListView view = messages.findViewById(R.id.lv_sys_msglist);
        ListView list = view.getRefreshableView();
        View failed = messages.findViewById(R.id.rl_requst_faild);
        View none = messages.findViewById(R.id.ll_no_contact);
        // A failed load shows the failure view and keeps the empty view hidden.
        waitFor(() -> failed.getVisibility() == View.VISIBLE && none.getVisibility() == View.GONE);

        // A new server may listen on a different URL, so ApiUrls is pointed at it again.
        cloud = CloudServer.start(0);
        ApiUrls.setServerUrl(cloud.getBaseUrl());
        // Tapping the failure view retries the load.
        click(failed);
        waitFor(() -> list.getAdapter() != null && AppConfig.systemMessages.size() == 2);
        assertEquals(View.GONE, failed.getVisibility());
        assertEquals("Welcome", AppConfig.systemMessages.get(0).getTitle());

        // a pull fetches again without doubling the list
        pull(view);
        // Refreshing starts as soon as the pull is released.
        assertTrue(view.isRefreshing());
        waitFor(() -> !view.isRefreshing());
        // A second fetch replaces the two messages instead of appending two more.
        assertEquals(2, AppConfig.systemMessages.size());

        ListAdapter adapter = list.getAdapter();
        View row = null;
        // The row is found by identity with the first message, then built through getView to reach
        // its click target.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item == AppConfig.systemMessages.get(0)) {
                row = adapter.getView(i, null, list);
            }
        }
        assertNotNull(row);
        // This message leads to the cloud plan purchase screen.
        click(row.findViewById(R.id.ll_system_msg));
        assertEquals(PurchaseCloudRecording.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        // The in-memory entry is flagged read at once.
        assertTrue(AppConfig.systemMessages.get(0).getRead());
        // A new list holding the same entries is passed to compareToLocalData and polled until its
        // first entry reads as read.
        waitFor(() -> {
            List<Object> again = new ArrayList<>(AppConfig.systemMessages);
            com.zendevo.zendevo.entity.MessageSystem.compareToLocalData(again);
            return ((com.zendevo.zendevo.entity.MessageSystem) again.get(0)).getRead();
        });
    }

    // ---------------------------------------------------------------- smart review

    private static Camera reviewedCamera(String mac, String name) {
        Camera camera = new Camera();
        camera.setMacAddr(mac);
        camera.setDeviceName(name);
        ActiveGrant grant = new ActiveGrant();
        grant.setRichMediaServiceList(new CloudRecordService("g-" + mac, "A01", "Smart recognition", "30", "1", "u1", ""));
        camera.setActiveGrant(grant);
        return camera;
    }

    @Test
    public void smartReviewListsTheLast30DaysPlaysAReviewAndDownloadsItOnlyWithRoomOnStorage() {
        // where the app's start puts its files
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The storage root is pointed at the app's files directory, so files written during the
        // test stay inside the sandbox.
        AppConfig.storageRoot = RuntimeEnvironment.getApplication().getFilesDir() + "/PixelsHome/";
        new File(AppConfig.storageRoot).mkdirs();
        AppConfig.cameraList.add(reviewedCamera("A0B1C2D3E401", "Front Door"));
        AppConfig.cameraList.add(reviewedCamera("A0B1C2D3E402", "Garden"));
        SmartReviewActivity review = Robolectric.buildActivity(SmartReviewActivity.class).setup().get();
        PinnedHeaderExpandableListView list = review.findViewById(R.id.lv_smart_review);
        // Waits for at least one day group of reviews.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        long todayStart;
        try {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            // Formatting today as yyyy-MM-dd and parsing it back gives local midnight; dividing by
            // 1000 turns milliseconds into seconds, the unit of the review start times.
            todayStart = day.parse(day.format(new Date())).getTime() / 1000;
        } catch (java.text.ParseException e) {
            throw new AssertionError(e);
        }
        boolean garden = false;
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (SmartReview item : ((SmartReviews) adapter.getGroup(g)).getSmartReview()) {
                long start = Long.parseLong(item.getStartTime());
                // Each start must be before today and no more than 30 days back: 30 × 24 × 3600 =
                // 2,592,000 seconds before midnight.
                assertTrue(start < todayStart && start >= todayStart - 30 * 24 * 3600);
                // At least one review must come from the second camera, so reviews from both
                // cameras are listed.
                garden |= "A0B1C2D3E402".equals(item.getMacAdd());
            }
        }
        assertTrue(garden);

        // a day with reviews filters the calendar choice
        SmartReviews first = (SmartReviews) adapter.getGroup(0);
        String[] mdy = first.getTitle().split("-");
        click(review.findViewById(R.id.im_navigate_right));
        // Group titles split into month, day and year, so they are passed as mdy[2], mdy[0],
        // mdy[1] to give year, month, day.
        calendarPage(review).onDateSelected(new CustomDateCalendar(Integer.parseInt(mdy[2]), Integer.parseInt(mdy[0]), Integer.parseInt(mdy[1])));
        idle();
        // A day with reviews sets the static chosenDay and closes the calendar.
        assertNotNull(SmartReviewActivity.chosenDay);
        assertEquals(View.GONE, review.findViewById(R.id.ly_calendar_view_richmedia).getVisibility());

        // The row is built before its cover arrives, from the first review of the first group.
        View row = ((BaseExpandableListAdapter) adapter).getChildView(0, 0, false, null, list);
        // its cover comes from the cloud as a picture, kept where the list looks first
        waitFor(() -> new File(first.getSmartReview().get(0).getPicFilePath()).length() > 10);
        // Tapping the row's centre opens the player for that review.
        click(row.findViewById(R.id.ly_camera_center));
        Intent play = shadowOf(review).getNextStartedActivity();
        assertEquals(SmartReviewVideoPlayActivity.class.getName(), play.getComponent().getClassName());

        // With storage removed, the download stops with the missing-card toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        SmartReviewVideoPlayActivity player = Robolectric.buildActivity(SmartReviewVideoPlayActivity.class, play).setup().get();
        assertEquals(first.getSmartReview().get(0).getDeviceName(), ((TextView) player.findViewById(R.id.navigate_title)).getText().toString());
        click(player.findViewById(R.id.iv_smart_download));
        assertEquals(player.getString(R.string.live_video_not_find_sdcard), ShadowToast.getTextOfLatestToast());
        // With storage mounted but no free space registered for the root, it stops with the
        // not-enough-space toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(player.findViewById(R.id.iv_smart_download));
        assertEquals(player.getString(R.string.live_video_not_enough_sdsize), ShadowToast.getTextOfLatestToast());

        // with room on the storage the review lands as an mp4 in the camera's video folder
        File root = new File(AppConfig.storageRoot);
        // ShadowStatFs reports a million blocks in total, free and available for the root, which
        // makes room for the download.
        ShadowStatFs.registerStats(root, 1000000, 1000000, 1000000);
        // Waits for the loading indicator to hide before the final download tap.
        waitFor(() -> !player.findViewById(R.id.iv_loading_video).isShown());
        click(player.findViewById(R.id.iv_smart_download));
        // The video folder is derived from the review's MAC, so the file lands with that camera's
        // videos.
        File videoDir = new File(AppUtils.getVideoDir(first.getSmartReview().get(0).getMacAdd()));
        waitFor(() -> {
            String[] names = videoDir.list();
            // list returns null until the folder exists, so the wait covers both its creation and
            // the mp4 inside it.
            return names != null && java.util.Arrays.stream(names).anyMatch(n -> n.endsWith(".mp4"));
        });
    }

    /** Pulls the list down from its top. */
    private static void pull(View view) {
        // 200 dp converted to pixels, so the pull distance is the same at any screen density.
        float distance = 200 * view.getResources().getDisplayMetrics().density;
        // Only a down and an up event are sent, 50 ms apart, with the finger ending one distance
        // below where it started.
        view.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.onTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 10, 10 + distance, 0));
        // Runs the work the release posts, after which the list reports it is refreshing.
        idle();
    }

    @Test
    public void aSystemMessagesCloudPlansAreListedAndAPlanAnswersNotPaid() {
        // The device name and MAC arrive as the extras a system message passes to this screen.
        Intent fromMessage = new Intent().putExtra("system_devname", "Front Door").putExtra("system_devmac", "A0B1C2D3E401");
        PurchaseCloudRecording plans = Robolectric.buildActivity(PurchaseCloudRecording.class, fromMessage).setup().get();
        ListView list = plans.findViewById(R.id.lv_cloud_products);
        // Exactly one plan is listed for this device.
        waitFor(() -> list.getCount() == 1);
        assertEquals("Cloud storage: 7 days, USD 2.99 per month", list.getItemAtPosition(0).toString());
        // Clicking position 0 with no view buys that single plan.
        list.performItemClick(null, 0, 0);
        TextView result = plans.findViewById(R.id.tv_purchase_result);
        // The result uses purchase_cloud_not_paid with the plan's 7 days filled in.
        waitFor(() -> plans.getString(R.string.purchase_cloud_not_paid, "7 days").equals(result.getText().toString()));
    }
}
