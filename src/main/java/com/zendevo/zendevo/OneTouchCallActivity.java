/*
 * Shows an incoming call from a camera, ringing with the default ringtone and vibrating until the
 * user answers, declines, or 45 seconds pass. create sets up the layout and binds the buttons,
 * then initControl picks the camera whose MAC matches the intent and starts the ring and the
 * timeout. Answering opens live video for that camera, and declining returns to the main screen,
 * starting it if it is not running. onRelease stops the ring and cancels the timeout.
 */
package com.zendevo.zendevo;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.db.sql.AlarmMsgSql;
import com.zendevo.zendevo.db.sql.DeviceController;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.live.LiveVideoActivity;
import com.zendevo.zendevo.module.main.AlarmMessageFragment;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.StatusBarUtil;
import com.generalcomp.pixelshome.R;

import java.io.IOException;
import java.util.Iterator;

public class OneTouchCallActivity extends BaseActivity {
    
    /**
     * Stays null when the intent has no MAC or no camera matches; answering then only closes the
     * screen.
     */
    private Camera targetCamera;
    private MediaPlayer ringtonePlayer;
    private Vibrator vibrator;
    private String callerId;
    private Handler handler = new Handler();
    /**
     * Ends an unanswered call after 45000 ms; it is removed in onRelease so it cannot fire after
     * release.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            OneTouchCallActivity.this.stopRingAndVibrate();
            OneTouchCallActivity.this.finish();
        }
    };

    private void initControl() {
        Intent intent = getIntent();
        if (intent != null) {
            String mac = intent.getStringExtra(AppConstants.EXTRA_MAC);
            this.callerId = intent.getStringExtra(AppConstants.EXTRA_CALLER_ID);
            // The first camera whose MAC equals the extra is taken.
            if (!TextUtils.isEmpty(mac) && AppConfig.cameraList != null && AppConfig.cameraList.size() > 0) {
                Iterator it = AppConfig.cameraList.iterator();
                while (it.hasNext()) {
                    Camera camera = (Camera) it.next();
                    if (camera.getMacAddr().equals(mac)) {
                        this.targetCamera = camera;
                        break;
                    }
                }
            }
        }
        this.handler.postDelayed(this.timeoutRunnable, 45000);
        startRingAndVibrate();
    }

    private void startRingAndVibrate() {
        this.ringtonePlayer = new MediaPlayer();
        // Type 1 is the ringtone type. If preparing the player fails, it is released and left
        // null, so the call only vibrates.
        Uri alert = RingtoneManager.getDefaultUri(1);
        try {
            this.ringtonePlayer.setDataSource(this, alert);
            this.ringtonePlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            this.ringtonePlayer.release();
            this.ringtonePlayer = null;
        }
        if (this.ringtonePlayer != null) {
            this.ringtonePlayer.start();
            this.ringtonePlayer.setLooping(true);
        }
        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Pattern {1000, 1000} waits 1 s then vibrates 1 s, and repeat index 0 loops it until
        // cancel.
        this.vibrator.vibrate(new long[]{1000, 1000}, 0);
    }

    /**
     * Null checks make repeated calls do nothing after the first, which matters because onClick,
     * the timeout and onRelease all call this.
     */
    private void stopRingAndVibrate() {
        if (this.ringtonePlayer != null) {
            this.ringtonePlayer.setLooping(false);
            this.ringtonePlayer.stop();
            this.ringtonePlayer.release();
            this.ringtonePlayer = null;
        }
        if (this.vibrator != null) {
            this.vibrator.cancel();
            this.vibrator = null;
        }
    }

    @Override
    public void create() {
        setTheme(android.R.style.Theme_Light_NoTitleBar);
        StatusBarUtil.setStatusBarColor(this, false, R.color.dark_navigate_bar_bg);
        setContentView(R.layout.one_touch_call_view);
        ButterKnife.bind(this);
        initControl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRelease() {
        this.handler.removeCallbacks(this.timeoutRunnable);
        stopRingAndVibrate();
    }

    @OnClick({R.id.ib_call_accept, R.id.ib_call_refuse})
    public void onClick(View v) {
        // Sets the AlarmMessageFragment flag before either button is handled.
        AlarmMessageFragment.shouldUpdateOnResume = true;
        switch (v.getId()) {
            case R.id.ib_call_accept:
                stopRingAndVibrate();
                if (this.targetCamera != null) {
                    // With a caller id, the AlarmMsgSql.markAnswered statement for it is run
                    // through deleteByQuery.
                    if (!TextUtils.isEmpty(this.callerId)) {
                        DeviceController.getInstance().deleteByQuery(AlarmMsgSql.markAnswered(this.callerId));
                    }
                    Intent intent = new Intent(this, LiveVideoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isOpenDoubleAudio", true);
                    startActivity(intent);
                    // The globals are written in the same main-thread call as startActivity,
                    // before the live screen can be created.
                    ZendevoApplication.getInstance().putGlobal("global_current_camera", this.targetCamera);
                    ZendevoApplication.getInstance().putGlobal(AppConstants.KEY_LIVE_CAMERA, this.targetCamera);
                }
                finish();
                return;
            case R.id.ib_call_refuse:
                stopRingAndVibrate();
                // If the main screen is running, finishing returns to it; otherwise MainActivity
                // is started.
                if (AppConfig.mainActivityAlive) {
                    finish();
                    return;
                } else {
                    ActivityNavigator.navigate(this, MainActivity.class, true);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change the music stream with the system volume UI. Every key, Back included,
        // is consumed, so keys cannot close the call screen.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
