/*
 * Robolectric tests that open BpiLiveVideoActivity on one channel of a base station or an NVR,
 * after the device's channels have been read by ChannelLoader. open() runs the loader, waits for
 * the expected number of load callbacks, stores the device under a global key and builds the
 * activity with the channel index as an intent extra. leaveChannel tears down any activity still
 * alive and puts back AppConfig.storageRoot, which the station test points at a temporary folder
 * so its recording lands there.
 */
package com.zendevo.zendevo.module.live;

import static com.zendevo.zendevo.BackgroundWork.click;
import static com.zendevo.zendevo.BackgroundWork.idleFor;
import static com.zendevo.zendevo.BackgroundWork.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.ellara.sdk.nvr.FosNVRJNI;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.main.task.ChannelLoader;
import com.zendevo.zendevo.util.DevicePathUtil;
import com.generalcomp.pixelshome.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** The live view of a base station's or an NVR's channel, on the channels read from the device. */
public class ChannelLiveTest extends LiveViewBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ActivityController<BpiLiveVideoActivity> channelController;
    private final String storageRoot = AppConfig.storageRoot;

    @After
    public void leaveChannel() {
        // The station test destroys the activity itself; skipping an already destroyed one keeps
        // the lifecycle from being driven twice.
        if (channelController != null && !channelController.get().isDestroyed()) {
            channelController.pause().stop().destroy();
        }
        AppConfig.storageRoot = storageRoot;
    }

    /** The device's channels read as the home list reads them, then the channel's live view opened from its line. */
    private BpiLiveVideoActivity open(Device device, int channel) {
        // A one-element array, because the lambda can only capture an effectively final variable
        // but must still count.
        int[] reads = {0};
        ChannelLoader.load(device, () -> reads[0]++);
        // The callback runs four times for an NVR and once for any other device before the
        // channels count as read; the activity is only built after that.
        waitFor(() -> reads[0] == (device instanceof NVR ? 4 : 1));
        // Stored before the activity is built, so the device is already under this key while the
        // activity goes through setup.
        ZendevoApplication.getInstance().putGlobal("global_current_station", device);
        channelController = Robolectric.buildActivity(BpiLiveVideoActivity.class,
                new Intent().putExtra("curren_channel", channel)).setup();
        return channelController.get();
    }

    @Test
    public void aStationChannelPlaysRecordsAndClosesOnLeaving() {
        BaseStation station = new BaseStation();
        station.setUid("BSTSIM00000000000000001A");
        station.setMacAddr("A0B1C2D3E601");
        station.setUser("admin");
        station.setPwd("bst12345");
        station.setChannelCount(2);
        // Recordings go under the temporary folder, which JUnit deletes after the test.
        AppConfig.storageRoot = folder.getRoot().getPath() + File.separator;
        BpiLiveVideoActivity live = open(station, 1);
        assertEquals("Backyard Battery Cam", ((TextView) live.findViewById(R.id.tv_bpi_live_name)).getText().toString());
        VideoSurfaceView surface = live.findViewById(R.id.bpi_live_surface);
        // A drawn frame sets lastFrameTime, so recording starts only once the video plays.
        waitFor(() -> surface.lastFrameTime != 0);

        Button record = live.findViewById(R.id.btn_bpi_live_record);
        click(record);
        // The label switches to the stop-record text once recording has begun; the 200 ms idle
        // below lets data reach the file before the second tap.
        waitFor(() -> live.getString(R.string.bpi_live_stop_record).equals(record.getText().toString()));
        idleFor(200);
        click(record);
        waitFor(() -> live.getString(R.string.bpi_live_record).equals(record.getText().toString()));
        File[] files = new File(DevicePathUtil.getRecordDir("A0B1C2D3E612")).listFiles();
        // Exactly one file, and it must hold data, so both the start and the stop of the recording
        // took effect.
        assertEquals(1, files.length);
        assertTrue(files[0].length() > 0);

        // After the activity is destroyed, a direct StartRecord call on channel 1 of the station's
        // handle is retried until it returns non-zero.
        channelController.pause().stop().destroy();
        String path = new File(folder.getRoot(), "after.mp4").getPath();
        waitFor(() -> FosNVRJNI.StartRecord(station.getSDKHandler(), 1, path, 1) != 0);
        station.release();
    }

    @Test
    public void anNvrsOfflineChannelDoesNotPlay() {
        NVR nvr = new NVR();
        nvr.setUid("NVRSIM00000000000000001A");
        nvr.setMacAddr("A0B1C2D3E501");
        nvr.setUserName("admin");
        nvr.setPassword("nvr12345");
        nvr.setIp("127.0.0.1");
        nvr.setIpPort(8000);
        BpiLiveVideoActivity live = open(nvr, 2);
        assertEquals("NVR Cam 3", ((TextView) live.findViewById(R.id.tv_bpi_live_name)).getText().toString());
        TextView state = live.findViewById(R.id.tv_bpi_live_state);
        // The state text settles on the try-again string and the record button stays disabled
        // while the channel does not play.
        waitFor(() -> live.getString(R.string.live_video_connect_try_again).equals(state.getText().toString()));
        assertFalse(live.findViewById(R.id.btn_bpi_live_record).isEnabled());
        // a tap on the failure tries again
        state.performClick();
        // Right after the tap the text reads the connecting string, then falls back to try-again
        // when the attempt fails again.
        assertEquals(live.getString(R.string.live_video_connecting_des_1), state.getText().toString());
        waitFor(() -> live.getString(R.string.live_video_connect_try_again).equals(state.getText().toString()));
        nvr.release();
    }
}
