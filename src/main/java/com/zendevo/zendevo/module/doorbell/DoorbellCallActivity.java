/*
 * Runs one incoming doorbell call across three threads: the UI thread handles the buttons, ringing
 * and the 45-second timeout; a thread named "DoorbellCall" pulls stream frames and polls the
 * answer state; AppConfig.executor runs the native audio, talk, record and close calls. The
 * volatile streaming and answered flags carry the call's state from the UI thread to the stream
 * thread. The activity's own monitor orders close against the talk start. Refuse, hang up, back,
 * timeout, another phone answering and onRelease all end the call through close.
 */
package com.zendevo.zendevo.module.doorbell;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.db.sql.AlarmMsgSql;
import com.zendevo.zendevo.db.sql.AlarmRepository;
import com.zendevo.zendevo.db.sql.DeviceController;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.live.presenter.AecProcessor;
import com.zendevo.zendevo.module.live.presenter.TalkSendPresenter;
import com.zendevo.zendevo.module.main.AlarmMessageFragment;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

import java.io.IOException;

/**
 * An incoming doorbell call (a push with msgType 18; extras EXTRA_MAC and EXTRA_CALLER_ID, as for
 * OneTouchCallActivity): it rings for 45 seconds while the doorbell's video comes in
 * (doorBellOpenVideo / doorBellGetStreamData) and stops when another phone answers
 * (doorBellQueryAnswerState). Answer opens the doorbell's audio and talk; the call can be
 * recorded (doorBellStartRecord / StopRecord); refuse and hang up close the streams.
 */
public class DoorbellCallActivity extends BaseActivity {
    /**
     * Main-thread handler holding the 45-second timeout; answer and close remove timeoutRunnable
     * from it so a stale timeout cannot end the call later.
     */
    private final Handler handler = new Handler();
    /**
     * Both the timeout and another phone answering run this runnable, so they end the call the
     * same way a hang-up does.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };
    private Camera camera;
    private String callerId;
    private MediaPlayer ringtonePlayer;
    private Vibrator vibrator;
    private TextView state;
    private Button record;
    private TalkSendPresenter talk;
    /**
     * Read by the stream thread on each pass; close sets it false, which ends that loop within
     * about one 20 ms sleep.
     */
    private volatile boolean streaming;
    private volatile boolean answered;
    private boolean recording;

