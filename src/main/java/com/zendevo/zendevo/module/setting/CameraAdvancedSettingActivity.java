/*
 * Runs a camera's advanced-settings screen. It shows or hides each setting row according to the
 * current camera's reported capabilities, forwards user changes to a CameraSettingPresenter, and
 * receives results back through CameraSettingView callbacks that update the toggles, seek bars and
 * labels. create binds the views, registers the activity in a global list and reads the current
 * camera from the application's global store. onResume then asks the presenter to load info, log
 * in and load features, and starts an EventPoller thread that delivers camera events to a weakly
 * referenced Handler. A clicked toggle stays disabled until a callback re-enables it; onPause
 * stops the poller and onDestroy detaches the presenter.
 */
package com.zendevo.zendevo.module.setting;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.module.setting.presenter.CameraSettingPresenter;
import com.zendevo.zendevo.module.setting.view.CameraSettingView;
import com.zendevo.zendevo.module.setting.view.SeekbarTextView;
import com.zendevo.zendevo.service.EventPoller;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.ellara.sdk.ipc.LeaveMsgInfo;
import com.ellara.sdk.ipc.MusicPlayStateInfo;
import com.ellara.sdk.ipc.OSDSetting;
import com.ellara.sdk.ipc.WifiConfig;
import com.generalcomp.pixelshome.R;

import json.core.JsonException;
import json.core.JsonResult;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener so the generated binder can forward every bound click to
 * onClick. CameraSettingView is the callback surface the presenter reports to.
 */
public class CameraAdvancedSettingActivity extends BaseActivity implements View.OnClickListener, CameraSettingView {
    /**
     * Also used by the static EventHandler when it logs volume events.
     */
    private static final String TAG = "CameraAdvancedSettingActivity";

    @BindView(R.id.ly_camera_power_frequency)
    LinearLayout ly_camera_power_frequency;
    @BindView(R.id.tv_camera_volume)
    TextView tv_camera_volume;
    @BindView(R.id.ly_volume_of_camera_detail)
    View ly_volume_of_camera_detail;
    @BindView(R.id.tb_hdr)
    ToggleButton tb_hdr;

    @BindView(R.id.sb_volume)
    SeekBar sb_volume;
    @BindView(R.id.tvlayout_seekbar_value)
    SeekbarTextView tvlayout_seekbar_value;

    @BindView(R.id.ly_show_time)
    View ly_show_time;
    @BindView(R.id.tb_camera_onvif)
    ToggleButton tb_camera_onvif;
    @BindView(R.id.tb_show_time)
    ToggleButton tb_show_time;
    @BindView(R.id.ly_show_camera_name)
    View ly_show_camera_name;
    @BindView(R.id.tb_show_camera_name)
    ToggleButton tb_show_camera_name;
    @BindView(R.id.ly_show_humiture)
    View ly_show_humiture;
    @BindView(R.id.tb_show_humiture)
    ToggleButton tb_show_humiture;
    @BindView(R.id.ly_show_network_auto)
    View ly_show_network_auto;
    @BindView(R.id.tb_show_network_autoadapt)
    ToggleButton tb_show_network_autoadapt;
    @BindView(R.id.tb_horizontal_flip)
    ToggleButton tb_horizontal_flip;
    @BindView(R.id.rl_horizontal_flip)
    RelativeLayout rl_horizontal_flip;
    @BindView(R.id.rl_rotation_flip)
    RelativeLayout rl_rotation_flip;
    @BindView(R.id.tb_rotation_flip)
    ToggleButton tb_rotation_flip;
    @BindView(R.id.tb_vertical_flip)
    ToggleButton tb_vertical_flip;
    @BindView(R.id.rl_vertical_flip)
    RelativeLayout rl_vertical_flip;
    @BindView(R.id.ly_sync_time)
    View ly_sync_time;
    @BindView(R.id.ly_ir_led_schedule)
    View ly_ir_led_schedule;
    @BindView(R.id.ly_indicator_light_detail)
    View ly_indicator_light_detail;
    @BindView(R.id.ly_indicator_light_led)
    View ly_indicator_light_led;
    @BindView(R.id.ly_indicator_light_night)
    View ly_indicator_light_night;
    @BindView(R.id.tv_camera_music)
    View tv_camera_music;
    @BindView(R.id.ly_music_detail)
    View ly_music_detail;
    @BindView(R.id.ly_indicator_light_tip_voice)
    View ly_indicator_light_tip_voice;
    @BindView(R.id.tb_led)
    ToggleButton tb_led;
    @BindView(R.id.tb_tip_voice)
    ToggleButton tb_tip_voice;
    @BindView(R.id.tb_night_lamp)
    ToggleButton tb_night_lamp;
    @BindView(R.id.rl_switch_alexa)
    View rl_switch_alexa;
    @BindView(R.id.ly_light_settings)
    View ly_light_settings;
    @BindView(R.id.tv_sys_time)
    TextView tv_sys_time;
    @BindView(R.id.ly_secutity_setting)
    LinearLayout ly_secutity_setting;
    @BindView(R.id.rl_wdr)
    View rl_wdr;
    @BindView(R.id.tb_wdr)
    ToggleButton tb_wdr;
    @BindView(R.id.ly_camera_power_status)
    View ly_camera_power_status;
    @BindView(R.id.ly_dropbox)
    View ly_dropbox;
    @BindView(R.id.ly_reboot_device)
    View ly_reboot_device;
    @BindView(R.id.ly_reset_device)
    View ly_reset_device;
    @BindView(R.id.ly_nvr_association)
    View ly_nvr_association;
    @BindView(R.id.ly_reset_ptz)
    View ly_reset_ptz;
    /**
     * The last volume confirmed through setVolume, setVolumeLevel, resetVolume or a volume event;
     * it starts at 100. restoreVolume moves the seek bar back to this value rather than to its
     * argument.
     */
    private int volumeLevel = 100;
    /**
     * Holds a radio-button resource id, not a mode number. handleIrcutChanged and
     * onNightVisionLoaded map the camera's mode/onoff pair onto one of four rb_night_vision ids,
     * and onClick passes that id to the schedule screen.
     */
    private int nightVisionMode = R.id.rb_night_vision_auto;
    @BindView(R.id.tv_camera_speak_volume)
    TextView tv_camera_speak_volume;
    @BindView(R.id.ly_speak_volume_of_camera_detail)
    View ly_speak_volume_of_camera_detail;
    @BindView(R.id.ly_silent_upgrade)
    View ly_silent_upgrade;
    @BindView(R.id.sb_speak_volume)
    SeekBar sb_speak_volume;
    @BindView(R.id.tvlayout_seekbar_speak_value)
    SeekbarTextView tvlayout_seekbar_speak_value;
    /**
     * Plays the same role for the speaker seek bar as volumeLevel does for the volume bar, and
     * also starts at 100.
     */
    private int speakVolumeLevel = 100;
    /**
     * Only iv_music_status is named in the annotation. The generated binder assigns all three
     * fields from their own ids.
     */
    @BindView(R.id.iv_music_status)
    ImageView
            iv_music_status,
            iv_next_music,
            iv_pre_music;
    /**
     * Created and attached in initControl before the camera is read, and detached in onDestroy.
     */
    private CameraSettingPresenter presenter;
    /**
     * Read once in initControl from the application global "global_current_camera". Most actions
     * return early while it is null.
     */
    private Camera camera;
    @BindView(R.id.rl_hdr)
    View rl_hdr;
    @BindView(R.id.tv_music_name)
    TextView tv_music_name;
    @BindView(R.id.ly_wifi_detection)
    View ly_wifi_detection;
    @BindView(R.id.ly_camera_onvif)
    View ly_camera_onvif;
    /**
     * Stays null until onMusicStateUpdate supplies a value. While it is null, updateMusicPlayState
     * and the play/pause click change nothing.
     */
    private MusicPlayStateInfo musicPlayState;
    /**
     * The handler and poller are created in create. onResume gives this handler to the poller and
     * starts it on a new thread; onPause stops it.
     */
    private EventHandler eventHandler;
    private EventPoller eventPoller;
    @BindView(R.id.ly_ringtone)
    View ly_ringtone;

