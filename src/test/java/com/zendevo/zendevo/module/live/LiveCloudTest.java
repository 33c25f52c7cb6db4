/*
 * Robolectric tests of LiveVideoActivity: the camera switcher, the cloud recording days on the
 * date bar and calendar, and the cloud service prompts (expiry reminder, free cloud dialog, free
 * smart push and recognition offers, promotions). setUp adds Garden at index 0 and Front Door at
 * index 1. Several tests first go through fromTheMainScreen, which runs MainActivity until the
 * cloud's switches and a four-camera list are loaded and the wanted camera is online, and then
 * pass the returned index to openConnected. Tests edit cloud.getData() beforehand to shape what
 * the cloud answers. tearDown resets the static AppConfig state the main screen fills, so nothing
 * carries into the next test.
 */
package com.zendevo.zendevo.module.live;

import static com.zendevo.zendevo.BackgroundWork.click;
import static com.zendevo.zendevo.BackgroundWork.idleFor;
import static com.zendevo.zendevo.BackgroundWork.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.generalcomp.pixelshome.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.BackgroundWork;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.userwidget.LoadingDialog;
import com.zendevo.zendevo.common.userwidget.dialog.ServiceExpiredDialog;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.db.sql.AlarmRepository;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.DateUtilCalendar;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.cloudvideo.CloudVideoPlayActivity;
import com.zendevo.zendevo.module.cloudvideo.adaper.CalendarViewAdapter;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils;
import com.zendevo.zendevo.module.pay.CloudServiceProductH5Activity;
import com.zendevo.zendevo.module.pay.FreeCloudServiceDetailActivity;
import com.zendevo.zendevo.module.pay.FreeCloudServiceIntroduceActivity;
import com.zendevo.zendevo.module.pay.FreeSmartPushDetailActivity;
import com.zendevo.zendevo.module.pay.PromotionWebActivity;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.zendevo.zendevo.module.setting.CameraSettingActivity;
import com.zendevo.zendevo.module.setting.IntelligentRecognitionActivity;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.request.QueryUserUsingServiceRequest;
import com.zendevo.zendevo.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Live view: switching cameras, cloud recording days and the cloud service prompts, against the stand-ins. */
public class LiveCloudTest extends LiveViewBase {
    @Before
    public void setUp() {
        // Added first, so Garden sits at index 0 and Front Door at index 1 until fromTheMainScreen
        // reorders the list.
        addCamera("IPCSIM00000000000000002A", "A0B1C2D3E402", "Garden", "garden1").setSupportStore(1);
        addCamera("IPCSIM00000000000000001A", "A0B1C2D3E401", "Front Door", "admin123").setSupportStore(1);
    }

    @After
    public void tearDown() {
        // Static flags and maps set while a test runs; without a reset they would change what the
        // next test sees.
        AppConfig.optimize7DFreeCloud = false;
        AppConfig.usingCloudServiceMap.clear();
        // what the main screen's device list logged in and read
        for (BaseStation station : AppConfig.baseStations) {
            // Each device is released before the lists are cleared, since clearing alone would
            // leave their handles open.
            station.release();
        }
        for (NVR nvr : AppConfig.nvrs) {
            nvr.release();
        }
        AppConfig.baseStations.clear();
        AppConfig.bpiList.clear();
        AppConfig.nvrs.clear();
        AppConfig.gateways.clear();
        AppConfig.smokeSensors.clear();
        AppConfig.ringbells.clear();
    }

    /** Opens live view on the account's camera at index, as the device list does, and waits for its frames. */
    private LiveVideoActivity openConnected(int index) {
        // Looks the camera up by index in AppConfig.cameraList and hands it to the Camera
        // overload, which opens the activity and waits.
        return openConnected(AppConfig.cameraList.get(index));
    }