    @Override
    public void create() {
        setContentView(R.layout.activity_doorbell_call);
        state = (TextView) findViewById(R.id.tv_call_state);
        record = (Button) findViewById(R.id.btn_call_record);
        String mac = getIntent().getStringExtra(AppConstants.EXTRA_MAC);
        callerId = getIntent().getStringExtra(AppConstants.EXTRA_CALLER_ID);
        // When the main screen has not run, the camera list may still be empty, so it is read from
        // storage for the signed-in user before the MAC lookup.
        if (AppConfig.cameraList.size() == 0 && !AppConfig.mainActivityAlive) {
            AppConfig.cameraList = AlarmRepository.loadCameras(Account.getInstance().getUserName());
        }
        // With no MAC match camera stays null: the phone still rings and times out, no stream
        // thread starts, and answer ends the call at once.
        for (Camera each : AppConfig.cameraList) {
            if (each.getMacAddr() != null && each.getMacAddr().equals(mac)) {
                camera = each;
                ((TextView) findViewById(R.id.tv_call_device)).setText(each.getDeviceName());
                break;
            }
        }
        findViewById(R.id.btn_call_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer();
            }
        });
        View.OnClickListener hangUp = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        };
        findViewById(R.id.btn_call_refuse).setOnClickListener(hangUp);
        findViewById(R.id.btn_call_hang_up).setOnClickListener(hangUp);
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRecord();
            }
        });
        handler.postDelayed(timeoutRunnable, 45000);
        startRing();
        if (camera != null) {
            streaming = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    stream();
                }
            }, "DoorbellCall").start();
        }
    }

    /** The call's stream: video (and, once answered, audio) frames, and whether another phone answered. */
    private void stream() {
        // Login must return 0 and the video must open before any frame is read; on failure only
        // the message shows, while ringing and the timeout go on.
        if (camera.login() != 0 || EllaRaJNI.doorBellOpenVideo(camera.getHandlerNO()) != 0) {
            showState(getString(R.string.doorbell_call_connect_failed));
            return;
        }
        int handle = camera.getHandlerNO();
        FrameData frame = new FrameData();
        IvyIoInteger timeStamp = new IvyIoInteger(0);
        IvyIoInteger answerState = new IvyIoInteger(0);
        boolean videoShown = false;
        long nextQuery = 0;
        while (streaming) {
            // Only the first frame read with result 0 sets the label from its width and height;
            // videoShown stops later frames from posting a UI update every 20 ms.
            if (EllaRaJNI.doorBellGetStreamData(handle, 0, frame, timeStamp, 0) == 0 && !videoShown) {
                videoShown = true;
                final String video = getString(R.string.doorbell_call_video, frame.video_w, frame.video_h);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((TextView) findViewById(R.id.tv_call_video)).setText(video);
                    }
                });
            }
            if (answered) {
                EllaRaJNI.doorBellGetStreamData(handle, 1, frame, timeStamp, 0);
            } else if (System.currentTimeMillis() > nextQuery) {
                nextQuery = System.currentTimeMillis() + 1000;
                // A non-zero answer state means another phone took the call; timeoutRunnable is
                // posted with runOnUiThread so close runs on the UI thread like the other exits.
                if (EllaRaJNI.doorBellQueryAnswerState(handle, answerState) == 0 && answerState.value != 0) {
                    showState(getString(R.string.doorbell_call_answered_elsewhere));
                    runOnUiThread(timeoutRunnable);
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void showState(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                state.setText(text);
            }
        });
    }

    private void answer() {
        stopRing();
        handler.removeCallbacks(timeoutRunnable);
        // The message list is flagged to refresh on its next resume, and the markAnswered query
        // for the push's caller id runs through deleteByQuery only when an id came with it.
        AlarmMessageFragment.shouldUpdateOnResume = true;
        if (!TextUtils.isEmpty(callerId)) {
            DeviceController.getInstance().deleteByQuery(AlarmMsgSql.markAnswered(callerId));
        }
        if (camera == null) {
            close();
            return;
        }
        // Set before the native opens, so the stream thread switches to reading type-1 frames and
        // stops polling the answer state.
        answered = true;
        findViewById(R.id.ly_call_ringing).setVisibility(View.GONE);
        findViewById(R.id.ly_call_talking).setVisibility(View.VISIBLE);
        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {
                int handle = camera.getHandlerNO();
                if (EllaRaJNI.doorBellOpenAudio(handle) == 0 && EllaRaJNI.doorBellOpenTalk(handle) == 0) {
                    showState(getString(R.string.doorbell_call_talking));
                    // Takes the same monitor as close: if close already cleared streaming, no talk
                    // presenter is created.
                    synchronized (DoorbellCallActivity.this) {
                        if (streaming) {
                            talk = new TalkSendPresenter(handle, null, false, (AecProcessor) null);
                            talk.start(true);
                        }
                    }
                } else {
                    showState(getString(R.string.doorbell_call_connect_failed));
                }
            }
        });
    }

    private void toggleRecord() {
        // The direction is fixed at tap time: when not recording, start is true and
        // doorBellStartRecord gets the path from AppUtils.getRecordPath. Only a 0 result flips
        // recording and relabels the button; any other result leaves both unchanged.
        final boolean start = !recording;
        final String path = AppUtils.getRecordPath(camera);
        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {
                int handle = camera.getHandlerNO();
                int ret = start ? EllaRaJNI.doorBellStartRecord(handle, 0, path) : EllaRaJNI.doorBellStopRecord(handle);
                if (ret == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recording = start;
                            record.setText(start ? R.string.doorbell_call_stop_record : R.string.doorbell_call_record);
                        }
                    });
                }
            }
        });
    }

    /** Ends the call: the streams close, and the app goes on to its main screen if it was not running. */
    private void close() {
        stopRing();
        handler.removeCallbacks(timeoutRunnable);
        // Clearing streaming and stopping talk under the activity lock pairs with the check in
        // answer, so a talk start still on the executor sees streaming false.
        synchronized (this) {
            streaming = false;
            if (talk != null) {
                talk.stop();
            }
        }
        if (camera != null) {
            // Captured now so the background task also stops a recording that was running at
            // hang-up; the closes then run in the order record, talk, audio, video.
            final boolean stopRecord = recording;
            AppConfig.executor.submit(new Runnable() {
                @Override
                public void run() {
                    int handle = camera.getHandlerNO();
                    if (stopRecord) {
                        EllaRaJNI.doorBellStopRecord(handle);
                    }
                    EllaRaJNI.doorBellCloseTalk(handle);
                    EllaRaJNI.doorBellCloseAudio(handle);
                    EllaRaJNI.doorBellCloseVideo(handle);
                }
            });
        }
        // close can be reached more than once; when the activity is already finishing it neither
        // finishes nor navigates again.
        if (isFinishing()) {
            return;
        }
        if (AppConfig.mainActivityAlive) {
            finish();
        } else {
            ActivityNavigator.navigate(this, MainActivity.class, true);
        }
    }

    private void startRing() {
        ringtonePlayer = new MediaPlayer();
        try {
            // If the default ringtone cannot be set or prepared, the player is released and nulled
            // so stopRing skips it, and only the vibration remains.
            ringtonePlayer.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            ringtonePlayer.prepare();
            ringtonePlayer.setLooping(true);
            ringtonePlayer.start();
        } catch (IOException | RuntimeException e) {
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Pattern {1000, 1000} with repeat index 0 waits 1 s, vibrates 1 s, and repeats until
            // cancel.
            vibrator.vibrate(new long[]{1000, 1000}, 0);
        }
    }

    /**
     * Each field is nulled after it is stopped, so a later call finds nothing to stop.
     */
    private void stopRing() {
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    protected void onRelease() {
        close();
    }
}