    /**
     * Attaches the presenter first so its callbacks have a view, then loads the camera. The
     * visibility refresh runs only when a camera was found; otherwise every row keeps its layout
     * default.
     */
    private void initControl() {
        presenter = new CameraSettingPresenter();
        presenter.attachView(this);

        // The cast assumes a Camera is stored under this key. Navigation branches in onClick put
        // the camera back under the same key before opening the next screen.
        camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);

        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.setting_advanced);

        if (camera != null) {
            refreshViewVisibility();
        }

        // Sets the floating label to zero before any progress arrives.
        tvlayout_seekbar_value.setText(0, "0");
        // Tints the progress track with the theme colour string. Color.parseColor throws
        // IllegalArgumentException if that string is not a parsable colour.
        sb_volume.setProgressTintList(ColorStateList.valueOf(Color.parseColor(AppConfig.ThemeSettings.variableColorNor)));
        sb_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Runs for user drags and for programmatic setProgress alike. The label shows the raw
            // progress, so a progress of 37 displays "37".
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvlayout_seekbar_value.setVisibility(View.VISIBLE);
                tvlayout_seekbar_value.setText(progress, progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Sends only the value at release time, so one drag produces one setVolumeLevel
            // request instead of one per step. Without a camera, nothing is sent and the label
            // stays visible.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (camera != null) {
                    tvlayout_seekbar_value.setVisibility(View.GONE);
                    presenter.setVolumeLevel(camera, sb_volume.getProgress());
                }
            }
        });
        tvlayout_seekbar_speak_value.setText(0, "0");
        sb_speak_volume.setProgressTintList(ColorStateList.valueOf(Color.parseColor(AppConfig.ThemeSettings.variableColorNor)));
        // Wired the same way as the volume bar, but sends its value through setSpeakVolumeLevel.
        sb_speak_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvlayout_seekbar_speak_value.setVisibility(View.VISIBLE);
                tvlayout_seekbar_speak_value.setText(progress, progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (camera != null) {
                    tvlayout_seekbar_speak_value.setVisibility(View.GONE);
                    presenter.setSpeakVolumeLevel(camera, sb_speak_volume.getProgress());
                }
            }
        });
    }

    /**
     * Returns quietly when the camera or any of the listed views is missing, for example after
     * unbind has nulled the fields. The remaining bound views are used without checks.
     */
    private void refreshViewVisibility() {
        if (camera == null
                || ly_ir_led_schedule == null
                || ly_show_humiture == null
                || ly_indicator_light_led == null
                || ly_indicator_light_night == null
                || ly_indicator_light_tip_voice == null
                || ly_dropbox == null) {
            return;
        }

        // Each capability shows or hides its label and its detail container together, so the two
        // never disagree.
        if (AppUtils.hasVolumeInfo(camera.getProductAllInfo())) {
            tv_camera_volume.setVisibility(View.VISIBLE);
            ly_volume_of_camera_detail.setVisibility(View.VISIBLE);
        } else {
            tv_camera_volume.setVisibility(View.GONE);
            ly_volume_of_camera_detail.setVisibility(View.GONE);
        }
        if (AppUtils.hasSpeakVolume(camera)) {
            tv_camera_speak_volume.setVisibility(View.VISIBLE);
            ly_speak_volume_of_camera_detail.setVisibility(View.VISIBLE);
        } else {
            tv_camera_speak_volume.setVisibility(View.GONE);
            ly_speak_volume_of_camera_detail.setVisibility(View.GONE);
        }

        if (AppUtils.hasMusicPlayer(camera)) {
            ly_music_detail.setVisibility(View.VISIBLE);
            tv_camera_music.setVisibility(View.VISIBLE);
        } else {
            ly_music_detail.setVisibility(View.GONE);
            tv_camera_music.setVisibility(View.GONE);
        }
        // The power-frequency row needs the capability and must not be isSpecialModel. The
        // camera-name row and the reset-device row apply the same special-model exclusion further
        // down.
        if (AppUtils.hasPowerFrequency(camera) && !AppUtils.isSpecialModel(camera)) {
            ly_camera_power_frequency.setVisibility(View.VISIBLE);
        } else {
            ly_camera_power_frequency.setVisibility(View.GONE);
        }

        ly_show_humiture.setVisibility(AppUtils.hasHumiture(camera) ? View.VISIBLE : View.GONE);

        // The outer container appears when at least one of the three features exists, and each
        // inner row then follows its own flag. When none exist, only the container is hidden and
        // the inner rows keep their earlier state.
        if (AppUtils.hasIndicatorLed(camera) || AppUtils.hasNightLamp(camera) || AppUtils.hasTipVoice(camera)) {
            ly_indicator_light_detail.setVisibility(View.VISIBLE);
            ly_indicator_light_led.setVisibility(AppUtils.hasIndicatorLed(camera) ? View.VISIBLE : View.GONE);
            ly_indicator_light_night.setVisibility(AppUtils.hasNightLamp(camera) ? View.VISIBLE : View.GONE);
            ly_indicator_light_tip_voice.setVisibility(AppUtils.hasTipVoice(camera) ? View.VISIBLE : View.GONE);
        } else {
            ly_indicator_light_detail.setVisibility(View.GONE);
        }

        //位于使用区域且提供联接标识且支持语音指令操作
        if (AppUtils.isAlexaSupported(camera) && AppUtils.isGoogleRegion() && camera.getGoogleoralexaenable() == 1 && camera.getAlexaSupport() != 1 && camera.getGoogleSupport() == 1) {
            rl_switch_alexa.setVisibility(View.VISIBLE);
        } else {
            rl_switch_alexa.setVisibility(View.GONE);
        }
        // Hide the security settings for UIDs whose 23rd character is C, D, E or F
        String ipcUid = camera.getIpcUid();
        // This check can only hide the row, never show it. Any UID with a length other than 24
        // leaves the row in whatever state it already had.
        if (!TextUtils.isEmpty(ipcUid)) {
            char[] chars = ipcUid.toCharArray();
            if (chars.length == 24) {
                int lastFifthValue = (int) chars[22];
                if (lastFifthValue == (int) 'C' || lastFifthValue == (int) 'D' || lastFifthValue == (int) 'E' || lastFifthValue == (int) 'F') {
                    ly_secutity_setting.setVisibility(View.GONE);
                }
            }
        }
        rl_wdr.setVisibility(AppUtils.hasWdr(camera) ? View.VISIBLE : View.GONE);
        // When rotation is supported, one combined row replaces the separate vertical and
        // horizontal rows. This matches how handleMirrorFlipChanged checks the rotation toggle
        // when either flip or mirror is on.
        if (AppUtils.supportsRotation(camera.getProductAllInfo())) {
            rl_vertical_flip.setVisibility(View.GONE);
            rl_horizontal_flip.setVisibility(View.GONE);
            rl_rotation_flip.setVisibility(View.VISIBLE);
        } else {
            rl_vertical_flip.setVisibility(AppUtils.hasVerticalFlip(camera) ? View.VISIBLE : View.GONE);
            rl_horizontal_flip.setVisibility(AppUtils.hasHorizontalFlip(camera) ? View.VISIBLE : View.GONE);
            rl_rotation_flip.setVisibility(View.GONE);
        }
        // When both features exist, the light-settings row takes the schedule row's place. In the
        // else branch the light-settings row is left untouched, so it keeps its layout visibility.
        if (AppUtils.hasIrLedSchedule(camera) && AppUtils.hasLightSettings(camera)) {
            ly_ir_led_schedule.setVisibility(View.GONE);
            ly_light_settings.setVisibility(View.VISIBLE);
        } else {
            ly_ir_led_schedule.setVisibility(AppUtils.hasIrLedSchedule(camera) ? View.VISIBLE : View.GONE);
        }

        // These rows, and the NVR and PTZ rows below, are only ever switched to VISIBLE here; any
        // hidden default comes from the layout.
        if (AppUtils.isWifiCamera(camera.getIpcUid())) {
            ly_wifi_detection.setVisibility(View.VISIBLE);
            ly_ringtone.setVisibility(View.VISIBLE);
            ly_camera_power_status.setVisibility(View.VISIBLE);
        }
        if (AppUtils.hasNvrAssociation(camera)) {
            ly_nvr_association.setVisibility(View.VISIBLE);
        }
        if (AppUtils.hasResetPtz(camera.getProductAllInfo())) {
            ly_reset_ptz.setVisibility(View.VISIBLE);
        }

        ly_show_time.setVisibility(AppUtils.hasOsdTime(camera) ? View.VISIBLE : View.GONE);
        ly_show_camera_name.setVisibility(AppUtils.hasOsdCameraName(camera) && !AppUtils.isSpecialModel(camera) ? View.VISIBLE : View.GONE);
        rl_hdr.setVisibility(AppUtils.hasHdr(camera) ? View.VISIBLE : View.GONE);
        if (AppUtils.hasDropbox(camera)) {
            if (AppUtils.isDropboxAuthorized(camera)) {
                ly_dropbox.setVisibility(View.GONE);
            } else {
                ly_dropbox.setVisibility(View.GONE);
            }
        } else {
            ly_dropbox.setVisibility(View.GONE);
        }
        ly_camera_onvif.setVisibility(AppUtils.hasOnvif(camera) ? View.VISIBLE : View.GONE);
        // The silent-upgrade row is shown only for cameras on the new IoT platform.
        if (camera.isNewIOTPlatform()) {
            ly_silent_upgrade.setVisibility(View.VISIBLE);
        } else {
            ly_silent_upgrade.setVisibility(View.GONE);
        }
        ly_reset_device.setVisibility(AppUtils.isSpecialModel(camera) ? View.GONE : View.VISIBLE);
    }

    /**
     * This screen takes no action for the data-loaded, power-off, storage-changed and disconnect
     * callbacks.
     */
    @Override
    public void onDataLoaded() {

    }

    @Override
    public void onPowerOff() {

    }

    /**
     * Marks the local state as paused and sends it back through the presenter. While no
     * MusicPlayStateInfo has been received, updateMusicPlayState leaves everything unchanged.
     */
    @Override
    public void onPauseMusic() {
        if (camera == null) {
            return;
        }
        updateMusicPlayState(0);
        presenter.syncMusicPlayState(camera, musicPlayState);
    }

    /**
     * The play, resume and start callbacks all mark the state as playing (1) and sync it the same
     * way.
     */
    @Override
    public void onPlayMusic() {
        if (camera == null) {
            return;
        }
        updateMusicPlayState(1);
        presenter.syncMusicPlayState(camera, musicPlayState);
    }

    @Override
    public void onResumeMusic() {
        if (camera == null) {
            return;
        }
        updateMusicPlayState(1);
        presenter.syncMusicPlayState(camera, musicPlayState);
    }

    @Override
    public void onStartMusic() {
        if (camera == null) {
            return;
        }
        updateMusicPlayState(1);
        presenter.syncMusicPlayState(camera, musicPlayState);
    }

    @Override
    public void onStorageChanged() {

    }

    @Override
    public void onCameraDisconnected() {

    }

    /**
     * Re-evaluates row visibility, requests every supported feature again through
     * syncCameraFeatures, and then loads device status. No null check is made on the camera here.
     */
    @Override
    public void onReconnected() {
        refreshViewVisibility();
        syncCameraFeatures();
        presenter.loadDeviceStatus(camera);
    }

    /**
     * Encodes all three OSD toggles at once as 1 or 0, so a request from any one OSD toggle also
     * resends the other two. For example, time on, name off and humiture on gives 1, 0, 1.
     */
    private OSDSetting buildOsdSetting() {
        OSDSetting osdSetting = new OSDSetting();
        osdSetting.isEnableTimeStamp = tb_show_time.isChecked() ? 1 : 0;
        osdSetting.isEnableDevName = tb_show_camera_name.isChecked() ? 1 : 0;
        osdSetting.isEnableTempAndHumid = tb_show_humiture.isChecked() ? 1 : 0;
        return osdSetting;
    }

    /**
     * Static and holding only a WeakReference, so a queued message does not keep a finished
     * activity reachable. Messages that arrive after the activity is gone are dropped.
     */
    private static class EventHandler extends Handler {
        WeakReference<CameraAdvancedSettingActivity> activityRef;

        EventHandler(CameraAdvancedSettingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CameraAdvancedSettingActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Each handled message carries a JSON string in msg.obj; other message codes are
            // ignored.
            switch (msg.what) {
                case 42038: // AUDIO_VOLUME_CHG
                    handleVolumeChanged((String) msg.obj, activity);
                    break;
                case 42021: // MIRRORFLIP_EVENT_CHG
                    handleMirrorFlipChanged((String) msg.obj, activity);
                    break;
                case 42022: // IRCUT_EVENT_CHG
                    handleIrcutChanged((String) msg.obj, activity);
                    break;
                default:
                    break;
            }
        }

        /**
         * For example, {"vol":35} sets volumeLevel to 35 and moves the bar. If "vol" is missing or
         * the JSON fails to parse, both stay unchanged.
         */
        private void handleVolumeChanged(String msg, CameraAdvancedSettingActivity activity) {
            Logger.debug(TAG, "event message(AUDIO_VOLUME_CHG):" + msg);
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            try {
                JsonResult jSonResult = new JsonResult(msg);
                if (!jSonResult.isNull("vol")) {
                    activity.volumeLevel = jSonResult.getInt("vol");
                    if (activity.sb_volume != null) {
                        activity.tvlayout_seekbar_value.setVisibility(View.INVISIBLE);
                        activity.sb_volume.setProgress(activity.volumeLevel);
                    }
                }
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }

        /**
         * mode and onoff default to 0, so an empty or unparsable event maps to automatic.
         * {"mode":1,"onoff":1} gives on and {"mode":1,"onoff":0} gives off. Mode 1 with any other
         * onoff, or a mode above 2, keeps the previous value.
         */
        private void handleIrcutChanged(String event, CameraAdvancedSettingActivity activity) {
            Logger.debug("doIrcutEventChg", "event message(IRCUT_EVENT_CHG):" + event);
            int mode = 0;
            int onoff = 0;
            if (!TextUtils.isEmpty(event)) {
                try {
                    JsonResult jSonResult = new JsonResult(event);
                    if (!jSonResult.isNull("mode")) {
                        mode = jSonResult.getInt("mode");
                    }
                    if (!jSonResult.isNull("onoff")) {
                        onoff = jSonResult.getInt("onoff");
                    }
                } catch (JsonException e) {
                    e.printStackTrace();
                }
            }
            switch (mode) {
                case 0:
                    activity.nightVisionMode = R.id.rb_night_vision_auto;
                    break;
                case 1:
                    if (onoff == 0) {
                        activity.nightVisionMode = R.id.rb_night_vision_off;
                    } else if (onoff == 1) {
                        activity.nightVisionMode = R.id.rb_night_vision_on;
                    }
                    break;
                case 2:
                    activity.nightVisionMode = R.id.rb_night_vision_schedule;
                    break;
                default:
                    break;
            }
        }

        /**
         * An empty event changes nothing; otherwise a missing key counts as 0. For flip=1 and
         * mirror=0, vertical is checked, horizontal unchecked and rotation checked. setChecked
         * does not fire click listeners, so no request is sent back to the camera.
         */
        private void handleMirrorFlipChanged(String event, CameraAdvancedSettingActivity activity) {
            Logger.debug("LiveVideoActivity", "event message(MIRRORFLIP_EVENT_CHG):" + event);
            if (!TextUtils.isEmpty(event)) {
                int flip = 0;
                int mirror = 0;
                try {
                    JsonResult jSonResult = new JsonResult(event);
                    if (!jSonResult.isNull("flip")) {
                        flip = jSonResult.getInt("flip");
                    }
                    if (!jSonResult.isNull("mirror")) {
                        mirror = jSonResult.getInt("mirror");
                    }
                } catch (JsonException e) {
                    e.printStackTrace();
                }

                activity.tb_vertical_flip.setChecked(1 == flip ? true : false);
                activity.tb_horizontal_flip.setChecked(1 == mirror ? true : false);
                activity.tb_rotation_flip.setChecked(1 == flip || 1 == mirror ? true : false);

            }
        }

    }

    /**
     * Order matters here: views must be bound before initControl touches them. onResume and
     * onPause use eventPoller without a null check, so create must have run before either of them.
     */
    @Override
    public void create() {
        setContentView(R.layout.camera_advanced_setting_view);
        ButterKnife.bind(this);
        // Added to AppConfig.activityList here and removed again in onRelease.
        AppConfig.activityList.add(this);
        initControl();
        eventHandler = new EventHandler(this);
        eventPoller = new EventPoller();
    }

    @Override
    protected void onRelease() {
        AppConfig.activityList.remove(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Every resume starts a new thread running the same EventPoller instance, which onPause stops.
     * Without a camera, nothing is loaded and no thread is started.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (camera != null) {
            presenter.loadCameraInfo(camera);
            presenter.loginCamera(camera);
            presenter.loadDeviceFeatures(camera);
            eventPoller.setHandlerNO(camera.getHandlerNO());
            eventPoller.setHandler(eventHandler);
            new Thread(eventPoller).start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventPoller.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * For toggles, the isChecked value read in each branch is already the new state. Many branches
     * follow the same pattern: check the camera, check readiness, show progress, then call the
     * presenter, whose callback hides the progress again.
     */
    @Override
    @OnClick({R.id.ly_camera_power_frequency, R.id.tb_show_time, R.id.tb_show_camera_name, R.id.tb_show_humiture, R.id.tb_show_network_autoadapt, R.id.ly_sync_time, R.id.ly_ir_led_schedule, R.id.tb_led, R.id.tb_tip_voice, R.id.tb_night_lamp, R.id.rl_switch_alexa, R.id.ly_light_settings, R.id.iv_pre_music, R.id.iv_music_status, R.id.iv_next_music, R.id.ly_secutity_setting, R.id.tb_wdr, R.id.tb_hdr, R.id.tb_vertical_flip, R.id.tb_horizontal_flip, R.id.tb_rotation_flip, R.id.ly_ringtone, R.id.ly_wifi_detection, R.id.ly_camera_power_status, R.id.ly_dropbox, R.id.ly_reboot_device, R.id.ly_reset_device, R.id.ly_nvr_association, R.id.ly_reset_ptz, R.id.tb_camera_onvif, R.id.ly_silent_upgrade, R.id.btn_navigate_left, R.id.ly_indicator_light})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.tb_wdr:
                if (camera == null) {
                    Logger.debug(TAG, "ly_wdr, camera is null");
                    return;
                }
                // ensureDeviceReady returns true when the device is not ready. By then it has
                // already shown a message and started a login, so this click is dropped and the
                // user has to tap again.
                if (ensureDeviceReady()) {
                    return;
                }
                showProgress();
                presenter.setWdr(camera, tb_wdr.isChecked());
                break;

            // The three flip toggles skip the readiness check. Their matching callbacks set the
            // toggle and hide the progress.
            case R.id.tb_rotation_flip:
                if (camera == null) {
                    Logger.debug(TAG, "tb_rotation_flip, camera is null");
                    return;
                }
                showProgress();
                presenter.setRotationFlip(camera, tb_rotation_flip.isChecked());
                break;
            case R.id.tb_vertical_flip:
                if (camera == null) {
                    Logger.debug(TAG, "tb_vertical_flip, camera is null");
                    return;
                }
                showProgress();
                presenter.setVerticalFlip(camera, tb_vertical_flip.isChecked());
                break;
            case R.id.tb_horizontal_flip:
                if (camera == null) {
                    Logger.debug(TAG, "tb_horizontal_flip, camera is null");
                    return;
                }
                showProgress();
                presenter.setHorizontalFlip(camera, tb_horizontal_flip.isChecked());
                break;
            case R.id.ly_sync_time:
                if (camera == null) {
                    Logger.debug(TAG, "\u540c\u6b65\u65f6\u95f4 camera is null");
                    return;
                }
                if (ensureDeviceReady()) {
                    return;
                }
                // Puts the camera back under the same global key that initControl reads from,
                // before navigating.
                ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
                ActivityNavigator.navigate(this, SyncTimeActivity.class, false, true);
                break;
            case R.id.ly_secutity_setting:
                if (camera == null) {
                    Logger.debug(TAG, "\u6444\u50cf\u673a\u5b89\u5168\u8bbe\u7f6e camera is null");
                    return;
                }
                if (ensureDeviceReady()) {
                    return;
                }
                ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
                ActivityNavigator.navigate(this, SecuritySettingActivity.class, false, true);
                break;

            case R.id.tb_hdr:
                if (camera == null) {
                    return;
                }
                if (ensureDeviceReady()) {
                    return;
                }
                showProgress();
                presenter.setHdrEnabled(camera, tb_hdr.isChecked());
                break;

            case R.id.tb_camera_onvif:
                if (camera == null) {
                    Logger.debug(TAG, "tb_camera_onvif, camera is null");
                    return;
                }
                if (ensureDeviceReady()) {
                    return;
                }
                showProgress();
                presenter.setOnvifEnabled(camera, tb_camera_onvif.isChecked());
                break;

            case R.id.ly_camera_power_frequency:
                ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
                ActivityNavigator.navigate(this, CameraPowerFrequencyActivity.class, false, true);
                break;
            case R.id.ly_dropbox:
                // The Dropbox row requires only an SD card. The camera is passed to hasSdCard
                // without a null check.
                if (!AppUtils.hasSdCard(camera)) {
                    ToastUtils.show(this, getResources().getString(R.string.no_sd_card));
                    return;
                }
                ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
                ActivityNavigator.navigate(this, DropboxSetting.class, false, true);
                break;
            case R.id.ly_indicator_light:
                if (camera == null) {
                    Logger.debug(TAG, "\u6307\u793a\u706f camera is null");
                    return;
                }
                if (ensureDeviceReady()) {
                    return;
                }
                ly_volume_of_camera_detail.setVisibility(View.GONE);
                break;
            case R.id.tb_led:
                if (camera == null) {
                    Logger.debug(TAG, "led camera is null");
                    return;
                }
                // The enabled flag marks a request in flight. It is disabled here and re-enabled
                // by setLedChecked, enableLed, toggleLed or setLedUnchecked.
                if (tb_led.isEnabled()) {
                    tb_led.setEnabled(false);
                    // The LED and night lamp are sent as 1 or 0, while the tip-voice branch below
                    // passes a boolean.
                    presenter.setIndicatorLed(camera, tb_led.isChecked() ? 1 : 0);
                }
                break;
            case R.id.tb_tip_voice:
                if (camera == null) {
                    Logger.debug(TAG, "tip voice camera is null");
                    return;
                }
                if (tb_tip_voice.isEnabled()) {
                    tb_tip_voice.setEnabled(false);
                    presenter.setTipVoice(camera, tb_tip_voice.isChecked());
                }
                break;
            case R.id.tb_night_lamp:
                if (camera == null) {
                    Logger.debug(TAG, "lamp camera is null");
                    return;
                }
                if (tb_night_lamp.isEnabled()) {
                    tb_night_lamp.setEnabled(false);
                    presenter.setNightLamp(camera, tb_night_lamp.isChecked() ? 1 : 0);
                }
                break;
            case R.id.ly_ir_led_schedule: {
                if (camera == null) {
                    Logger.debug(TAG, "\u591c\u89c6\u8ba1\u5212 camera is null");
                    return;
                }
                if (ensureDeviceReady()) {
                    return;
                }
                // The schedule screen receives the current radio-button id under
                // "night_vision_switch", so it reflects the last mode seen by this activity.
                Map<String, Serializable> map = new HashMap<>();
                map.put("night_vision_switch", nightVisionMode);
                ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
                ActivityNavigator.navigateWithExtras(this, NightVisionScheduleActivity.class, false, map, true);
                break;
            }
            case R.id.ly_light_settings:
                if (camera == null) {
                    Logger.debug(TAG, "\u591c\u89c6\u8ba1\u5212 camera is null");
                    return;
                }
                if (ensureDeviceReady()) {
                    return;
                }
                ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
                ActivityNavigator.navigate(this, LightSettingsActivity.class, false, true);
                break;
            case R.id.rl_switch_alexa:
                if (camera == null) {
                    Logger.debug(TAG, "switch_alexa, camera is null");
                    return;
                }
                if (ensureDeviceReady()) {
                    return;
                }
                ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
                ActivityNavigator.navigate(this, AlexaControlActivity.class, false, true);
                break;

            case R.id.tb_show_camera_name: {
                if (camera == null) {
                    Logger.debug(TAG, "show_camera_name camera is null");
                    return;
                }
                // Disabled until one of toggleShowCameraName, enableShowCameraName,
                // resetOsdSettings or onOsdSettingLoaded re-enables it. The request carries all
                // three OSD states.
                if (tb_show_camera_name.isEnabled()) {
                    tb_show_camera_name.setEnabled(false);
                    OSDSetting osdSetting = buildOsdSetting();
                    presenter.setOsdCameraName(camera, osdSetting);
                }
                break;
            }

            case R.id.tb_show_time: {
                if (camera == null) {
                    Logger.debug(TAG, "show_time camera is null");
                    return;
                }
                if (tb_show_time.isEnabled()) {
                    tb_show_time.setEnabled(false);
                    OSDSetting osdSetting = buildOsdSetting();
                    presenter.setOsdTime(camera, osdSetting);
                }
                break;
            }

            case R.id.tb_show_humiture: {
                if (camera == null) {
                    Logger.debug(TAG, "show_humiture camera is null");
                    return;
                }
                if (tb_show_humiture.isEnabled()) {
                    tb_show_humiture.setEnabled(false);
                    OSDSetting osdSetting = buildOsdSetting();
                    presenter.setOsdHumiture(camera, osdSetting);
                }
                break;
            }

            case R.id.tb_show_network_autoadapt:
                if (camera == null) {
                    Logger.debug(TAG, "show_network_autoadapt camera is null");
                    return;
                }
                // Sends 1 or 0. toggleNetworkAutoadapt, enableNetworkAutoadapt or
                // setNetworkAutoadapt re-enables the toggle afterwards.
                if (tb_show_network_autoadapt.isEnabled()) {
                    tb_show_network_autoadapt.setEnabled(false);
                    presenter.setNetworkAutoadapt(camera, tb_show_network_autoadapt.isChecked() ? 1 : 0);
                }
                break;
            case R.id.ly_wifi_detection:
                if (camera == null) {
                    return;
                }
                if (ensureDeviceReady()) {
                    return;
                }
                ActivityNavigator.navigate(this, WiFiDetectionActivity.class, false, true);
                break;
            case R.id.ly_camera_power_status:
                if (camera == null) {
                    return;
                }
                if (ensureDeviceReady()) {
                    return;
                }
                ActivityNavigator.navigate(this, PowerStatusActivity.class, false, true);
                break;
            case R.id.ly_ringtone:
                if (camera == null) {
                    return;
                }
                if (ensureDeviceReady()) {
                    return;
                }
                ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
                ActivityNavigator.navigate(this, RingtonesActivity.class, false, true);
                break;
            case R.id.ly_reboot_device:
                if (camera == null) {
                    return;
                }
                if (ensureDeviceReady()) {
                    return;
                }
                ActivityNavigator.navigate(this, RebootDeviceActivity.class, false, true);
                break;
            case R.id.ly_reset_device:
                if (camera == null) {
                    return;
                }
                if (ensureDeviceReady()) {
                    return;
                }
                ActivityNavigator.navigate(this, ResetDeviceActivity.class, false, true);
                break;
            case R.id.iv_pre_music:
                if (camera == null) {
                    Logger.debug(TAG, "\u4e0a\u4e00\u9996 camera is null");
                    return;
                }
                presenter.previousMusic(camera);
                break;
            case R.id.iv_next_music:
                if (camera == null) {
                    Logger.debug(TAG, "\u4e0b\u4e00\u9996 camera is null");
                    return;
                }
                presenter.nextMusic(camera);
                break;
            case R.id.iv_music_status:
                if (camera == null) {
                    Logger.debug(TAG, "\u64ad\u653e\u6216\u6682\u505c camera is null");
                    return;
                }
                // Nothing happens until a play state has been received. Pause is sent when the
                // last known state has isPlaying == 1; otherwise play is sent with the stored
                // state. enableMusicStatus or updateMusicPlayState re-enables the button.
                if (iv_music_status.isEnabled() && musicPlayState != null) {
                    iv_music_status.setEnabled(false);
                    if (musicPlayState.isPlaying == 1) {
                        presenter.pauseMusic(camera);
                    } else {
                        presenter.playMusic(camera, musicPlayState);
                    }
                }
                break;
            case R.id.ly_nvr_association:
                if (camera == null) {
                    return;
                }
                if (ensureDeviceReady()) {
                    return;
                }
                ActivityNavigator.navigate(this, NVRAssociationActivity.class, false, true);
                break;
            case R.id.ly_reset_ptz:
                if (camera == null) {
                    return;
                }
                if (ensureDeviceReady()) {
                    return;
                }
                // A PTZ reset is sent straight away, with no progress indicator and no navigation.
                presenter.resetPtz(camera);
                break;
            case R.id.ly_silent_upgrade:
                ActivityNavigator.navigate(this, IOTSilentUpgradeInfoActivity.class, false, true);
                break;
        }
    }

    /**
     * setVolume and setVolumeLevel behave identically: they move the bar and record the value as
     * confirmed.
     */
    @Override
    public void setVolume(int volume) {
        if (sb_volume != null) {
            sb_volume.setProgress(volume);
            volumeLevel = volume;
        }
    }

    @Override
    public void setVolumeLevel(int volume) {
        if (sb_volume != null) {
            sb_volume.setProgress(volume);
            volumeLevel = volume;
        }
    }

    /**
     * Ignores its argument. If the confirmed level is 40 and the user has dragged to 80, the bar
     * returns to 40.
     */
    @Override
    public void restoreVolume(int volume) {
        if (sb_volume != null) {
            sb_volume.setProgress(volumeLevel);
        }
    }

    /**
     * Sets both the bar and the stored level to 0, whatever value is passed in.
     */
    @Override
    public void resetVolume(int volume) {
        if (sb_volume != null) {
            sb_volume.setProgress(0);
            volumeLevel = 0;
        }
    }

    /**
     * Inverts the toggle's current state, which after a click returns it to its state before the
     * click, and then re-enables it. enableShowTime only re-enables, keeping the clicked state.
     */
    @Override
    public void toggleShowTime() {
        if (tb_show_time != null) {
            tb_show_time.setChecked(!tb_show_time.isChecked());
            tb_show_time.setEnabled(true);
        }
    }

    @Override
    public void enableShowTime() {
        if (tb_show_time != null) {
            tb_show_time.setEnabled(true);
        }
    }

    @Override
    public void toggleShowHumiture() {
        if (tb_show_humiture != null) {
            tb_show_humiture.setEnabled(true);
            tb_show_humiture.setChecked(!tb_show_humiture.isChecked());
        }
    }

    @Override
    public void enableShowHumiture() {
        if (tb_show_humiture != null) {
            tb_show_humiture.setEnabled(true);
        }
    }

    @Override
    public void toggleShowCameraName() {
        if (tb_show_camera_name != null) {
            tb_show_camera_name.setEnabled(true);
            tb_show_camera_name.setChecked(!tb_show_camera_name.isChecked());
        }
    }

    @Override
    public void enableShowCameraName() {
        if (tb_show_camera_name != null) {
            tb_show_camera_name.setEnabled(true);
        }
    }

    /**
     * Turns all three OSD toggles off and enables them, each one guarded separately.
     */
    @Override
    public void resetOsdSettings() {
        if (tb_show_time != null) {
            tb_show_time.setEnabled(true);
            tb_show_time.setChecked(false);
        }
        if (tb_show_camera_name != null) {
            tb_show_camera_name.setEnabled(true);
            tb_show_camera_name.setChecked(false);
        }
        if (tb_show_humiture != null) {
            tb_show_humiture.setEnabled(true);
            tb_show_humiture.setChecked(false);
        }
    }

    @Override
    public void toggleNetworkAutoadapt() {
        if (tb_show_network_autoadapt != null) {
            tb_show_network_autoadapt.setEnabled(true);
            tb_show_network_autoadapt.setChecked(!tb_show_network_autoadapt.isChecked());
        }
    }

    @Override
    public void enableNetworkAutoadapt() {
        if (tb_show_network_autoadapt != null) {
            tb_show_network_autoadapt.setEnabled(true);
        }
    }

    /**
     * Hides only the row; setNetworkAutoadapt makes it visible again.
     */
    @Override
    public void hideNetworkAutoadapt() {
        if (ly_show_network_auto != null) {
            ly_show_network_auto.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRestartSuccess() {
        hideProgress(0);
        ToastUtils.show(this, getResources().getString(R.string.setting_restart_camera_success));
    }

    @Override
    public void onRestartFailed() {
        hideProgress(0);
        ToastUtils.show(this, getResources().getString(R.string.setting_restart_camera_fail));
    }

    @Override
    public void onSyncTimeFailed() {
        hideProgress(0);
        ToastUtils.show(this, getResources().getString(R.string.fs_sync_time_to_cam_fail));
    }

    /**
     * No null check on the toggle, unlike most other setters here.
     */
    @Override
    public void setHorizontalFlip(boolean isChecked) {
        tb_horizontal_flip.setChecked(isChecked);
        hideProgress("");
    }

    @Override
    public void setVerticalFlip(boolean isChecked) {
        tb_vertical_flip.setChecked(isChecked);
        hideProgress("");
    }

    /**
     * The tip-voice, night-lamp and LED setters each set the checked state and then re-enable the
     * toggle. The toggle variants invert the state instead, and the enable variants keep the state
     * unchanged.
     */
    @Override
    public void setTipVoice(boolean isChecked) {
        if (tb_tip_voice != null) {
            tb_tip_voice.setChecked(isChecked);
            tb_tip_voice.setEnabled(true);
        }
    }

    @Override
    public void disableTipVoice() {
        if (tb_tip_voice != null) {
            tb_tip_voice.setChecked(false);
            tb_tip_voice.setEnabled(true);
        }
    }

    @Override
    public void setNightLamp(boolean isChecked) {
        if (tb_night_lamp != null) {
            tb_night_lamp.setChecked(isChecked);
            tb_night_lamp.setEnabled(true);
        }
    }

    @Override
    public void enableNightLamp() {
        if (tb_night_lamp != null) {
            tb_night_lamp.setEnabled(true);
        }
    }

    @Override
    public void toggleNightLamp() {
        if (tb_night_lamp != null) {
            tb_night_lamp.setEnabled(true);
            tb_night_lamp.setChecked(!tb_night_lamp.isChecked());
        }
    }

    @Override
    public void setLedChecked(boolean isChecked) {
        if (tb_led != null) {
            tb_led.setChecked(isChecked);
            tb_led.setEnabled(true);
        }
    }

    @Override
    public void enableLed() {
        if (tb_led != null) {
            tb_led.setEnabled(true);
        }
    }

    @Override
    public void toggleLed() {
        if (tb_led != null) {
            tb_led.setEnabled(true);
            tb_led.setChecked(!tb_led.isChecked());
        }
    }

    @Override
    public void enableTipVoice() {
        if (tb_tip_voice != null) {
            tb_tip_voice.setEnabled(true);
        }
    }

    @Override
    public void toggleTipVoice() {
        if (tb_tip_voice != null) {
            tb_tip_voice.setEnabled(true);
            tb_tip_voice.setChecked(!tb_tip_voice.isChecked());
        }
    }

    @Override
    public void setLedUnchecked() {
        if (tb_led != null) {
            tb_led.setChecked(false);
            tb_led.setEnabled(true);
        }
    }

    /**
     * Besides moving the bar, hides the floating value label and records the value as the
     * confirmed speaker level.
     */
    @Override
    public void setSpeakVolume(int speakVolume) {
        if (sb_speak_volume != null) {
            sb_speak_volume.setProgress(speakVolume);
            tvlayout_seekbar_speak_value.setVisibility(View.INVISIBLE);
            speakVolumeLevel = speakVolume;
        }
    }

    /**
     * Like restoreVolume, this ignores its argument and returns the bar to the last confirmed
     * speaker level.
     */
    @Override
    public void restoreSpeakVolume(int speakVolume) {
        if (sb_speak_volume != null) {
            sb_speak_volume.setProgress(this.speakVolumeLevel);
        }
    }

    @Override
    public void setSpeakVolumeLevel(int speakVolume) {
        if (sb_speak_volume != null) {
            sb_speak_volume.setProgress(speakVolume);
            this.speakVolumeLevel = speakVolume;
        }
    }

    /**
     * Resets the bar and the stored level to 0 regardless of the argument, and hides the label.
     */
    @Override
    public void resetSpeakVolume(int speakVolume) {

        if (sb_speak_volume != null) {
            sb_speak_volume.setProgress(0);
            tvlayout_seekbar_speak_value.setVisibility(View.INVISIBLE);
            speakVolumeLevel = 0;
        }
    }

    /**
     * setWdr, setRotationFlip and setHdr apply the confirmed state and hide the progress shown by
     * onClick, without null checks.
     */
    @Override
    public void setWdr(boolean enabled) {
        tb_wdr.setChecked(enabled);
        hideProgress("");
    }

    @Override
    public void setRotationFlip(boolean enabled) {
        tb_rotation_flip.setChecked(enabled);
        hideProgress("");
    }

    @Override
    public void setHdr(boolean enabled) {
        tb_hdr.setChecked(enabled);
        hideProgress("");
    }

    /**
     * Hides the progress before touching the toggle, so the indicator is dismissed even if the
     * toggle has been unbound.
     */
    @Override
    public void setOnvif(boolean enabled) {
        hideProgress("");
        if (tb_camera_onvif != null) {
            tb_camera_onvif.setChecked(enabled);
        }
    }

    /**
     * Uses the same mapping as handleIrcutChanged. A parse error keeps whatever values were read
     * before it, and unmatched combinations keep the previous mode.
     */
    @Override
    public void onNightVisionLoaded(JsonResult jsonResult) {
        int night_vision_mode = 0;
        int onoff = 0;
        try {
            if (!jsonResult.isNull("mode")) {
                night_vision_mode = jsonResult.getInt("mode");
            }
            if (!jsonResult.isNull("onoff")) {
                onoff = jsonResult.getInt("onoff");
            }
        } catch (JsonException e) {
            e.printStackTrace();
        }
        switch (night_vision_mode) {
            case 0:
                nightVisionMode = R.id.rb_night_vision_auto;
                break;
            case 1:
                if (onoff == 0) {
                    nightVisionMode = R.id.rb_night_vision_off;
                } else if (onoff == 1) {
                    nightVisionMode = R.id.rb_night_vision_on;
                }
                break;
            case 2:
                nightVisionMode = R.id.rb_night_vision_schedule;
                break;
        }
    }

    /**
     * An empty result leaves the previous text in place, but the progress is hidden either way.
     */
    @Override
    public void setSystemTime(String result) {
        if (tv_sys_time != null && !TextUtils.isEmpty(result)) {
            tv_sys_time.setText(result);
        }
        hideProgress(0);
    }

    /**
     * Only the exact string "1" checks the toggle. The row is made visible again even if
     * hideNetworkAutoadapt hid it earlier; result must be non-null because equals is called on it.
     */
    @Override
    public void setNetworkAutoadapt(String result) {
        if (ly_show_network_auto != null) {
            ly_show_network_auto.setVisibility(View.VISIBLE);
        }
        if (tb_show_network_autoadapt != null) {
            tb_show_network_autoadapt.setChecked(result.equals("1") ? true : false);
            tb_show_network_autoadapt.setEnabled(true);
        }
    }

    /**
     * A field counts as enabled only when it equals 1; each toggle is also re-enabled.
     */
    @Override
    public void onOsdSettingLoaded(OSDSetting osdSetting) {
        Logger.debug(TAG, "osd.isEnableTimeStamp----------: " + osdSetting.isEnableTimeStamp);
        Logger.debug(TAG, "osd.isEnableDevName-------------: " + osdSetting.isEnableDevName);
        Logger.debug(TAG, "osd.isEnableTempAndHumid-------------: " + osdSetting.isEnableTempAndHumid);
        if (tb_show_time != null) {
            tb_show_time.setEnabled(true);
            tb_show_time.setChecked(osdSetting.isEnableTimeStamp == 1);
        }
        if (tb_show_camera_name != null) {
            tb_show_camera_name.setEnabled(true);
            tb_show_camera_name.setChecked(osdSetting.isEnableDevName == 1);
        }
        if (tb_show_humiture != null) {
            tb_show_humiture.setEnabled(true);
            tb_show_humiture.setChecked(osdSetting.isEnableTempAndHumid == 1);
        }
    }

    /**
     * Reads the values as strings, so "1" means on. The rotation toggle is not updated here, and
     * any exception stops the remaining updates.
     */
    @Override
    public void onFlipLoaded(JsonResult jsonResult) {
        try {
            if (!jsonResult.isNull("mirror")) {
                String mirror = jsonResult.getString("mirror");
                tb_horizontal_flip.setChecked("1".equals(mirror));
            }
            if (!jsonResult.isNull("flip")) {
                String flip = jsonResult.getString("flip");
                tb_vertical_flip.setChecked("1".equals(flip));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A sleeping device hides the device-dependent rows. On waking, visibility is recomputed from
     * capabilities and every supported feature is requested again.
     */
    @Override
    public void onDeviceStateChanged(boolean isSleeping) {
        if (isSleeping) {
            hideVolumeViews();
        } else {
            refreshViewVisibility();
            syncCameraFeatures();
        }
    }

    /**
     * Hides more than the volume rows: it also hides sync time, the IR schedule, the
     * indicator-light group and the Alexa row. There are no null checks, so it must run while
     * views are bound.
     */
    @Override
    public void hideVolumeViews() {
        ly_volume_of_camera_detail.setVisibility(View.GONE);
        ly_speak_volume_of_camera_detail.setVisibility(View.GONE);
        ly_sync_time.setVisibility(View.GONE);
        ly_ir_led_schedule.setVisibility(View.GONE);
        ly_indicator_light_detail.setVisibility(View.GONE);
        rl_switch_alexa.setVisibility(View.GONE);
    }

    /**
     * Returns true when the camera handle check fails or product info has not loaded yet, after
     * showing a message and starting a login. Callers must already have checked the camera for
     * null.
     */
    private boolean ensureDeviceReady() {
        if (!camera.checkHandle() || camera.getProductAllInfo() == null) {
            popwindow.showMessage(ly_include, R.string.setting_logining_device);
            presenter.loginCamera(camera);
            return true;
        }
        return false;
    }

    @Override
    public void setMusicName(String musicName) {
        if (tv_music_name != null) {
            tv_music_name.setText(musicName);
        }
    }

    @Override
    public void enableMusicStatus() {
        if (iv_music_status != null) {
            iv_music_status.setEnabled(true);
        }
    }

    @Override
    public void onRecordStatus(boolean recordOn) {
    }

    @Override
    public void updateLeaveMessageStatus(LeaveMsgInfo info) {
    }

    @Override
    public void onDropboxStatus(boolean is_enable) {
    }

    @Override
    public void updateWifiSsid(WifiConfig config) {
    }

    @Override
    public void onAlarmStatus(boolean alarmOn) {
    }

    @Override
    public void onIrcutStatus(boolean irCutOn) {
    }

    /**
     * 更新音乐播放状态
     *
     * @param playState 是否正在播放
     */
    private void updateMusicPlayState(int playState) {
        // Normalises any value other than 1 to 0. runOnUiThread runs the view update immediately
        // on the main thread or posts it there otherwise; the selected flag mirrors the playing
        // state.
        if (musicPlayState == null) {
            return;
        }
        musicPlayState.isPlaying = playState == 1 ? 1 : 0;
        if (iv_music_status != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    iv_music_status.setEnabled(true);
                    iv_music_status.setSelected(playState == 1);
                }
            });
        }
    }

    /**
     * Unlike onPauseMusic, this does not check the camera before syncing.
     */
    @Override
    public void onMusicPaused() {
        updateMusicPlayState(0);
        presenter.syncMusicPlayState(camera, musicPlayState);
    }

    /**
     * Replaces the stored state object with the one just received, then updates the button and
     * sends the state back through the presenter.
     */
    @Override
    public void onMusicStateUpdate(MusicPlayStateInfo musicPlayStateInfo) {
        if (camera == null) {
            return;
        }
        musicPlayState = musicPlayStateInfo;
        updateMusicPlayState(musicPlayStateInfo.isPlaying);
        presenter.syncMusicPlayState(camera, musicPlayState);
    }

    /**
     * Sends one load request per supported feature; the results come back through the setter
     * callbacks above. System time, night-vision mode and OSD settings are requested
     * unconditionally.
     */
    private void syncCameraFeatures() {
        Camera currentCamera = camera;
        if (currentCamera == null) {
            return;
        }
        if (AppUtils.hasVolumeControl(currentCamera)) {
            presenter.loadVolume(camera);
        }
        if (AppUtils.hasSpeakVolume(currentCamera)) {
            presenter.loadSpeakVolume(camera);
        }
        if (AppUtils.hasSpeakVolume(currentCamera)) {
            presenter.loadSpeakerSettings(camera);
        }
        if (AppUtils.hasMusicPlayer(camera)) {
            presenter.loadMusicStatus(camera);
        }
        presenter.loadSystemTime(camera);
        presenter.loadNightVisionMode(camera);
        if (AppUtils.hasNightLamp(camera)) {
            presenter.loadNightLamp(camera);
        }
        if (AppUtils.hasIndicatorLed(camera)) {
            presenter.loadIndicatorLed(camera);
        }
        if (AppUtils.hasTipVoice(camera)) {
            presenter.loadTipVoice(camera);
        }
        if (AppUtils.hasWdr(camera)) {
            presenter.loadWdr(camera);
        }
        if (AppUtils.hasHdr(camera)) {
            presenter.loadHdr(camera);
        }
        if (AppUtils.hasOnvif(camera)) {
            presenter.loadOnvif(camera);
        }
        // Flip mode is requested only when flip control exists and either flip direction is
        // supported. The mirror-flip load below depends on IR schedule support together with flip
        // control.
        if (AppUtils.hasVerticalFlip(camera) || AppUtils.hasHorizontalFlip(camera)) {
            if (AppUtils.hasFlipControl(camera)) {
                presenter.loadFlipMode(camera);
            }
        }
        if (AppUtils.hasIrLedSchedule(camera)) {
            if (AppUtils.hasFlipControl(camera)) {
                presenter.loadMirrorFlip(camera);
            }
        }
        presenter.loadOsdSettings(camera);
    }
}