    @Test
    public void switchingToAnotherCameraLogsItInAndDrawsItsFrames() {
        // a camera shared with this account is not in the list of cameras to switch to
        Camera shared = new Camera();
        shared.setDeviceName("Shared");
        shared.setShareType(ESharedType.SHARED);
        // Inserted at index 1, so Front Door moves to index 2. The popup still lists Front Door as
        // item 1, because the shared camera is left out and only Garden comes before it.
        AppConfig.cameraList.add(1, shared);
        LiveVideoActivity live = openConnected(0);
        Camera frontDoor = AppConfig.cameraList.get(2);
        click(live.findViewById(R.id.ll_titleanddown));
        ListView names = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Front Door", names.getAdapter().getItem(1));
        names.performItemClick(null, 1, 1);
        VideoSurfaceView surface = live.findViewById(R.id.live_surface_view);
        // Cleared so that the wait below needs a frame drawn after the switch, not one left over
        // from Garden.
        surface.lastFrameTime = 0;
        waitFor(() -> frontDoor.getIsConnected() && surface.lastFrameTime != 0);
        assertEquals("Front Door", ((TextView) live.findViewById(R.id.navigate_title)).getText().toString());
        // A handler number above zero is what the test takes as Front Door having been logged in.
        assertTrue(frontDoor.getHandlerNO() > 0);
    }

