/*
 * Shows one live channel and records it. create reads the device and channel, then connect logs
 * in. Login success calls openLive, whose success sets live, enables recording and starts drawing
 * with the device's SDK handle. Each callback extends Result, so a failure or error anywhere along
 * the chain shows the try-again text. A tap on that text restarts from connect while live is
 * false. The live and recording flags change only in success callbacks, and onRelease uses them to
 * decide what to stop and close.
 */
package com.zendevo.zendevo.module.live;

import android.widget.Button;
import android.widget.TextView;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.common.DeviceOpenException;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.device.command.NvrCallback;
import com.zendevo.zendevo.device.command.NvrMethodImpl;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.entity.nvr.NVRIPCInfo;
import com.zendevo.zendevo.util.DateUtil;
import com.zendevo.zendevo.util.DevicePathUtil;
import com.generalcomp.pixelshome.R;

import java.io.File;

/**
 * Live view of one channel ("curren_channel") of the base station or NVR in
 * "global_current_station", through NvrMethodImpl: it logs the device in, opens the channel's
 * video and draws it (a tap on the failure text tries again); the record button records the
 * channel into its video folder. Leaving closes the video.
 */
public class BpiLiveVideoActivity extends BaseActivity {
    /**
     * One NvrMethodImpl serves login, live video and recording for this screen.
     */
    private final NvrMethodImpl nvrApi = new NvrMethodImpl();
    /**
     * Must be a BaseStation or an NVR, because channelName casts any other Device to NVR.
     */
    private Device device;
    /**
     * For a base station this is an index into getBpiInfos(); for an NVR it is matched against
     * NVRIPCInfo.channel. It defaults to 0.
     */
    private int channel;
    private VideoSurfaceView surfaceView;
    private TextView stateView;
    private Button recordButton;
    /**
     * True only after openLive succeeds while the screen is not finishing; it guards retry and
     * close.
     */
    private boolean live;
    /**
     * Changes only in the start and stop success callbacks.
     */
    private boolean recording;

    @Override
    public void create() {
        setContentView(R.layout.activity_bpi_live_video);
        device = (Device) ZendevoApplication.getInstance().getGlobalObject("global_current_station", false);
        channel = getIntent().getIntExtra("curren_channel", 0);
        surfaceView = findViewById(R.id.bpi_live_surface);
        stateView = findViewById(R.id.tv_bpi_live_state);
        recordButton = findViewById(R.id.btn_bpi_live_record);
        ((TextView) findViewById(R.id.tv_bpi_live_name)).setText(channelName());
        recordButton.setOnClickListener(v -> toggleRecording());
        stateView.setOnClickListener(v -> {
            if (!live) {
                connect();
            }
        });
        // The first attempt runs at once; later attempts come from taps on the state text.
        connect();
    }

    private void connect() {
        stateView.setText(R.string.live_video_connecting_des_1);
        // Login success goes straight to openLive; failure reaches Result.onFailure.
        nvrApi.loginDevice(device, new Result() {
            @Override
            public void onSuccess(Object result) {
                openLive();
            }
        });
    }

    private String channelName() {
        if (device instanceof BaseStation) {
            // Indexed by channel; an empty slot gives an empty name.
            BpiInfo bpi = ((BaseStation) device).getBpiInfos()[channel];
            return bpi != null ? bpi.getDeviceName() : "";
        }
        // Returns the first NVR camera whose channel matches and whose name is set. Channel 2 with
        // entries (1, "Porch") and (2, "Gate") gives "Gate"; no match gives "".
        for (NVRIPCInfo ipc : ((NVR) device).getNvripcInfos()) {
            if (ipc.channel == channel && ipc.devName != null) {
                return ipc.devName;
            }
        }
        return "";
    }

    private void openLive() {
        try {
            nvrApi.openLiveVideo(channel, 0, device, new Result() {
                @Override
                public void onSuccess(Object result) {
                    // The video opened after the screen began closing. It is closed at once and
                    // live stays false, since onRelease closes only when live is true.
                    if (isFinishing()) {
                        try {
                            nvrApi.closeLiveVideo(device.getSDKHandler(), device, null);
                        } catch (DeviceOpenException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    live = true;
                    stateView.setText("");
                    recordButton.setEnabled(true);
                    surfaceView.startDraw(device.getSDKHandler());
                }
            });
        } catch (DeviceOpenException e) {
            // A synchronous open error; asynchronous ones arrive through Result.
            stateView.setText(R.string.live_video_connect_try_again);
        }
    }

    private void toggleRecording() {
        if (recording) {
            // recording clears only when the stop succeeds, so a failed stop leaves the button on
            // its stop label.
            nvrApi.stopRecord(device.getSDKHandler(), channel, new Result() {
                @Override
                public void onSuccess(Object result) {
                    recording = false;
                    recordButton.setText(R.string.bpi_live_record);
                }
            });
            return;
        }
        // Base-station channels use the camera's own MAC and NVR channels the NVR's MAC; the MAC
        // chooses the record folder.
        String mac = device instanceof BaseStation ? ((BaseStation) device).getBpiInfos()[channel].getMacAddr() : device.getMacAddr();
        String dir = DevicePathUtil.getRecordDir(mac);
        // Creates the folder and any missing parents before the file is named.
        new File(dir).mkdirs();
        // The file name is the folder path plus a 14-digit yyyyMMddHHmmss timestamp and ".mp4".
        nvrApi.startRecord(device.getSDKHandler(), channel, dir + DateUtil.format("yyyyMMddHHmmss") + ".mp4", new Result() {
            @Override
            public void onSuccess(Object result) {
                recording = true;
                recordButton.setText(R.string.bpi_live_stop_record);
            }
        });
    }

    @Override
    protected void onRelease() {
        // Recording stops before the video closes, with no callback since the screen is going
        // away.
        if (recording) {
            nvrApi.stopRecord(device.getSDKHandler(), channel, null);
        }
        if (live) {
            // Drawing stops before the video on the SDK handle is closed.
            surfaceView.stopDraw();
            try {
                nvrApi.closeLiveVideo(device.getSDKHandler(), device, null);
            } catch (DeviceOpenException e) {
                e.printStackTrace();
            }
        }
    }

    /** A failed login, open or record shows that the channel can't be played now. */
    private abstract class Result implements NvrCallback {
        @Override
        public void onFailure(Object result, int code) {
            // No text update once the screen is finishing.
            if (!isFinishing()) {
                stateView.setText(R.string.live_video_connect_try_again);
            }
        }

        @Override
        public void onError(Object result, int code) {
            // Errors show the same try-again text as failures.
            onFailure(result, code);
        }
    }
}
