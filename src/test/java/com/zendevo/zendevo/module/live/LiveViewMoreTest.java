/*
 * Checks more live-view controls: recording, full screen, hold-to-talk and zoom. Each test opens a
 * camera through the base class, mostly the Garden camera with frames already arriving. Storage
 * and microphone are arranged through Robolectric shadows: ShadowStatFs and ShadowEnvironment
 * decide whether recording may start, and ShadowAudioRecord feeds the talk path with generated
 * sound. Results are read from views, toasts, files in the camera's video folder and the app's log
 * lines, which deviceReplies counts to tell whether zoom commands reached the device and
 * succeeded.
 */
package com.zendevo.zendevo.module.live;

import static com.zendevo.zendevo.BackgroundWork.click;
import static com.zendevo.zendevo.BackgroundWork.idleFor;
import static com.zendevo.zendevo.BackgroundWork.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.generalcomp.pixelshome.R;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.common.userwidget.DiskUtil;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** More live-view jobs (recording, ...) against the device and cloud stand-ins. */
public class LiveViewMoreTest extends LiveViewBase {
    @Before
    public void setUp() {
        // as the launch screen does
        DiskUtil.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void recordingIsRefusedWithoutSdCardOrSpace() {
        LiveVideoActivity live = openConnected();
        View detail = live.findViewById(R.id.rl_recording_detail);
        View record = live.findViewById(R.id.cb_menu_record);
        // Registers the root path with 1000000 blocks in total but only 10 free and 10 available.
        // Once the card counts as mounted, the space check therefore fails, which gives the second
        // toast below.
        ShadowStatFs.registerStats("/", 1000000, 10, 10);
        // With no card the refusal comes from the card check, before space is looked at.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(record);
        // refused before the device is asked: nothing shows as recording
        idleFor(500);
        // The detail stays INVISIBLE, so nothing shows as recording after the refused tap.
        assertEquals(View.INVISIBLE, detail.getVisibility());
        assertEquals(live.getString(R.string.live_video_not_find_sdcard), ShadowToast.getTextOfLatestToast());

        // Only the card state changes for the second tap; the 10 free blocks registered above now
        // cause the refusal.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(record);
        idleFor(500);
        assertEquals(View.INVISIBLE, detail.getVisibility());
        assertEquals(live.getString(R.string.live_video_not_enough_sdsize), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordingStartsAndStopsIntoTheCamerasVideoFolder() {
        LiveVideoActivity live = openConnected();
        // Same path as in the refusal test, but with 100000 free and available blocks, enough for
        // the space check to pass.
        ShadowStatFs.registerStats("/", 1000000, 100000, 100000);
        View detail = live.findViewById(R.id.rl_recording_detail);
        View record = live.findViewById(R.id.cb_menu_record);
        // The folder comes from the first account camera, the one openConnected has just added to
        // the cleared list.
        File videos = new File(AppUtils.getVideoDir(AppConfig.cameraList.get(0)));
        click(record);
        // the device records into a new file of the camera's video folder
        waitFor(() -> detail.getVisibility() == View.VISIBLE);
        // The file exists as soon as recording shows, before it is sure to hold data, so its size
        // is only checked after the stop.
        assertEquals(1, videos.listFiles().length);
        File video = videos.listFiles()[0];
        assertTrue(video.getName().endsWith(".mp4"));
        // Leaves time for some recording before the stop.
        idleFor(500);

        click(record);
        // The detail hides at once on the stop tap, but the file's data may be written later,
        // hence the wait on its length.
        assertEquals(View.INVISIBLE, detail.getVisibility());
        waitFor(() -> video.length() > 0);
    }

    @Test
    public void fullScreenAndBack() {
        LiveVideoActivity live = openConnected();
        click(live.findViewById(R.id.ib_full_screen));
        // The tap only asks for landscape; the activity stays as it is until the qualifiers change
        // and the controller recreates it.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, live.getRequestedOrientation());
        // the phone turns as asked
        RuntimeEnvironment.setQualifiers("+land");
        // recreated on screen, as on a phone (the host leaves the new window unattached)
        controller.configurationChange().visible();
        LiveVideoActivity full = controller.get();
        idleFor(300);
        // In landscape the menu strip is gone and the return button shows; the checks after the
        // return tap expect the opposite.
        assertEquals(View.GONE, full.findViewById(R.id.ll_live_video_menu_layout).getVisibility());
        assertEquals(View.VISIBLE, full.findViewById(R.id.ib_full_screen_return).getVisibility());

        click(full.findViewById(R.id.ib_full_screen_return));
        // The return tap is made on the recreated activity, because the first one was replaced by
        // the configuration change.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, full.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange().visible();
        LiveVideoActivity back = controller.get();
        idleFor(300);
        assertEquals(View.VISIBLE, back.findViewById(R.id.ll_live_video_menu_layout).getVisibility());
        assertEquals(View.GONE, back.findViewById(R.id.ib_full_screen_return).getVisibility());
    }

    @Test
    public void holdingTalkTalksAndReleasingStops() {
        LiveVideoActivity live = openConnected();
        View talk = live.findViewById(R.id.ib_menu_talk);
        View indicator = live.findViewById(R.id.ll_talk_indicator);
        assertEquals(View.GONE, indicator.getVisibility());
        // Down and up share this downTime, and the up is stamped 700 ms later, past the 600 ms the
        // looper is idled for.
        long t = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // talk starts once the button is held for half a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Polled and not asserted at once, because the indicator may only show after more work
        // than the idle alone.
        waitFor(() -> indicator.getVisibility() == View.VISIBLE);
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 5, 5, 0));
        waitFor(() -> indicator.getVisibility() == View.GONE);
    }

    @Test
    public void talkKeepsSendingAndShowsItsLoudness() {
        // the microphone hears a steady voice at about a third of full loudness, 40 ms a block
        AtomicInteger blocks = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Each read takes 40 ms like a real microphone block; the base class's
                // ShadowRealSleep makes this a real wait and not a clock jump.
                SystemClock.sleep(40);
                // Fills the buffer in two-byte samples; the i + 1 bound leaves a trailing odd byte
                // untouched.
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    data[i] = (byte) 0x99;
                    data[i + 1] = 0x09;
                }
                // Counts reads so the test can wait until the talk loop has read several blocks.
                blocks.incrementAndGet();
                // Reports the whole buffer as read, so the reader never sees a short or failed
                // read.
                return size;
            }
        });
        LiveVideoActivity live = openConnected();
        View talk = live.findViewById(R.id.ib_menu_talk);
        long t = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // block after block goes to the camera, and the indicator shows the voice's loudness
        waitFor(() -> blocks.get() > 10);
        // speak_voice_2 is the indicator image expected for the loudness of the samples above.
        assertEquals(R.drawable.speak_voice_2, shadowOf(live.findViewById(R.id.iv_talk_indicator).getBackground()).getCreatedFromResId());
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 5, 5, 0));
        // The source is a static setting, so it is cleared here to keep it out of later tests.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void holdingZoomInZoomsTheCameraUntilReleased() {
        // the new camera reports (digital) zoom
        LiveVideoActivity live = open(addCamera("IPCSIM00000000000000004A", "A0B1C2D3E404", "New Camera", "new12345"));
        VideoSurfaceView surface = live.findViewById(R.id.live_surface_view);
        // The press must come only after the product info is in, since the zoom decision here
        // depends on what the camera reports.
        waitFor(() -> surface.lastFrameTime != 0 && AppConfig.cameraList.get(0).getProductAllInfo() != null);
        View zoomIn = live.findViewById(R.id.imgbtn_ptz_zoomadd);
        long t = SystemClock.uptimeMillis();
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The press is expected to send one zoom command, counted by its success line in the log.
        waitFor(() -> deviceReplies("PTZZoom:") == 1);
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 5, 5, 0));
        // The release is expected to add a second success line, so a count of 2 means both press
        // and release reached the device.
        waitFor(() -> deviceReplies("PTZZoom:") == 2);
    }

    @Test
    public void zoomOnACameraWithoutZoomShowsNotSupported() {
        LiveVideoActivity live = openConnected();
        // the Garden camera reports pan and tilt, no zoom
        waitFor(() -> AppConfig.cameraList.get(0).getProductAllInfo() != null);
        View zoomIn = live.findViewById(R.id.imgbtn_ptz_zoomadd);
        long t = SystemClock.uptimeMillis();
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 5, 5, 0));
        idleFor(500);
        assertEquals(live.getString(R.string.live_video_not_support_zoom), ShadowToast.getTextOfLatestToast());
        // No zoom success line appears, so the refusal happens without a zoom command being
        // answered.
        assertEquals(0, deviceReplies("PTZZoom:"));
    }

    /** The device's answers of success (ret 0) to one kind of command, as the app's device bridge logs them. */
    private static int deviceReplies(String command) {
        // Counts each captured log line that starts with the command name followed directly by a
        // ret of 0. A failing reply or another command is not counted.
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith(command + "{\"ret\":0")) {
                n++;
            }
        }
        return n;
    }
}