    @Test
    public void cloudRecordingDaysShowOnTheTimelineWhichOpensPlayback() {
        LiveVideoActivity live = openConnected(fromTheMainScreen("A0B1C2D3E401"));
        Camera frontDoor = AppUtils.findCameraByMac("A0B1C2D3E401");
        // the live view offers free smart push first
        waitFor(() -> shadowOf(live).getNextStartedActivity() != null);
        // the days of the stand-in's recordings of this camera (nothing bought: the recordings are there all the same)
        List<String> days = new ArrayList<>();
        // The expected days are built from the cloud's records. startTime is in seconds, so it is
        // multiplied by 1000 for Date, formatted as yyyyMMdd in the default zone, and each day is
        // kept once.
        for (JsonElement record : cloud.getData().getAsJsonArray("cloudRecords")) {
            JsonObject o = record.getAsJsonObject();
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(o.get("startTime").getAsLong() * 1000));
            if (o.get("macAddr").getAsString().equals("A0B1C2D3E401") && !days.contains(day)) {
                days.add(day);
            }
        }
        // Compared as sets, so neither the order nor repeats in the camera's date list matter.
        waitFor(() -> new HashSet<>(days).equals(new HashSet<>(frontDoor.getDateList())));
        // The open-cloud value must read 0 here; the buy test below waits for 10101 instead.
        waitFor(() -> frontDoor.get_open_cloud() == 0);
        assertTrue(live.findViewById(R.id.iv_hasvideo).isShown());
        click(live.findViewById(R.id.iv_hasvideo));
        // The earlier wait used getNextStartedActivity, which removes the offer's intent from the
        // queue, so the next intent here is the one for playback.
        assertEquals(CloudVideoPlayActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
        // Playback is started after the camera is put under this global key; assertSame checks it
        // is the very instance, not a copy.
        assertSame(frontDoor, ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false));
    }

    @Test
    public void theDateBarShowsTheDaysWithRecordingsItsNextDayArrowStopsAtTodayAndTheCalendarPicksADay() {
        TimeZone zone = TimeZone.getDefault();
        // the phone is in a time zone where it is now midday: the recordings of an hour or two ago are today's, the one of 26 hours ago yesterday's
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour())));
        // The default zone is moved so the local time is midday. Its offset is 12 minus the
        // current UTC hour, written with %+03d: at UTC hour 20 that gives GMT-08:00, at hour 3
        // GMT+09:00. The offset therefore ranges from -11 to +12, and the finally block restores
        // the saved zone.
        try {
            LiveVideoActivity live = openConnected(fromTheMainScreen("A0B1C2D3E401"));
            Camera frontDoor = AppUtils.findCameraByMac("A0B1C2D3E401");
            // Exactly two days are expected: today and yesterday.
            waitFor(() -> frontDoor.get_open_cloud() == 0 && frontDoor.getDateList().size() == 2);
            ImageView icon = live.findViewById(R.id.iv_hasvideo);
            ImageView next = live.findViewById(R.id.iv_date_right_out);
            // nothing is drawn over the pictures the code sets; the arrows show the theme's, the next-day one disabled at today
            assertNull(icon.getDrawable());
            assertEquals(R.drawable.lm_date_leftarrow, shadowOf(live.findViewById(R.id.iv_date_left_out).getBackground()).getCreatedFromResId());
            assertEquals(R.drawable.a_sel_cloud_video_date_right_arrow_light, shadowOf(next.getBackground()).getCreatedFromResId());
            // The missing state_enabled in the drawable state shows the next-day arrow is disabled
            // while today is shown.
            assertFalse(Arrays.stream(next.getDrawableState()).anyMatch(s -> s == android.R.attr.state_enabled));
            // yesterday has recordings, the day before none; then forward to today
            int[] pictures = {R.drawable.lm_timeaxis_havevideo, R.drawable.lm_timeaxis_novideo, R.drawable.lm_timeaxis_havevideo, R.drawable.lm_timeaxis_havevideo};
            int[] taps = {R.id.ly_date_left_out, R.id.ly_date_left_out, R.id.ly_date_right_out, R.id.ly_date_right_out};
            for (int i = 0; i < taps.length; i++) {
                click(live.findViewById(taps[i]));
                assertEquals(pictures[i], shadowOf(icon.getBackground()).getCreatedFromResId());
                // Two days back, the next-day arrow keeps its light selector and becomes enabled.
                if (i == 1) {
                    assertEquals(R.drawable.a_sel_cloud_video_date_right_arrow_light, shadowOf(next.getBackground()).getCreatedFromResId());
                    assertTrue(Arrays.stream(next.getDrawableState()).anyMatch(s -> s == android.R.attr.state_enabled));
                }
            }
            // Back at today, the arrow switches to its disabled picture and its layout refuses
            // taps.
            assertEquals(R.drawable.lm_date_rightarrow_disable, shadowOf(next.getBackground()).getCreatedFromResId());
            assertFalse(live.findViewById(R.id.ly_date_right_out).isEnabled());

            // a tap on the date opens the calendar, a tap on yesterday in its month grid picks that day
            click(live.findViewById(R.id.tv_calendar_date_out));
            // A new CustomDateCalendar starts at today; previousDay moves it one day back. When
            // that crosses into the previous month, the calendar is flipped back a month first.
            CustomDateCalendar yesterday = new CustomDateCalendar();
            CalendarUtils.previousDay(yesterday);
            if (yesterday.month != new CustomDateCalendar().month) {
                click(live.findViewById(R.id.iv_PreMonth));
            }
            ViewPager pager = live.findViewById(R.id.vp_calendar);
            // The adapter keeps its pages in a three-slot array, so the current item modulo 3
            // picks the grid on screen.
            View grid = ((CalendarViewAdapter) pager.getAdapter()).getPages()[pager.getCurrentItem() % 3];
            // The cell index is the first-of-month offset that getWeekDayFromDate gives, plus the
            // day, minus 1. With an offset of 3 and day 10 that is cell 12: column 12 % 7 = 5, row
            // 12 / 7 = 1.
            int cell = DateUtilCalendar.getWeekDayFromDate(yesterday.year, yesterday.month) + yesterday.day - 1;
            // Each grid row is taken as 40 dp, converted to pixels with the display density.
            int size = (int) (40 * live.getResources().getDisplayMetrics().density);
            // Columns are a seventh of the grid's width each, and rows are one row height each, so
            // this is the cell's box within the grid.
            Rect day = new Rect(cell % 7 * grid.getWidth() / 7, cell / 7 * size, (cell % 7 + 1) * grid.getWidth() / 7, (cell / 7 + 1) * size);
            // the live view scrolls the day into sight
            grid.requestRectangleOnScreen(new Rect(day), true);
            int[] at = new int[2];
            // Read after the scroll, so the window position already accounts for it.
            grid.getLocationInWindow(at);
            float x = at[0] + day.exactCenterX();
            float y = at[1] + day.exactCenterY();
            long now = SystemClock.uptimeMillis();
            // A down and an up 50 ms later at the cell's centre, both sent through the decor view,
            // make a real tap reach the grid.
            live.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            live.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            // The date bar now shows yesterday, formatted as CalendarUtils writes it, and the
            // next-day layout is enabled again because the picked day is before today.
            assertEquals(CalendarUtils.formatDate(yesterday), ((TextView) live.findViewById(R.id.tv_calendar_date_out)).getText().toString());
            assertTrue(live.findViewById(R.id.ly_date_right_out).isEnabled());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void withoutRecordingsNorAServiceTheTimelineOffersToBuy() {
        // asList is a live view of the JSON array, so removeIf deletes Garden's records from the
        // cloud's data itself.
        cloud.getData().getAsJsonArray("cloudRecords").asList()
                .removeIf(r -> r.getAsJsonObject().get("macAddr").getAsString().equals("A0B1C2D3E402"));
        LiveVideoActivity live = openConnected(0);
        Camera garden = AppConfig.cameraList.get(0);
        // Garden has no records and no service, so its open-cloud value must reach 10101 with an
        // empty date list.
        waitFor(() -> garden.get_open_cloud() == 10101);
        assertTrue(garden.getDateList().isEmpty());
        assertEquals(R.drawable.lm_timeaxis_buyvideo,
                shadowOf(live.findViewById(R.id.iv_hasvideo).getBackground()).getCreatedFromResId());
    }

    /** Front Door's free service in the stand-in (the grant activeFree gives), running out in the given seconds. */
    private void freeServiceLeft(long seconds) {
        // Builds a single grant for Front Door. endTime is in milliseconds from now, and a
        // negative number of seconds puts it in the past.
        JsonObject grant = new JsonObject();
        grant.addProperty("ipcMac", "A0B1C2D3E401");
        grant.addProperty("grantId", "G1");
        grant.addProperty("grantStatus", "1");
        grant.addProperty("permissionCode", "P-FREE-30DAYS");
        grant.addProperty("permissionName", "Free smart push");
        grant.addProperty("endTime", System.currentTimeMillis() + seconds * 1000);
        JsonArray grants = new JsonArray();
        grants.add(grant);
        // add replaces any grants array already in the data, so each call leaves only this grant.
        cloud.getData().add("grants", grants);
    }

    /**
     * Destroys the current live view and clears the recorded dialogs, so getLatestDialog only
     * reflects the new opening.
     */
    private void reopen(int index) {
        controller.pause().stop().destroy();
        ShadowDialog.reset();
        openConnected(index);
    }

    @Test
    public void aServiceRunningOutIsRemindedUntilNoMoreRemindersIsTapped() {
        // Two days and one hour remain, which the reminder counts as 2 days left: the value stored
        // below.
        freeServiceLeft(2 * 86400 + 3600);
        LiveVideoActivity live = openConnected(1);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ServiceExpiredDialog);
        ServiceExpiredDialog reminder = (ServiceExpiredDialog) ShadowDialog.getLatestDialog();
        assertTrue(reminder.titleView.getText().toString().contains("Free smart push"));
        // No-more-reminders stores the days left under a key per MAC; the default of 99 in the
        // read would show if nothing had been written.
        click(reminder.noRemindView);
        assertFalse(reminder.isShowing());
        assertEquals(2, new AppPreferences(live).readInt("service_expired_A0B1C2D3E401", 99));

        // kept: opened again with the same days left, no reminder
        reopen(1);
        // A 1.5 s idle gives a reminder time to appear; with the same days left and 2 kept, none
        // does.
        idleFor(1500);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aKeptReminderIsClearedFarFromExpiryAndTheExpiryIsRemindedAgain() {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // A kept value of 2, while the grant ends 20 days out. The live view overwrites it with 99
        // and shows no dialog.
        prefs.writeInt("service_expired_A0B1C2D3E401", 2);
        freeServiceLeft(20 * 86400);
        openConnected(1);
        waitFor(() -> prefs.readInt("service_expired_A0B1C2D3E401", 0) == 99);
        assertNull(ShadowDialog.getLatestDialog());

        // the service has run out
        freeServiceLeft(-86400 - 3600);
        // The grant ended a day and an hour ago, so the reminder comes back with the expired title
        // rather than a days-left one.
        reopen(1);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ServiceExpiredDialog);
        ServiceExpiredDialog reminder = (ServiceExpiredDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cloud_service_expired_3), reminder.titleView.getText().toString());
    }

    @Test
    public void theServiceTipOpensTheIntroductionOfThisCameraToUpgrade() {
        freeServiceLeft(20 * 86400);
        // the account's services, as the device list asks for them
        RequestManager.getInstance().execute(RequestManager.createRequest(null, new QueryUserUsingServiceRequest()).build());
        // The request's answer fills usingCloudServiceMap asynchronously; the live view is opened
        // only once Front Door is in it.
        waitFor(() -> AppConfig.usingCloudServiceMap.containsKey("A0B1C2D3E401"));
        LiveVideoActivity live = openConnected(1);
        View tip = live.findViewById(R.id.tv_free_cloud_video_tip);
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(live.getString(R.string.free_cloud_video_tip), ((TextView) tip).getText().toString());
        click(tip);
        // The introduction is built from the intent the tip's tap started, so it gets exactly the
        // extras the live view passed.
        FreeCloudServiceIntroduceActivity intro = Robolectric.buildActivity(FreeCloudServiceIntroduceActivity.class,
                shadowOf(live).getNextStartedActivity()).setup().get();
        click(intro.findViewById(R.id.btn_free_upgrade));
        assertEquals(CloudServiceProductH5Activity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The main screen as the app starts it: it reads the cloud's function switches (the data offers
     * the free cloud service) and the device list, which puts the cameras in the cloud's order, and
     * in its list view, connects the cameras (it checks them every 10 s) until the camera with this
     * MAC shows online. Gives that camera's index.
     */
    private int fromTheMainScreen(String mac) {
        // Starts the real main screen; when the camera list view is hidden, the navigation switch
        // is tapped to show it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        if (main.get().findViewById(R.id.lv_mycameras).getVisibility() != View.VISIBLE) {
            click(main.get().findViewById(R.id.img_navigate_switch));
        }
        waitFor(() -> {
            // Each poll advances the main looper by 2 s, so the main screen's 10 s camera checks
            // run within a few polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Done only when the free cloud switch is on, four cameras are listed, and the camera
            // with this MAC reports online.
            return AppConfig.optimize7DFreeCloud && AppConfig.cameraList.size() == 4 && AppUtils.findCameraByMac(mac).isOnline();
        });
        // Settled before and after the destroy so work started by the main screen finishes and
        // does not run into the live view.
        BackgroundWork.settle();
        main.pause().stop().destroy();
        BackgroundWork.settle();
        // Dialogs the main screen showed are forgotten, so the live view's tests only see their
        // own.
        ShadowDialog.reset();
        // The index is read after the cloud's ordering has been applied, which may differ from
        // setUp's.
        return AppConfig.cameraList.indexOf(AppUtils.findCameraByMac(mac));
    }

    /**
     * Garden's live view from the main screen offers free smart push and records the first opening
     * on the side; the free cloud dialog comes once that is recorded: at the second opening (Back,
     * the main screen loads the device list again, Garden again), or at the first when the record
     * outran its check.
     */
    private Dialog theFreeCloudDialogOfGarden() {
        LiveVideoActivity first = openConnected(fromTheMainScreen("A0B1C2D3E402"));
        // peekNextStartedActivity leaves the intent queued, so the next line can still take and
        // check it.
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        assertEquals(FreeSmartPushDetailActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        BackgroundWork.settle();
        // No dialog after the first opening means the record had not been made yet; a second
        // opening through the main screen then brings the dialog.
        if (ShadowDialog.getLatestDialog() == null) {
            controller.pause().stop().destroy();
            BackgroundWork.settle();
            LiveVideoActivity second = openConnected(fromTheMainScreen("A0B1C2D3E402"));
            assertEquals(View.VISIBLE, second.findViewById(R.id.ly_cloud_video).getVisibility());
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theFreeCloudDialogActivatesTheFreeService() {
        // Takes the free service offered in Garden's free cloud dialog.
        click(theFreeCloudDialogOfGarden().findViewById(R.id.get_for_free));
        // the wait dialog goes once the cloud has granted the free service with its cloud recording
        Dialog wait = ShadowDialog.getLatestDialog();
        // The dialog shown right after the tap is the wait dialog, and the test holds it until it
        // stops showing.
        assertTrue(wait instanceof LoadingDialog);
        waitFor(() -> !wait.isShowing());
        assertEquals(controller.get().getString(R.string.free_cloud_service_activated_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.rl_cloud_video).getVisibility());
        // The active grant now lists a cloud record service, which is why the cloud video layout
        // becomes visible.
        assertFalse(AppUtils.findCameraByMac("A0B1C2D3E402").getActiveGrant().getCloudRecordServiceList().isEmpty());
    }

    @Test
    public void theFreeCloudDialogDeclinedIsNotOfferedAfterARestartWhereTheOfferStaysOnTheLiveView() {
        Dialog dialog = theFreeCloudDialogOfGarden();
        click(dialog.findViewById(R.id.cancel));
        assertFalse(dialog.isShowing());
        controller.pause().stop().destroy();
        BackgroundWork.settle();
        // Back on the main screen, which loads the device list again and stores it
        fromTheMainScreen("A0B1C2D3E402");
        // a restart: the app reads its cameras from storage
        for (Camera camera : AppConfig.cameraList) {
            // Each camera is logged out and released before the list is replaced, so no handle
            // stays open.
            camera.logout();
            camera.release();
        }
        // Reading the account's cameras back from storage is what the test treats as a restart.
        AppConfig.cameraList = AlarmRepository.loadCameras("demo@zendevo.test");
        // The first opening after the restart shows no dialog within 1.5 s, so the decline was
        // kept across it.
        openConnected(fromTheMainScreen("A0B1C2D3E402"));
        idleFor(1500);
        assertNull(ShadowDialog.getLatestDialog());
        controller.pause().stop().destroy();
        BackgroundWork.settle();
        // opened again
        LiveVideoActivity live = openConnected(fromTheMainScreen("A0B1C2D3E402"));
        idleFor(1500);
        assertNull(ShadowDialog.getLatestDialog());
        // Without the dialog, the offer stays on the live view itself: the free service panel
        // shows while the cloud video layout stays hidden.
        assertEquals(View.VISIBLE, live.findViewById(R.id.ly_cloud_video).getVisibility());
        assertEquals(View.VISIBLE, live.findViewById(R.id.ll_free_cloud_service).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.rl_cloud_video).getVisibility());
        click(live.findViewById(R.id.btn_activate_free_service));
        // The panel's button sends the activation; the test waits until a grant naming Garden
        // appears in the cloud's data.
        waitFor(() -> cloud.getData().has("grants") && cloud.getData().getAsJsonArray("grants").toString().contains("A0B1C2D3E402"));
    }

    @Test
    public void freeSmartPushOfferedOnTheLiveViewIsActivatedAndItsScreenCloses() {
        // Front Door as the device list gives it: rich media supported
        LiveVideoActivity live = openConnected(fromTheMainScreen("A0B1C2D3E401"));
        waitFor(() -> shadowOf(live).peekNextStartedActivity() != null);
        // The offer screen is built from the intent the live view started, so its button acts on
        // Front Door.
        FreeSmartPushDetailActivity push = Robolectric.buildActivity(FreeSmartPushDetailActivity.class, shadowOf(live).getNextStartedActivity()).setup().get();
        click(push.findViewById(R.id.btn_activate_free_service));
        // The screen finishes itself once activation succeeds, and the grant is then in the
        // cloud's data.
        waitFor(push::isFinishing);
        assertTrue(cloud.getData().getAsJsonArray("grants").toString().contains("A0B1C2D3E401"));
    }

    @Test
    public void theDoorbellsLiveViewOffersTheFreeSmartRecognitionServiceWhosePageItsButtonOpens() {
        LiveVideoActivity live = openConnected(fromTheMainScreen("A0B1C2D3E701"));
        waitFor(() -> shadowOf(live).peekNextStartedActivity() != null);
        Intent offer = shadowOf(live).getNextStartedActivity();
        // For the doorbell the live view starts the free cloud service detail screen instead of
        // the free smart push one.
        assertEquals(FreeCloudServiceDetailActivity.class.getName(), offer.getComponent().getClassName());
        // the Doorbell has face AI: no free cloud dialog beside the smart recognition offer, nor at the next opening
        BackgroundWork.settle();
        assertNull(ShadowDialog.getLatestDialog());
        FreeCloudServiceDetailActivity detail = Robolectric.buildActivity(FreeCloudServiceDetailActivity.class, offer).setup().get();
        // The tip is the detail string filled with the service name and its duration.
        assertEquals(detail.getString(R.string.free_cloud_service_detail_tip, "Free smart recognition", "30 days"),
                ((TextView) detail.findViewById(R.id.tv_free_cloud_service)).getText().toString());
        click(detail.findViewById(R.id.btn_activate_free_service));
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(ThirdWebActivity.class.getName(), page.getComponent().getClassName());
        // The button opens a web page whose redirect URL asks for the smart service page and ends
        // with the doorbell's MAC, and then finishes the detail screen.
        assertTrue(page.getStringExtra("redirectUrl").contains("page=smartService"));
        assertTrue(page.getStringExtra("redirectUrl").endsWith("mac=A0B1C2D3E701"));
        assertTrue(detail.isFinishing());
        controller.pause().stop().destroy();
        BackgroundWork.settle();
        // A second opening through the main screen still shows no free cloud dialog.
        openConnected(fromTheMainScreen("A0B1C2D3E701"));
        idleFor(1500);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theDoorbellsIntelligentRecognitionScreenGrantsItTheFreeSmartRecognitionServiceAndNoLongerOffersIt() {
        LiveVideoActivity live = openConnected(fromTheMainScreen("A0B1C2D3E701"));
        click(live.findViewById(R.id.btn_navigate_right));
        Intent toSettings = shadowOf(live).getNextStartedActivity();
        // The right button may start other activities too; intents are taken off the queue until
        // the settings one is found.
        while (!CameraSettingActivity.class.getName().equals(toSettings.getComponent().getClassName())) {
            toSettings = shadowOf(live).getNextStartedActivity();
        }
        CameraSettingActivity settings = Robolectric.buildActivity(CameraSettingActivity.class, toSettings).setup().get();
        // Settled so the settings screen has loaded what it shows before the intelligent
        // recognition row is tapped.
        BackgroundWork.settle();
        click(settings.findViewById(R.id.ly_intelligent_recognition));
        IntelligentRecognitionActivity screen = Robolectric.buildActivity(IntelligentRecognitionActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        TextView tip = screen.findViewById(R.id.tv_intelligent_recognition_tip);
        TextView button = screen.findViewById(R.id.btn_intelligent_recognition_buy);
        // The tip and button read their free-service texts only once the screen has loaded the
        // service state.
        waitFor(() -> screen.getString(R.string.free_smart_push_detail_tip).equals(tip.getText().toString()) && tip.isShown());
        assertEquals(screen.getString(R.string.camera_list_go_free_service), button.getText().toString());
        click(button);
        // The button's tap grants the service; the camera reports it and the grant appears in the
        // cloud's data.
        waitFor(() -> AppUtils.findCameraByMac("A0B1C2D3E701").isIntelligentCloudService());
        BackgroundWork.settle();
        assertTrue(cloud.getData().getAsJsonArray("grants").toString().contains("A0B1C2D3E701"));
        // After the grant, the button no longer shows the go-free text while visible.
        assertFalse(screen.getString(R.string.camera_list_go_free_service).equals(button.getText().toString()) && button.isShown());
    }

    @Test
    public void aPromotionOpensItsPageForTheCamera() {
        // Front Door has a promotion: its banner shows on the live view, with the picture the cloud serves
        LiveVideoActivity live = openConnected(1);
        View panel = live.findViewById(R.id.mPromotionView);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        // The old panel is used for Front Door's promotion, with its own close, offer and picture
        // views.
        Intent promotion = closeOfferAndTapThePicture(live, panel, R.id.promotion_product_close, R.id.ib_promotion_silde_out, R.id.promotion_product_content);
        assertEquals(PromotionWebActivity.class.getName(), promotion.getComponent().getClassName());
        assertEquals("WINTER1", promotion.getStringExtra("activity_code"));
        assertEquals("Front Door", promotion.getStringExtra("promotion_ipc_name"));
        // The page URL is built from the cloud's base URL and the camera's MAC, and the web view
        // must load exactly it.
        String page = cloud.getBaseUrl() + "/files/purchase.html?macAddr=A0B1C2D3E401";
        PromotionWebActivity web = Robolectric.buildActivity(PromotionWebActivity.class, promotion).setup().get();
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Closes the panel once its close button has counted down, brings it back with Offer, and taps its picture. */
    private Intent closeOfferAndTapThePicture(LiveVideoActivity live, View panel, int close, int offer, int picture) {
        // the close button counts down from 3, a second a step
        waitFor(() -> {
            // Each poll advances the main looper by one second, so the countdown from 3 ends after
            // about three polls and the close button becomes clickable.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return live.findViewById(close).isClickable();
        });
        click(live.findViewById(close));
        // Closing hides the panel and shows the offer button, whose tap brings the panel back.
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, live.findViewById(offer).getVisibility());
        click(live.findViewById(offer));
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(live.findViewById(picture));
        // Tapping the picture hides the panel and starts the promotion's activity, which is
        // returned for the caller to check.
        assertEquals(View.GONE, panel.getVisibility());
        return shadowOf(live).getNextStartedActivity();
    }

    @Test
    public void aPromotionWithALiveBottomPictureShowsInTheNewPanel() {
        // Garden's promotion has a live-bottom picture
        LiveVideoActivity live = openConnected(0);
        View panel = live.findViewById(R.id.mNewPromotionView);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        // With a live-bottom picture, only the new panel shows and the old one stays gone.
        assertEquals(View.GONE, live.findViewById(R.id.mPromotionView).getVisibility());
        Intent promotion = closeOfferAndTapThePicture(live, panel, R.id.new_promotion_product_close, R.id.ib_new_promotion_silde_out, R.id.new_promotion_product_content);
        assertEquals(PromotionWebActivity.class.getName(), promotion.getComponent().getClassName());
        assertEquals("SPRING1", promotion.getStringExtra("activity_code"));
        assertEquals("Garden", promotion.getStringExtra("promotion_ipc_name"));
    }
}
