package com.zendevo.zendevo.module.cloudvideo;

import static com.zendevo.zendevo.BackgroundWork.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.LoadGate;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.FosVideo;
import com.zendevo.zendevo.module.cloudvideo.userwidget.FosCloudVideoView;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.generalcomp.pixelshome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.TimeZone;

import cloudstub.CloudServer;

/** Playback from live view: the cloud tab and the SD card tab, against the cloud and device stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private CloudServer cloud;
    private Camera camera;

    @Before
    public void setUp() throws Exception {
        cloud = CloudServer.start(0);
        ApiUrls.setServerUrl(cloud.getBaseUrl());
        LoadGate.getInstance().setLoadState(1);
        AppConfig.activityList.clear();
        Account.getInstance().setUserName("demo@zendevo.test");
        Account.getInstance().setIsLogin(true);
    }

    @After
    public void tearDown() {
        cloud.stop();
        if (camera != null) {
            camera.release();
        }
    }

    /** The camera live view hands on, logged in as live view leaves it, and the day of a recording made ago seconds ago. */
    private void openFrom(String uid, String mac, String password, long ago) {
        camera = new Camera();
        camera.setIpcUid(uid);
        camera.setMacAddr(mac);
        camera.setUsername("admin");
        camera.setPassword(password);
        camera.login();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(System.currentTimeMillis() - ago * 1000);
        ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
        ZendevoApplication.getInstance().putGlobal("current_custom_date",
                new CustomDateCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)));
    }

    /** The row of the recording that started about ago seconds ago, or -1. */
    private static int rowOf(ListView list, long ago) {
        long start = System.currentTimeMillis() / 1000 - ago;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Math.abs(((FosVideo) list.getAdapter().getItem(i)).getStartTime() - start) < 30) {
                return i;
            }
        }
        return -1;
    }

    private static void tapRow(ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cloudTabListsTheDaysRecordingsAndPlaysOne() {
        openFrom("IPCSIM00000000000000001A", "A0B1C2D3E401", "admin123", 3600);
        PlaybackManageActivity activity = Robolectric.buildActivity(PlaybackManageActivity.class).setup().get();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.vp_playback_manage)).getCurrentItem());
        ListView list = activity.findViewById(R.id.lv_cloud_video);
        waitFor(() -> rowOf(list, 3600) >= 0);

        tapRow(list, rowOf(list, 3600));
        FosCloudVideoView video = activity.findViewById(R.id.fcv_cloud_video);
        waitFor(video::isPlaying);
        // the recording lasts 90 s, as its playlist says
        assertEquals(90000, video.getDuration());

        activity.findViewById(R.id.btn_cloud_video_play).performClick();
        assertTrue(!video.isPlaying());

        // full screen shows the video alone; back first leaves full screen
        activity.findViewById(R.id.btn_cloud_video_full_screen).performClick();
        assertEquals(View.GONE, list.getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(!activity.isFinishing());

        // the first-run guides: date line, zoom in, zoom out, slide out, then never again
        for (int i = 0; i < 4; i++) {
            ShadowDialog.getLatestDialog().findViewById(R.id.ll_guide_home_slide).performClick();
        }
        assertTrue(new AppPreferences(activity).isHelpCloudHistory());
    }

    @Test
    public void sdTabListsTheCardsRecordingsAndPlaysOne() {
        // the phone is in a time zone where it is now midday, so the card's recordings of the last two hours are all today's
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        openFrom("IPCSIM00000000000000001A", "A0B1C2D3E401", "admin123", 600);
        PlaybackManageActivity activity = Robolectric.buildActivity(PlaybackManageActivity.class).setup().get();
        ((RadioButton) activity.findViewById(R.id.rb_title_multi_right)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_playback_manage)).getCurrentItem());

        ListView list = activity.findViewById(R.id.lv_sd_video);
        waitFor(() -> rowOf(list, 600) >= 0);
        tapRow(list, rowOf(list, 600));
        SeekBar progress = activity.findViewById(R.id.sb_sd_video_progress);
        waitFor(() -> progress.getProgress() >= 10);
        // the 20 s recording plays on from the device's stream
        TextView screen = activity.findViewById(R.id.tv_sd_video_screen);
        assertNotEquals("", screen.getText().toString());

        // another recording chosen while one plays, again and again: the close of the one playing comes before the next open, so each plays
        for (int i = 0; i < 12; i++) {
            tapRow(list, rowOf(list, new long[] {3600, 7200, 600}[i % 3]));
            waitFor(() -> progress.getProgress() > 0);
        }
    }

    @Test
    public void sdTabIsRefusedForAnOfflineCamera() {
        openFrom("IPCSIM00000000000000003A", "A0B1C2D3E403", "garage1", 0);
        PlaybackManageActivity activity = Robolectric.buildActivity(PlaybackManageActivity.class).setup().get();
        ((RadioButton) activity.findViewById(R.id.rb_title_multi_right)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, ((ViewPager) activity.findViewById(R.id.vp_playback_manage)).getCurrentItem());
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_title_multi_left)).isChecked());
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(activity.getString(R.string.device_is_offline), ((TextView) tip.getContentView()).getText().toString());
    }
}
